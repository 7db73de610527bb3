package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.clickRow;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.student.trading_flow.TradingFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/**
 * ST09, the org-wide trading flow (student.trading_flow.TradingFlowActivity): nothing in this version starts it (the
 * tab's 交易流水 opens an RN page), so it is started by its own start().
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class TradingFlowJobsTest {

    /** ST09: the month's orders of every student, under the month's header; a row opens the order detail. */
    @Test
    public void st09TradingFlowListsTheOrgsOrdersByMonth() throws Exception {
        SchoolServer server = StudentKit.server();
        TradingFlowActivity.start(host());
        TradingFlowActivity flow = next(TradingFlowActivity.class);
        StartHarness.settle(1000);

        SchoolServer.Recorded sent = last(server, "student_orders/by_month");
        assertEquals("0", sent.query.get("pn"));
        assertEquals("0", sent.query.get("unpaid"));
        assertTrue(texts(flow).toString(), shows(flow, "报名记录"));
        assertTrue(texts(flow).toString(), shows(flow, "2026年12月"));
        assertTrue(shows(flow, "张小明"));
        assertTrue(shows(flow, "李思琪"));

        clickRow(flow, "李思琪");
        next(ReportCardOrderDetailActivity.class);
        assertEquals("7003", last(server, "student_orders/v3/detail").query.get("student_order_id"));
    }

    /** ST09: an answer that leaves out the filter flags (none set) still lists the month's orders. */
    @Test
    public void st09AnswerWithoutFilterFlagsListsTheOrders() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("student_orders/by_month", "{\"month\": \"2026-12\", \"pn\": 0, \"cpp\": 20, \"total_count\": 1,"
                + " \"need_stu_info_count\": 0, \"periods\": [{\"period_str\": \"2026年12月\", \"month\": \"2026-12\","
                + " \"total_paid_amount\": 198000, \"total_count\": 1, \"list\": [{\"id\": 7001, \"status\": \"paid\","
                + " \"order\": {\"id\": 7001, \"type\": \"reg\", \"amount\": 198000, \"student\": {\"id\": 5001, \"name\": \"张小明\"}}}]}]}");
        TradingFlowActivity.start(host());
        TradingFlowActivity flow = next(TradingFlowActivity.class);
        StartHarness.settle(1000);

        assertEquals("0", last(server, "student_orders/by_month").query.get("unpaid"));
        assertTrue(texts(flow).toString(), shows(flow, "张小明"));
    }
}
