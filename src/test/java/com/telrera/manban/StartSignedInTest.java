package com.telrera.manban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.SchoolServer;

/** Signed in, the start reaches MainActivity with the org's tabs and today's lessons of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSignedInTest {

    @Test
    public void signedInStartShowsTabsAndTodaysLessons() throws Exception {
        StartHarness.signIn();
        List<StartHarness.Screen> screens = StartHarness.run(System.out, "test-signed-in");

        StartHarness.Screen main = screens.get(screens.size() - 1);
        assertEquals(StartHarness.MAIN, main.activity);
        // the org's tabs (stand-in data: sign, class, student, crm, command, me)
        assertTrue(main.texts.toString(), main.texts.contains("课表"));
        assertTrue(main.texts.toString(), main.texts.contains("班级"));
        assertTrue(main.texts.toString(), main.texts.contains("我的"));
        assertFalse(main.texts.toString(), main.texts.contains("管理"));
        // today's lessons on the first tab
        assertTrue(main.texts.toString(), main.texts.contains("少儿美术启蒙班"));
        assertTrue(main.texts.toString(), main.texts.contains("钢琴一对一（张小明）"));

        // what the app asked the stand-in, signed in as the account the runner wrote
        SchoolServer server = StartHarness.server();
        List<SchoolServer.Recorded> org = server.requests("org/current_org");
        assertFalse(org.isEmpty());
        assertEquals("1001", org.get(org.size() - 1).query.get("org_id"));
        assertTrue(org.get(org.size() - 1).header("Authorization").startsWith("Basic "));
        assertFalse(server.requests("lessons_by_day").isEmpty());
    }
}
