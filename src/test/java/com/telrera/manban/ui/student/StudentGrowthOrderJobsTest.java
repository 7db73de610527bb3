/*
 * Robolectric tests that drive a student's info screen and the order detail reached from its
 * trading flow, checking the requests sent to SchoolServer and the texts shown. Each test first
 * calls StudentKit.server() to sign in, starts a screen through its start() from a host activity,
 * and then opens it with next(), which builds the activity from the last started intent. The order
 * tests share orderFromTradingFlow, which goes from the student page to the trading flow and then
 * to the order row. Tests that need other order data put an edited detail answer on the server
 * before that walk, so the detail screen loads the edited answer.
 */
package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.clickRow;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextForResult;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.me.activity.SelPaymentWayActivityJustFinishSelf;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.StuOrderCancelActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.TextFormWithPicActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentTradingFlowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/** A student's growth tab (ST11) and an order's detail (ST24), jobs.md §4.3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentGrowthOrderJobsTest {

    /** ST11: the student's page opens on the growth tab (成长记录), which loads that student's moments, newest first. */
    @Test
    public void st11GrowthTabListsTheStudentsMoments() throws Exception {
        // server() comes before any screen, because it signs in and sets up the device that the
        // screens' requests depend on.
        SchoolServer server = StudentKit.server();
        StudentInfoActivity.Companion.start(host(), 5001);
        StudentInfoActivity page = next(StudentInfoActivity.class);
        // Settling lets the growth tab's request go out and its answer render before the query and
        // texts are read.
        StartHarness.settle(1000);

        // last fails when no request went to the path, so this line also proves the tab loaded the
        // moments.
        SchoolServer.Recorded sent = last(server, "moments/student");
        assertEquals("5001", sent.query.get("student_id"));
        assertEquals("10", sent.query.get("cpp"));
        assertTrue(texts(page).toString(), shows(page, "成长记录"));
        assertTrue(texts(page).toString(), shows(page, "今天学会了《小星星》"));
    }

    /** ST24: a row of the student's 报名记录 opens the order's detail (report_card_order_detail), loaded by its id. */
    @Test
    public void st24OrderRowOpensTheOrderDetail() throws Exception {
        SchoolServer server = StudentKit.server();
        StudentInfoActivity.Companion.start(host(), 5001);
        StudentInfoActivity page = next(StudentInfoActivity.class);
        click(page.findViewById(R.id.tv_btn_trading_flow));
        StudentTradingFlowActivity flow = next(StudentTradingFlowActivity.class);
        StartHarness.settle(1000);

        // clickRow scrolls the flow's list to the row showing the name and taps the row view
        // itself, the RecyclerView's child, not the text inside it.
        clickRow(flow, "张小明");
        ReportCardOrderDetailActivity detail = next(ReportCardOrderDetailActivity.class);
        StartHarness.settle(1000);

        // 7001 is the id of the row tapped in the trading flow, and the detail asks for the order
        // by that id.
        assertEquals("7001", last(server, "student_orders/v3/detail").query.get("student_order_id"));
        assertTrue(texts(detail).toString(), shows(detail, "合计: ¥3680.00"));
        assertTrue(texts(detail).toString(), shows(detail, "王芳"));
        assertTrue(texts(detail).toString(), shows(detail, "逾期自动取消"));

        // 去收款 (the order's "to_pay" button) is shown; tapped, it opens the pay ways for this order
        assertTrue(texts(detail).toString(), shows(detail, "去收款"));
        StartHarness.touch(detail.findViewById(R.id.tvBtnCollectMoney));
        // The button starts the pay ways for a result with request code 64; nextForResult checks
        // the class and that code before it opens the screen.
        nextForResult(detail, SelPaymentWayActivityJustFinishSelf.class, 64);
        assertEquals("7001", last(server, "org/pay_setting").query.get("student_order_id"));
    }

    /** ST24: the detail's "..." (iv_right) opens the order's top_menu; 取消报名 on an order with a refundable amount opens the cancel screen for it. */
    @Test
    public void st24OrderMenuCancelsTheOrder() throws Exception {
        SchoolServer server = StudentKit.server();
        String detail = new String(Files.readAllBytes(SchoolServer.defaultDataDir().resolve("student_orders/v3/detail.json")), StandardCharsets.UTF_8);
        // The refundable amount goes in by text replace right after paid_amount, so the file must
        // contain that exact text, spacing included; otherwise the file is served unchanged.
        server.put("student_orders/v3/detail", detail.replace("\"paid_amount\": 0,", "\"paid_amount\": 0, \"total_can_refund_amount\": 20000,"));
        // The put must come before this walk, because the detail loads its data as it opens.
        ReportCardOrderDetailActivity order = orderFromTradingFlow();

        StartHarness.touch(order.findViewById(R.id.iv_right));
        // pickMenu looks for the bottom menu's list among the views of the activity's fragments
        // and taps the item with this text.
        MenuKit.pickMenu(order, "取消报名");

        // next asserts that the cancel screen was the last one started, and the payments query
        // below must carry the same order id.
        next(StuOrderCancelActivity.class);
        assertEquals("7001", last(server, "student_orders/payments").query.get("student_order_id"));
    }

    /** ST24: the order's 备注 opens 设置备注; the note typed goes to the order with 确定. */
    @Test
    public void st24OrderNoteSaved() throws Exception {
        SchoolServer server = StudentKit.server();
        click(orderFromTradingFlow().findViewById(R.id.ctiNote));
        TextFormWithPicActivity note = next(TextFormWithPicActivity.class);
        assertTrue(texts(note).toString(), shows(note, "设置备注"));

        StudentKit.type(note, R.id.editText, "家长周末接送");
        click(note.findViewById(R.id.tv_right));
        // Settling gives the save request time to go out before last reads its body.
        StartHarness.settle(1500);

        JsonObject sent = StudentKit.json(last(server, "student_orders/note/update.json"));
        assertEquals(7001, sent.get("student_order_id").getAsInt());
        assertEquals("家长周末接送", sent.get("note").getAsString());
        assertTrue(note.isFinishing());
    }

    /** ST24: an order of a group buy with two buyers shows their two avatars; the three slots left stay hidden. */
    @Test
    public void st24GroupBuyOfTwoShowsTwoAvatars() throws Exception {
        SchoolServer server = StudentKit.server();
        String detail = new String(Files.readAllBytes(SchoolServer.defaultDataDir().resolve("student_orders/v3/detail.json")), StandardCharsets.UTF_8);
        // The group buy and its two buyers are inserted right after top_menu, so the rest of the
        // default answer stays the same.
        server.put("student_orders/v3/detail", detail.replace("\"top_menu\": [\"log\", \"cancel\"],",
                "\"top_menu\": [\"log\", \"cancel\"], \"group_buy\": {\"status\": \"succeeded\"},"
                        + " \"group_buy_users\": [{\"user\": {\"id\": 801, \"name\": \"李家长\"}}, {\"user\": {\"id\": 802, \"name\": \"赵家长\"}}],"));
        ReportCardOrderDetailActivity order = orderFromTradingFlow();

        assertTrue(texts(order).toString(), shows(order, "拼团成功"));
        android.view.ViewGroup slots = order.findViewById(R.id.flBuyUsersHeaderGroup);
        // Slot 0 is not checked; slot 1 must be on screen, and slots 2, 3 and 4 must be GONE.
        assertTrue(slots.getChildAt(1).isShown());
        for (int i = 2; i < 5; i++) assertEquals("slot " + i, android.view.View.GONE, slots.getChildAt(i).getVisibility());
    }

    /** The order's detail as the student's 报名记录 opens it. */
    private static ReportCardOrderDetailActivity orderFromTradingFlow() {
        StudentInfoActivity.Companion.start(host(), 5001);
        click(next(StudentInfoActivity.class).findViewById(R.id.tv_btn_trading_flow));
        StudentTradingFlowActivity flow = next(StudentTradingFlowActivity.class);
        // Each settle waits for a screen's load, so the row to tap, or the detail's data, is
        // already there before the next step.
        StartHarness.settle(1000);
        clickRow(flow, "张小明");
        ReportCardOrderDetailActivity order = next(ReportCardOrderDetailActivity.class);
        StartHarness.settle(1000);
        return order;
    }
}
