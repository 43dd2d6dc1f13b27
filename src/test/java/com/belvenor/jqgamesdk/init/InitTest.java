package com.belvenor.jqgamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.MainActivity;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.start.Console;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void startServer() {
        SdkServer.start();
    }

    @Test
    public void initFromMainActivityReachesTheServerAndAllowsLogin() {
        Console console = new Console(MainActivity.class, System.out);
        System.out.println(console.screen() + console.toasts());
        assertTrue(console.top() instanceof MainActivity);
        assertTrue(JqGame.getH5GameUrl().contains("h5/" + SdkConfig.appId));
        console.tap("login_btn");
        assertTrue(console.top() instanceof LoginActivity);
    }
}
