// Stand-in for the ByteDance AppLog SDK's InitConfig: holds the values AppLog.init is given.
package com.bytedance.applog;

public class InitConfig {

    public final String aid;
    public final String channel;
    public String appName;
    public int uriConfig;
    public boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " appName=" + appName + " uriConfig=" + uriConfig + " enablePlay=" + enablePlay;
    }
}
