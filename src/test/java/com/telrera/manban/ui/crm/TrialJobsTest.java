/*
 * Robolectric tests for a lead's trial-lesson flows, driven against the recorded school server.
 * Each test opens the lead's detail screen, or the bind form directly, and taps through the
 * screens it starts for result. It then checks the JSON bodies and queries the app sent. Helpers
 * drive the latest dialog's buttons and time picker, search the view tree for a popup or button,
 * and pass a finished activity's result intent back to the screen that started it. After every
 * test, restore calls the shared restoreAll.
 */
package com.telrera.manban.ui.crm;

import static com.telrera.manban.ui.crm.CrmTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.crm.activity.Create1v1TrialLessonActivity;
import com.telrera.manban.ui.crm.activity.Create1v1TrialLessonToBindActivity;
import com.telrera.manban.ui.crm.activity.LeadsDetailActivity;
import com.telrera.manban.ui.crm.activity.SelTrialLessonActivity;
import com.telrera.manban.ui.crm.activity.SetTrialInfoActivity;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Trial lessons of a lead (jobs.md §4.4), from the lead's "排试听": CR12 a lesson of an existing class, CR13 a
 * 1-to-1 trial lesson (and the rule that it ends after it starts).
 */
@RunWith(RobolectricTestRunner.class)
public class TrialJobsTest {

    /**
     * JUnit runs this after every test in the class, whether the test passed or failed.
     */
    @After
    public void restore() throws Exception {
        restoreAll();
    }

    /**
     * getAsJsonObject throws if the recorded body is valid JSON but not an object, so a wrongly
     * shaped request fails the test here.
     */
    private static JsonObject json(SchoolServer.Recorded r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    /**
     * Lead 5001 is opened from the main screen; shows checks that its list holds the lead's name
     * 陈小雨, so each test starts from a loaded detail.
     */
    private static LeadsDetailActivity detail() throws Exception {
        MainActivity main = main();
        LeadsDetailActivity.Companion.start(main, 5001, null);
        LeadsDetailActivity detail = next(main, LeadsDetailActivity.class);
        shows(detail.findViewById(R.id.recyclerView), "陈小雨");
        return detail;
    }

    /** The lead's "排试听" menu (its student is bound), one kind picked. */
    private static void trial(LeadsDetailActivity detail, String kind) {
        // The menu is found by its title, which names a lead whose student is already bound; a
        // lead with no bound student would not match it.
        click(detail.findViewById(R.id.tvTrail));
        pick(menu(detail, "已经关联学员了,安排试听"), kind);
    }

    /**
     * CR12: "跟班试听" lists the day's lessons open for trials; the lesson picked is checked for the student,
     * confirmed, and booked for the lead.
     */
    @Test
    public void CR12_trialInAClassBooksTheLessonPicked() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        trial(detail, "跟班试听");
        // The extra's default of -1 means a missing student_id fails the assertion rather than
        // passing as zero.
        Intent started = nextForResult(detail, SelTrialLessonActivity.class, 151);
        assertEquals(9101, started.getIntExtra("student_id", -1));

        SelTrialLessonActivity sel = Robolectric.buildActivity(SelTrialLessonActivity.class, started).setup().get();
        // LocalDate.toString gives the ISO form, such as 2024-05-01, so the request must ask for
        // today's lessons in that form.
        assertEquals(LocalDate.now().toString(), sent(server, "trial_lessons/lessons_for_follow/by_day").query.get("date"));
        RecyclerView lessons = sel.findViewById(R.id.recyclerView);
        shows(lessons, "钢琴基础班");
        lessons.requestLayout();   // the list laid out again at its place on screen, then its join control 加入 tapped there
        // Lets the new layout pass finish before the rows are touched at their on-screen
        // positions.
        StartHarness.settle(200);
        // Only rows currently laid out are children, so the class must be on screen; every child
        // row that names it gets its 加入 touched.
        for (int i = 0; i < lessons.getChildCount(); i++) {
            if (texts(lessons.getChildAt(i)).contains("钢琴基础班")) StartHarness.touch(lessons.getChildAt(i).findViewById(R.id.tv_join_lesson));
        }
        JsonObject pre = json(sent(server, "trial_lessons/v2/pre_add_follow.json"));
        assertEquals(30022, pre.get("lesson_id").getAsInt());
        assertEquals(9101, pre.get("student_id").getAsInt());
        // The confirm dialog only shows after pre_add_follow has replied, so the test waits for it
        // before confirming.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirm();
        assertTrue(sel.isFinishing());

        // add_follow is only sent once the detail screen receives the picker's result, which is
        // handed back here for the request started above.
        result(detail, started, shadowOf(sel).getResultIntent());
        JsonObject add = json(sent(server, "trial_lessons/v2/add_follow.json"));
        assertEquals(30022, add.get("lesson_id").getAsInt());
        assertEquals(5001, add.get("leads_id").getAsInt());
        until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last button of the dialog shown last (the picker's "确定"). */
    private static void pickerOk() {
        // Works on whichever dialog was shown last, so it must be called straight after the tap
        // that opens the date picker.
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = lastButton(d.getWindow().getDecorView());
        assertNotNull(ok);
        click(ok);
    }

    /**
     * Depth-first search in which a later match replaces an earlier one. For a bar holding 取消 then
     * 确定 it returns 确定. A Button is returned without searching inside it, and a tree with no
     * Button gives null.
     */
    private static View lastButton(View v) {
        if (v instanceof Button) return v;
        View found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View b = lastButton(((ViewGroup) v).getChildAt(i));
                if (b != null) found = b;
            }
        }
        return found;
    }

    /** The hour picker shown last, set to the time and confirmed. */
    private static void time(int hour, int minute) {
        // The cast throws if the dialog shown last is not a time picker, for example when the
        // row's tap opened nothing.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is given on the 24-hour clock, so (10, 0) means 10:00 in the morning.
        d.updateTime(hour, minute);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * CR13: "一对一试听" gathers 1-to-1 trial lessons for the lead's student: one set up with its day, hours and
     * teacher (one that ends before it starts is refused), then booked with the student.
     */
    @Test
    public void CR13_oneToOneTrialIsSetUpAndBooked() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        trial(detail, "一对一试听");
        SetTrialInfoActivity info = next(detail, SetTrialInfoActivity.class);

        click(info.findViewById(R.id.tvAdd1v1Trial));
        // The form is started for request code 2 and carries the lead's student, 9101.
        Intent started = nextForResult(info, Create1v1TrialLessonActivity.class, 2);
        assertEquals(9101, started.getIntExtra("student_id", -1));
        Create1v1TrialLessonActivity form = Robolectric.buildActivity(Create1v1TrialLessonActivity.class, started).setup().get();
        StartHarness.settle(800);

        click(form.findViewById(R.id.ctiLessonDate));
        // The day is left at the picker's default and only confirmed.
        pickerOk();
        click(form.findViewById(R.id.ctiLessonStartTime));
        time(10, 0);
        click(form.findViewById(R.id.ctiLessonEndTime));
        // An end of 9:30 is before the 10:00 start, so 提交 must be refused with a toast and the
        // form must stay open.
        time(9, 30);
        click(form.findViewById(R.id.tv_right));
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        click(form.findViewById(R.id.ctiLessonEndTime));
        // An end of 11:00 makes a one-hour lesson, which the batch body is checked against below.
        time(11, 0);
        click(form.findViewById(R.id.ctiLessonTeachers));
        // Tapping the teachers row sends a conflict check for the chosen hours before the popup
        // lists the teachers.
        assertEquals("POST", sent(server, "lesson/teachers/check_conflict.json").method);
        BottomSelTeacherPopup2 teachers = popup(form, BottomSelTeacherPopup2.class);
        shows(teachers.findViewById(R.id.recyclerView), "李老师");
        clickRow(teachers.findViewById(R.id.recyclerView), "李老师");
        // The popup's bottom button confirms the teacher marked in the row tapped above.
        click(teachers.findViewById(R.id.tvBtnBottom));
        StartHarness.touch(form.findViewById(R.id.tv_right));
        assertTrue(form.isFinishing());

        // The created lesson returns to the info screen, whose list must then hold exactly that
        // one lesson.
        result(info, started, shadowOf(form).getResultIntent());
        RecyclerView chosen = info.findViewById(R.id.recyclerView);
        assertEquals(1, chosen.getAdapter().getItemCount());
        StartHarness.touch(info.findViewById(R.id.tv_right));
        JsonObject batch = json(sent(server, "trial_lessons/batch_add.json"));
        assertEquals(9101, batch.get("student_id").getAsInt());
        JsonArray oneToOne = batch.getAsJsonArray("add_1v1");
        assertEquals(1, oneToOne.size());
        JsonObject lesson = oneToOne.get(0).getAsJsonObject();
        // With times in seconds, 10:00 to 11:00 gives 3600. A difference of 1 either way is
        // accepted, so 3599 or 3601 still passes.
        long length = lesson.get("end_time").getAsLong() - lesson.get("start_time").getAsLong();
        assertTrue(String.valueOf(length), Math.abs(length - 3600) <= 1);
        // 81 is the id the test server gives 李老师, the teacher picked in the popup.
        assertEquals(81, lesson.getAsJsonArray("teacher_ids").get(0).getAsInt());
        until(info::isFinishing);
        assertEquals("安排成功", ShadowToast.getTextOfLatestToast());
    }

    /** Rule of CR13, the lead's 1-to-1 trial as the JS host opens it: a second 提交 while the first is on its way adds none. */
    @Test
    public void oneToOneTrialOfALeadIsAddedOnce() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        // Opens the bind form directly with student 9101 and lead 5001, without the lead's detail
        // screen.
        Create1v1TrialLessonToBindActivity.Companion.start(main, 9101, 5001);
        Create1v1TrialLessonToBindActivity form = next(main, Create1v1TrialLessonToBindActivity.class);
        StartHarness.settle(800);
        click(form.findViewById(R.id.ctiLessonDate));
        pickerOk();
        click(form.findViewById(R.id.ctiLessonStartTime));
        time(10, 0);
        click(form.findViewById(R.id.ctiLessonEndTime));
        time(11, 0);
        click(form.findViewById(R.id.ctiLessonTeachers));
        BottomSelTeacherPopup2 teachers = popup(form, BottomSelTeacherPopup2.class);
        shows(teachers.findViewById(R.id.recyclerView), "李老师");
        clickRow(teachers.findViewById(R.id.recyclerView), "李老师");
        click(teachers.findViewById(R.id.tvBtnBottom));

        // Requests from earlier steps are counted first, so only the ones this double tap sends
        // are compared below.
        int before = server.requests("trial_lessons/add.json").size();
        // Holding add.json keeps the first request unanswered, so the second touch lands while the
        // first is still on its way. release sits in finally so it runs even if a touch throws.
        server.hold("trial_lessons/add.json");
        try {
            StartHarness.touch(form.findViewById(R.id.tv_right));
            StartHarness.touch(form.findViewById(R.id.tv_right));
        } finally {
            StartHarness.release();
        }
        // Gives the held request time to finish; exactly one more add.json must have been
        // recorded, and it must carry lead 5001.
        StartHarness.settle(1500);
        assertEquals(before + 1, server.requests("trial_lessons/add.json").size());
        assertEquals(5001, json(last(server, "trial_lessons/add.json")).get("leads_id").getAsInt());
        assertTrue(form.isFinishing());
    }

    /** Rule of CR13: 提交 without the day, then the start, then the end is refused with that row's hint. */
    @Test
    public void oneToOneTrialWithoutItsDayOrHoursIsRefused() throws Exception {
        LeadsDetailActivity detail = detail();
        trial(detail, "一对一试听");
        SetTrialInfoActivity info = next(detail, SetTrialInfoActivity.class);
        click(info.findViewById(R.id.tvAdd1v1Trial));
        Intent started = nextForResult(info, Create1v1TrialLessonActivity.class, 2);
        Create1v1TrialLessonActivity form = Robolectric.buildActivity(Create1v1TrialLessonActivity.class, started).setup().get();
        StartHarness.settle(800);

        // Each tap of 提交 is refused on the first empty row, in the order date, start, end; filling
        // one row moves the hint on to the next.
        click(form.findViewById(R.id.tv_right));
        assertEquals("请选择一个日期", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.ctiLessonDate));
        pickerOk();
        click(form.findViewById(R.id.tv_right));
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.ctiLessonStartTime));
        time(10, 0);
        click(form.findViewById(R.id.tv_right));
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }

    /** The popup of that type shown over the activity (XPopup adds it to the decor view). */
    private static <T extends View> T popup(Activity a, Class<T> type) {
        // Waits until a view of the type is attached to the decor view, then searches again to
        // return it.
        until(() -> find(a.getWindow().getDecorView(), type) != null);
        return find(a.getWindow().getDecorView(), type);
    }

    /**
     * Pre-order depth-first search that checks the given view itself first, returns the first
     * match, and gives null when no view in the tree matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
