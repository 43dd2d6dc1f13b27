// Stand-in for the platform host's entry IFoxMsdk: given the Application, it loads the channel
// plug-in named by ChannelConfig.platformClass (a private field, read by reflection as a loader
// does); init hands the plug-in the game's callback and activity.
package com.torvato.sdk.m;

import android.app.Activity;
import android.app.Application;

import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.lang.reflect.Field;

public class IFoxMsdk {

    private static PlatformCore platform;

    public static void initApplication(Application application) {
        try {
            Field field = Class.forName("com.torvato.channel.ChannelConfig").getDeclaredField("platformClass");
            field.setAccessible(true);
            String className = (String) field.get(null);
            platform = (PlatformCore) Class.forName(className).newInstance();
            System.out.println("[Platform] loaded plug-in " + className);
        } catch (Exception e) {
            throw new IllegalStateException("channel plug-in not loadable", e);
        }
    }

    /** The loaded plug-in; the host forwards the game's calls to its m* methods. */
    public static PlatformCore getPlatform() {
        return platform;
    }

    public static void init(Activity activity, PlatformCallBack callBack) {
        platform.setPlatformCallBack(callBack);
        platform.mInit(activity);
    }
}
