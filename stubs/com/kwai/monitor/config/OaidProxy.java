// Stand-in for the turbo tracker SDK's OaidProxy: the app's source of the device's OAID.
package com.kwai.monitor.config;

public interface OaidProxy {

    String getOaid();
}
