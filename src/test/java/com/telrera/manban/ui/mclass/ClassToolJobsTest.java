/*
 * Robolectric tests for the class area's tool screens. Each screen is opened directly by its start
 * method from the lesson list of class 2003 or from the class tab, then driven by clicks against a
 * local SchoolServer. Answers that a test needs are put into the server before the screen that
 * asks for them opens. Results are checked through the latest recorded request per path, the
 * latest toast and whether the screen finishes. The recurrence tests build the batch panel by hand
 * with a callback that starts the edit screen and show it through XPopup. The class-picker test
 * reads the result that Robolectric keeps for the finished picker.
 */
package com.telrera.manban.ui.mclass;

import static com.telrera.manban.ui.mclass.ClassKit.classDetail;
import static com.telrera.manban.ui.mclass.ClassKit.classTab;
import static com.telrera.manban.ui.mclass.ClassKit.click;
import static com.telrera.manban.ui.mclass.ClassKit.last;
import static com.telrera.manban.ui.mclass.ClassKit.next;
import static com.telrera.manban.ui.mclass.ClassKit.row;
import static com.telrera.manban.ui.mclass.ClassKit.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.ClassLessonActivity;
import com.telrera.manban.ui.mclass.activity.NotifyRenewActivity;
import com.telrera.manban.ui.mclass.activity.SelClassActivity;
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLessonActivity;
import com.telrera.manban.ui.mclass.activity.add_lesson.EditLessonActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.class_lesson.LessonBottomBatchOptPanel;
import com.telrera.manban.ui.mclass.activity.class_setting.BatchFixTeacherAndAssistantActivity;
import com.telrera.manban.ui.me.activity.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kotlin.Unit;
import server.SchoolServer;

/**
 * The class area's tools that its pages open by their start methods (jobs.md §4.2: CL11, CL13, CL29, CL30): the
 * lesson batch panel's recurrence editing and batch teachers, the renewal reminder, the class picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassToolJobsTest {

    /**
     * Set in signIn before every test. Some tests put answers into it before the screen that asks
     * for them opens.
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

    /**
     * Opens the lesson list of class 2003 from the class detail through the Kotlin companion's
     * start, and returns the launched activity. The two false flags are passed as they stand.
     */
    private ClassLessonActivity lessons() {
        ClassDetailActivity detail = classDetail();
        ClassLessonActivity.Companion.start(detail, 2003, false, false);
        return next(detail, ClassLessonActivity.class);
    }

    /** CL11: the batch panel lists the class's recurrence rules; the rule picked is edited and saved for its later lessons. */
    @Test
    public void CL11_editARecurrenceRule() {
        ClassLessonActivity lessons = lessons();
        // The panel gets a real LessonApi client, class 2003, two nulls and a callback. The
        // callback runs when a rule row is picked and opens the edit screen for that rule with
        // request code 11. It returns Unit.INSTANCE because it implements a Kotlin function type
        // from Java.
        LessonBottomBatchOptPanel panel = new LessonBottomBatchOptPanel(lessons, ApiClient.create(LessonApi.class), 2003,
                null, null, rule -> {
                    EditLessonActivity.Companion.startForResult(lessons, 2003, rule, 11);
                    return Unit.INSTANCE;
                });
        // Showing the panel through XPopup makes it load the rules. settle lets lesson/recurrences
        // answer for class 2003 before the query is checked.
        new XPopup.Builder(lessons).asCustom(panel).show();
        StartHarness.settle(1000);
        assertEquals("2003", last(server, "lesson/recurrences").query.get("class_id"));

        // The rule row is found by its teacher's name, and picking it runs the callback above.
        click(row(panel, "李老师"));
        EditLessonActivity edit = next(lessons, EditLessonActivity.class);
        click(edit.findViewById(R.id.tv_right));
        StartHarness.settle(1000);
        // The save asks which lessons to change. Picking the later-lessons-only choice is what
        // puts after into the body.
        tapInDialog("只修改以后课节");       // the rule has begun: the later lessons only
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "lesson/recurrences/edit.json");
        assertEquals("POST", r.method);
        // The body must carry rule 701, the word after, weekday list [6] and interval 7. Each is
        // checked only for presence in the raw JSON text.
        assertTrue(r.body, r.body.contains("701"));
        assertTrue(r.body, r.body.contains("after"));
        assertTrue(r.body, r.body.contains("\"byweekday\":[6]") && r.body.contains("\"interval\":7"));
        assertEquals("编辑成功！", ShadowToast.getTextOfLatestToast());
    }

    /** CL11: a rule that repeats every other week is saved as every other week, not every other day. */
    @Test
    public void CL11_aBiweeklyRuleStaysBiweekly() {
        // Replaces the recurrence list with one weekly rule, id 701, with interval 14 on weekday
        // 6, before the lesson list opens, so the panel offers only this rule.
        server.put("lesson/recurrences", "{\"lesson_recurrence\": [{\"id\": 701, \"class_id\": 2003, \"teacher_name\": \"李老师\","
                + " \"freq\": \"WEEKLY\", \"interval\": 14, \"byweekday\": [6], \"repeat_count\": 12,"
                + " \"dtstart\": {{ts-14 09:00}}, \"lesson_et\": {{ts-14 10:30}}, \"sign_used_count\": 1.0,"
                + " \"teachers\": [{\"id\": 81, \"name\": \"李老师\", \"teacher_type\": \"main\"}]}]}");
        ClassLessonActivity lessons = lessons();
        LessonBottomBatchOptPanel panel = new LessonBottomBatchOptPanel(lessons, ApiClient.create(LessonApi.class), 2003,
                null, null, rule -> {
                    EditLessonActivity.Companion.startForResult(lessons, 2003, rule, 11);
                    return Unit.INSTANCE;
                });
        new XPopup.Builder(lessons).asCustom(panel).show();
        StartHarness.settle(1000);
        click(row(panel, "李老师"));
        EditLessonActivity edit = next(lessons, EditLessonActivity.class);
        click(edit.findViewById(R.id.tv_right));
        StartHarness.settle(1000);
        tapInDialog("只修改以后课节");
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "lesson/recurrences/edit.json");
        // The saved body must keep interval 14 and weekday [6] exactly as the rule was served, so
        // the edit screen has not rewritten the weekly interval.
        assertTrue(r.body, r.body.contains("\"interval\":14") && r.body.contains("\"byweekday\":[6]"));
    }

    /** CL13: the lessons picked get the main and assistant teachers given, in one batch. */
    @Test
    public void CL13_batchTeachersOfLessons() {
        ClassLessonActivity lessons = lessons();
        // Teachers are built field by field: id 81 as main and 83 as assistant. Only these ids are
        // checked in the request.
        Teacher main = new Teacher();
        main.id = 81;
        main.name = "李老师";
        main.teacher_type = "main";
        Teacher assistant = new Teacher();
        assistant.id = 83;
        assistant.name = "陈老师";
        assistant.teacher_type = "assistant";
        // Lessons 30003 and 30005 go in a HashSet, whose iteration order is not fixed, so each id
        // is checked only for presence in the body.
        BatchFixTeacherAndAssistantActivity.Companion.start(lessons, new HashSet<>(Arrays.asList(30003, 30005)),
                new ArrayList<>(Arrays.asList(main)), new ArrayList<>(Arrays.asList(assistant)));
        BatchFixTeacherAndAssistantActivity batch = next(lessons, BatchFixTeacherAndAssistantActivity.class);

        click(batch.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "lesson/teachers/batch_update.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("30003") && r.body.contains("30005"));
        assertTrue(r.body, r.body.contains("81") && r.body.contains("83"));
        assertTrue(batch.isFinishing());
    }

    /** CL09 (the lesson list's 添加): a lesson added for the class goes to the class's main teacher, not its assistant. */
    @Test
    public void CL09_aLessonAddedFromTheLessonListGoesToTheMainTeacher() {
        // The default setting for a new lesson lists both teachers, main first. teacher_ids must
        // then be exactly 81, not a list that includes 83.
        server.put("lesson/default_setting", "{\"id\": 30003, \"sign_use_count\": 1.0, \"used_count\": 1.0,"
                + " \"support_card_categories\": {\"class_hour\": {}}, \"teachers\": [{\"id\": 81, \"name\": \"李老师\","
                + " \"teacher_type\": \"main\"}, {\"id\": 83, \"name\": \"陈老师\", \"teacher_type\": \"assistant\"}]}");
        ClassLessonActivity lessons = lessons();
        StartHarness.touch(lessons.findViewById(R.id.tv_add));
        AddLessonActivity add = next(lessons, AddLessonActivity.class);
        StartHarness.touch(add.findViewById(R.id.cli_date));
        tapInDialog("确定");
        StartHarness.touch(add.findViewById(R.id.cli_startTime));
        ClassKit.confirmAlert();
        StartHarness.touch(add.findViewById(R.id.cli_endTime));
        ClassKit.confirmAlert();
        // The recurrence picker is confirmed with its first offer, which the inline note names as
        // none, so a single lesson is added.
        StartHarness.touch(add.findViewById(R.id.cli_recycle));
        ClassKit.confirmAlert();   // 无

        StartHarness.touch(add.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        // lesson/add is read as a form, not a JSON body, so teacher_ids is one field whose whole
        // value must equal 81.
        SchoolServer.Recorded r = last(server, "lesson/add");
        assertEquals("81", r.form.get("teacher_ids"));
        assertTrue(add.isFinishing());
    }

    /**
     * Starts the renewal reminder for card 601 from the class tab. Opening it must ask card_renew
     * templates for that same card id.
     */
    private NotifyRenewActivity renewReminder() {
        MainActivity main = classTab();
        NotifyRenewActivity.start(main, 601, "张小明");
        NotifyRenewActivity notify = next(main, NotifyRenewActivity.class);
        assertEquals("601", last(server, "notify_templates/card_renew").query.get("student_card_id"));
        return notify;
    }

    /** CL29: the card's renewal templates are offered; the one picked is sent for the card. */
    @Test
    public void CL29_sendARenewalReminder() {
        NotifyRenewActivity notify = renewReminder();
        // The template is picked by its displayed title before tv_send is clicked.
        click(row(notify, "课时即将用完"));
        click(notify.findViewById(R.id.tv_send));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "student_cards/renew/notify");
        assertEquals("POST", r.method);
        // The send goes as a form whose student_card_id is the 601 the screen was started with.
        assertEquals("601", r.form.get("student_card_id"));
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(notify.isFinishing());
    }

    /** CL29 rule: nothing is sent until a template is picked. */
    @Test
    public void CL29_noTemplateNoReminder() {
        NotifyRenewActivity notify = renewReminder();
        // Counts the sends recorded so far, so the check below measures only this click, whatever
        // came before it.
        int sent = server.requests("student_cards/renew/notify").size();
        click(notify.findViewById(R.id.tv_send));

        // With no template picked, the click only toasts, sends nothing and leaves the screen
        // open.
        assertEquals("请选择合适的短信模板！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("student_cards/renew/notify").size());
        assertFalse(notify.isFinishing());
    }

    /** CL30: the class picker lists the org's classes by letter and returns the ones ticked. */
    @Test
    public void CL30_pickClasses() {
        MainActivity main = classTab();
        // Starts the picker for a result with request code 151, passing null as its second
        // argument as given.
        SelClassActivity.Companion.startForResult(main, null, 151);
        SelClassActivity pick = next(main, SelClassActivity.class);
        assertEquals("1001", last(server, "classes/alpha").query.get("org_id"));
        // Runs pending main-looper work so that layout has happened before the list height is
        // read. A height of 0 would mean the letter bar left the list no space.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the letter bar leaves the list its height", pick.findViewById(R.id.recyclerView).getHeight() > 0);

        click(row(pick, "少儿美术进阶班"));
        click(row(pick, "钢琴一对一"));
        click(pick.findViewById(R.id.tv_sel_ok));

        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The ticked classes come back as an Integer ArrayList, 2003 then 2004. Their names come
        // back joined by / in the same order.
        assertEquals(new ArrayList<>(Arrays.asList(2003, 2004)), result.getIntegerArrayListExtra("class_ids"));
        assertEquals("少儿美术进阶班/钢琴一对一", result.getStringExtra("class_names"));
        // Drains the main-looper work that the finish queued before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
