package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.view.MarkTagPopup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * The lesson detail (jobs.md §4.1) and signing in it: SG04 the detail from the timetable, SG06 search,
 * SG07 signing one student, SG08 marking a tag; the rule that a student with no hours left is not signed.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }


    /** The current lesson detail of lesson 30001, opened as the timetable opens it. */
    static LessonDetailActivityWithTvRight detail() throws Exception {
        signedIn();
        androidx.fragment.app.FragmentActivity caller = caller();
        LessonDetailActivityWithTvRight.Companion.start(caller, 30001);
        return next(caller, LessonDetailActivityWithTvRight.class);
    }

    /** SG04: a tap on the day's lesson opens its detail: the lesson's header and its students with their signs. */
    @Test
    public void SG04_lessonDetailShowsHeaderAndStudents() throws Exception {
        MainActivity main = main();
        RecyclerView day = laidOut(main.findViewById(R.id.rlv_sign_and_lesson));
        click(day.findViewHolderForAdapterPosition(1).itemView);
        LessonDetailActivityWithTvRight detail = next(main, LessonDetailActivityWithTvRight.class);
        SchoolServer server = StartHarness.server();

        assertEquals("30001", last(server, "lesson/v2").query.get("id"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("李老师"));
        assertTrue(shown.toString(), shown.contains("101 教室"));
        assertTrue(shown.toString(), shown.contains("已签到 1/5"));
        List<String> students = texts(signList(detail));
        assertTrue(students.toString(), students.containsAll(java.util.Arrays.asList("张小明", "李思琪", "王子涵", "剩余 6 课时")));
    }

    /** SG06: the search box asks the server for the lesson's students matching the words and lists them. */
    @Test
    public void SG06_searchListsTheMatchingStudents() throws Exception {
        LessonDetailActivityWithTvRight detail = detail();
        SchoolServer server = StartHarness.server();
        server.put("lessons/search_student", "{\"students\":[{\"id\":5002,\"name\":\"李思琪\",\"signed\":false}]}");
        touchAt(detail.findViewById(R.id.tv_search_btn));
        ((EditText) detail.findViewById(R.id.et_search)).setText("思琪");
        StartHarness.settle(1500);

        SchoolServer.Recorded search = last(server, "lessons/search_student");
        assertEquals("30001", search.query.get("lesson_id"));
        assertEquals("思琪", search.query.get("kw"));
        List<String> students = texts(signList(detail));
        assertTrue(students.toString(), students.contains("李思琪"));
        assertFalse(students.toString(), students.contains("张小明"));
    }

    /** SG07: "签到" on an unsigned student's menu signs them in and the lesson reloads. */
    @Test
    public void SG07_signOneStudent() throws Exception {
        LessonDetailActivityWithTvRight detail = detail();
        SchoolServer server = StartHarness.server();
        int loads = server.requests("lesson/v2").size();
        touchRow(signList(detail), "李思琪");
        pickMenu(detail, "签到");

        SchoolServer.Recorded sign = last(server, "sign/create");
        assertEquals("POST", sign.method);
        assertEquals("30001", sign.form.get("lesson_id"));
        assertEquals("5002", sign.form.get("student_id"));
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("lesson/v2").size() > loads);
    }

    /** Rule of SG07: the server refuses to sign a student with no hours left; its reason is shown, no success. */
    @Test
    public void signingWithNoHoursLeftShowsTheServersReason() throws Exception {
        LessonDetailActivityWithTvRight detail = detail();
        SchoolServer server = StartHarness.server();
        server.fail("sign/create", 422, "{\"error\":\"王子涵剩余课时不足，无法签到\",\"reason\":\"NO_REMAIN\"}");
        int loads = server.requests("lesson/v2").size();
        touchRow(signList(detail), "王子涵");
        pickMenu(detail, "签到");

        assertEquals("5003", last(server, "sign/create").form.get("student_id"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("王子涵剩余课时不足，无法签到", shadowOf(dialog).getTitle().toString());
        assertFalse("签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(loads, server.requests("lesson/v2").size());
    }

    /**
     * SG08: "标记请假" sends the tag; when the server asks whether to deduct hours, the popup shows its
     * explanation and the confirmation sends the tag again with the switch's choice.
     */
    @Test
    public void SG08_markLeaveAsksWhetherToDeductHours() throws Exception {
        LessonDetailActivityWithTvRight detail = detail();
        SchoolServer server = StartHarness.server();
        server.fail("signs/v2/tag.json", 200, "{\"need_more_info\":{\"default_use\":true,\"sign_use_count\":\"1\",\"accord_explain\":\"本月请假已超过 2 次\"}}");
        touchRow(signList(detail), "李思琪");
        pickMenu(detail, "标记请假");

        SchoolServer.Recorded first = last(server, "signs/v2/tag.json");
        assertTrue(first.body, first.body.contains("\"tag\":\"请假\"") && first.body.contains("\"student_id\":5002"));
        MarkTagPopup popup = popup(detail, MarkTagPopup.class);
        List<String> shown = texts(popup);
        assertTrue(shown.toString(), shown.contains("标记请假"));
        assertTrue(shown.toString(), shown.contains("本月请假已超过 2 次"));
        assertTrue(shown.toString(), shown.contains("本次是否扣课时(1课时)"));

        server.fail("signs/v2/tag.json", 200, "{}");
        StartHarness.touch(popup.findViewById(R.id.tv_ok));
        StartHarness.settle(1500);
        SchoolServer.Recorded second = last(server, "signs/v2/tag.json");
        assertTrue(second.body, second.body.contains("\"consume\":1"));
        assertEquals("标记请假成功！", ShadowToast.getTextOfLatestToast());
    }
}
