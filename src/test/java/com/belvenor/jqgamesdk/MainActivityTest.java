/*
 * Boots the demo app under Robolectric and checks that the application object is a JqApplication
 * and that a fully set-up MainActivity holds each of the six views it reads or fills.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvenor.jqgamesdk.app.JqApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithItsViewsUnderJqApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JqApplication);
        // setup() runs create, start and resume, so views inflated in any of those steps are
        // found.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.info_text, R.id.token_text, R.id.extra_text, R.id.bind_result_text,
                R.id.phone_input, R.id.code_input}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
