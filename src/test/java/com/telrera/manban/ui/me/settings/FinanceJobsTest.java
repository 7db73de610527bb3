/*
 * Drives the finance and statistics screens under Robolectric. Each test signs in through
 * MeSettings.signedIn, then opens a screen in one of two ways: through the me tab's pushNative
 * bridge after mainScreen, or by starting it from a bare Activity. It then waits for recorded
 * server requests and checks what the screen shows or what the next request carries. Screens are
 * chained with next, which opens the Intent the previous screen started last, and bottom menus are
 * driven with pickMenu. Tests that force a server failure restore the path in a finally block so
 * later tests get normal answers, and an @After hook clears the message database between tests.
 */
package com.telrera.manban.ui.me.settings;

import static com.telrera.manban.StartHarness.pull;
import static com.telrera.manban.StartHarness.touch;
import static com.telrera.manban.ui.me.settings.MeSettings.assertShows;
import static com.telrera.manban.ui.me.settings.MeSettings.click;
import static com.telrera.manban.ui.me.settings.MeSettings.clickText;
import static com.telrera.manban.ui.me.settings.MeSettings.json;
import static com.telrera.manban.ui.me.settings.MeSettings.mainScreen;
import static com.telrera.manban.ui.me.settings.MeSettings.next;
import static com.telrera.manban.ui.me.settings.MeSettings.pickMenu;
import static com.telrera.manban.ui.me.settings.MeSettings.pushNative;
import static com.telrera.manban.ui.me.settings.MeSettings.request;
import static com.telrera.manban.ui.me.settings.MeSettings.row;
import static com.telrera.manban.ui.me.settings.MeSettings.signedIn;
import static com.telrera.manban.ui.me.settings.MeSettings.toast;
import static com.telrera.manban.ui.me.settings.MeSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonEditItemCustom;
import com.telrera.manban.ui.common.view.CommonEditItemKt;
import com.telrera.manban.ui.me.activity.TeacherAchievementStatisticsActivity;
import com.telrera.manban.ui.me.activity.TeacherPerfSettingActivity;
import com.telrera.manban.ui.me.activity.UsedLessonActivity;
import com.telrera.manban.ui.me.activity.fiance_flow.AddIncomeOrExpenseActivity;
import com.telrera.manban.ui.me.activity.fiance_flow.FianceFlowActivity;
import com.telrera.manban.ui.me.activity.fiance_flow.FianceFlowDetailActivity;
import com.telrera.manban.ui.me.activity.fiance_flow.SalesAchievementStatisticsActivity;
import com.telrera.manban.ui.me.activity.fiance_flow.SalesCommissionStatisticsActivity;
import com.telrera.manban.ui.me.activity.fiance_flow.SalesStatisticsDivideByClassActivity;
import com.telrera.manban.ui.me.activity.fiance_flow.UpdateIncomeOrExpenseActivity;
import com.telrera.manban.ui.me.activity.manage_org.AccountsSettingActivity;
import com.telrera.manban.ui.me.activity.manage_org.AddOrUpdateAccountActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SchoolServer;

/**
 * Finance and statistics: ME33 finance accounts, ME34 the cash flow, ME35 sales achievement, ME36 teacher
 * performance, ME37 its settings, ME38 hours consumed.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    /**
     * Runs after every test, passed or failed, so the static database instance is cleared before
     * the next test's application starts.
     */
    @After
    public void closeMessageDatabase() throws Exception {
        MeSettings.closeMessageDatabase();
    }

    /** ME33: the accounts list; a new own account with its type and number goes to /org/accounts/add.json. */
    @Test
    public void me33AccountAdded() throws Exception {
        // signedIn records how many requests the server already had, so every request() and
        // since() call below only sees calls made from this point on.
        SchoolServer server = signedIn();
        // A bare Activity, created and resumed, serves only as the caller whose started Intent
        // next picks up.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountsSettingActivity.start(caller);
        // next idles the main looper, takes the Intent the caller started last, builds that screen
        // and settles 800 ms so its first calls can answer.
        AccountsSettingActivity accounts = next(caller);
        // Waits for the accounts list call, so the rows exist before assertShows collects the
        // visible texts.
        request(server, "org/accounts");
        assertShows(accounts, "前台现金", "招商银行对公");

        touch(accounts.findViewById(R.id.tv_btn_add_account));
        AddOrUpdateAccountActivity form = next(accounts);
        // The account types must have loaded before the type menu below can offer its entries.
        request(server, "org/account/type");
        ((CommonEditItemCustom) form.findViewById(R.id.ceiAccountName)).setRightText("支付宝收款");
        touch(form.findViewById(R.id.ctiAccountType));
        // pickMenu searches the screen's fragments for the bottom menu list and fires its item
        // listener for the entry whose text, or any value of a map entry, equals the label.
        pickMenu(form, "微信");
        ((CommonEditItemCustom) form.findViewById(R.id.ceiAccountNumber)).setRightText("wx-xiaoshumiao");
        touch(form.findViewById(R.id.tv_right));

        // request returns the last add.json call since sign-in; json parses its body as a JSON
        // object.
        JsonObject body = json(request(server, "org/accounts/add.json"));
        assertEquals("支付宝收款", body.get("name").getAsString());
        // The type picked from the menu by its shown label is sent as a code, not as that label.
        assertEquals("wechat", body.get("account_type").getAsString());
        assertEquals("wx-xiaoshumiao", body.get("account_number").getAsString());
        // The form finishes only after the save's answer is handled, so waiting on isFinishing
        // orders the toast check after it.
        waitFor(form::isFinishing, 5000);
        assertEquals("保存成功", toast());
    }

    /**
     * ME34: the me tab's 财务 (payment) opens the cash flow of the month with its entries and the
     * period's totals; an income added from + goes to /finance/add_income_or_expense.json in cents.
     */
    @Test
    public void me34CashFlowShownAndIncomeAdded() throws Exception {
        SchoolServer server = signedIn();
        // mainScreen builds MainActivity and settles 500 ms; pushNative then calls
        // NativePublicModule as the me tab's JS page would, with the name placed in the map under
        // nativeName.
        mainScreen();
        Activity flow = pushNative("payment");
        assertEquals(FianceFlowActivity.class, flow.getClass());
        request(server, "finance/flow_by_month");
        // The third argument appends every visible text to the timeout message, so a failure shows
        // what the list held instead.
        waitFor(() -> MeSettings.texts(flow).toString().contains("张小明 钢琴课时包"), 3000, () -> MeSettings.texts(flow).toString());
        assertShows(flow, "财务流水", "本月", "张小明 钢琴课时包", "李小红 美术课时包", "购买画材");

        touch(flow.findViewById(R.id.iv_right));
        pickMenu(flow, "增加收入");
        AddIncomeOrExpenseActivity form = next(flow);
        // The payment settings must have answered before the account picker can list accounts.
        request(server, "org/pay_setting");
        ((CommonEditItem2) form.findViewById(R.id.ctiExpense)).getEtRight().setText("暑期班定金");
        ((CommonEditItemKt) form.findViewById(R.id.ctiPrice)).getEtRight().setText("500");
        touch(form.findViewById(R.id.ctiAccount));
        pickMenu(form, "前台现金");
        // tv_right submits the form; the values typed above are read from the edit fields at that
        // moment.
        touch(form.findViewById(R.id.tv_right));

        JsonObject body = json(request(server, "finance/add_income_or_expense.json"));
        assertEquals("暑期班定金", body.get("subject").getAsString());
        // Worked number: the price typed as 500 is sent as 500 × 100 = 50000, the amount in cents.
        assertEquals(50000, body.get("amount").getAsInt());
        assertEquals("income", body.get("type").getAsString());
        assertEquals("前台现金", body.get("account_name").getAsString());
        waitFor(form::isFinishing, 5000);
        assertEquals("提交成功", toast());
    }

    /** ME34: a finger's pull on the cash flow's list asks for the month's flow again, and the ring stops with the answer. */
    @Test
    public void me34CashFlowPullReloads() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity flow = pushNative("payment");
        waitFor(() -> MeSettings.texts(flow).toString().contains("张小明 钢琴课时包"), 3000);
        // asked counts flow_by_month calls since sign-in before the pull, so the wait below can
        // only pass on a new call, not on the initial load.
        int asked = MeSettings.since(server, "finance/flow_by_month").size();
        RecyclerView list = flow.findViewById(R.id.recyclerView);
        pull(list);
        waitFor(() -> MeSettings.since(server, "finance/flow_by_month").size() > asked, 3000);
        // The list's parent is cast to SwipeRefreshLayout; its refreshing flag turning false shows
        // the reload's answer was handled.
        waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing(), 3000);
    }

    /** ME34: when the month's flow fails to load, the cash flow's loading layer goes away. */
    @Test
    public void me34CashFlowFailedLoadHidesTheLoadingLayer() throws Exception {
        SchoolServer server = signedIn();
        // Every flow_by_month call answers 500 from here until recover, and it is set before the
        // screen opens so the first load already fails.
        server.fail("finance/flow_by_month", 500);
        // The finally block runs recover even when an assertion fails, so the forced error never
        // leaks into later tests.
        try {
            mainScreen();
            Activity flow = pushNative("payment");
            // Waits for the failing call itself, so the loading check below runs after the error
            // answer arrives.
            request(server, "finance/flow_by_month");
            android.view.ViewParent root = flow.findViewById(R.id.recyclerView).getParent();
            while (((View) root).getId() != R.id.progress_root) root = root.getParent();
            ViewGroup progressRoot = (ViewGroup) root;
            // isLoadingVisible reads the loading state the library keeps on that layout, and
            // waiting for false shows the error path hides it.
            waitFor(() -> !io.github.dalbeno.libprogresslayout.ProgressLayoutKt.isLoadingVisible(progressRoot), 3000);
        } finally {
            server.recover("finance/flow_by_month");
        }
    }

    /** ME34: an expense of the cash flow opens its detail; its "..." menu's 删除, confirmed, goes to the deleted.json. */
    @Test
    public void me34PaymentDeletedFromItsMenu() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity flow = pushNative("payment");
        request(server, "finance/flow_by_month");
        waitFor(() -> MeSettings.texts(flow).toString().contains("购买画材"), 3000);
        // clickText matches a whole trimmed text exactly and taps its nearest ancestor that has a
        // click listener, since the text view itself may not take taps.
        clickText(flow, "购买画材");
        FianceFlowDetailActivity detail = next(flow);
        // The detail is requested with the tapped expense's id as a query string.
        assertEquals("9103", request(server, "finance/payment/detail").query.get("payment_id"));
        // texts returns a list, so contains needs the exact whole text here, unlike assertShows,
        // which accepts a substring.
        waitFor(() -> MeSettings.texts(detail).contains("支出描述"), 3000);
        assertShows(detail, "交易流水详情", "-￥300.00", "前台现金");

        touch(detail.findViewById(R.id.iv_right));
        pickMenu(detail, "删除");
        // Taps the positive button of the latest alert dialog, the confirmation shown after the
        // delete entry.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The same id goes out as a JSON number in the delete body, while the detail request
        // carried it as a query string.
        assertEquals(9103, json(request(server, "finance/income_or_expense/deleted.json")).get("payment_id").getAsInt());
        waitFor(detail::isFinishing, 5000);
        assertEquals("删除成功", toast());
    }

    /** ME34: a pull on a payment's detail, on its rows, asks for the detail again; the ring stops with the answer. */
    @Test
    public void me34PaymentDetailPulledAgain() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity flow = pushNative("payment");
        waitFor(() -> MeSettings.texts(flow).toString().contains("张小明 钢琴课时包"), 3000);
        // row lays out the root and takes the holder at adapter position 1; unlike item, it counts
        // header rows too.
        touch(row(flow.findViewById(R.id.recyclerView), 1));
        FianceFlowDetailActivity detail = next(flow);
        waitFor(() -> MeSettings.texts(detail).contains("支出描述"), 3000);
        int asked = MeSettings.since(server, "finance/payment/detail").size();

        // The pull gesture is made on one of the detail's rows, not on the refresh layout itself.
        pull(detail.findViewById(R.id.cl_fiance_account_name));
        waitFor(() -> MeSettings.since(server, "finance/payment/detail").size() > asked, 3000);
        SwipeRefreshLayout ring = detail.findViewById(R.id.refresh_layout);
        waitFor(() -> !ring.isRefreshing(), 3000);
    }

    /**
     * ME34: 编辑 on an expense holding a picture, an audio and a file starts a form whose Intent survives being
     * parcelled, as a phone packs it; the form opened from the unpacked Intent shows the three attachments.
     */
    @Test
    public void me34EditedPaymentsAttachmentsSurviveTheParcel() throws Exception {
        SchoolServer server = signedIn();
        // Replaces the detail answer for this test with one expense holding one attachment of each
        // kind: a picture, an audio of 42 seconds and a named file with its size.
        server.put("finance/payment/detail", "{\"payment\": {\"id\": 9103, \"type\": \"expense\", \"subject\": \"购买画材\", \"amount\": -30000,"
                + " \"account_desc\": \"前台现金\", \"finish_time\": \"1718600400\", \"note\": \"水彩颜料与画纸\", \"attachments\": ["
                + "{\"type\": \"image\", \"url\": \"https://files.school.example/receipt.jpg\"},"
                + " {\"type\": \"audio\", \"url\": \"https://files.school.example/remark.mp3\", \"duration\": 42},"
                + " {\"type\": \"file\", \"url\": \"https://files.school.example/invoice.pdf\", \"name\": \"画材发票.pdf\", \"size\": \"0.3MB\"}]}}");
        mainScreen();
        Activity flow = pushNative("payment");
        waitFor(() -> MeSettings.texts(flow).toString().contains("购买画材"), 3000);
        clickText(flow, "购买画材");
        FianceFlowDetailActivity detail = next(flow);
        waitFor(() -> MeSettings.texts(detail).contains("支出描述"), 3000);
        touch(detail.findViewById(R.id.iv_right));
        pickMenu(detail, "编辑");

        // nextParcelled opens the started screen from an Intent that went through a Parcel, so the
        // attachments have to come through that round trip.
        UpdateIncomeOrExpenseActivity form = (UpdateIncomeOrExpenseActivity) NoticeStoreJobsTest.nextParcelled(detail);
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        // Worked number: one picture plus the trailing add cell gives 2 adapter items.
        assertEquals("the picture and the add cell", 2, grid.getAdapter().getItemCount());
        ViewGroup audios = form.findViewById(R.id.audioLinearLayout);
        assertEquals(1, audios.getChildCount());
        // Worked number: a duration of 42 seconds is shown as minutes and seconds, 00:42.
        assertEquals("00:42", ((TextView) audios.findViewById(R.id.audio_duration)).getText().toString());
        ViewGroup files = form.findViewById(R.id.fileLinearLayout);
        assertEquals(1, files.getChildCount());
        // The file row's first child is the text view holding the file's name.
        assertEquals("画材发票.pdf", ((TextView) files.getChildAt(0)).getText().toString());
    }

    /** ME35: the me tab's 销售业绩 lists each salesperson's amount; a row opens that person's orders; the back closes it. */
    @Test
    public void me35SalesAchievementBySalesperson() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity sales = pushNative("sales_achievement");
        assertEquals(SalesAchievementStatisticsActivity.class, sales.getClass());
        // Kept so the drill-down's start_date can be compared with the one the totals were asked
        // for.
        SchoolServer.Recorded statics = request(server, "finance/achievement_statics");
        assertEquals("1001", statics.query.get("org_id"));
        assertShows(sales, "王芳", "128.00元", "刘顾问", "64.00元");

        // item adds the adapter's header count to the position, so 0 is the first salesperson even
        // when headers sit above.
        click(MeSettings.item(sales.findViewById(R.id.recyclerView), 0));
        SalesStatisticsDivideByClassActivity orders = next(sales);
        SchoolServer.Recorded bySale = request(server, "finance/achievements_by_sale");
        assertEquals("501", bySale.query.get("user_id"));
        // The drill-down keeps the date range of the totals, checked through equal start dates.
        assertEquals(statics.query.get("start_date"), bySale.query.get("start_date"));
        // The back button is tapped on the list screen, not on the orders screen, and that list
        // screen is expected to finish.
        touch(sales.findViewById(R.id.iv_left));
        assertTrue(sales.isFinishing());
    }

    /**
     * ME35: the me tab's 销售提成 asks for the range the user picks (上月) and shows that range's dates; once
     * loaded (the loading layer gone), 导出 opens the export dialog.
     */
    @Test
    public void me35CommissionShowsThePickedRange() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        // title is passed in the same parameter map as nativeName, as one more key and value.
        Activity commission = pushNative("sales_commission", "title", "销售提成统计");
        assertEquals(SalesCommissionStatisticsActivity.class, commission.getClass());
        // Counts commission calls before the range change, so the wait below proves a call made
        // for the new range.
        int asked = MeSettings.since(server, "finance/commission_statics").size();
        commission.findViewById(R.id.rb_last_month).performClick();
        waitFor(() -> MeSettings.since(server, "finance/commission_statics").size() > asked, 5000);

        Calendar month = Calendar.getInstance(Locale.CHINA);
        // Calendar.add may clamp the day when the previous month is shorter, which does not matter
        // because the day is set to 1 right after.
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat shown = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String first = shown.format(month.getTime());
        // getActualMaximum gives the month's real length, so months of 28, 29, 30 or 31 days all
        // end on their last day.
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        String last = shown.format(month.getTime());
        TextView start = commission.findViewById(R.id.tv_start_date);
        // Waits on the start date because its text changes only once the new range's answer is
        // handled.
        waitFor(() -> first.equals(start.getText().toString()), 3000, () -> MeSettings.texts(commission).toString());
        assertEquals(last, ((TextView) commission.findViewById(R.id.tv_end_date)).getText().toString());
        assertShows(commission, "王芳", "6.40元");

        touch(commission.findViewById(R.id.tv_right));
        // getLatestDialog returns the last dialog shown by any screen, or null if none was shown,
        // hence the null check below.
        android.app.Dialog export = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(export != null && export.isShowing());
        // texts(View) lays out the dialog's decor view and collects its visible texts.
        assertTrue(MeSettings.texts(export.getWindow().getDecorView()).toString().contains("将文件发送到电脑中打开"));
    }

    /** ME36: the me tab's teacher performance (teach hours) lists the teachers; 助教 asks again for assistants. */
    @Test
    public void me36TeacherPerformanceFilteredToAssistants() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        // performanceType teach_hour selects the teach-hour statistics, which matches the request
        // path waited for below.
        Activity perf = pushNative("teacher_performance_detail", "performanceType", "teach_hour");
        assertEquals(TeacherAchievementStatisticsActivity.class, perf.getClass());
        request(server, "statics/teacher_performance/teach_hour");
        assertShows(perf, "老师授课时长业绩统计", "李老师", "赵老师");

        // server.requests counts calls from before sign-in as well, which is harmless here because
        // only the increase is compared.
        int asked = server.requests("statics/teacher_performance/teach_hour").size();
        touch(perf.findViewById(R.id.tv_teacher_type_filter));
        pickMenu(perf, "助教");
        waitFor(() -> server.requests("statics/teacher_performance/teach_hour").size() > asked, 5000);
        // request returns the newest call, the one made after the assistant filter was picked.
        assertEquals("assistant", request(server, "statics/teacher_performance/teach_hour").query.get("filter_teacher_type"));
    }

    /** ME36: the end date the server answers (today, as a date) is the end date shown. */
    @Test
    public void me36ShowsTheAnsweredEndDate() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity perf = pushNative("teacher_performance_detail", "performanceType", "teach_hour");
        request(server, "statics/teacher_performance/teach_hour");
        // Formats today's date with the same pattern the screen uses, so the strings can be
        // compared directly.
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Calendar.getInstance(Locale.CHINA).getTime());
        assertEquals(today, ((TextView) perf.findViewById(R.id.tv_end_date)).getText().toString());
    }

    /** ME36: when the first statistics load fails, a tap on either date leaves the screen open (no date to edit yet). */
    @Test
    public void me36DatesTappedAfterAFailedLoad() throws Exception {
        SchoolServer server = signedIn();
        server.fail("statics/teacher_performance/teach_hour", 500);
        try {
            mainScreen();
            Activity perf = pushNative("teacher_performance_detail", "performanceType", "teach_hour");
            request(server, "statics/teacher_performance/teach_hour");
            touch(perf.findViewById(R.id.tv_start_date));
            touch(perf.findViewById(R.id.tv_end_date));
            // Checks only that the screen is still open after both taps; no dialog or date text is
            // inspected.
            assertFalse(perf.isFinishing());
        } finally {
            server.recover("statics/teacher_performance/teach_hour");
        }
    }

    /** ME37: performance settings show the org's choices; counting leave in teach hours is turned on. */
    @Test
    public void me37PerformanceSettingChanged() throws Exception {
        SchoolServer server = signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherPerfSettingActivity.start(caller);
        TeacherPerfSettingActivity settings = next(caller);
        // The current settings must load first, because the edit body below carries all three
        // flags together with the one that changed.
        request(server, "org/teacher_perf_setting");

        // A single tap on this group sends the edit; no save button is pressed before the body is
        // read.
        touch(settings.findViewById(R.id.ll_no_student_sign_group));
        JsonObject body = json(request(server, "org/teacher_perf_setting/edit.json"));
        assertEquals(1001, body.get("org_id").getAsInt());
        assertTrue(body.get("teach_hour_with_student_sign").getAsBoolean());
        assertTrue(body.get("absent_in_teach_consume").getAsBoolean());
        assertTrue(body.get("sign_own_class_hour").getAsBoolean());
    }

    /** ME38: the me tab's 课消统计 charts the months first; choosing 按周 charts the weeks. */
    @Test
    public void me38HoursConsumedByMonthThenWeek() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity used = pushNative("used_lesson");
        assertEquals(UsedLessonActivity.class, used.getClass());
        request(server, "data/used_lesson/main");
        LineChart chart = used.findViewById(R.id.lineChartIncomeTrend);
        // The chart's data is set only after the answer is handled, so getData stays null until
        // then.
        waitFor(() -> chart.getData() != null, 3000);
        // Four month entries come from the server's answer for the default by-month view.
        assertEquals(4, chart.getData().getEntryCount());

        // The week chart is checked right after the click without waiting for a new call, so the
        // switch must work from data already loaded.
        used.findViewById(R.id.rb_by_week).performClick();
        assertTrue(((RadioButton) used.findViewById(R.id.rb_by_week)).isChecked());
        assertEquals(2, chart.getData().getEntryCount());
    }
}
