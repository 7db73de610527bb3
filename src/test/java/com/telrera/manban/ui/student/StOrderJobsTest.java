package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextIntent;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrera.manban.R;
import com.telrera.manban.ui.me.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/**
 * The older order detail (jobs.md ST24, old path): me.activity.OrderDetailActivity, which nothing in this version
 * starts, opened by its own start method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StOrderJobsTest {

    /**
     * ST24 (old): the screen asks for the order it was started with and shows its title; this version's answer
     * handler takes nothing from the order, so the order's student is not shown.
     */
    @Test
    public void st24OldOrderDetailAsksForTheOrder() throws Exception {
        SchoolServer server = StudentKit.server();

        OrderDetailActivity.start(host(), 7001, 6001);
        OrderDetailActivity screen = next(OrderDetailActivity.class);

        SchoolServer.Recorded sent = last(server, "student_orders/v3/detail");
        assertEquals("GET", sent.method);
        assertEquals("7001", sent.query.get("student_order_id"));
        assertTrue(texts(screen).toString(), shows(screen, "交易详情"));
        assertFalse(shows(screen, "张小明"));
    }

    /** The student row and the class button need a loaded order with its student and card: until then a tap opens nothing. */
    @Test
    public void tapsBeforeTheOrderIsLoadedOpenNothing() throws Exception {
        StudentKit.server();
        OrderDetailActivity.start(host(), 7001, 6001);
        OrderDetailActivity screen = next(OrderDetailActivity.class);

        click(screen.findViewById(R.id.ll_stu));
        click(screen.findViewById(R.id.tv_btn));

        // startActivity and startActivityForResult are both recorded in the list nextIntent() reads.
        assertNull(nextIntent());
        assertFalse(screen.isFinishing());
    }

    /** A server error on the detail is told to the user with the server's text. */
    @Test
    public void detailServerErrorIsShown() throws Exception {
        SchoolServer server = StudentKit.server();
        server.fail("student_orders/v3/detail", 400, "{\"error\": \"订单不存在\", \"reason\": \"not_found\"}");
        try {
            OrderDetailActivity.start(host(), 7999, -1);
            next(OrderDetailActivity.class);
        } finally {
            server.recover("student_orders/v3/detail");
        }
        assertEquals("7999", last(server, "student_orders/v3/detail").query.get("student_order_id"));
        assertEquals("订单不存在", toast());
    }
}
