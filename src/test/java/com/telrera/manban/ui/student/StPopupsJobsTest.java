/*
 * Drives an order's refund records under Robolectric. Order 7001's detail is given refund_info so
 * that its refund row opens RefundRecordActivity. The test then works, in turn, the rights
 * refund's menu, its cancel item and the confirm dialog. The refund list answer is swapped before
 * the confirm, so the reload after the cancel shows up both as the new status text and as a rise
 * in the list's request count.
 */
package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.MenuKit.row;
import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.latestPopup;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.me.activity.refund_record.RefundRecordActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SchoolServer;

/**
 * ST34 (jobs.md §4.3): an order's refund records, opened from its detail, cancel a rights refund
 * (取消退款, confirmed) — the cancel confirmation RefundRecordActivity shares with its bottom-menu
 * pick handler (MenuCheckedListener).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StPopupsJobsTest {

    /**
     * Two refund records with amounts in cents: 20000 shows as 200.00元 and 10000 as 100.00元. Only
     * the first has rights_refund_id, and so a menu. %s fills its status_msg, so one template
     * gives the list both before and after the cancel.
     */
    private static final String RECORDS = "{\"list\": ["
            + "{\"rights_refund_id\": 9101, \"amount\": 20000, \"method\": \"现金\", \"status_msg\": \"%s\", \"create_time\": 1700000000, \"op_user\": {\"id\": 2001, \"name\": \"王芳\"}},"
            + "{\"amount\": 10000, \"method\": \"原路退回\", \"status_msg\": \"已退款\", \"create_time\": 1690000000, \"op_user\": {\"id\": 2001, \"name\": \"王芳\"}}]}";

    /** ST34: 退款记录 on the order's detail lists its refunds; the rights refund's 取消退款, confirmed, posts its id and the list shows it again as it now stands. */
    @Test
    public void st34CancelARefundFromTheOrdersRefundRecords() throws Exception {
        SchoolServer server = StudentKit.server();
        String detail = new String(Files.readAllBytes(SchoolServer.defaultDataDir().resolve("student_orders/v3/detail.json")), StandardCharsets.UTF_8);
        // Inserts refund_info right after the order's id. replaceFirst needs the data file to hold
        // the exact text {"id": 7001, and otherwise returns the answer unchanged.
        server.put("student_orders/v3/detail", detail.replaceFirst("\\{\"id\": 7001, ",
                "{\"id\": 7001, \"refund_info\": {\"total_refund_record_count\": 2, \"total_refund_amount\": 30000}, "));
        server.put("student_orders/refund/list", String.format(RECORDS, "退款中"));

        ReportCardOrderDetailActivity.Companion.start(host(), 7001);
        ReportCardOrderDetailActivity order = next(ReportCardOrderDetailActivity.class);
        StartHarness.settle(1000);
        click(order.findViewById(R.id.ctiRefund));
        RefundRecordActivity records = next(RefundRecordActivity.class);

        assertEquals("7001", last(server, "student_orders/refund/list").query.get("student_order_id"));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        View refund = row(list, "200.00元");
        // Only the rights refund (with rights_refund_id) offers the menu.
        assertEquals(View.GONE, row(list, "100.00元").findViewById(R.id.ivBtnRefund).getVisibility());

        click(refund.findViewById(R.id.ivBtnRefund));
        // The cancel item is found by its text in the latest popup, which is the menu just opened
        // from the row.
        click(viewWithText(latestPopup(records), "取消退款"));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消退款？", shadowOf(confirm).getTitle().toString());
        // Counted just before the confirm, so the later count check can only pass if the cancel
        // made the screen ask for the list again.
        int loads = count(server, "student_orders/refund/list");
        // Swapped before the confirm, not after, so that reload already answers 已取消; the first
        // load answered 退款中.
        server.put("student_orders/refund/list", String.format(RECORDS, "已取消"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartHarness.settle(1500);

        SchoolServer.Recorded sent = last(server, "order_rights/refund/cancel.json");
        assertEquals("POST", sent.method);
        // 9101 is the rights_refund_id of the first record in RECORDS, the only record that has
        // one.
        assertEquals(9101, json(sent).get("rights_refund_id").getAsInt());
        assertTrue(count(server, "student_orders/refund/list") > loads);
        assertTrue(texts(records).toString(), shows(records, "已取消"));
    }
}
