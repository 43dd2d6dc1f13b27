// Stand-in for the turbo tracker SDK's shortened OAID proxy (com.kwai.monitor.e.a): the app
// overrides a(); the SDK reads it as an OaidProxy.
package com.kwai.monitor.e;

import com.kwai.monitor.config.OaidProxy;

public abstract class a implements OaidProxy {

    public abstract String a();

    @Override
    public String getOaid() {
        return a();
    }
}
