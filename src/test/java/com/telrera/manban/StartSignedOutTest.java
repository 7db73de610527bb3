/*
 * Runs the app's start without first calling StartHarness.signIn and checks the recorded sequence
 * of screens: the first must be the splash, and the last the React Native host on app_launch.
 */
package com.telrera.manban;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Signed out, the start goes from the splash to the JS host's app_launch page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSignedOutTest {

    @Test
    public void signedOutStartReachesAppLaunch() throws Exception {
        // With no sign-in step beforehand, this run takes the signed-out path.
        List<StartHarness.Screen> screens = StartHarness.run(System.out, "test-signed-out");

        assertEquals(StartHarness.SPLASH, screens.get(0).activity);
        StartHarness.Screen last = screens.get(screens.size() - 1);
        assertEquals(StartHarness.RN_HOST, last.activity);
        assertEquals("app_launch", last.rnPage);
    }
}
