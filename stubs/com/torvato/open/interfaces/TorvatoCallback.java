// Stand-in for the ad host's TorvatoCallback: the AdCallbacks the host hands to the ad modules are TorvatoCallbacks.
package com.torvato.open.interfaces;

public interface TorvatoCallback extends AdCallback {
}
