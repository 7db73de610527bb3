package com.telrera.manban.ui.me.settings;

import static com.telrera.manban.ui.me.settings.MeSettings.assertShows;
import static com.telrera.manban.ui.me.settings.MeSettings.click;
import static com.telrera.manban.ui.me.settings.MeSettings.clickText;
import static com.telrera.manban.ui.me.settings.MeSettings.json;
import static com.telrera.manban.ui.me.settings.MeSettings.mainScreen;
import static com.telrera.manban.ui.me.settings.MeSettings.next;
import static com.telrera.manban.ui.me.settings.MeSettings.nextForResult;
import static com.telrera.manban.ui.me.settings.MeSettings.pickMenu;
import static com.telrera.manban.ui.me.settings.MeSettings.pushNative;
import static com.telrera.manban.ui.me.settings.MeSettings.request;
import static com.telrera.manban.ui.me.settings.MeSettings.signedIn;
import static com.telrera.manban.StartHarness.touch;
import static com.telrera.manban.ui.me.settings.MeSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.me.activity.ExportAllConfigurationActivity;
import com.telrera.manban.ui.me.activity.manage_org.GroupAppointmentConfigurationActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManageOrgActivity;
import com.telrera.manban.ui.me.activity.manage_org.OneToOneAppointmentConfigurationActivity;
import com.telrera.manban.ui.me.activity.manage_org.StudentSourceActivity;
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting;
import com.telrera.manban.ui.me.activity.orgsetting.CheckTimeActivity;
import com.telrera.manban.ui.me.activity.orgsetting.ClassSelectActivity;
import com.telrera.manban.ui.me.activity.orgsetting.NotifyRulesActivity;
import com.telrera.manban.ui.me.activity.orgsetting.NotifyRulesTimeActivity;
import com.telrera.manban.ui.me.activity.orgsetting.UseRulesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.SchoolServer;

/**
 * The org's rules from the me tab's 管理机构 (org_manage): ME28 notification rules, ME29 hour consumption
 * for absence and leave, ME30 booking configuration (from a class's settings), ME31 student sources,
 * ME32 exporting the org's data.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgRulesJobsTest {

    @After
    public void closeMessageDatabase() throws Exception {
        MeSettings.closeMessageDatabase();
        // 自动提醒时间 keeps its fixed-time flag in a static field, which outlives a test's app.
        ReflectionHelpers.setStaticField(NotifyRulesTimeActivity.class, "isAddTime", false);
    }

    private static ManageOrgActivity orgHub() {
        mainScreen();
        Activity hub = pushNative("org_manage");
        assertEquals(ManageOrgActivity.class, hub.getClass());
        return (ManageOrgActivity) hub;
    }

    /** A finger lifted on the switch, as the rule screens take it (they decide the new state themselves). */
    private static void tapSwitch(CommonSwitchItem item) {
        long now = SystemClock.uptimeMillis();
        View button = item.getSwitchButton();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** ME28: 通知设置 shows the org's notices; turning 缺席通知 off sends absent "" with the org to the v3 edit. */
    @Test
    public void me28NotificationRuleTurnedOff() throws Exception {
        SchoolServer server = signedIn();
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiNotifyConfiguration));
        NotifyRulesActivity rules = next(hub);
        assertEquals("1001", request(server, "org/notify_settings").query.get("org_id"));
        assertShows(rules, "默认缺席通知", "默认签到通知", "一年级美术班");
        CommonSwitchItem absent = rules.findViewById(R.id.csiSwitchAbsent);
        assertTrue(absent.isChecked());

        tapSwitch(absent);
        SchoolServer.Recorded edit = request(server, "org/notify_settings/v3/edit.json");
        assertEquals("POST", edit.method);
        JsonObject body = json(edit);
        assertEquals(1001, body.get("org_id").getAsInt());
        assertEquals("", body.get("absent").getAsString());
        assertEquals("default", body.get("sign").getAsString());
        waitFor(() -> MeSettings.since(server, "org/notify_settings").size() >= 2, 5000);
    }

    /**
     * ME28 (and ME29, which opens the same picker): 添加班级 lists the org's classes beside their letter
     * index; the class tapped is added to the class notices and the picker closes with RESULT_OK.
     */
    @Test
    public void me28ClassPickedForNotices() throws Exception {
        SchoolServer server = signedIn();
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiNotifyConfiguration));
        NotifyRulesActivity rules = next(hub);
        request(server, "org/notify_settings");
        click(rules.findViewById(R.id.tv_add_class));
        ClassSelectActivity picker = nextForResult(rules, 10);
        request(server, "classes/alpha");
        assertShows(picker, "少儿美术启蒙班", "钢琴一对一");

        clickText(picker, "钢琴一对一");
        assertEquals("2004", request(server, "org/notify_settings/classes/add").form.get("class_id"));
        waitFor(picker::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    /**
     * ME28: 自动提醒时间's fixed time: the option row turns on with its mark and the time row (8:00); the time row
     * opens 前一天的提醒时间, 9:00 picked there shows on the row, and 确定 sends lesson_time_fixed_before 9.
     */
    @Test
    public void me28FixedReminderTimePicked() throws Exception {
        SchoolServer server = signedIn();
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiNotifyConfiguration));
        NotifyRulesActivity rules = next(hub);
        request(server, "org/notify_settings");
        touch(rules.findViewById(R.id.cli_auto_class_notify));
        NotifyRulesTimeActivity times = nextForResult(rules, 53);
        request(server, "org/notify_settings/lesson_time_befores");

        touch(times.findViewById(R.id.cl_xuanzegudingshijian));
        assertTrue(times.findViewById(R.id.iv_duigou).isShown());
        TextView fixed = times.findViewById(R.id.tv_qvxiaoxuanzedianji);
        assertTrue(fixed.isShown());
        assertEquals("8:00", fixed.getText().toString());

        touch(times.findViewById(R.id.cl_gudingshijiandian));
        CheckTimeActivity list = nextForResult(times, 100);
        assertEquals("前一天的提醒时间", MeSettings.dataTitle(list));
        touch(MeSettings.row(list.findViewById(R.id.rlv_check_time), 2));
        MeSettings.returnResult(times, 100, list);
        assertEquals("9:00", fixed.getText().toString());

        touch(times.findViewById(R.id.tv_right));
        assertEquals("9", json(request(server, "org/notify_settings/v3/edit.json")).get("lesson_time_fixed_before").getAsString());
    }

    /** ME28: a second time touched in 前一天的提醒时间 before it closes carries the mark, as it is the one saved and returned. */
    @Test
    public void me28CheckTimeMarksTimeTouchedLast() throws Exception {
        signedIn();
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiNotifyConfiguration));
        NotifyRulesActivity rules = next(hub);
        touch(rules.findViewById(R.id.cli_auto_class_notify));
        NotifyRulesTimeActivity times = nextForResult(rules, 53);
        touch(times.findViewById(R.id.cl_xuanzegudingshijian));
        touch(times.findViewById(R.id.cl_gudingshijiandian));
        CheckTimeActivity list = nextForResult(times, 100);
        touch(MeSettings.row(list.findViewById(R.id.rlv_check_time), 2));
        touch(MeSettings.row(list.findViewById(R.id.rlv_check_time), 4));
        assertEquals("11:00", shadowOf(list).getResultIntent().getStringExtra("time"));
        assertTrue(MeSettings.row(list.findViewById(R.id.rlv_check_time), 4).findViewById(R.id.iv_time).isShown());
    }

    /**
     * ME28: 无 touched after the fixed time shows its own mark at once and hides the time row; one touch on the
     * option then turns it back on with its mark and time row.
     */
    @Test
    public void me28FixedTimeBackAfterNone() throws Exception {
        signedIn();
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiNotifyConfiguration));
        NotifyRulesActivity rules = next(hub);
        touch(rules.findViewById(R.id.cli_auto_class_notify));
        NotifyRulesTimeActivity times = nextForResult(rules, 53);
        View option = times.findViewById(R.id.cl_xuanzegudingshijian);
        touch(option);
        View none = MeSettings.row(times.findViewById(R.id.recyclerView), 0);
        touch(none);
        assertTrue(none.findViewById(R.id.iv_sel).isShown());
        assertFalse(times.findViewById(R.id.cl_gudingshijiandian).isShown());

        touch(option);
        assertTrue(times.findViewById(R.id.iv_duigou).isShown());
        TextView fixed = times.findViewById(R.id.tv_qvxiaoxuanzedianji);
        assertTrue(fixed.isShown());
        assertEquals("8:00", fixed.getText().toString());
    }

    /** ME28: with no class given its own notices yet, 添加班级 still shows, so the first class can be added. */
    @Test
    public void me28AddClassShownWithNoClassNotices() throws Exception {
        SchoolServer server = signedIn();
        server.put("org/notify_settings/classes", "{\"classes\": []}");
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiNotifyConfiguration));
        NotifyRulesActivity rules = next(hub);
        request(server, "org/notify_settings/classes");
        waitFor(() -> rules.findViewById(R.id.tv_duli_hint).getVisibility() == View.GONE, 3000);
        assertTrue(rules.findViewById(R.id.tv_add_class).isShown());
    }

    /**
     * ME28: 自动提醒时间 opened again after 9:00 was saved as the fixed time shows 9:00; 确定 touched before the
     * times have loaded sends lesson_time_fixed_before 9.
     */
    @Test
    public void me28SavedFixedTimeSentBeforeTimesLoad() throws Exception {
        SchoolServer server = signedIn();
        // what an earlier save in this process leaves: the flag (static and saved) and the time it showed
        ReflectionHelpers.setStaticField(NotifyRulesTimeActivity.class, "isAddTime", true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("lesson_time_fixed_before", true).putString("time", "9:00").commit();
        server.hold("org/notify_settings/lesson_time_befores");
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiNotifyConfiguration));
        NotifyRulesActivity rules = next(hub);
        request(server, "org/notify_settings");
        touch(rules.findViewById(R.id.cli_auto_class_notify));
        NotifyRulesTimeActivity times = nextForResult(rules, 53);
        assertEquals("9:00", ((TextView) times.findViewById(R.id.tv_qvxiaoxuanzedianji)).getText().toString());

        touch(times.findViewById(R.id.tv_right));
        assertEquals("9", json(request(server, "org/notify_settings/v3/edit.json")).get("lesson_time_fixed_before").getAsString());
        StartHarness.release();
    }

    /** ME29: 课消设置 shows the rules; choosing 自动扣课 for absence sends auto_consume (leave kept) to the v2 edit. */
    @Test
    public void me29AbsenceConsumptionChanged() throws Exception {
        SchoolServer server = signedIn();
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiClassConsumptionConfiguration));
        UseRulesActivity rules = next(hub);
        request(server, "org/lesson_consume_settings");
        CommonTextItem absent = rules.findViewById(R.id.ctiAbsentConsume);
        waitFor(() -> "总是询问".equals(absent.getRightText()), 3000);
        assertEquals("不扣", ((CommonTextItem) rules.findViewById(R.id.ctiAskForLeaveConsume)).getRightText());

        click(absent);
        pickMenu(rules, "自动扣课(根据课节设置的扣课数)");
        SchoolServer.Recorded edit = request(server, "org/lesson_consume_settings/v2/edit.json");
        JsonObject body = json(edit);
        assertEquals(1001, body.get("org_id").getAsInt());
        assertEquals("auto_consume", body.get("absent_consume").getAsString());
        assertEquals("not_consume", body.get("ask_for_leave_consume").getAsString());
        waitFor(() -> "自动扣课".equals(absent.getRightText()), 3000);
    }

    /** ME30: a 1-to-1 class's booking settings switch from the org's default to its own, sent with the class. */
    @Test
    public void me30ClassBookingUsesItsOwnSettings() throws Exception {
        SchoolServer server = signedIn();
        Activity classSettings = Robolectric.buildActivity(Activity.class).setup().get();
        AppointmentSetting setting = new AppointmentSetting();
        setting.start_before = "1d@08:00";
        setting.start_before_desc = "提前1天 08:00";
        OneToOneAppointmentConfigurationActivity.Companion.start(classSettings, 701, "org_default", setting);
        OneToOneAppointmentConfigurationActivity booking = next(classSettings);

        click(booking.findViewById(R.id.cli_custom_setting));
        SchoolServer.Recorded change = request(server, "classes/v2/change_appointment_setting.json");
        JsonObject body = json(change);
        assertEquals(701, body.get("class_id").getAsInt());
        assertEquals("custom", body.get("appointment_strategy").getAsString());
        waitFor(() -> booking.findViewById(R.id.ctiAgreementStartTime).getVisibility() == View.VISIBLE, 3000);
        assertShows(booking, "提前2天 08:00");
    }

    /** ME30: the org's group booking rules opened by their one-argument start ask for the org's rules and show them. */
    @Test
    public void me30OrgGroupRulesShownWhenOpenedWithoutSetting() throws Exception {
        SchoolServer server = signedIn();
        server.put("orgs/appointment_setting/group", "{\"appointment_strategy\": \"custom\", \"org_group_appointment_setting\":"
                + " {\"start_before\": \"1d@08:00\", \"start_before_desc\": \"提前1天 08:00\", \"lock_before\": \"2h\","
                + " \"lock_before_desc\": \"提前2小时\", \"student_appointment_count_by_day\": 3}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GroupAppointmentConfigurationActivity.Companion.start(caller);
        GroupAppointmentConfigurationActivity rules = next(caller);

        request(server, "orgs/appointment_setting/group");
        StartHarness.settle(500);
        assertShows(rules, "提前1天 08:00", "提前2小时", "3次");
    }

    /** ME31: 学员来源 lists the sources; a new one typed into the dialog goes to /org/student_source/add.json. */
    @Test
    public void me31StudentSourceAdded() throws Exception {
        SchoolServer server = signedIn();
        ManageOrgActivity hub = orgHub();
        touch(hub.findViewById(R.id.ctiStudentSourceConfiguration));
        StudentSourceActivity sources = next(hub);
        request(server, "org/student_source");
        assertShows(sources, "转介绍", "地推");

        click(sources.findViewById(R.id.tv_add_student_source));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("抖音");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        SchoolServer.Recorded add = request(server, "org/student_source/add.json");
        assertEquals("抖音", json(add).get("source").getAsString());
        waitFor(() -> MeSettings.since(server, "org/student_source").size() >= 2, 5000);
    }

    /** ME32: 导出所有数据 shows the counts; the chosen parts and the mail go to /statics/all_export/excel.json. */
    @Test
    public void me32ExportSentToMail() throws Exception {
        SchoolServer server = signedIn();
        ManageOrgActivity hub = orgHub();
        request(server, "org/manage/view_configs");
        waitFor(() -> hub.findViewById(R.id.ctiExportAllConfiguration).getVisibility() == View.VISIBLE, 3000);
        touch(hub.findViewById(R.id.ctiExportAllConfiguration));
        ExportAllConfigurationActivity export = next(hub);
        request(server, "statics/all/excel");
        assertShows(export, "共6个班", "共58名学员", "共21条线索");

        touch(export.findViewById(R.id.ctiExportLeads));
        ((CommonEditItem2) export.findViewById(R.id.ceiExportMail)).getEtRight().setText("boss@school.example");
        touch(export.findViewById(R.id.tvExportNow));
        SchoolServer.Recorded post = request(server, "statics/all_export/excel.json");
        JsonObject body = json(post);
        assertEquals("boss@school.example", body.get("email_addr").getAsString());
        assertEquals(1001, body.get("org_id").getAsInt());
        assertTrue(body.get("all_classsigns").getAsBoolean());
        assertFalse(body.get("all_leads").getAsBoolean());
        waitFor(() -> !export.findViewById(R.id.tvExportNow).isEnabled(), 3000);
        assertEquals("boss@school.example", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("export_org_info_mail", null));
    }
}
