/*
 * Robolectric tests for make-up lessons, run against a local SchoolServer. schedule() first checks
 * that the class tab's make-up button starts the React Native makeup page, then starts the native
 * schedule itself from the same main activity. pickMissedLesson() goes on from the schedule to the
 * missed-lesson student list, ticks a student and confirms. That brings up the choice between a
 * separate make-up and following another class's lesson, which each test answers. The tests then
 * check the query of org 1001, the POST body recorded for the chosen way, and the success toast.
 */
package com.telrera.manban.ui.mclass;

import static com.telrera.manban.ui.mclass.ClassKit.classTab;
import static com.telrera.manban.ui.mclass.ClassKit.click;
import static com.telrera.manban.ui.mclass.ClassKit.last;
import static com.telrera.manban.ui.mclass.ClassKit.next;
import static com.telrera.manban.ui.mclass.ClassKit.row;
import static com.telrera.manban.ui.mclass.ClassKit.started;
import static com.telrera.manban.ui.mclass.ClassKit.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.makeup.AddMakeUpLessonActivity;
import com.telrera.manban.ui.mclass.activity.makeup.MakeUpScheduleActivity;
import com.telrera.manban.ui.mclass.activity.makeup.SelMakeUpLessonActivity;
import com.telrera.manban.ui.mclass.activity.makeup.SelectMakeUpStudentActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Make-ups (jobs.md §4.2: CL25–CL28): the class tab's make-up entry opens the makeup page; the native make-up
 * schedule, started for the same org, lists the make-ups and arranges new ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeUpJobsTest {

    /**
     * Set in signIn before every test, so each test reads only what its own screens sent.
     */
    private SchoolServer server;

    /**
     * Runs before every test in this order: server, device setup on the Robolectric application,
     * then sign-in.
     */
    @Before
    public void signIn() throws Exception {
        server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
    }

    private MakeUpScheduleActivity schedule() {
        MainActivity main = classTab();
        click(main.findViewById(R.id.ib_make_up_class));
        Intent page = started(main, RNActivity.class);
        // The page name travels in a Parcels-wrapped map under rn_native_params_map.
        Map<String, Object> params = Parcels.unwrap(page.getParcelableExtra("rn_native_params_map"));
        assertEquals("makeup", params.get("pageName"));

        // The native schedule is then started directly from the same main activity and taken from
        // its recorded starts.
        MakeUpScheduleActivity.start(main);
        return next(main, MakeUpScheduleActivity.class);
    }

    /** CL25: the org's make-ups, under their month. */
    @Test
    public void CL25_makeUpSchedule() {
        MakeUpScheduleActivity schedule = schedule();
        // Opening the schedule asks for the make-ups of org 1001.
        assertEquals("1001", last(server, "makeups").query.get("org_id"));
        // Each row lookup is the check that a student is listed together with the missed count
        // shown.
        row(schedule, "张小明(缺勤1次)");
        row(schedule, "李小红(缺勤1次)");
    }

    /** The students with missed lessons, as the schedule's add entry opens them, 张小明's lesson picked. */
    private SelectMakeUpStudentActivity pickMissedLesson() {
        MakeUpScheduleActivity schedule = schedule();
        click(schedule.findViewById(R.id.tv_add_make_up));
        SelectMakeUpStudentActivity students = next(schedule, SelectMakeUpStudentActivity.class);
        assertEquals("1001", last(server, "makeups/no_sign_lessons").query.get("org_id"));
        // The student row is ticked, then the bottom-right button confirms. The choice dialog this
        // opens is left for the caller to answer.
        click(row(students, "张小明"));
        click(students.findViewById(R.id.tv_bottom_right_button));
        return students;
    }

    /** CL26: the missed lessons are listed by student; a pick offers the two ways of making up. */
    @Test
    public void CL26_pickStudentsWithMissedLessons() {
        SelectMakeUpStudentActivity students = pickMissedLesson();
        // The other student is still listed after the pick.
        row(students, "李小红");
        tapInDialog("单独补课");
        Intent single = started(students, AddMakeUpLessonActivity.class);
        // The extra may be absent. When present, it must contain the picked student's row text.
        assertTrue(single.getStringExtra("MAKE_UP_FOR_INFO") == null
                || single.getStringExtra("MAKE_UP_FOR_INFO").contains("张小明(缺勤1次)"));
    }

    /** CL28: a separate make-up lesson at the time picked is sent for 张小明's missed lesson. */
    @Test
    public void CL28_aSeparateMakeUpLesson() {
        SelectMakeUpStudentActivity students = pickMissedLesson();
        tapInDialog("单独补课");
        AddMakeUpLessonActivity add = next(students, AddMakeUpLessonActivity.class);
        click(add.findViewById(R.id.cli_date));
        // Each picker accepts the value it offers.
        ClassKit.confirmAlert();
        click(add.findViewById(R.id.cli_startTime));
        ClassKit.confirmAlert();
        click(add.findViewById(R.id.cli_endTime));
        ClassKit.confirmAlert();
        click(add.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "makeups/add.json");
        assertEquals("POST", r.method);
        // The body must carry 9001 and 30001. Each is checked only for presence in the raw text.
        assertTrue(r.body, r.body.contains("9001"));
        assertTrue(r.body, r.body.contains("30001"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** CL27: following another class's lesson: the day's lessons are offered and the one picked is booked. */
    @Test
    public void CL27_makeUpInAnotherClassesLesson() {
        SelectMakeUpStudentActivity students = pickMissedLesson();
        tapInDialog("跟班补课");
        SelMakeUpLessonActivity lessons = next(students, SelMakeUpLessonActivity.class);
        // Opening the follow-lesson list asks for the day's lessons at least once.
        assertTrue(server.requests("makeups/lessons_for_follow/by_day").size() > 0);

        // rowOnScreen finds the class's row as laid out, so the join button inside it can be
        // touched. The confirm is matched by the app's own ok string resource, not a literal.
        StartHarness.touch(ClassKit.rowOnScreen(lessons, "少儿美术周末班").findViewById(R.id.tv_join_lesson));   // 加入
        tapInDialog(RuntimeEnvironment.getApplication().getString(R.string.ok));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "makeups/v2/add_follow.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("30101"));
        assertTrue(r.body, r.body.contains("9001"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }
}
