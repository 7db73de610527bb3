/*
 * Exercises the lesson's tool screens in Robolectric: batch signing and the notice from the lesson
 * detail, the notice template picked in the time-change form, the topic-and-content form, and the
 * appointment log. Some tests start at the detail from LessonDetailJobsTest.detail(). Others sign
 * in, start the screen from a plain caller activity through its own start method and pick it up
 * with next(). A screen started for a result is built from the caller's started-for-result intent,
 * and its result is handed back by hand with receiveResult. The checks compare the last recorded
 * request's query, form or JSON body, the latest toast and the texts shown.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.sign.activity.LessonAppointmentDetailsActivity;
import com.telrera.manban.ui.sign.activity.LessonNotifyActivity;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddLessonTopicContentActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.activity.modify_lesson_time.ModifyLessonTimeActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * The lesson's tools (jobs.md §4.1): SG11 batch sign, SG29 lesson notice, SG30 templates, SG37 topic and
 * content, SG28 a lesson's appointment log; the rule that a topic is not saved without a title.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonToolsJobsTest {

    /**
     * Clears the recorded requests and answers between tests; aTopicWithoutATitleIsNotSaved leans
     * on this most, since it asserts that no save request was recorded at all.
     */
    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }

    /**
     * Two students in a fixed order; SG29 expects their ids joined in that order as "5002,5003",
     * so reordering them here changes the expected form value.
     */
    private static ArrayList<Student> students() {
        ArrayList<Student> list = new ArrayList<>();
        for (int id : new int[]{5002, 5003}) {
            Student s = new Student();
            s.id = id;
            s.name = id == 5002 ? "李思琪" : "王子涵";
            list.add(s);
        }
        return list;
    }

    /** SG11: batch signing from the lesson detail opens the JS batch-sign page on this lesson. */
    @Test
    public void SG11_batchSignALesson() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        // touchAt scrolls the label into sight with room below it, then touches it at its place on
        // screen rather than calling performClick.
        touchAt(detail.findViewById(R.id.tv_batch_sign));
        Map<String, Object> page = rnParams(started(detail.getApplication()));
        assertEquals("lesson_batch_sign", page.get("pageName"));
        assertEquals(30001, page.get("lesson_id"));

    }

    /** SG29: the lesson notice goes to the JS page; the native notice sends the template picked to the students. */
    @Test
    public void SG29_sendALessonNotice() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        touchAt(detail.findViewById(R.id.tvNotifyCount));
        // The detail's notice opens the React Native page; started() consumes that intent before
        // the native screen is started below.
        assertEquals("send_lesson_notify", rnParams(started(detail.getApplication())).get("pageName"));

        Activity caller = caller();
        // The native notice screen is started directly for the same lesson with the students from
        // students(), whose ids come back in the send request.
        LessonNotifyActivity.start(caller, 30001, 2001, "1765789200", "1765794600", students());
        LessonNotifyActivity notice = next(caller, LessonNotifyActivity.class);
        SchoolServer server = StartHarness.server();
        // Opening the screen requests the lesson-time templates for this lesson before any tap.
        assertEquals("30001", last(server, "notify_templates/lesson_time").query.get("lesson_id"));
        click(row(laidOut(notice.findViewById(R.id.recyclerView)), "上课提醒"));
        click(notice.findViewById(R.id.tv_send));
        StartHarness.settle(1500);
        SchoolServer.Recorded sent = last(server, "lessons/notify_time");
        // The send is read from form fields, not a JSON body; template_name carries the name
        // behind the row picked.
        assertEquals("lesson_time_default", sent.form.get("template_name"));
        assertEquals("5002,5003", sent.form.get("student_ids"));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
    }

    /** SG30: turning the notice on in the time form opens the templates; the one picked is sent with the change. */
    @Test
    public void SG30_pickANoticeTemplate() throws Exception {
        // Only signedIn(): the form is started without going through the lesson detail.
        signedIn();
        Activity caller = caller();
        ModifyLessonTimeActivity.startForResult(caller, 1765789200000L, 1765789200000L, 1765794600000L, 30001, 10);
        // The form is started for a result, so its intent comes from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        ModifyLessonTimeActivity form = Robolectric.buildActivity(ModifyLessonTimeActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        SwitchButton notice = form.findViewById(R.id.switchButton);
        // The switch gets an exact 120 by 60 size and a layout, so the touch at its centre, (60,
        // 30), falls inside it.
        notice.measure(android.view.View.MeasureSpec.makeMeasureSpec(120, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(60, android.view.View.MeasureSpec.EXACTLY));
        notice.layout(0, 0, 120, 60);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 60 ms apart, form a tap that the switch receives as
        // touch events.
        notice.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 60, 30, 0));
        notice.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 60, 30, 0));
        StartHarness.settle(1000);
        // The template screen is itself started for a result, from the form.
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        SelectTemplateActivity templates = Robolectric.buildActivity(SelectTemplateActivity.class, open.intent).setup().get();
        StartHarness.settle(1500);
        SchoolServer server = StartHarness.server();
        assertEquals("30001", last(server, "notify_templates/lesson_time_change").query.get("lesson_id"));
        click(row(laidOut(templates.findViewById(R.id.recyclerView)), "调课通知"));
        // Picking a row is expected to set RESULT_OK on the template screen before it hands
        // anything back.
        assertEquals(Activity.RESULT_OK, shadowOf(templates).getResultCode());

        // The two activities were built separately, so the template screen's result intent is
        // passed to the form by hand, as Android would on return.
        shadowOf(form).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        click(form.findViewById(R.id.tv_commit));
        StartHarness.settle(1500);
        SchoolServer.Recorded change = last(server, "lesson/time/change");
        // With the switch on, notify is sent as "1" and notify_name carries the picked template's
        // name.
        assertEquals("1", change.form.get("notify"));
        assertEquals("lesson_time_change_default", change.form.get("notify_name"));
    }

    /** SG37: the lesson's topic and content are entered from its detail and saved. */
    @Test
    public void SG37_writeTheLessonsTopicAndContent() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        click(detail.findViewById(R.id.flSetNameContent));
        AddLessonTopicContentActivity content = next(detail, AddLessonTopicContentActivity.class);
        SchoolServer server = StartHarness.server();
        // The form asks for the lesson's existing topic and content when it opens, keyed by the
        // lesson id.
        assertEquals("30001", last(server, "lessons/content").query.get("lesson_id"));
        ((EditText) content.findViewById(R.id.etTopic)).setText("秋天的树");
        ((EditText) content.findViewById(R.id.etContent)).setText("观察树叶的颜色，用水彩画一棵秋天的树。");
        click(content.findViewById(R.id.tvRight));
        StartHarness.settle(1500);
        SchoolServer.Recorded update = last(server, "teach_contents/update.json");
        // Only substrings of the JSON body are checked: the topic and the lesson id, not their
        // keys.
        assertTrue(update.body, update.body.contains("秋天的树") && update.body.contains("30001"));
    }

    /** Rule of SG37: a topic left empty is refused with the form's toast and nothing is sent. */
    @Test
    public void aTopicWithoutATitleIsNotSaved() throws Exception {
        signedIn();
        Activity caller = caller();
        AddLessonTopicContentActivity.Companion.start(caller, 30001);
        AddLessonTopicContentActivity content = next(caller, AddLessonTopicContentActivity.class);
        // No settle here: the empty title is refused at once, before any request could be sent.
        click(content.findViewById(R.id.tvRight));
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        // The requests list is read directly instead of through last(), because last() fails when
        // there is none.
        assertTrue(StartHarness.server().requests("teach_contents/update.json").isEmpty());
    }

    /** Rule of SG37: a kept draft whose save the server refuses is still there when the form opens again. */
    @Test
    public void aRefusedSaveKeepsTheDraft() throws Exception {
        SchoolServer server = signedIn();
        Activity caller = caller();
        AddLessonTopicContentActivity.Companion.start(caller, 30001);
        AddLessonTopicContentActivity content = next(caller, AddLessonTopicContentActivity.class);
        ((EditText) content.findViewById(R.id.etTopic)).setText("秋天的树");
        // Leaving through ivLeft with typed text offers a bottom menu; saving a draft and quitting
        // keeps the topic for the next opening.
        click(content.findViewById(R.id.ivLeft));
        pickMenu(content, "保存草稿并退出");
        // The refusal comes as a 200 answer whose JSON holds an error, so the app must read the
        // body; it is set only after the draft is kept.
        server.answer("teach_contents/update.json", 200, "{\"error\": \"保存失败\"}");
        AddLessonTopicContentActivity.Companion.start(caller, 30001);
        // The second opening is expected to restore the draft, so saving sends it without typing
        // again.
        AddLessonTopicContentActivity again = next(caller, AddLessonTopicContentActivity.class);
        click(again.findViewById(R.id.tvRight));
        StartHarness.settle(1500);
        // The toast shows the server's error text as it was given.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        AddLessonTopicContentActivity.Companion.start(caller, 30001);
        // A third opening shows that the draft was kept after the failed save.
        AddLessonTopicContentActivity third = next(caller, AddLessonTopicContentActivity.class);
        assertEquals("秋天的树", ((EditText) third.findViewById(R.id.etTopic)).getText().toString());
    }

    /** SG28: a lesson's appointment log opens (as the legacy lesson detail opens it) and lists what happened. */
    @Test
    public void SG28_viewALessonsAppointmentLog() throws Exception {
        signedIn();
        Activity caller = caller();
        // Started the way the older lesson detail starts it: with the lesson id and two display
        // strings.
        LessonAppointmentDetailsActivity.Companion.start(caller, 30001, "美术启蒙A班", "第3节");
        LessonAppointmentDetailsActivity log = next(caller, LessonAppointmentDetailsActivity.class);
        assertEquals("30001", last(StartHarness.server(), "lessons/appointment_list").query.get("lesson_id"));
        java.util.List<String> shown = texts(laidOut((androidx.recyclerview.widget.RecyclerView) log.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.contains("李老师为李思琪预约了本节课") && shown.contains("王子涵取消了预约"));
        // texts(log) reads the whole window, so the screen's title counts as well as the list's
        // rows.
        assertTrue(texts(log).contains("约课记录"));
    }
}
