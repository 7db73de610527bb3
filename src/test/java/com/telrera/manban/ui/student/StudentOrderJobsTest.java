/*
 * Opens the student page for student 5001 and follows its trading-flow button to the orders
 * screen, then checks the screen asked for that student's orders and shows them by month with the
 * total. StudentKit's fake server records each request, and `last` reads the latest one by path.
 * `next` picks up the activity that the previous step started.
 */
package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentTradingFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/** A student's orders (jobs.md §4.3): ST09 the student's trading flow, opened from the student's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentOrderJobsTest {

    /** ST09: 报名记录 from the student's page lists that student's orders by month with the total. */
    @Test
    public void st09StudentTradingFlowListsOrders() throws Exception {
        SchoolServer server = StudentKit.server();
        // The moments feed is stubbed empty before the page starts, so the page's first load reads
        // the stub.
        server.put("moments/student", "{\"cpp\": 20, \"student_moments\": []}");
        StudentInfoActivity.Companion.start(host(), 5001);
        StudentInfoActivity page = next(StudentInfoActivity.class);

        click(page.findViewById(R.id.tv_btn_trading_flow));
        StudentTradingFlowActivity flow = next(StudentTradingFlowActivity.class);
        // This lets the orders request answer and the list render before the text checks run.
        StartHarness.settle(1000);

        // Query values come back as strings, so the id is compared as "5001".
        assertEquals("5001", last(server, "students/orders_list").query.get("student_id"));
        // The screen's whole text is the failure message, so a missed label shows what was drawn
        // instead.
        assertTrue(texts(flow).toString(), shows(flow, "报名记录"));
        assertTrue(texts(flow).toString(), shows(flow, "2026年12月"));
        assertTrue(shows(flow, "总报名金额"));
        assertTrue(shows(flow, "张小明"));
    }
}
