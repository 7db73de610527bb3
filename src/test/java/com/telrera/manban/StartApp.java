package com.telrera.manban;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the school server stand-in and runs the app as Android would, from the
 * Application and the launcher activity on, printing each screen reached and writing its PNG under
 * target/start/. Signed out it stops at the JS host's app_launch page; with -Dsignin=true it first
 * does the JS login page's part and reaches MainActivity.
 *
 *   mvn -B -q test -Dtest=StartApp -Dsignin=true
 *
 * Not a test: the default test run leaves it out (its name matches none of surefire's patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        boolean signIn = Boolean.getBoolean("signin");
        StartHarness.server();
        System.out.println("school server stand-in: " + StartHarness.server().port()
                + (signIn ? ", signing in as the stand-in's first account" : ", signed out"));
        if (signIn) {
            StartHarness.signIn();
        }
        StartHarness.run(System.out, signIn ? "signed-in" : "signed-out");
        System.out.println("requests the app sent:");
        for (server.SchoolServer.Recorded r : StartHarness.server().requests()) {
            System.out.println("   " + r);
        }
    }
}
