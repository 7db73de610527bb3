/*
 * Robolectric tests drive the class-student screens of a signed-in app against a local
 * SchoolServer. Each test reaches the student list of class 2003 through students(). From there it
 * either runs a batch action through batch() or opens one student's record through record().
 * Screens that another screen starts are taken from its recorded start intents with next or
 * started. Picker results are handed back by hand through receiveResult. The checks read the
 * newest recorded request per path with last, the latest toast, and whether the screen finishes.
 */
package com.telrera.manban.ui.mclass;

import static com.telrera.manban.ui.mclass.ClassKit.assertShows;
import static com.telrera.manban.ui.mclass.ClassKit.classDetail;
import static com.telrera.manban.ui.mclass.ClassKit.click;
import static com.telrera.manban.ui.mclass.ClassKit.last;
import static com.telrera.manban.ui.mclass.ClassKit.next;
import static com.telrera.manban.ui.mclass.ClassKit.row;
import static com.telrera.manban.ui.mclass.ClassKit.started;
import static com.telrera.manban.ui.mclass.ClassKit.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.mclass.activity.ClassStudentActivity;
import com.telrera.manban.ui.mclass.activity.QuitClassActivity;
import com.telrera.manban.ui.mclass.activity.SelectClassActivity;
import com.telrera.manban.ui.mclass.activity.StreamDetailActivity;
import com.telrera.manban.ui.mclass.activity.TransferClassActivity;
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLessonActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * A class's students (jobs.md §4.2: CL10, CL16–CL18): the class detail's student list (started natively for the
 * class the detail's class_student_list page shows), its batch transfer and quit, one student's record in the class.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassStudentJobsTest {

    /**
     * Set in signIn before every test. Tests read the requests it recorded, and some put their own
     * answers into it before the screens that ask for them open.
     */
    private SchoolServer server;

    /**
     * Runs before every test in this order: server, device setup on the Robolectric application,
     * then sign-in, so every test starts signed in.
     */
    @Before
    public void signIn() throws Exception {
        server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
    }

    /**
     * Opens the class detail, starts the student list natively for class 2003 from it, and returns
     * the activity that start launched. The two false flags are passed as they stand.
     */
    private ClassStudentActivity students() {
        ClassDetailActivity detail = classDetail();
        ClassStudentActivity.start(detail, 2003, false, false);
        return next(detail, ClassStudentActivity.class);
    }

    /** Picks 张小明 in the batch mode and the given batch action from the bottom menu. */
    private static void batch(ClassStudentActivity students, String action) {
        // tv_right switches the list into batch mode first. Outside that mode a row click opens
        // the student's record instead, as record() shows.
        click(students.findViewById(R.id.tv_right));
        click(row(students, "张小明"));
        // tv_edit_more opens the bottom menu. tapInDialog matches its entries by text, so action
        // must equal one of the labels exactly.
        click(students.findViewById(R.id.tv_edit_more));
        tapInDialog(action);
    }

    /** CL16: 张小明 is transferred to the class picked, from the time the class offers. */
    @Test
    public void CL16_transferAStudentToAnotherClass() {
        ClassStudentActivity students = students();
        batch(students, "批量转班");
        // The batch-transfer entry starts the transfer screen for the student picked.
        TransferClassActivity transfer = next(students, TransferClassActivity.class);

        // The new-class row starts SelectClassActivity for a result. ClassKit.open builds that
        // picker from the very intent the transfer screen sent, so it sees the same extras.
        click(transfer.findViewById(R.id.cli_new_class));
        Intent pick = started(transfer, SelectClassActivity.class);
        SelectClassActivity select = ClassKit.open(SelectClassActivity.class, pick);
        // The picker asks for transfer targets by stream id 7001, which is how the picked student
        // reaches it.
        assertEquals("7001", last(server, "streams/class_list_for_transfer").query.get("stream_ids"));
        click(row(select, "少儿美术周末班"));
        // A row click sets the picker's result and finishes it. The result is then fed back to the
        // transfer screen through receiveResult, with the same intent it started.
        assertTrue(select.isFinishing());
        shadowOf(transfer).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // Receiving the class makes the transfer screen ask the join-time list for the picked
        // class 2002. settle lets that request finish before it is checked.
        StartHarness.settle(1000);
        assertEquals("2002", last(server, "classes/join_time_list").query.get("class_id"));

        click(transfer.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        // The body is checked as a plain string, so each assertTrue only proves that 2002, 7001 or
        // 1786500000 appears somewhere in it. The body itself is passed as the failure message.
        SchoolServer.Recorded r = last(server, "streams/student_transfer.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("2002"));
        assertTrue(r.body, r.body.contains("7001"));
        assertTrue(r.body, r.body.contains("1786500000"));
        // A successful transfer shows this toast and closes the transfer screen.
        assertEquals("转班成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(transfer.isFinishing());
    }

    /** CL17: 张小明 quits the class from the time offered. */
    @Test
    public void CL17_aStudentQuitsTheClass() {
        ClassStudentActivity students = students();
        batch(students, "批量退班");
        QuitClassActivity quit = next(students, QuitClassActivity.class);
        // Unlike transfer, quit asks the join-time list for the current class 2003 as soon as its
        // screen opens, with no class picked first.
        assertEquals("2003", last(server, "classes/join_time_list").query.get("class_id"));

        click(quit.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "streams/student_quit.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("7001"));
        assertTrue(r.body, r.body.contains("1786500000"));
        assertEquals("退班成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(quit.isFinishing());
    }

    /** CL17: with the notice on, the quit goes out with the notice template picked, by its name. */
    @Test
    public void CL17_theQuitNoticeUsesTheTemplatePicked() {
        // Put before students() so that the quit screen's template list holds only this template.
        // Its name and its title differ: the row is found by title, but the request must carry the
        // name.
        server.put("notify_templates/student_quit", "{\"templates\": [{\"name\": \"quit_notice\", \"title\": \"退班通知\","
                + " \"content\": \"{学员}已退出{班级}。\"}]}");
        ClassStudentActivity students = students();
        batch(students, "批量退班");
        QuitClassActivity quit = next(students, QuitClassActivity.class);

        StartHarness.touch(quit.findViewById(R.id.cli_template));
        Intent pick = started(quit, SelectTemplateActivity.class);
        SelectTemplateActivity templates = ClassKit.open(SelectTemplateActivity.class, pick);
        click(row(templates, "退班通知"));
        // The picked template is handed back to the quit screen before the notice switch is turned
        // on.
        shadowOf(quit).receiveResult(pick, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        StartHarness.touch(quit.findViewById(R.id.switchButton));   // 发送通知
        StartHarness.touch(quit.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "streams/student_quit.json");
        // The body must carry the template's name under notify_name, not its title.
        assertTrue(r.body, r.body.contains("\"notify_name\":\"quit_notice\""));
    }

    /** CL18: a student row opens the student's class record (the class_record page); the native record shows it. */
    private StreamDetailActivity record() {
        ClassStudentActivity students = students();
        // Outside batch mode a row click starts the React Native page. Its parameters travel as a
        // Parcels-wrapped map under rn_native_params_map.
        click(row(students, "张小明"));
        Intent page = started(students, RNActivity.class);
        Map<String, Object> params = Parcels.unwrap(page.getParcelableExtra("rn_native_params_map"));
        assertEquals("class_record", params.get("pageName"));
        // The stream id is compared with the int 7001 as an Object, so the map must hold an
        // Integer, not a string or a long.
        assertEquals(7001, params.get("stream_id"));

        // The native record is then started directly with 2003, 9001 and 7001, the same class and
        // stream the page was opened with.
        StreamDetailActivity.start(students, 2003, 9001, 7001);
        return next(students, StreamDetailActivity.class);
    }

    /** CL18: the record of 张小明 in the class: the stream asked for, its segment and signs shown; ⋯ opens its menu. */
    @Test
    public void CL18_aStudentsRecordInTheClass() {
        StreamDetailActivity record = record();
        // Opening the record asks streams/detail for stream 7001.
        assertEquals("7001", last(server, "streams/detail").query.get("stream_id"));
        assertShows(record, "张小明的班级记录");
        // The row lookup is the check here; its return value is not used.
        row(record, "2026-08-01 加入 少儿美术进阶班");
        StartHarness.touch(record.findViewById(R.id.iv_right));
        // The ⋯ button must add a menu fragment with this tag to the platform FragmentManager.
        // Both the lookup and isAdded must succeed.
        android.app.Fragment menu = record.getFragmentManager().findFragmentByTag("topRightMenuClickServerControl");
        assertTrue(menu != null && menu.isAdded());
    }

    /** CL10 for a student on a time card: the form asks no per-lesson deduction, and the lesson is added. */
    @Test
    public void CL10_aOneOffLessonOnATimeCard() throws Exception {
        // Reads the default streams/detail answer as UTF-8 and serves a copy whose use_type is
        // duration instead of class_hour. The replace matches the text exactly, including the
        // space after the colon; other spacing leaves it unchanged.
        String detail = new String(Files.readAllBytes(SchoolServer.defaultDataDir().resolve("streams/detail.json")), StandardCharsets.UTF_8);
        server.put("streams/detail", detail.replace("\"use_type\": \"class_hour\"", "\"use_type\": \"duration\""));
        StreamDetailActivity record = record();
        // Each picker's confirm is accepted as offered, so the form keeps its default date and
        // times.
        StartHarness.touch(record.findViewById(R.id.tv_add_temp_lesson));
        AddLessonActivity add = next(record, AddLessonActivity.class);
        StartHarness.touch(add.findViewById(R.id.cli_date));
        tapInDialog("确定");
        StartHarness.touch(add.findViewById(R.id.cli_startTime));
        ClassKit.confirmAlert();
        StartHarness.touch(add.findViewById(R.id.cli_endTime));
        ClassKit.confirmAlert();

        StartHarness.touch(add.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        // The add request must name stream 7001, and the form closes after success.
        SchoolServer.Recorded r = last(server, "lessons/add_temp.json");
        assertTrue(r.body, r.body.contains("7001"));
        assertTrue(add.isFinishing());
    }

    /** CL10: the record's temp-lesson entry adds a one-off lesson for 张小明. */
    @Test
    public void CL10_aOneOffLessonForOneStudent() {
        StreamDetailActivity record = record();
        // Same flow as the time-card test, but with click instead of StartHarness.touch and the
        // default class-hour answer. The POST method is also checked.
        click(record.findViewById(R.id.tv_add_temp_lesson));
        AddLessonActivity add = next(record, AddLessonActivity.class);
        click(add.findViewById(R.id.cli_date));
        tapInDialog("确定");
        click(add.findViewById(R.id.cli_startTime));
        ClassKit.confirmAlert();
        click(add.findViewById(R.id.cli_endTime));
        ClassKit.confirmAlert();

        click(add.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "lessons/add_temp.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("7001"));
        assertTrue(add.isFinishing());
    }
}
