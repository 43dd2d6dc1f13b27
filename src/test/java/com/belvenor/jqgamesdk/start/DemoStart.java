package com.belvenor.jqgamesdk.start;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The demo app's start (not a test): starts the stand-in SDK server on this machine, points the SDK
 * at it, and runs JqApplication and MainActivity from the manifest, driven by typed commands.
 * Run it with `./run.sh demo`.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void run() throws Exception {
        // The server starts before the Console, because the Console's constructor already launches
        // the app and lets its first requests finish.
        System.out.println("stand-in SDK server at " + SdkServer.start());
        new Console(MainActivity.class, System.out).run();
    }
}
