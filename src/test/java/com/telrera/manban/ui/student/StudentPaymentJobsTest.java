package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.nextForResult;
import static com.telrera.manban.ui.student.StudentKit.pickMenu;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.me.activity.SelPaymentWayActivityJustFinishSelf;

import com.lxj.xpopup.core.BasePopupView;
import com.telrera.manban.ui.me.activity.sel_card_type.SelCardTypeForFillInRegistration;
import com.telrera.manban.ui.me.activity.submit_apply_card.SubmitApplyCardFillInRegistrationActivity;
import com.telrera.manban.ui.student.activity.FillInRegistrationActivity;
import com.telrera.manban.ui.student.activity.StuRegActivity;

import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonBindLeadsToStuDetailActivity;
import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonToStuDetailActivity;
import com.telrera.manban.ui.me.activity.ConfirmReportActivitySbRenewCard;
import com.telrera.manban.ui.me.activity.SelPaymentWayActivityGoStuDetail;
import com.telrera.manban.ui.student.activity.RenewOldCardActivity;

import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.me.activity.SetDiscountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/** Enrolment and payment (jobs.md §4.3): ST20 enrolling a student on a card, ST21 renewing a card, ST22 collecting an order's payment,
 * ST23 a discount on the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentPaymentJobsTest {

    private static SelPaymentWayActivityJustFinishSelf payment(AppCompatActivity caller) {
        SelPaymentWayActivityJustFinishSelf.Companion.startForResult(caller, 7001, 64);
        return nextForResult(caller, SelPaymentWayActivityJustFinishSelf.class, 64);
    }

    /**
     * ST22: the payment screen shows what the order costs and the org's own pay ways; cash recorded there is
     * sent for the order and the screen closes telling its caller to reload.
     */
    @Test
    public void st22CollectCashForOrder() throws Exception {
        SchoolServer server = StudentKit.server();
        AppCompatActivity caller = host();
        SelPaymentWayActivityJustFinishSelf pay = payment(caller);

        assertEquals("7001", last(server, "student_orders/v3/detail").query.get("student_order_id"));
        assertEquals("7001", last(server, "org/pay_setting").query.get("student_order_id"));
        assertTrue(texts(pay).toString(), shows(pay, "3680.00"));
        assertTrue(texts(pay).toString(), shows(pay, "余额500"));

        StartHarness.touch(pay.findViewById(R.id.rlCustomWay));
        pickMenu(pay, "现金");
        StartHarness.touch(pay.findViewById(R.id.tvSubmit));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_orders/self_pay.json"));
        assertEquals(7001, sent.get("student_order_id").getAsInt());
        assertEquals("现金", sent.get("method").getAsString());
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("finish", shadowOf(pay).getResultIntent().getStringExtra("operate"));
    }

    /** ST22 rule: a wallet balance just as large as the amount due is offered whole, and then no other pay way is needed. */
    @Test
    public void st22WalletBalanceEqualToAmountDueIsPrefilled() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("org/pay_setting", "{\"can_self_pay\": true, \"pay_setting\": {\"pay_channel\": [\"现金\"]},"
                + " \"show_student_wallet\": true, \"student_wallet_balance_amount\": 368000}");
        SelPaymentWayActivityJustFinishSelf pay = payment(host());
        assertTrue(texts(pay).toString(), shows(pay, "3680.00"));

        StartHarness.touch(pay.findViewById(R.id.rlStudentWallet));
        assertEquals("3680.00", ((android.widget.EditText) pay.findViewById(R.id.etWalletWillPayAmount)).getText().toString());
        assertEquals(android.view.View.GONE, pay.findViewById(R.id.llSelfPayWays).getVisibility());
    }

    /** ST22 rule: without a pay way nothing is sent; a pay way the org has not opened is refused with its reason. */
    @Test
    public void st22PayWayIsRequired() throws Exception {
        SchoolServer server = StudentKit.server();
        int before0 = count(server, "student_orders/self_pay.json");
        SelPaymentWayActivityJustFinishSelf pay = payment(host());

        StartHarness.touch(pay.findViewById(R.id.tvSubmit));
        assertEquals("请选择收款方式", toast());
        StartHarness.touch(pay.findViewById(R.id.rlShareWxWay));
        assertEquals("微信收款账户暂未开通,请联系你的专属客服开通", toast());
        assertEquals(before0, count(server, "student_orders/self_pay.json"));
        assertTrue(!pay.isFinishing());
    }

    /**
     * ST20: 报名 picks the student from the in-progress list, the registration form adds a card type at a price
     * standard from the server, and submitting sends the order with that card for the student.
     */
    @Test
    public void st20EnrolStudentOnNewCard() throws Exception {
        SchoolServer server = StudentKit.server();
        StuRegActivity.Companion.start(host(), StuRegActivity.getClickToReportClassActivity());
        StuRegActivity students = StudentKit.next(StuRegActivity.class);
        StudentKit.clickRow(students, "张小明");
        FillInRegistrationActivity form = nextForResult(students, FillInRegistrationActivity.class, 55);
        assertTrue(texts(form).toString(), shows(form, "张小明"));

        click(form.findViewById(R.id.tvSubmit));
        assertEquals("请添加课程", toast());

        StudentKit.clickRow(form, "添加课程");
        SelCardTypeForFillInRegistration cards = nextForResult(form, SelCardTypeForFillInRegistration.class, FillInRegistrationActivity.REQ_ADD_CARD);
        assertEquals("5001", last(server, "student_cards/by_student_new").query.get("student_id"));
        // the student's own card of that type is offered for renewal above; the new card type is the last row
        StudentKit.clickLastRow(cards.getWindow().getDecorView(), "钢琴 48 课时卡");
        StartHarness.settle(1000);
        assertEquals("4001", last(server, "card_types/specs").query.get("card_type_id"));
        BasePopupView specs = StudentKit.latestPopup(cards);
        StudentKit.clickRow(specs, "24 课时 1980 元");
        SubmitApplyCardFillInRegistrationActivity card = nextForResult(cards, SubmitApplyCardFillInRegistrationActivity.class, 36);
        assertTrue(texts(card).toString(), shows(card, "钢琴 48 课时卡"));

        StartHarness.touch(card.findViewById(R.id.tvSubmitBtn));
        StudentKit.returnResult(cards, card);
        StudentKit.returnResult(form, cards);
        assertTrue(texts(form).toString(), shows(form, "合计: 1980元"));

        click(form.findViewById(R.id.tvSubmit));
        StartHarness.settle(1500);
        JsonObject order = json(last(server, "student_orders/create.json"));
        assertEquals(5001, order.get("student_id").getAsInt());
        JsonObject item = order.getAsJsonArray("card_items").get(0).getAsJsonObject();
        assertEquals(4001, item.get("card_type_id").getAsInt());
        assertEquals(item.toString(), 24, item.get("lesson_count").getAsInt());
        assertEquals(198000, item.get("origin_amount").getAsInt());
        assertEquals("reg", item.get("achievement_type").getAsString());
        assertTrue(form.isFinishing());
    }

    /**
     * ST21: renewing picks one of the student's cards and a price standard of its card type; the purchase form
     * is filled from it, the confirmation posts the renewal order for that card and goes on to collect payment.
     */
    @Test
    public void st21RenewCard() throws Exception {
        SchoolServer server = StudentKit.server();
        AppCompatActivity caller = host();
        RenewOldCardActivity.Companion.start(caller, 5001, 70);
        RenewOldCardActivity cards = nextForResult(caller, RenewOldCardActivity.class, 70);
        assertEquals("5001", last(server, "student_cards/by_student").query.get("student_id"));
        assertTrue(texts(cards).toString(), shows(cards, "美术季卡"));

        StudentKit.clickRow(cards, "钢琴 48 课时卡");
        pickMenu(cards, "24课时(有效期180天)");
        ByLessonToStuDetailActivity buy = nextForResult(cards, ByLessonToStuDetailActivity.class, 10);
        click(buy.findViewById(R.id.tv_right));
        ConfirmReportActivitySbRenewCard confirm = nextForResult(buy, ConfirmReportActivitySbRenewCard.class, 87);
        assertTrue(texts(confirm).toString(), shows(confirm, "去收款(￥1980.00)")); // the org has finance_system
        StartHarness.touch(confirm.findViewById(R.id.tvBtnSubmit));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_orders/class_hour/create.json"));
        assertEquals(6001, sent.get("student_card_id").getAsInt());
        assertEquals(5001, sent.get("student_id").getAsInt());
        assertEquals(24, sent.get("lesson_count").getAsInt());
        assertEquals(1980, sent.get("price").getAsInt());
        assertTrue(confirm.isFinishing());
        assertEquals("finish", shadowOf(confirm).getResultIntent().getStringExtra("operate"));
        SelPaymentWayActivityGoStuDetail pay = nextForResult(confirm, SelPaymentWayActivityGoStuDetail.class, 64);
        assertEquals("7002", last(server, "student_orders/v3/detail").query.get("student_order_id"));
    }

    /** ST20 for a bound lead: a stored-value card bought for the lead's student is ordered with the lead's id. */
    @Test
    public void st20FeeCardForABoundLeadCarriesTheLead() throws Exception {
        SchoolServer server = StudentKit.server();
        AppCompatActivity caller = host();
        ByLessonBindLeadsToStuDetailActivity.Companion.startForResult(caller, "leads", "fee", 6001, 4001, 5001, null, 8001, 10);
        ByLessonBindLeadsToStuDetailActivity buy = nextForResult(caller, ByLessonBindLeadsToStuDetailActivity.class, 10);
        StudentKit.type(buy, R.id.et_count, "500");
        click(buy.findViewById(R.id.tv_right));
        ConfirmReportActivitySbRenewCard confirm = nextForResult(buy, ConfirmReportActivitySbRenewCard.class, 87);
        click(confirm.findViewById(R.id.tvBtnSubmit));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_orders/fee/create.json"));
        assertEquals(sent.toString(), "8001", String.valueOf(sent.get("leads_id")));
    }

    /** ST20 for a bound lead: a class-hour card's price typed from its decimal point (".5") is 0.5 and goes with the order. */
    @Test
    public void st20PriceTypedFromItsDecimalPoint() throws Exception {
        SchoolServer server = StudentKit.server();
        AppCompatActivity caller = host();
        ByLessonBindLeadsToStuDetailActivity.Companion.startForResult(caller, "leads", "class_hour", 6001, 4001, 5001, null, 8001, 10);
        ByLessonBindLeadsToStuDetailActivity buy = nextForResult(caller, ByLessonBindLeadsToStuDetailActivity.class, 10);
        StudentKit.type(buy, R.id.et_count, "24");
        EditText price = ((CommonEditItem2) buy.findViewById(R.id.cei_price)).getEtRight();
        price.requestFocus();
        InputConnection keyboard = price.onCreateInputConnection(new EditorInfo());
        keyboard.commitText(".", 1);
        keyboard.commitText("5", 1);
        assertEquals("0.5", price.getText().toString());
        click(buy.findViewById(R.id.tv_right));
        ConfirmReportActivitySbRenewCard confirm = nextForResult(buy, ConfirmReportActivitySbRenewCard.class, 87);
        click(confirm.findViewById(R.id.tvBtnSubmit));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_orders/class_hour/create.json"));
        assertEquals(sent.toString(), 0.5, sent.get("price").getAsDouble(), 0);
    }

    /** The purchase form of a renewal of the student's class-hour card at the 24-lesson price standard. */
    private static ByLessonToStuDetailActivity renewalForm(AppCompatActivity caller) {
        RenewOldCardActivity.Companion.start(caller, 5001, 70);
        RenewOldCardActivity cards = nextForResult(caller, RenewOldCardActivity.class, 70);
        StudentKit.clickRow(cards, "钢琴 48 课时卡");
        pickMenu(cards, "24课时(有效期180天)");
        return nextForResult(cards, ByLessonToStuDetailActivity.class, 10);
    }

    /** ST23: a cash-off discount set on the purchase goes with the renewal order. */
    @Test
    public void st23DiscountGoesWithTheOrder() throws Exception {
        SchoolServer server = StudentKit.server();
        ByLessonToStuDetailActivity buy = renewalForm(host());
        click(buy.findViewById(R.id.ctiDiscount));
        SetDiscountActivity discount = nextForResult(buy, SetDiscountActivity.class, 86);

        click(discount.findViewById(R.id.ctiDiscountWay));
        pickMenu(discount, "直减");
        ((CommonEditItem2) discount.findViewById(R.id.ctiAchievementAttribute)).getEtRight().setText("200");
        click(discount.findViewById(R.id.tv_right));
        assertEquals("cut", shadowOf(discount).getResultIntent().getStringExtra("discount_key"));
        StudentKit.returnResult(buy, discount);

        click(buy.findViewById(R.id.tv_right));
        ConfirmReportActivitySbRenewCard confirm = nextForResult(buy, ConfirmReportActivitySbRenewCard.class, 87);
        click(confirm.findViewById(R.id.tvBtnSubmit));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_orders/class_hour/create.json"));
        assertEquals("cut", sent.get("discount_type").getAsString());
        assertEquals(20000, sent.get("discount_value").getAsInt()); // the discount goes in cents, the price in yuan
        assertEquals(1980, sent.get("price").getAsInt());
    }

    /** ST23 rule: a cash-off discount needs a value above zero; the form stays open until it has one. */
    @Test
    public void st23DiscountNeedsWayAndValue() throws Exception {
        StudentKit.server();
        ByLessonToStuDetailActivity buy = renewalForm(host());
        click(buy.findViewById(R.id.ctiDiscount));
        SetDiscountActivity discount = nextForResult(buy, SetDiscountActivity.class, 86);

        click(discount.findViewById(R.id.ctiDiscountWay));
        pickMenu(discount, "直减");
        click(discount.findViewById(R.id.tv_right));
        assertEquals("请设置直减金额", toast());
        ((CommonEditItem2) discount.findViewById(R.id.ctiAchievementAttribute)).getEtRight().setText("0");
        click(discount.findViewById(R.id.tv_right));
        assertEquals("请输入有效优惠额度", toast());
        assertTrue(!discount.isFinishing());
    }
}
