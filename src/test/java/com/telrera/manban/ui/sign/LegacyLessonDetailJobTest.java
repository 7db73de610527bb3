/*
 * Robolectric tests open the older LessonDetailsActivity through its static start call with lesson
 * 30001, once with the make-up schedule start mode and once with the class lessons mode. Each
 * checks the lesson/v2 request it sends and what it shows. The sign-in test goes from a student
 * row to a menu fragment and on to a sign/create POST, then expects the lesson to be loaded again.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.sign.activity.LessonDetailsActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * SG05: the legacy lesson detail (LessonDetailsActivity), opened by its start call as the make-up schedule
 * opens it: the lesson and its students, and a student signed in from the row's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyLessonDetailJobTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }

    @Test
    public void SG05_legacyLessonDetailShowsTheLessonAndSignsAStudent() throws Exception {
        signedIn();
        Activity caller = caller();
        LessonDetailsActivity.start(caller, LessonDetailsActivity.START_BY_MAKE_UP_SCHEDULE_ACTIVITY, 30001);
        LessonDetailsActivity detail = next(caller, LessonDetailsActivity.class);
        SchoolServer server = StartHarness.server();
        assertEquals("30001", last(server, "lesson/v2").query.get("id"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("少儿美术启蒙班") && shown.contains("老师：李老师"));
        assertTrue(texts(signList(detail)).toString(), texts(signList(detail)).contains("李思琪"));

        // The count of lesson/v2 loads so far is kept so the last check can prove that signing in
        // led to at least one more load of the lesson.
        int loads = server.requests("lesson/v2").size();
        click(row(signList(detail), "李思琪"));
        StartHarness.settle(500);
        // The row's menu is a framework fragment found by its tag in the activity's android.app
        // fragment manager; its own recyclerView holds the 签到 entry that sends the sign-in.
        android.app.Fragment menu = detail.getFragmentManager().findFragmentByTag("LessonDetailsActivity2");
        click(row(menu.getView().findViewById(com.telrera.manban.R.id.recyclerView), "签到"));
        StartHarness.settle(1500);
        SchoolServer.Recorded sign = last(server, "sign/create");
        assertEquals("POST", sign.method);
        // sign/create carries lesson_id and student_id as form fields, so they are read from form
        // rather than from a JSON body.
        assertEquals("30001", sign.form.get("lesson_id"));
        assertEquals("5002", sign.form.get("student_id"));
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("lesson/v2").size() > loads);
    }

    /** SG05: opened from the class's lesson list, the lesson detail keeps its class detail button hidden once loaded. */
    @Test
    public void SG05_fromTheClassLessonsTheClassDetailButtonStaysHidden() throws Exception {
        signedIn();
        Activity caller = caller();
        LessonDetailsActivity.start(caller, LessonDetailsActivity.START_BY_CLASS_LESSONS_ACTIVITY, 30001);
        LessonDetailsActivity detail = next(caller, LessonDetailsActivity.class);
        assertEquals("30001", last(StartHarness.server(), "lesson/v2").query.get("id"));
        // Started with START_BY_CLASS_LESSONS_ACTIVITY, the tv_right button must be GONE once the
        // lesson/v2 load has been made.
        assertEquals(android.view.View.GONE, detail.findViewById(com.telrera.manban.R.id.tv_right).getVisibility());
    }
}
