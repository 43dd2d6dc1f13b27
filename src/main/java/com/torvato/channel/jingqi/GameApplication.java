/*
 * Application class that runs JqApplication's onCreate first and then passes itself to
 * IFoxMsdk.initApplication.
 */
package com.torvato.channel.jingqi;

import com.torvato.sdk.m.IFoxMsdk;
import com.belvenor.jqgamesdk.app.JqApplication;

public class GameApplication extends JqApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        IFoxMsdk.initApplication(this);
    }
}
