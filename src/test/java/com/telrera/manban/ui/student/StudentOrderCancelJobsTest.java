/*
 * Robolectric tests drive the order-cancel and partial-refund screens against a local
 * SchoolServer. Each test opens a screen for order 7001 through its companion start, fills the
 * reason field and presses the right-hand button. It then reads back what the server recorded: the
 * JSON body sent to cancel_v2 or rebates, or how many requests reached the endpoint. Any answer
 * forced on an endpoint is undone in a finally block, so later tests get the normal replies.
 */
package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static com.telrera.manban.ui.student.StudentKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.PaymentAndRefund;
import com.telrera.manban.ui.common.view.CommonEditItemKt;
import com.telrera.manban.ui.me.activity.report_card_order_detail.StuOrderCancelActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.StudentPaymentsRebates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/** ST25 (jobs.md §4.3): cancelling an order and refunding its payments, as the order's detail starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentOrderCancelJobsTest {

    /**
     * Opens the cancel screen for order 7001 from the host activity and returns the activity that
     * start produced. 7001 is the id the assertions below expect in the payments query and the
     * cancel body.
     */
    private static StuOrderCancelActivity cancel() {
        StuOrderCancelActivity.Companion.start(host(), 7001);
        return next(StuOrderCancelActivity.class);
    }

    /** ST25: the order's payments are loaded; the reason typed goes with each payment's refund way to cancel_v2. */
    @Test
    public void st25CancelOrderRefundsPayments() throws Exception {
        SchoolServer server = StudentKit.server();
        StuOrderCancelActivity screen = cancel();
        // The payments query is checked before any input, so it must already have been sent when
        // the screen opened.
        assertEquals("7001", last(server, "student_orders/payments").query.get("student_order_id"));

        type(screen, R.id.etRefundReason, "家长要求退课");
        click(screen.findViewById(R.id.tv_right));
        // Lets the cancel request reach the server before its recorded body is read.
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_orders/cancel_v2.json"));
        assertEquals(7001, sent.get("student_order_id").getAsInt());
        assertEquals("家长要求退课", sent.get("reason").getAsString());
        JsonArray refunds = sent.getAsJsonArray("refunds");
        // Worked case: two payments, 9001 then 9002, in that order. No refund way is picked here,
        // so the first goes with origin_way false and the second with true.
        assertEquals(2, refunds.size());
        assertEquals(9001, refunds.get(0).getAsJsonObject().get("id").getAsInt());
        assertFalse(refunds.get(0).getAsJsonObject().get("origin_way").getAsBoolean());
        assertEquals(9002, refunds.get(1).getAsJsonObject().get("id").getAsInt());
        assertTrue(refunds.get(1).getAsJsonObject().get("origin_way").getAsBoolean());
        assertTrue(screen.isFinishing());
    }

    /** ST25: 办理退款 lets a payment's refund way be picked from its row; the way picked goes with that payment to cancel_v2. */
    @Test
    public void st25RefundWayPickedPerPayment() throws Exception {
        SchoolServer server = StudentKit.server();
        StuOrderCancelActivity screen = cancel();
        assertTrue(StudentKit.texts(screen).toString(), StudentKit.shows(screen, "办理退款"));

        // laidOut lays the recycler out so that getChildAt(0) is a real row, the first payment
        // (9001).
        RecyclerView payments = MenuKit.laidOut(screen.findViewById(R.id.paymentsRecyclerView));
        click(payments.getChildAt(0).findViewById(R.id.ctiRefundMothod));
        // Picking 原路退回 on that row turns its origin_way from the false sent in the first test to
        // true.
        MenuKit.pickMenu(screen, "原路退回");
        type(screen, R.id.etRefundReason, "课程取消");
        click(screen.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject refund = json(last(server, "student_orders/cancel_v2.json")).getAsJsonArray("refunds").get(0).getAsJsonObject();
        assertEquals(9001, refund.get("id").getAsInt());
        assertTrue(refund.get("origin_way").getAsBoolean());
    }

    /** ST25: without a reason the refund is refused with the code's toast and nothing is sent. */
    @Test
    public void st25ReasonRequired() throws Exception {
        SchoolServer server = StudentKit.server();
        StuOrderCancelActivity screen = cancel();
        // The count taken before the click lets the check below show that no cancel_v2 call was
        // added, whatever calls the setup made.
        int before = count(server, "student_orders/cancel_v2.json");

        click(screen.findViewById(R.id.tv_right));
        StartHarness.settle(300);

        assertEquals("原因必填", toast());
        assertEquals(before, count(server, "student_orders/cancel_v2.json"));
        assertFalse(screen.isFinishing());
    }

    /** ST25: a partial refund that the server refuses (its error shown) leaves the form open, and 确定 sends it again. */
    @Test
    public void st25RefusedPartialRefundSentAgain() throws Exception {
        SchoolServer server = StudentKit.server();
        // Builds one cash payment with id 9001, 198000 refundable and a single refund way straight
        // from JSON. This opens the rebate screen without any payments load.
        PaymentAndRefund payment = new com.google.gson.Gson().fromJson("{\"payment\": {\"id\": 9001, \"can_refund_amount\": 198000,"
                + " \"channel\": \"cash\"}, \"refund_method_box\": [{\"method\": \"现金\", \"origin_way\": false, \"channel\": \"cash\"}]}", PaymentAndRefund.class);
        StudentPaymentsRebates.Companion.start(host(), 7001, payment);
        StudentPaymentsRebates screen = next(StudentPaymentsRebates.class);
        // The forced answer has status 200 but an error body. The toast that follows matches that
        // error text.
        server.answer("student_orders/rebates.json", 200, "{\"error\": \"退款金额超出可退金额\"}");
        try {
            ((CommonEditItemKt) screen.findViewById(R.id.ceiRefundAmount)).setRightText("100");
            type(screen, R.id.etRefundReason, "多收学费");
            int before = count(server, "student_orders/rebates.json");
            click(screen.findViewById(R.id.tv_right));
            StartHarness.settle(1500);
            assertEquals("退款金额超出可退金额", toast());

            click(screen.findViewById(R.id.tv_right));
            StartHarness.settle(1500);
            // The count is before + 2, one request per click, so the refused first send did not
            // stop 确定 from sending again.
            assertEquals(before + 2, count(server, "student_orders/rebates.json"));
            assertFalse(screen.isFinishing());
        } finally {
            server.recover("student_orders/rebates.json");
        }
    }
}
