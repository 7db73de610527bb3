/*
 * Robolectric tests drive the leave-request screens against a recording SchoolServer. Each test
 * opens a screen by clicks or a start call and waits with StartHarness.settle where it does. It
 * then reads the request the screen sent with last(server, path) and the texts the screen now
 * shows. Replies are swapped with server.put or server.fail before the action whose result should
 * show them. freshStandIn runs before every test, and leaveDetail is shared by the approval and
 * refusal tests so both start on the same request.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.ask_leave.AskForLeaveActivity;
import com.telrera.manban.ui.sign.activity.AskForLeaveDetailActivity;
import com.telrera.manban.ui.sign.activity.AskForLeaveListActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Leave requests (jobs.md §4.1): SG38 all requests of the org and the leave notices, SG39 a lesson's
 * requests, SG40 approving one; the rule that a refusal with an empty reason sends no reason.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }


    /** SG38: the class tab's leave button lists the org's requests; "订阅通知" subscribes to leave notices. */
    @Test
    public void SG38_allLeaveRequestsAndSubscribingToTheirNotices() throws Exception {
        signedIn();
        SchoolServer server = StartHarness.server();
        // The class group reply is set with show_ask_for_leave_manage true so the class tab loads
        // with leave management on; the settle after the tab click gives that reply time to arrive
        // before the ask-leave button is clicked.
        server.put("classes/group", "{\"show_ask_for_leave_manage\":true}");
        MainActivity main = main();
        click(main.findViewById(R.id.fl_main_class));
        StartHarness.settle(1500);
        click(main.findViewById(R.id.ib_ask_leave_class));
        AskForLeaveActivity leaves = next(main, AskForLeaveActivity.class);

        // The list's first load must ask with pn 0 and cpp 20; both are compared as strings
        // because query values are read back as text.
        SchoolServer.Recorded list = last(server, "ask_for_leave_list");
        assertEquals("0", list.query.get("pn"));
        assertEquals("20", list.query.get("cpp"));
        List<String> shown = texts(laidOut(leaves.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("李思琪", "王子涵")));

        // The subscribe endpoint is given a status 200 reply with notify_subscribed true before
        // the click, so the label can change from 订阅通知 to 已订阅 once that reply is handled.
        server.fail("ask_for_leave/notify_subscribed.json", 200, "{\"notify_subscribed\":true}");
        TextView subscribe = leaves.findViewById(R.id.tv_right);
        assertEquals("订阅通知", subscribe.getText().toString());
        click(subscribe);
        StartHarness.settle(1500);
        SchoolServer.Recorded sub = last(server, "ask_for_leave/notify_subscribed.json");
        assertEquals("POST", sub.method);
        assertTrue(sub.body, sub.body.contains("\"notify_subscribed\":true"));
        assertEquals("已订阅", subscribe.getText().toString());
    }

    /** SG39: the lesson detail's leave header opens the lesson's requests, waiting ones first; a row opens its detail. */
    @Test
    public void SG39_aLessonsLeaveRequests() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        touchRow(signList(detail), "去处理");
        AskForLeaveListActivity list = next(detail, AskForLeaveListActivity.class);
        SchoolServer server = StartHarness.server();

        // The lesson's id 30001 must reach the list request as its lesson_id query value.
        assertEquals("30001", last(server, "ask_for_leave_list").query.get("lesson_id"));
        RecyclerView rows = laidOut(list.findViewById(R.id.recyclerView));
        List<String> shown = texts(rows);
        // Order is checked by position in the flattened row texts: each status header has to come
        // before the student under it, so 待处理 above 李思琪 and 已处理 above 王子涵.
        assertTrue(shown.toString(), shown.indexOf("待处理") < shown.indexOf("李思琪"));
        assertTrue(shown.toString(), shown.indexOf("已处理") < shown.indexOf("王子涵"));
        assertTrue(shown.toString(), shown.contains("请假原因：发烧，在家休息"));
        click(row(rows, "李思琪"));
        // The row click is checked through the intent it starts: it must name
        // AskForLeaveDetailActivity and carry ask_for_leaveId 7001 and student_id 5002, with 0 as
        // the default that fails either check if an extra is absent.
        android.content.Intent open = started(list.getApplication());
        assertEquals(AskForLeaveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7001, open.getIntExtra("ask_for_leaveId", 0));
        assertEquals(5002, open.getIntExtra("student_id", 0));
    }

    /**
     * Opens request 7001 for student 5002 in lesson 30001 directly through the companion start
     * call, the same ids SG39's row passes on; SG40 checks that 7001 arrives as ask_for_leave_id
     * on the detail request.
     */
    private static AskForLeaveDetailActivity leaveDetail() throws Exception {
        signedIn();
        androidx.fragment.app.FragmentActivity caller = caller();
        AskForLeaveDetailActivity.Companion.start(caller, 30001, 5002, 7001);
        return next(caller, AskForLeaveDetailActivity.class);
    }

    /** SG40: the request shows the student and the reason; "同意" sends the approval and the page shows the result. */
    @Test
    public void SG40_approveALeaveRequest() throws Exception {
        AskForLeaveDetailActivity detail = leaveDetail();
        SchoolServer server = StartHarness.server();
        assertEquals("7001", last(server, "ask_for_leave/detail").query.get("ask_for_leave_id"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("李思琪"));
        assertTrue(shown.toString(), shown.contains("发烧，在家休息"));

        // The detail reply is replaced before the tap, so the 请假已同意 and 处理人 王芳 texts checked at
        // the end can only come from a detail load made after the approval.
        server.put("ask_for_leave/detail", "{\"ask_for_leave\":{\"id\":7001,\"result\":\"agreed\",\"student\":{\"id\":5002,\"name\":\"李思琪\"},"
                + "\"op_user\":{\"name\":\"王芳\"},\"lesson\":{\"id\":30001}}}");
        StartHarness.touch(detail.findViewById(R.id.tvBtnAgree));
        StartHarness.settle(1500);
        SchoolServer.Recorded agree = last(server, "v2/ask_for_leave_result/result.json");
        // The approval goes as a JSON body with result agreed and the id as the quoted string
        // 7001, not a bare number.
        assertTrue(agree.body, agree.body.contains("\"result\":\"agreed\"") && agree.body.contains("\"ask_for_leave_id\":\"7001\""));
        assertEquals("标记请假成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail).toString(), texts(detail).contains("请假已同意"));
        assertTrue(texts(detail).toString(), texts(detail).contains("处理人 王芳"));
    }

    /** Rule of SG40: a refusal whose reason is left empty (or blank) goes to the server without a reason. */
    @Test
    public void refusingWithAnEmptyReasonSendsNoReason() throws Exception {
        AskForLeaveDetailActivity detail = leaveDetail();
        SchoolServer server = StartHarness.server();
        StartHarness.touch(detail.findViewById(R.id.tvBtnRefuse));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etInput)).setText("   ");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        StartHarness.settle(1500);

        SchoolServer.Recorded refuse = last(server, "v2/ask_for_leave_result/result.json");
        assertTrue(refuse.body, refuse.body.contains("\"result\":\"refused\""));
        assertFalse(refuse.body, refuse.body.contains("refuse_reason"));
    }
}
