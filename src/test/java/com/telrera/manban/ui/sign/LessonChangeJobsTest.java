/*
 * Tests the lesson detail's "..." menu items that stop, delete or change lesson 30001. Each test
 * opens the detail through LessonDetailJobsTest.detail(), picks an item with menu(), and then
 * drives the screen, popup or dialog that follows. It then checks the last request SchoolServer
 * recorded for the endpoint, together with the toast or activity result. Screens opened for a
 * result are built by hand with Robolectric.buildActivity from the recorded intent, and their
 * results are fed back with receiveResult. nobodySigned edits the lesson fixture for tests that
 * need no signed student; the refusal test keeps the default fixture.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop2;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BottomMenuItemPop;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.activity.modify_lesson_time.ModifyLessonTimeActivity;
import com.telrera.manban.ui.sign.activity.stop_lesson.StopLessonActivity2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Changing a lesson from the lesson detail's menu (jobs.md §4.1): SG31 stopping it, SG32 its time, SG33 its
 * teachers, SG35 its classroom, SG36 its hours; the rule that a lesson with signed students is neither stopped
 * nor deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonChangeJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }

    /** The lesson detail's "..." menu, with the item tapped. */
    private static void menu(LessonDetailActivityWithTvRight detail, String item) throws Exception {
        // Touching iv_right opens the BottomMenuItemPop; popup() finds it, and touchRow taps the
        // row in its list whose text matches item.
        StartHarness.touch(detail.findViewById(R.id.iv_right));
        BottomMenuItemPop pop = popup(detail, BottomMenuItemPop.class);
        touchRow(pop.findViewById(R.id.rlv), item);
    }

    /** The lesson 30001 with nobody signed yet. */
    private static void nobodySigned() throws Exception {
        // String.replace changes every "signed": true in the fixture. The edited JSON becomes the
        // server's "lesson/v2" answer, so it must be in place before detail() loads the lesson.
        String json = new String(Files.readAllBytes(SchoolServer.defaultDataDir().resolve("lesson/v2.json")), StandardCharsets.UTF_8);
        StartHarness.server().put("lesson/v2", json.replace("\"signed\": true", "\"signed\": false"));
    }

    /** SG31: "停本节课" opens the stop screen; confirming suspends the lesson and the detail reloads. */
    @Test
    public void SG31_stopALesson() throws Exception {
        signedIn();
        nobodySigned();
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        menu(detail, "停本节课");
        // The stop screen is opened for a result with request code 17. Robolectric does not launch
        // it, so it is built from the recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(17, open.requestCode);
        StopLessonActivity2 stop = Robolectric.buildActivity(StopLessonActivity2.class, open.intent).setup().get();
        click(stop.findViewById(R.id.tv_commit));
        StartHarness.settle(1500);

        SchoolServer server = StartHarness.server();
        SchoolServer.Recorded suspend = last(server, "lesson/update_suspend.json");
        // The body must contain lesson_id as an unquoted JSON number.
        assertTrue(suspend.body, suspend.body.contains("\"lesson_id\":30001"));
        assertEquals("已停课", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(stop).getResultCode());
        // Records how many lesson/v2 loads happened before RESULT_OK is delivered to the detail. A
        // larger count afterwards shows that the detail reloads when it receives the result.
        int loads = server.requests("lesson/v2").size();
        shadowOf(detail).receiveResult(open.intent, Activity.RESULT_OK, null);
        StartHarness.settle(1500);
        assertTrue(server.requests("lesson/v2").size() > loads);
    }

    /** SG31: on the delete screen the notice switch opens the templates; the one picked goes with the deletion. */
    @Test
    public void SG31_deletingALessonSendsTheNoticePicked() throws Exception {
        SchoolServer server = signedIn();
        // The template row is found by its title "停课通知", but the delete request must carry the
        // template's name, lesson_stop_default.
        server.put("notify_templates/lesson_stop", "{\"templates\": [{\"name\": \"lesson_stop_default\", \"title\": \"停课通知\","
                + " \"content\": \"{学员}同学，{课程}停课。\"}]}");
        Activity caller = caller();
        // Starts the delete screen for lesson 30001 with request code 17. The screen is then built
        // from the intent that caller recorded.
        com.telrera.manban.ui.sign.activity.stop_lesson.StopLessonActivity.startForResult(caller, 30001, "少儿美术启蒙班", "第1节", 17);
        com.telrera.manban.ui.sign.activity.stop_lesson.StopLessonActivity del = Robolectric.buildActivity(
                com.telrera.manban.ui.sign.activity.stop_lesson.StopLessonActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // Turning the notice switch on opens the template picker for a result; that picker is
        // built from the recorded intent.
        StartHarness.touch(del.findViewById(R.id.switchButton));   // 发送短信通知
        ShadowActivity.IntentForResult pick = shadowOf(del).getNextStartedActivityForResult();
        com.telrera.manban.ui.sign.activity.SelectTemplateActivity templates = Robolectric.buildActivity(
                com.telrera.manban.ui.sign.activity.SelectTemplateActivity.class, pick.intent).setup().get();
        // Lets the templates load before their row is clicked. The picker's result intent is then
        // handed back to the delete screen, as the system would do.
        StartHarness.settle(1500);
        click(row(laidOut(templates.findViewById(R.id.recyclerView)), "停课通知"));
        shadowOf(del).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(templates).getResultIntent());

        StartHarness.touch(del.findViewById(R.id.tv_commit));
        // After commit, the app menu asks for the scope; "只删除此课节" limits the deletion to this
        // lesson.
        pickAppMenu(del, "只删除此课节");
        SchoolServer.Recorded sent = last(server, "lesson/delete.json");
        assertTrue(sent.body, sent.body.contains("\"lesson_id\":30001") && sent.body.contains("\"notify\":1")
                && sent.body.contains("\"notify_name\":\"lesson_stop_default\""));
    }

    /** Rule of SG31: with a student signed, the lesson can be neither stopped nor deleted; nothing is sent. */
    @Test
    public void aLessonWithSignedStudentsIsNotStoppedOrDeleted() throws Exception {
        // Uses the unedited fixture, in which a student is already signed.
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        menu(detail, "停本节课");
        assertEquals("已有学员签到或课消，无法停课！", ShadowToast.getTextOfLatestToast());

        menu(detail, "删除课节");
        // Deleting first asks through an AlertDialog. Its negative button continues, and only then
        // is the refusal toast shown.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE)); // 继续删除
        assertEquals("本课节已有学员签到，无法删除（可撤销签到后删除）!", ShadowToast.getTextOfLatestToast());
        SchoolServer server = StartHarness.server();
        // Neither refusal may reach the server: both endpoints must have no recorded requests.
        assertTrue(server.requests("lesson/update_suspend.json").isEmpty());
        assertTrue(server.requests("lesson/delete.json").isEmpty());
    }

    /** SG32: "修改时间" opens the time form filled with the lesson's date and times; committing sends them. */
    @Test
    public void SG32_changeALessonsTime() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        menu(detail, "修改时间");
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        // The time form is opened for a result with request code 10.
        assertEquals(10, open.requestCode);
        ModifyLessonTimeActivity form = Robolectric.buildActivity(ModifyLessonTimeActivity.class, open.intent).setup().get();
        assertTrue(texts(form).toString(), texts(form).contains("09:00"));
        click(form.findViewById(R.id.tv_commit));
        StartHarness.settle(1500);

        SchoolServer.Recorded change = last(StartHarness.server(), "lesson/time/change");
        assertEquals("30001", change.form.get("lesson_id"));
        // LocalDate.now() prints as yyyy-MM-dd, so the form must send today's date followed by the
        // fixture's times of 09:00 and 10:30.
        assertEquals(LocalDate.now() + " 09:00", change.form.get("start_time"));
        assertEquals(LocalDate.now() + " 10:30", change.form.get("end_time"));
        // No notice was switched on, so notify is sent as "0".
        assertEquals("0", change.form.get("notify"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** SG33: "修改老师" lists the teachers free at the lesson's time; the ones checked replace the lesson's, for this lesson only. */
    @Test
    public void SG33_changeALessonsTeachers() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        menu(detail, "修改老师");
        BottomSelTeacherPopup2 pop = popup(detail, BottomSelTeacherPopup2.class);
        SchoolServer server = StartHarness.server();
        // Opening the popup checks teacher conflicts for lesson 30001 with the server.
        assertTrue(last(server, "lesson/teachers/check_conflict.json").body.contains("\"lesson_id\":30001"));
        RecyclerView teachers = laidOut(pop.findViewById(R.id.recyclerView));
        click(row(teachers, "赵老师"));
        // tvBtnBottom confirms the checked teachers. The scope menu then follows, and "只修改此课节"
        // limits the change to this lesson.
        click(pop.findViewById(R.id.tvBtnBottom));
        pickMenu(detail, "只修改此课节");

        SchoolServer.Recorded update = last(server, "lesson/teachers/update.json");
        // These are substring checks: the update body must mention 30001 and both teacher ids, 81
        // and 82.
        assertTrue(update.body, update.body.contains("30001") && update.body.contains("81") && update.body.contains("82"));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    /** SG35: "修改教室" lists the rooms with their conflicts; the one picked becomes the lesson's room. */
    @Test
    public void SG35_changeALessonsClassroom() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        menu(detail, "修改教室");
        BottomSelClassRoomPop2 pop = popup(detail, BottomSelClassRoomPop2.class);
        SchoolServer server = StartHarness.server();
        assertTrue(last(server, "lesson/classrooms/check_conflict.json").body.contains("\"lesson_id\":30001"));
        click(row(laidOut(pop.findViewById(R.id.recyclerView)), "画室 3"));
        // Choosing "同时修改之后的所有课节" must appear in the request as change_lesson "after", alongside
        // classroom_id 13 for "画室 3".
        pickMenu(detail, "同时修改之后的所有课节");

        SchoolServer.Recorded change = last(server, "lesson/classroom/change.json");
        assertTrue(change.body, change.body.contains("\"classroom_id\":13") && change.body.contains("\"change_lesson\":\"after\""));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    /** SG36: the hours per sign of the lesson: the value picked is sent for this lesson. */
    @Test
    public void SG36_setTheHoursEachSignUses() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        menu(detail, "修改本节扣课数");
        // The value "2.0" is sent unchanged as a string. The scope "只修改此课节" maps to change_lesson
        // "current", and category_type is sent as class_hour.
        pickOption("2.0");
        pickMenu(detail, "只修改此课节");

        SchoolServer.Recorded set = last(StartHarness.server(), "lesson/sign_use_count");
        assertEquals("30001", set.form.get("lesson_id"));
        assertEquals("2.0", set.form.get("sign_use_count"));
        assertEquals("current", set.form.get("change_lesson"));
        assertEquals("class_hour", set.form.get("category_type"));
    }
}
