package com.torvato.channel;

import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;
import com.torvato.channel.jingqi.GameApplication;
import com.torvato.sdk.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The channel plug-in's example (not a test): GameApplication as the Application, the stand-in SDK
 * server and the stand-in platform login server on this machine, and the host's game screen
 * (HostGameActivity), driven by typed commands. Run it with `./run.sh channel`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ChannelExample {

    @Test
    public void run() throws Exception {
        // Both servers are started before the console opens the host screen, so the plug-in's
        // first calls find them; each start's result is printed as that server's address.
        System.out.println("stand-in SDK server at " + SdkServer.start());
        System.out.println("stand-in platform login server at " + PlatformServer.start());
        new Console(HostGameActivity.class, System.out).run();
    }
}
