package com.telrera.manban.ui.mclass;

import static com.telrera.manban.ui.mclass.ClassKit.assertShows;
import static com.telrera.manban.ui.mclass.ClassKit.classDetail;
import static com.telrera.manban.ui.mclass.ClassKit.click;
import static com.telrera.manban.ui.mclass.ClassKit.detailView;
import static com.telrera.manban.ui.mclass.ClassKit.last;
import static com.telrera.manban.ui.mclass.ClassKit.next;
import static com.telrera.manban.ui.mclass.ClassKit.open;
import static com.telrera.manban.ui.mclass.ClassKit.row;
import static com.telrera.manban.ui.mclass.ClassKit.started;
import static com.telrera.manban.ui.mclass.ClassKit.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.mclass.activity.ClassLessonActivity;
import com.telrera.manban.ui.mclass.activity.UsedLessonActivity;
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLesson1Activity;
import com.telrera.manban.ui.mclass.activity.class_detail.AppointmentClassDetailFrag;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.class_detail._1V1ClassDetailFrag;
import com.telrera.manban.ui.reactnative.activity.RNActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Jobs that start from a class's detail (jobs.md §4.2: CL07–CL09, CL12): the class tab → a course → a class.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailJobsTest {

    private SchoolServer server;

    @Before
    public void signIn() throws Exception {
        server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
    }

    /** CL07: the export entry asks for the class's attendance sheet and shares the file that comes back. */
    @Test
    public void CL07_exportTheClassAttendanceSheet() {
        ClassDetailActivity detail = classDetail();
        StartHarness.touch(detail.findViewById(R.id.ctiExportSignReport));
        tapInDialog("导出本班在读学员签到");
        StartHarness.settle(1500);

        SchoolServer.Recorded r = last(server, "statics/classsign/excel");
        assertEquals("GET", r.method);
        assertEquals("2003", r.query.get("class_id"));
        // the file that came back is offered for sharing (written off the main thread: wait for it)
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        for (int i = 0; chooser == null && i < 20; i++) {
            StartHarness.settle(500);
            chooser = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    /** CL06: a pull on the class detail's content asks the class again and the ring stops. */
    @Test
    public void CL06_pullReloadsTheClass() {
        ClassDetailActivity detail = classDetail();
        int asked = server.requests("classes/detail").size();

        View content = detailView(detail);
        StartHarness.pull(content.findViewById(R.id.tvClassName));
        assertEquals(asked + 1, server.requests("classes/detail").size());
        assertFalse(((SwipeRefreshLayout) content.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    /** CL06: a one-to-one class whose student was removed still opens its detail. */
    @Test
    public void CL06_aOneToOneClassWithNoStudentOpens() {
        server.put("classes/detail", "{\"class\": {\"id\": 2001, \"name\": \"少儿美术一对一\", \"type\": \"1v1\","
                + " \"closed\": false, \"deleted\": false, \"teachers\": [], \"students\": [], \"lessons\": []}}");
        ClassDetailActivity detail = classDetail();
        assertShows(detail, "少儿美术一对一");
    }

    /** CL06: the appointment class detail's start helper opens the class detail, which shows that class. */
    @Test
    public void CL06_theAppointmentDetailStartOpensTheClassDetail() {
        ClassDetailActivity detail = classDetail();
        AppointmentClassDetailFrag.Companion.start((Activity) detail, 2003);
        ClassDetailActivity opened = next(detail, ClassDetailActivity.class);
        assertEquals("2003", last(server, "classes/detail").query.get("class_id"));
        assertShows(opened, "少儿美术启蒙班");
        _1V1ClassDetailFrag.Companion.start((Activity) opened, 2003);    // the one-to-one detail's helper: the same screen
        next(opened, ClassDetailActivity.class);
    }

    /** CL08: the used-lessons entry lists the class's attendance by student. */
    @Test
    public void CL08_attendanceSummaryByStudent() {
        ClassDetailActivity detail = classDetail();
        StartHarness.touch(detail.findViewById(R.id.ctiUsedCount));   // 考勤汇总

        UsedLessonActivity used = next(detail, UsedLessonActivity.class);
        assertEquals("2003", last(server, "classes/sign_statics").query.get("class_id"));
        assertShows(used, "学员考勤汇总", "张小明", "李小红", "90%");
    }

    /** The add-lesson screen as the detail's 添加课节 opens it. */
    private AddLesson1Activity addLesson(ClassDetailActivity detail) {
        StartHarness.touch(detail.findViewById(R.id.tvAddLesson));
        AddLesson1Activity add = next(detail, AddLesson1Activity.class);
        assertEquals("2003", last(server, "lessons/normal/create_config").query.get("class_id"));
        return add;
    }

    /** Picks the time the picker of the given row offers (the screen's default slot). */
    private static void pickTime(Activity screen, int row) {
        StartHarness.touch(screen.findViewById(row));
        tapInDialog("确定");
    }

    /** CL09: a lesson on the default day and slot is checked for conflicts, then added for the class. */
    @Test
    public void CL09_scheduleALessonForTheClass() {
        ClassDetailActivity detail = classDetail();
        AddLesson1Activity add = addLesson(detail);
        pickTime(add, R.id.tvStartTime);
        pickTime(add, R.id.tvEndTime);
        click(add.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        SchoolServer.Recorded check = last(server, "lessons/v3/check_conflict.json");
        assertTrue(check.body, check.body.contains("\"class_id\":2003"));
        SchoolServer.Recorded r = last(server, "lesson/add.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("\"class_id\":2003"));
        assertTrue(r.body, r.body.contains(java.time.LocalDate.now().toString()) || r.body.contains(java.time.LocalDate.now().plusDays(1).toString()));
        assertEquals("增加成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    /** CL09 rule: a lesson without its times is refused with the screen's toast, and nothing is sent. */
    @Test
    public void CL09_aLessonWithoutItsTimesIsRefused() {
        ClassDetailActivity detail = classDetail();
        AddLesson1Activity add = addLesson(detail);
        int checks = server.requests("lessons/v3/check_conflict.json").size();
        int adds = server.requests("lesson/add.json").size();
        click(add.findViewById(R.id.tv_right));
        StartHarness.settle(500);

        assertEquals("请设置日期和时间", ShadowToast.getTextOfLatestToast());
        assertEquals(checks, server.requests("lessons/v3/check_conflict.json").size());
        assertEquals(adds, server.requests("lesson/add.json").size());
        assertFalse(add.isFinishing());
    }

    /** CL09 rule: after that refusal the form still takes touches: 日期 opens its picker, and the times picked are added. */
    @Test
    public void CL09_theRefusedFormStillTakesTouches() {
        AddLesson1Activity add = addLesson(classDetail());
        StartHarness.touch(add.findViewById(R.id.tv_right));
        assertEquals("请设置日期和时间", ShadowToast.getTextOfLatestToast());

        StartHarness.touch(add.findViewById(R.id.tvDate));
        assertShows(add, "选择日期");
        StartHarness.touch(add.findViewById(R.id.iv_cloce));
        StartHarness.touch(add.findViewById(R.id.tvStartTime));
        tapInDialog("确定");
        StartHarness.touch(add.findViewById(R.id.tvEndTime));
        tapInDialog("确定");
        StartHarness.touch(add.findViewById(R.id.tv_right));

        assertEquals("POST", last(server, "lesson/add.json").method);
        assertTrue(add.isFinishing());
    }

    /** The RN page the detail opens, with its parameters. */
    private static Map<String, Object> rnPage(Activity from) {
        Intent intent = started(from, RNActivity.class);
        return Parcels.unwrap(intent.getParcelableExtra("rn_native_params_map"));
    }

    /** CL12: the lessons header opens the class's lesson page; the native lesson list deletes the lessons picked. */
    @Test
    public void CL12_classLessonsAndBatchDelete() {
        ClassDetailActivity detail = classDetail();
        StartHarness.touch(detail.findViewById(R.id.ctiLessonHeader));
        Map<String, Object> page = rnPage(detail);
        assertEquals("class_all_lessons", page.get("pageName"));
        assertEquals(2003, page.get("class_id"));

        ClassLessonActivity.Companion.start(detail, 2003, false, false);
        ClassLessonActivity lessons = next(detail, ClassLessonActivity.class);
        assertEquals("2003", last(server, "lessons_by_class/v2").query.get("class_id"));
        assertShows(lessons, "所有课节(3课节)");

        click(lessons.findViewById(R.id.tv_right));   // 批量: only the unsigned lessons are offered
        click(row(lessons, "7"));
        click(lessons.findViewById(R.id.tv_batch_del));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "lessons/batch_delete.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("30005"));
        assertFalse(r.body, r.body.contains("30003"));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    /** CL14: the students header opens the class's student page; the native student list shows the class's students. */
    @Test
    public void CL14_classStudents() {
        ClassDetailActivity detail = classDetail();
        StartHarness.touch(detail.findViewById(R.id.ctiStuHeader));
        Map<String, Object> page = rnPage(detail);
        assertEquals("class_student_list", page.get("pageName"));
        assertEquals(2003, page.get("class_id"));

        com.telrera.manban.ui.mclass.activity.ClassStudentActivity.start(detail, 2003, false, false);
        com.telrera.manban.ui.mclass.activity.ClassStudentActivity students =
                next(detail, com.telrera.manban.ui.mclass.activity.ClassStudentActivity.class);
        assertEquals("2003", last(server, "classes/students").query.get("class_id"));
        assertShows(students, "班级学员(2名)");
        row(students, "张小明");
        row(students, "李小红");
    }

    /** CL15: the detail's add-student entry lists the org's students; the one picked is checked and joins the class. */
    @Test
    public void CL15_addAStudentToTheClass() {
        ClassDetailActivity detail = classDetail();
        StartHarness.touch(detail.findViewById(R.id.tvAddStu));
        com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStuToClassActivity pick =
                next(detail, com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStuToClassActivity.class);
        assertEquals("2003", last(server, "students/ids_in_org").query.get("class_id"));

        click(row(pick, "李思琪"));
        click(pick.findViewById(R.id.tv_next_step));
        StartHarness.settle(1500);

        SchoolServer.Recorded check = last(server, "classes/add_students/check_lesson_conflict.json");
        assertTrue(check.body, check.body.contains("5002"));
        SchoolServer.Recorded r = last(server, "classes/add_students.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("\"class_id\":2003"));
        assertTrue(r.body, r.body.contains("5002"));
        assertTrue(pick.isFinishing());
    }

    /** CL06, the other version's class detail (ClassDetailsActivity, no caller in this one): its future chain loads the class. */
    @Test
    public void CL06_theOldClassDetailLoadsTheClass() {
        ClassDetailActivity detail = classDetail();
        com.telrera.manban.ui.mclass.activity.ClassDetailsActivity.start(detail, 2003);
        com.telrera.manban.ui.mclass.activity.ClassDetailsActivity old =
                next(detail, com.telrera.manban.ui.mclass.activity.ClassDetailsActivity.class);

        assertEquals("2003", last(server, "classes/detail").query.get("class_id"));
        assertShows(old, "少儿美术启蒙班", "学员(共2名)", "课节(共2节)");
    }
}
