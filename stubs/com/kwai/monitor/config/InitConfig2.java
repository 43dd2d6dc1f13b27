// Stand-in for the turbo tracker SDK's init config: the values DeviceInfo.init reads, filled by the
// facade's builder (com.kwai.monitor.e.c.a).
package com.kwai.monitor.config;

import android.content.Context;

public class InitConfig2 {

    public Context context;
    public String appId;
    public String appName;
    public String appChannel;
    public OaidProxy oaidProxy;
    public boolean enableLog;
}
