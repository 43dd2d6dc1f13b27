// Stand-in for the turbo tracker SDK's shortened config builder (com.kwai.monitor.e.c.a): a(context),
// then app id a(String), app name b, channel c, OAID proxy a(e.a), log switch a(boolean); a() builds.
package com.kwai.monitor.e.c;

import android.content.Context;

import com.kwai.monitor.config.InitConfig2;

public class a {

    private final InitConfig2 config = new InitConfig2();

    public static a a(Context context) {
        a builder = new a();
        builder.config.context = context;
        return builder;
    }

    public a a(String appId) {
        config.appId = appId;
        return this;
    }

    public a b(String appName) {
        config.appName = appName;
        return this;
    }

    public a c(String appChannel) {
        config.appChannel = appChannel;
        return this;
    }

    public a a(com.kwai.monitor.e.a oaidProxy) {
        config.oaidProxy = oaidProxy;
        return this;
    }

    public a a(boolean enableLog) {
        config.enableLog = enableLog;
        return this;
    }

    public InitConfig2 a() {
        return config;
    }
}
