/*
 * Drives the student card screens under Robolectric against SchoolServer. Most tests start from
 * card 6001's detail through card() and walk on with next or nextForResult. Each test reads what a
 * screen shows with texts and shows, and checks the query or JSON body the screen sent with last
 * and json. Answers are changed with put, failed with fail and held with hold. Every fail or hold
 * here is undone in a finally (recover or StartHarness.release), so it does not outlast a failed
 * assert. After a submit, StartHarness.settle runs before the sent request is read.
 */
package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.clickRow;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextForResult;
import static com.telrera.manban.ui.student.StudentKit.pickMenu;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static com.telrera.manban.ui.student.StudentKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.common.view.CommonEditItemKt;
import com.telrera.manban.ui.me.activity.TerminatedCardActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.RefundFormActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.StuOrderRefundListActivity;
import com.telrera.manban.ui.me.activity.sel_card_type.SelectCardTypeActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.AddOrUpdateAskLeaveCountActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.AppointmentLessonsActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.FixRightsActivityDuration;
import com.telrera.manban.ui.me.activity.stu_card_detail.FixRightsActivityFee;
import com.telrera.manban.ui.me.activity.stu_card_detail.MoveOutFormActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.MoveOutRightsActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.OrderRightsDetailActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.OrderRightsFreeActivity;
import com.telrera.manban.ui.me.activity.refund_record.StuCardRefundRecordActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardDetailActivitySbUnNeedRenew;
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardRefundActivityClassHour;
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity;
import com.telrera.manban.ui.student.activity.ReportClassActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/**
 * Student cards and their packages (jobs.md §4.3): ST26 a card's detail, ST27 allocating it to a class, ST29 its card type, ST30 a package,
 * ST31 free leave, ST32 free hours, ST33 moving hours out, ST34 refunds, ST35 closed cards, ST36 bookings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentCardJobsTest {

    /**
     * Opens the detail of card 6001 from host() and returns the started screen. The later asserts
     * show that, in the server's default data, this card's student is 5001 and its package is
     * 8001.
     */
    private static StuCardDetailActivitySbUnNeedRenew card() {
        StuCardDetailActivitySbUnNeedRenew.Companion.start(host(), 6001);
        return next(StuCardDetailActivitySbUnNeedRenew.class);
    }

    /** Types into the edit field of a form row (CommonEditItemKt, CommonEditItem2). */
    private static void edit(android.app.Activity activity, int id, String text) throws Exception {
        // Calls the row's getEtRight getter by reflection, so one helper serves both form row
        // classes without a shared type. A row that lacks that getter throws
        // NoSuchMethodException, which fails the test.
        EditText field = (EditText) activity.findViewById(id).getClass().getMethod("getEtRight").invoke(activity.findViewById(id));
        field.setText(text);
    }

    /** ST26: a card's detail shows its type, what remains, its packages and the class it is in. */
    @Test
    public void st26CardDetailShowsCard() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();

        assertEquals("6001", last(server, "student_cards/v2/detail").query.get("student_card_id"));
        assertTrue(texts(card).toString(), shows(card, "张小明的课卡详情"));
        assertTrue(shows(card, "钢琴 48 课时卡"));
        assertTrue(shows(card, "剩余 20 课时"));
        assertTrue(shows(card, "购买 48 课时"));
        assertTrue(shows(card, "钢琴一对一（张小明）"));
    }

    /** ST32: free hours given on a card go to the server with the card, the student, the amount and why. */
    @Test
    public void st32GiveFreeHours() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();
        StartHarness.touch(card.findViewById(R.id.tvBtnHandsel));
        OrderRightsFreeActivity free = next(OrderRightsFreeActivity.class);

        edit(free, R.id.cei_lesson_count, "2");
        // The first submit has hours but no reason, and meets the form's 原因必填 check.
        click(free.findViewById(R.id.tv_right));
        assertEquals("原因必填", toast());
        // Touching the reason field must give it focus, which shows the field is reachable and
        // takes typing before the real submit.
        StartHarness.touch(free.findViewById(R.id.etReason));
        assertTrue("the reason takes typing", free.findViewById(R.id.etReason).isFocused());
        type(free, R.id.etReason, "全勤奖励");
        click(free.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "order_rights/free.json"));
        assertEquals(6001, sent.get("student_card_id").getAsInt());
        assertEquals(5001, sent.get("student_id").getAsInt());
        // The "2" typed arrives as the number 2 in amount. Card 6001 and student 5001 were never
        // typed, so they come with the card.
        assertEquals(2, sent.get("amount").getAsInt());
        assertEquals("全勤奖励", sent.get("reason").getAsString());
        assertEquals("赠送成功", toast());
        assertTrue(free.isFinishing());
    }

    /** ST30, ST31: a package's detail shows what it holds; its free leave count is set from there. */
    @Test
    public void st30PackageDetailAndFreeLeave() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();
        // The package row, found by its 购买 48 课时 text, opens the rights detail of package 8001.
        clickRow(card, "购买 48 课时");
        OrderRightsDetailActivity rights = next(OrderRightsDetailActivity.class);
        assertEquals("8001", last(server, "order_rights/v2/detail").query.get("rights_id"));
        assertTrue(texts(rights).toString(), shows(rights, "可请假次数：2次"));
        assertTrue(shows(rights, "20.00课时"));
        assertTrue(shows(rights, "课包使用情况"));

        // The leave-count icon opens the edit form for the count already set (2), and 3 is typed
        // to replace it.
        click(rights.findViewById(R.id.iv_ask_leave_count));
        AddOrUpdateAskLeaveCountActivity leave = next(AddOrUpdateAskLeaveCountActivity.class);
        edit(leave, R.id.et_Input_ask_leave_count, "3");
        click(leave.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "order_rights/free_ask_for_leave_count/update.json"));
        // The update is posted with order_rights_id, although the detail was asked for with
        // rights_id.
        assertEquals(8001, sent.get("order_rights_id").getAsInt());
        assertEquals(3, sent.get("free_ask_for_leave_count").getAsInt());
        assertTrue(leave.isFinishing());
    }

    /** ST31: an imported package with no purchase time and no free leave: 添加可请假次数 opens without the usage note and sends the count. */
    @Test
    public void st31AddFreeLeaveWithoutPurchaseTime() throws Exception {
        SchoolServer server = StudentKit.server();
        String detail = new String(java.nio.file.Files.readAllBytes(SchoolServer.defaultDataDir().resolve("order_rights/v2/detail.json")), "UTF-8");
        // The first replace swaps the free leave count for an import source, and the second drops
        // the create_time entry. Both need the text exactly as the data file writes it; otherwise
        // replace leaves the answer unchanged and the test runs on the normal package.
        server.put("order_rights/v2/detail", detail.replace("\"free_ask_for_leave_count\": 2", "\"source_type\": \"import\"")
                .replace(", \"create_time\": {{ts-165 10:00}}", ""));
        StuCardDetailActivitySbUnNeedRenew card = card();
        clickRow(card, "购买 48 课时");
        OrderRightsDetailActivity rights = next(OrderRightsDetailActivity.class);
        // With no free leave count set, the way in is the add link rather than the edit icon.
        StartHarness.touch(rights.findViewById(R.id.tv_add_ask_for_leave_count));
        AddOrUpdateAskLeaveCountActivity leave = next(AddOrUpdateAskLeaveCountActivity.class);
        // isShown is false when the note or any of its parents is not visible, so this check holds
        // however the note is hidden.
        assertFalse(texts(leave).toString(), leave.findViewById(R.id.tv_ask_leave_count_desc).isShown());

        edit(leave, R.id.et_Input_ask_leave_count, "3");
        StartHarness.touch(leave.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "order_rights/free_ask_for_leave_count/update.json"));
        assertEquals(8001, sent.get("order_rights_id").getAsInt());
        assertEquals(3, sent.get("free_ask_for_leave_count").getAsInt());
        assertTrue(leave.isFinishing());
    }

    /** ST33: moving hours out lists the card's movable packages; the form opens on the one picked, with what it holds. */
    @Test
    public void st33MoveOutKeepsWithinMovable() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();
        click(card.findViewById(R.id.tvBtnMoveOut));
        MoveOutRightsActivity list = next(MoveOutRightsActivity.class);
        assertEquals("6001", last(server, "order_rights/move_out_list").query.get("student_card_id"));
        assertTrue(texts(list).toString(), shows(list, "剩余 2 课时"));
        android.widget.TextView header = (android.widget.TextView) StudentKit.viewWithText(list.findViewById(R.id.recyclerView), "选择从哪里转出");
        // Equal heights mean the header's text view fills its row rather than sitting inside a
        // taller one.
        assertEquals("the header's text is not its whole row", ((android.view.View) header.getParent()).getHeight(), header.getHeight());

        clickRow(list, "剩余 20 课时");
        // The form opens for result with request 120 from the movable list, not from the card
        // detail.
        MoveOutFormActivity form = StudentKit.nextForResult(list, MoveOutFormActivity.class, 120);
        assertTrue(texts(form).toString(), shows(form, "剩余 20课时,待课消费用1533.40元"));
    }

    /** ST34: a refund picked from the card's menu sends the hours, the money, the way and the reason of the package. */
    @Test
    public void st34RefundPackage() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();
        // The card's more button opens a bottom menu, and pickMenu chooses 办理退费 from it.
        click(card.findViewById(R.id.tv_btn_more));
        pickMenu(card, "办理退费");
        StuOrderRefundListActivity list = next(StuOrderRefundListActivity.class);
        assertEquals("6001", last(server, "student_cards/can_refund_list").query.get("student_card_id"));
        clickRow(list, "剩余 20 课时");
        // Request 130 for the refund form, opened from the list of refundable packages.
        RefundFormActivity form = StudentKit.nextForResult(list, RefundFormActivity.class, 130);

        edit(form, R.id.ceiRefundClassHour, "5");
        edit(form, R.id.ceiRefundMoney, "500");
        click(form.findViewById(R.id.ctiPayWay));
        pickMenu(form, "现金");
        type(form, R.id.etReason, "家长要求退部分课时");
        click(form.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "order_rights/v2/refund.json"));
        assertEquals(8001, sent.get("rights_id").getAsInt());
        assertEquals(5, sent.get("refund_duration").getAsInt());
        // Money is typed in yuan and sent in cents: "500" becomes 50000.
        assertEquals(50000, sent.get("amount").getAsInt());
        // The pay way is sent as a code, so 现金 picked in the menu goes out as cash. The card's
        // terminal refund below sends 现金 just as it was picked.
        assertEquals("cash", sent.get("source").getAsString());
        assertEquals("家长要求退部分课时", sent.get("reason").getAsString());
        assertTrue(form.isFinishing());
    }

    /** ST34: a card with refunds opens its 退款记录 from its status; the rows show each refund, and 继续退款 terminates the card and refunds it with 办理退费's 确定. */
    @Test
    public void st34CardRefundRecordsAndTerminalRefund() throws Exception {
        SchoolServer server = StudentKit.server();
        String detail = new String(java.nio.file.Files.readAllBytes(SchoolServer.defaultDataDir().resolve("student_cards/v2/detail.json")), "UTF-8");
        // Raises refunds_count from 0 to 1 so the card's status opens its refund records.
        // replaceFirst needs "refunds_count": 0 written exactly that way in the data file.
        server.put("student_cards/v2/detail", detail.replaceFirst("\"refunds_count\": 0", "\"refunds_count\": 1"));
        // One class-hour refund of 20000 cents, expected as 200.00元 and 2课时 with its note 家长要求.
        server.put("student_cards/refund_detail/v2", "{\"card_refunds\": [{\"id\": 9301, \"category\": \"class_hour\", \"lesson_count\": 2, \"amount\": 20000,"
                + " \"note\": \"家长要求\", \"create_time\": 1700000000, \"payment\": {\"method\": \"现金\", \"status_msg\": \"已退款\"}, \"op_user\": {\"id\": 501, \"name\": \"王芳\"}}]}");
        // The remain_count of 20 here is what the terminal refund sends as lesson_count; nothing
        // on the form types it.
        server.put("student_cards/remain_detail", "{\"student_card\": {\"id\": 6001, \"remain_count\": 20, \"card_type\": {\"id\": 4001, \"category\": \"class_hour\"}}}");
        StuCardDetailActivitySbUnNeedRenew card = card();
        click(card.findViewById(R.id.tv_card_status));
        StuCardRefundRecordActivity records = next(StuCardRefundRecordActivity.class);

        assertEquals("6001", last(server, "student_cards/refund_detail/v2").query.get("student_card_id"));
        // The list's rows are laid out before texts reads them.
        MenuKit.laidOut(records.findViewById(R.id.recyclerView));
        assertTrue(texts(records).toString(), shows(records, "200.00元") && shows(records, "2课时") && shows(records, "家长要求"));

        // The records screen's 继续退款 button starts the terminal refund on the class-hour form.
        click(records.findViewById(R.id.tv_btn_sign_record));
        StartHarness.settle(1500);
        StuCardRefundActivityClassHour refund = next(StuCardRefundActivityClassHour.class);
        assertTrue(texts(refund).toString(), shows(refund, "办理退费"));
        edit(refund, R.id.ceiRefundMoneyNum, "300");
        click(refund.findViewById(R.id.ctiPayMethod));
        pickMenu(refund, "现金");
        type(refund, R.id.editText, "终止课卡退费");
        click(refund.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_cards/terminal_and_refund.json"));
        assertEquals(6001, sent.get("student_card_id").getAsInt());
        // The 300 yuan typed into ceiRefundMoneyNum is sent as 30000 cents.
        assertEquals(30000, sent.get("amount").getAsInt());
        // 20 comes from remain_detail's remain_count, not from any input.
        assertEquals(20, sent.get("lesson_count").getAsInt());
        assertEquals("现金", sent.get("method").getAsString());
        assertEquals("终止课卡退费", sent.get("reason").getAsString());
        assertTrue(refund.isFinishing());
    }

    /** ST34 rule: a refund larger than the package's balance is refused by the server; its reason shows, the form stays. */
    @Test
    public void st34RefundLargerThanBalanceRefused() throws Exception {
        SchoolServer server = StudentKit.server();
        // The refund post fails with 400 and the server's error text for the whole test. recover
        // in the finally restores it even when an assert fails.
        server.fail("order_rights/v2/refund.json", 400, "{\"error\": \"退费金额不能大于剩余金额\", \"reason\": \"amount\"}");
        try {
            StuCardDetailActivitySbUnNeedRenew card = card();
            click(card.findViewById(R.id.tv_btn_more));
            pickMenu(card, "办理退费");
            StuOrderRefundListActivity list = next(StuOrderRefundListActivity.class);
            clickRow(list, "剩余 20 课时");
            RefundFormActivity form = StudentKit.nextForResult(list, RefundFormActivity.class, 130);

            type(form, R.id.etReason, "退费");
            // The first submit, with no hours typed, meets the form's own 课时数无效 check.
            click(form.findViewById(R.id.tv_right));
            assertEquals("课时数无效", toast());

            edit(form, R.id.ceiRefundClassHour, "5");
            edit(form, R.id.ceiRefundMoney, "5000");
            click(form.findViewById(R.id.tv_right));
            StartHarness.settle(1500);
            // The post did go out, with 5000 yuan as 500000 cents, so the toast that follows is
            // the server's refusal and not a form check.
            assertEquals(500000, json(last(server, "order_rights/v2/refund.json")).get("amount").getAsInt());
            assertEquals("退费金额不能大于剩余金额", toast());
            // After the refusal the form stays open, so the amount can be changed and sent again.
            assertTrue(!form.isFinishing());
        } finally {
            server.recover("order_rights/v2/refund.json");
        }
    }

    /** ST29: changing a card's type lists the types it may change to and sends the one picked. */
    @Test
    public void st29ChangeCardType() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();
        click(card.findViewById(R.id.tv_btn_more));
        pickMenu(card, "修改课卡类型");
        // Request 40 for the type picker, started from the card detail's menu.
        SelectCardTypeActivity types = nextForResult(card, SelectCardTypeActivity.class, 40);
        assertTrue(texts(types).toString(), shows(types, "钢琴年卡"));

        clickRow(types, "钢琴 96 课时卡");
        StartHarness.settle(1500);
        JsonObject sent = json(last(server, "student_cards/change_card_type.json"));
        assertEquals(6001, sent.get("student_card_id").getAsInt());
        // 4007 is the id the server's data gives 钢琴 96 课时卡. The change is posted on the tap, with
        // no confirm step in between.
        assertEquals(4007, sent.get("card_type_id").getAsInt());
    }

    /** ST35: a student's closed cards are listed by type. */
    @Test
    public void st35ClosedCards() throws Exception {
        SchoolServer server = StudentKit.server();
        TerminatedCardActivity.start(host(), 5001, "张小明");
        TerminatedCardActivity closed = next(TerminatedCardActivity.class);

        assertEquals("5001", last(server, "student_cards/closed").query.get("student_id"));
        assertTrue(texts(closed).toString(), shows(closed, "乐理 24 课时卡"));
        assertTrue(shows(closed, "声乐 12 课时卡"));
    }

    /** ST35: a package left without a card type, whose class the student never left, is listed with its class. */
    @Test
    public void st35ClosedPackageWithoutCardType() throws Exception {
        SchoolServer server = StudentKit.server();
        // A terminated card with no card_type, bound to a stream whose current class 钢琴二班 is
        // neither closed nor deleted, so the row's class name can only come from that stream.
        server.put("student_cards/closed", "{\"student\": {\"id\": 5001, \"org_id\": 1001, \"name\": \"张小明\", \"avatar_uri\": \"\"},"
                + " \"student_cards\": [{\"id\": 6302, \"status\": \"terminated\", \"card_remain\": \"剩余 0 课时\","
                + " \"bind_streams\": [{\"id\": 7302, \"progress_desc\": \"已上 12 节\","
                + " \"current_class\": {\"id\": 3002, \"name\": \"钢琴二班\", \"closed\": false, \"deleted\": false}}]}]}");
        TerminatedCardActivity.start(host(), 5001, "张小明");
        TerminatedCardActivity closed = next(TerminatedCardActivity.class);

        assertTrue(texts(closed).toString(), shows(closed, "钢琴二班"));
    }

    /** ST35: an answer without the student, or with no body, still ends the loading layer and a pull's spinner. */
    @Test
    public void st35ClosedCardsAnswerWithoutStudentEndsLoading() throws Exception {
        SchoolServer server = StudentKit.server();
        // An empty object, with no student and no cards; the loading layer must still go away.
        server.put("student_cards/closed", "{}");
        TerminatedCardActivity.start(host(), 5001, "张小明");
        TerminatedCardActivity closed = next(TerminatedCardActivity.class);
        assertFalse("a layer stays over the screen", ProgressLayoutKt.isLoadingVisible(closed.findViewById(R.id.progress_root)));

        // An empty body for the pull that follows, so the reload has nothing to parse.
        server.put("student_cards/closed", "");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = closed.findViewById(R.id.refresh_layout);
        // The spinner is set by hand and onRefresh is called directly, as a pull would do, so the
        // check below shows whether the answer's handling turns the spinner off.
        pull.setRefreshing(true);
        closed.onRefresh();
        StartHarness.settle(1500);
        assertFalse("the spinner keeps spinning", pull.isRefreshing());
    }

    /** ST36: the lessons a card paid for in a booked class. */
    @Test
    public void st36BookedLessons() throws Exception {
        SchoolServer server = StudentKit.server();
        // Starts with card 6001, class 2002 and the card's category class_hour; the list is asked
        // for by the card.
        AppointmentLessonsActivity.Companion.start(host(), 6001, 2002, "class_hour");
        AppointmentLessonsActivity lessons = next(AppointmentLessonsActivity.class);

        assertEquals("6001", last(server, "student_cards/appointment_consumes").query.get("student_card_id"));
        assertTrue(texts(lessons).toString(), shows(lessons, "钢琴一对一（张小明）"));
    }

    /** ST27: allocating the card to another class: the class picked, from the lesson chosen, is sent for the card. */
    @Test
    public void st27AllocateCardToClass() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();
        // The 继续分班 button is found by its text, and the class picker it opens is expected for
        // result with request 39.
        click(StudentKit.viewWithText(card.getWindow().getDecorView(), "继续分班"));
        SelClassByStuActivity classes = nextForResult(card, SelClassByStuActivity.class, 39);
        assertEquals("6001", last(server, "student_cards/class_for_allocation/v2").query.get("student_card_id"));
        assertTrue(texts(classes).toString(), shows(classes, "少儿美术启蒙班"));

        // 钢琴提高班 is class 2003 in the server's data, so picking it asks join_time_list for that
        // class and pops up a wheel of start points.
        clickRow(classes, "钢琴提高班");
        StartHarness.settle(1000);
        assertEquals("2003", last(server, "classes/join_time_list").query.get("class_id"));
        android.view.View wheel = StudentKit.latestPopup(classes).findViewById(R.id.wheelView);
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;   // a tap on the row in the middle: 从下一节课开始
        // DOWN and then UP at the same point, 10 ms apart, so the wheel takes a tap on its middle
        // row rather than a drag.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The popup's bottom button confirms the start point chosen on the wheel.
        click(StudentKit.latestPopup(classes).findViewById(R.id.tvBtnBottom));
        StartHarness.settle(1500);

        // A lesson-conflict check for student 5001 is posted as well as the allocation read below.
        assertEquals(5001, json(last(server, "classes/allocate_classes_for_student/check_lesson_conflict.json")).get("student_id").getAsInt());
        JsonObject sent = json(last(server, "student_cards/allocate_class.json"));
        assertEquals(2003, sent.get("class_id").getAsInt());
        assertEquals(6001, sent.get("student_card_id").getAsInt());
        // The expected join time belongs to the wheel row that was tapped; tapping another row
        // would send a different value.
        assertEquals(1786500000L, sent.get("join_timestamp").getAsLong());
        assertTrue(classes.isFinishing());
    }

    /** ST27: the allocation of several cards opened with no card ids asks for nothing and leaves no layer over the screen. */
    @Test
    public void st27AllocationWithoutCardIdsLeavesNoLayer() throws Exception {
        SchoolServer server = StudentKit.server();
        AppCompatActivity caller = host();
        com.telrera.manban.api.bean.base.Student student = new com.telrera.manban.api.bean.base.Student();
        student.id = 5001;
        student.name = "张小明";
        // Launched for result with request 70 for student 5001 and no card ids.
        ReportClassActivity.Companion.launchForResult(caller, "", student, 70);
        ReportClassActivity allocation = nextForResult(caller, ReportClassActivity.class, 70);
        StartHarness.settle(500);

        // Compared with zero rather than with a count taken beforehand, so it holds only because
        // nothing earlier in this test asks for for_allocation.
        assertEquals(0, count(server, "student_cards/for_allocation"));
        assertFalse("a layer stays over the screen", ProgressLayoutKt.isLoadingVisible(allocation.findViewById(R.id.progress_root)));
    }

    /** ST30: a package's detail shows its loading layer below its bar while the detail and its log are on the way, and its back closes it. */
    @Test
    public void st30PackageLoadingLayerUnderBar() throws Exception {
        SchoolServer server = StudentKit.server();
        // Both the detail and its log are held, so the screen is still loading when its back is
        // tried.
        server.hold("order_rights/v2/detail");
        server.hold("logs/order_rights");
        try {
            OrderRightsDetailActivity.Companion.start(host(), 8001, "class_hour");
            OrderRightsDetailActivity rights = next(OrderRightsDetailActivity.class);
            StartHarness.backClosesWhileLoading(rights, R.id.iv_left);
        } finally {
            // Release runs in the finally, so held answers do not stay held after a failed check.
            StartHarness.release();
        }
    }

    /** ST30: 增减天数 while its change is on the way: the layer starts below the bar, so the back still closes the screen. */
    @Test
    public void st30FixDaysBackWhileSending() throws Exception {
        SchoolServer server = StudentKit.server();
        FixRightsActivityDuration.Companion.start(host(), 8001);
        FixRightsActivityDuration fix = next(FixRightsActivityDuration.class);
        edit(fix, R.id.ceiFixCount, "3");
        // Held after the field is filled and before the submit, so only the change request waits.
        server.hold("order_rights/duration/change_days.json");
        try {
            StartHarness.touch(fix.findViewById(R.id.tvSubmit));
            StartHarness.backClosesWhileLoading(fix, R.id.iv_left);
        } finally {
            StartHarness.release();
        }
    }

    /** ST30: 增减储值金额 with a large amount and cents: the amount goes to the server exactly as typed. */
    @Test
    public void st30FixFeeSendsAmountWithCents() throws Exception {
        SchoolServer server = StudentKit.server();
        FixRightsActivityFee.Companion.start(host(), 8001);
        FixRightsActivityFee fix = next(FixRightsActivityFee.class);
        // An amount with seven whole digits and cents, a value that float rounding could alter.
        edit(fix, R.id.ceiFixCount, "1234567.89");
        StartHarness.touch(fix.findViewById(R.id.tvSubmit));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "order_rights/fee/change_yuan.json"));
        assertEquals(8001, sent.get("rights_id").getAsInt());
        // Read as a BigDecimal and printed with toPlainString, so the check compares the exact
        // digits with no exponent form and no float rounding.
        assertEquals("1234567.89", sent.get("yuan").getAsBigDecimal().toPlainString());
    }

    /** ST32: while free hours are sent, the layer covers the form under the bar: the reason field takes no touch. */
    @Test
    public void st32FreeHoursFormCoveredWhileSending() throws Exception {
        SchoolServer server = StudentKit.server();
        StuCardDetailActivitySbUnNeedRenew card = card();
        StartHarness.touch(card.findViewById(R.id.tvBtnHandsel));
        OrderRightsFreeActivity free = next(OrderRightsFreeActivity.class);
        edit(free, R.id.cei_lesson_count, "2");
        type(free, R.id.etReason, "全勤奖励");
        // Any focus left by typing is cleared, so the focus check after the second touch depends
        // on that touch alone.
        free.findViewById(R.id.etReason).clearFocus();
        server.hold("order_rights/free.json");
        try {
            // The submit's answer is held, so the layer stays up for the next two touches.
            StartHarness.touch(free.findViewById(R.id.tv_right));
            StartHarness.touch(free.findViewById(R.id.etReason));
            assertFalse("the layer takes the touch", free.findViewById(R.id.etReason).isFocused());
            // The back in the bar still takes a touch while the form beneath the layer does not.
            StartHarness.touch(free.findViewById(R.id.iv_left));
            assertTrue(free.isFinishing());
        } finally {
            StartHarness.release();
        }
    }
}
