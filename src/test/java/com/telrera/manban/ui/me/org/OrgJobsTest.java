package com.telrera.manban.ui.me.org;

import static com.telrera.manban.ui.me.org.MeOrg.app;
import static com.telrera.manban.ui.me.org.MeOrg.click;
import static com.telrera.manban.ui.me.org.MeOrg.confirm;
import static com.telrera.manban.ui.me.org.MeOrg.last;
import static com.telrera.manban.ui.me.org.MeOrg.layout;
import static com.telrera.manban.ui.me.org.MeOrg.next;
import static com.telrera.manban.ui.me.org.MeOrg.nextForResult;
import static com.telrera.manban.ui.me.org.MeOrg.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.forms.EditOrgChangeLeadActivity;
import com.telrera.manban.ui.common.forms.EditOrgNameActivity;
import com.telrera.manban.ui.me.activity.AuthorizedActivity;
import com.telrera.manban.ui.me.activity.BuySmsActivity;
import com.telrera.manban.ui.me.activity.CreateOrSelOrgActivity;
import com.telrera.manban.ui.me.activity.CreateOrSelOrgLauncher;
import com.telrera.manban.ui.me.activity.CreateOrgActivity;
import com.telrera.manban.ui.me.activity.MessageActivity;
import com.telrera.manban.ui.me.activity.MsgLeftActivity;
import com.telrera.manban.ui.me.activity.manage_org.CreateOrSelectSimulateOrg2FinishActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManageOrgActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManageSubOrgsActivity;
import com.telrera.manban.ui.me.activity.manage_org.OrgInfoActivity;
import com.telrera.manban.ui.me.activity.manage_org.SelectStaffAsOrgLeadFromOrgActivity;
import com.telrera.manban.ui.me.activity.manage_org.SelectStaffAsOrgLeadFromOrgGroupActivity;
import com.telrera.manban.ui.me.activity.manage_org.TrialExpiredActivity;
import com.telrera.manban.ui.me.activity.manage_org.TrialSuccessActivity;
import com.telrera.manban.ui.me.activity.pay_guid_activity.PayGuidActivity;
import com.telrera.manban.ui.me.activity.pay_guid_activity.SelPayWayActivity;
import com.telrera.manban.ui.me.view.BottomBuyPopup;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Organisation jobs of the me area (jobs.md §4.6): ME05 choose and switch org, ME06 create an org,
 * ME07 the free trial, ME08 buy the edition, ME09 buy SMS credits, ME10 the SMS balance, ME14 the
 * message centre, ME15 the account manager's access, ME16 the org hub, ME17 the org's info, ME18
 * hand over the principal role, ME19 quit or dissolve, ME20 a group's campuses. The native org
 * choice, creation, trial and edition screens belong to another version of the app (the JS side
 * chooses orgs now): they start as their launchers start them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgJobsTest {

    @After
    public void closeScreens() {
        MeOrg.close();
    }

    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** ME05: the org list of a user in several orgs; another org chosen: the server told, the session switched. */
    @Test
    public void me05SwitchOrg() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        CreateOrSelOrgLauncher.start(caller, "从我的页面开始选择机构，用户已经属于某些机构", 3);
        CreateOrSelOrgActivity choose = nextForResult(caller, CreateOrSelOrgActivity.class, 3);
        last(server, "list_orgs/v3");
        List<String> shown = texts(choose);
        assertTrue(shown.toString(), shown.contains("小树苗艺术培训中心") && shown.contains("大森林音乐学校"));

        RecyclerView rows = layout(choose.findViewById(R.id.recyclerView));
        click(rows.getChildAt(2)); // a spacer header, then the orgs
        MeOrg.pickMenu(choose, "是");
        SchoolServer.Recorded change = last(server, "org/current_org");
        assertEquals("1002", change.query.get("org_id"));
        assertEquals(1002, prefs().getInt("current_org_id", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertTrue(choose.isFinishing());
    }

    /** ME05: the server refuses the switch in its answer: the session keeps its org and the list stays open. */
    @Test
    public void me05RefusedSwitchKeepsTheOrg() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        int before = prefs().getInt("current_org_id", -1);
        MeOrg.fail(server, "org/current_org", 200, "{\"error\": \"无权切换到该机构\"}");
        Activity caller = caller();
        CreateOrSelOrgLauncher.start(caller, "从我的页面开始选择机构，用户已经属于某些机构", 3);
        CreateOrSelOrgActivity choose = nextForResult(caller, CreateOrSelOrgActivity.class, 3);
        last(server, "list_orgs/v3");

        RecyclerView rows = layout(choose.findViewById(R.id.recyclerView));
        click(rows.getChildAt(2)); // a spacer header, then the orgs
        MeOrg.pickMenu(choose, "是");
        assertEquals("1002", last(server, "org/current_org").query.get("org_id"));
        assertEquals(before, prefs().getInt("current_org_id", -1));
        assertFalse(choose.isFinishing());
    }

    /** ME06: from the org list, a new org created (no logo): sent, kept as the session's org; an empty name is refused first. */
    @Test
    public void me06CreateOrg() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        CreateOrSelOrgLauncher.start(caller, "从我的页面开始选择机构，用户已经属于某些机构", 3);
        CreateOrSelOrgActivity choose = nextForResult(caller, CreateOrSelOrgActivity.class, 3);
        StartHarness.touch(choose.findViewById(R.id.tv_right));
        CreateOrgActivity create = nextForResult(choose, CreateOrgActivity.class, 57);

        StartHarness.touch(create.findViewById(R.id.btn_commit));
        assertEquals("请填写机构名称！", ShadowToast.getTextOfLatestToast());
        assertTrue(MeOrg.requests(server, "org/create").isEmpty());

        ((EditText) create.findViewById(R.id.et_name)).setText("新苗书画院");
        ((EditText) create.findViewById(R.id.et_address)).setText("朝阳区望京街 8 号");
        ((EditText) create.findViewById(R.id.et_phone)).setText("010-62000000");
        StartHarness.touch(create.findViewById(R.id.btn_commit));
        SchoolServer.Recorded made = last(server, "org/create");
        assertEquals("新苗书画院", made.form.get("name"));
        assertEquals("010-62000000", made.form.get("contact_phone"));
        assertEquals("朝阳区望京街 8 号", made.form.get("address"));
        assertNull(made.form.get("logo"));
        assertEquals(1003, prefs().getInt("current_org_id", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());

        shadowOf(choose).receiveResult(new Intent(app(), CreateOrgActivity.class), Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    /** ME07: a demo org whose trial ended: a trial applied for; while it waits the org stays shut; once agreed, the org opened in MainActivity. */
    @Test
    public void me07TrialApplication() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        CreateOrSelectSimulateOrg2FinishActivity.Companion.startForResult(caller, 5);
        CreateOrSelectSimulateOrg2FinishActivity demos = nextForResult(caller, CreateOrSelectSimulateOrg2FinishActivity.class, 5);
        last(server, "orgs/all_simulated");
        RecyclerView rows = layout(demos.findViewById(R.id.recyclerView));
        click(row(rows, "体验机构·舞蹈（试用已到期）"));
        TrialExpiredActivity expired = next(demos, TrialExpiredActivity.class);

        ((EditText) expired.findViewById(R.id.tvContent)).setText("想继续试用一个月");
        StartHarness.touch(expired.findViewById(R.id.btn_commit));
        SchoolServer.Recorded apply = last(server, "org/trial_application.json");
        JsonObject body = JsonParser.parseString(apply.body).getAsJsonObject();
        assertEquals(9002, body.get("org_id").getAsInt());
        assertTrue(apply.body, apply.body.contains("想继续试用一个月"));

        TrialSuccessActivity success = next(expired, TrialSuccessActivity.class);
        assertEquals("31", last(server, "org/trial_application/detail").query.get("trial_application_id"));
        StartHarness.settle(2500); // the poll's next tick: still waiting
        assertTrue(MeOrg.requests(server, "org/trial_application/detail").size() >= 2);
        assertTrue(MeOrg.requests(server, "staff/check_info").isEmpty());
        assertFalse(success.isFinishing());
        assertEquals(1001, prefs().getInt("current_org_id", -1));

        server.put("org/trial_application/detail", "{\"trial_application\": {\"status\": \"agreed\"},"
                + " \"org\": {\"id\": 9002, \"name\": \"体验机构·舞蹈（试用已到期）\", \"trial\": true, \"roles\": [\"lead\"]}}");
        last(server, "staff/check_info");
        last(server, "org/tabs");
        StartHarness.settle(500);
        Intent main = shadowOf(success).getNextStartedActivity();
        for (int i = 0; main == null && i < 10; i++) {
            StartHarness.settle(500);
            main = shadowOf(success).getNextStartedActivity();
        }
        assertEquals(9002, prefs().getInt("current_org_id", -1));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** ME07: the demo orgs (a tip header on top): a headquarters row touched shows its two campuses on screen, touched again hides them. */
    @Test
    public void me07DemoHeadquartersOpens() throws Exception {
        RecyclerView rows = demoRows("{\"simulated_orgs\": [{\"id\": 9010, \"name\": \"体验总部\", \"type\": \"headquarters\", \"children\": ["
                + "{\"id\": 9011, \"name\": \"体验·东校区\", \"type\": \"normal\", \"simulated\": true}, {\"id\": 9012, \"name\": \"体验·西校区\", \"type\": \"normal\", \"simulated\": true}]}]}");
        StartHarness.touch(row(rows, "体验总部"));
        rows.requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = texts(rows); // the rows the window lays out: the campuses on screen
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("体验·东校区", "体验·西校区")));
        StartHarness.touch(row(rows, "体验总部"));
        assertFalse(texts(layout(rows)).contains("体验·东校区"));
    }

    /** ME07: the demo orgs: a headquarters opened, its region opened, the headquarters closed and opened again: each reused row reads only its own org, and the region's campuses are back under it. */
    @Test
    public void me07DemoRowsReadTheirOwnOrg() throws Exception {
        RecyclerView rows = demoRows("{\"simulated_orgs\": [{\"id\": 9010, \"name\": \"体验总部\", \"type\": \"headquarters\", \"children\": ["
                + "{\"id\": 9013, \"name\": \"体验·北区\", \"type\": \"region\", \"menu\": [\"manage_region\"], \"children\": ["
                + "{\"id\": 9014, \"name\": \"体验·北区一校\", \"type\": \"normal\", \"simulated\": true, \"student_count\": 5, \"class_count\": 1}]},"
                + "{\"id\": 9011, \"name\": \"体验·东校区\", \"type\": \"normal\", \"simulated\": true, \"student_count\": 12, \"class_count\": 3},"
                + "{\"id\": 9012, \"name\": \"体验·西校区\", \"type\": \"normal\", \"simulated\": true, \"student_count\": 8, \"class_count\": 2}]}]}");
        StartHarness.touch(row(rows, "体验总部"));
        StartHarness.touch(row(rows, "体验·北区"));
        StartHarness.touch(row(rows, "体验总部"));
        StartHarness.touch(row(rows, "体验总部"));
        rows.requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<List<String>> shown = new java.util.ArrayList<>(); // each laid-out row's words
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> words = texts(rows.getChildAt(i));
            words.removeIf(String::isEmpty);
            shown.add(words);
        }
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(java.util.Arrays.asList("体验·北区", "管理"),
                java.util.Arrays.asList("体验·北区一校", "5名学员，1个班级"), java.util.Arrays.asList("体验·东校区", "12名学员，3个班级"),
                java.util.Arrays.asList("体验·西校区", "8名学员，2个班级"))));
    }

    /** The demo orgs (模拟机构) answered with this list, laid out. */
    private static RecyclerView demoRows(String simulatedOrgs) throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MeOrg.put(server, "orgs/all_simulated", simulatedOrgs);
        Activity caller = caller();
        CreateOrSelectSimulateOrg2FinishActivity.Companion.startForResult(caller, 5);
        CreateOrSelectSimulateOrg2FinishActivity demos = nextForResult(caller, CreateOrSelectSimulateOrg2FinishActivity.class, 5);
        last(server, "orgs/all_simulated");
        return layout(demos.findViewById(R.id.recyclerView));
    }

    /** ME08: the edition bought: the order created for the quota and years chosen, paid by WeChat Pay, which this phone lacks. */
    @Test
    public void me08BuyEdition() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        com.telrera.manban.api.bean.base.Org org = new com.telrera.manban.api.bean.base.Org();
        org.id = 9003;
        org.edition = "免费版";
        org.status = "edition_expired";
        PayGuidActivity.Companion.start(caller, 9003, true, org);
        PayGuidActivity guide = next(caller, PayGuidActivity.class);
        assertEquals("9003", last(server, "orgs/show_editions").query.get("org_id"));
        TextView buy = guide.findViewById(R.id.tvBuyBtn);
        assertEquals("购买", buy.getText().toString());

        click(buy);
        StartHarness.settle(300);
        BottomBuyPopup sheet = StaffJobsTest.popup(guide, BottomBuyPopup.class);
        ((EditText) sheet.findViewById(R.id.et_student_quota)).setText("60");
        click(sheet.findViewById(R.id.tv_buy));
        SchoolServer.Recorded order = last(server, "orgs/create_edition_order.json");
        JsonObject body = JsonParser.parseString(order.body).getAsJsonObject();
        assertEquals("基础版", body.get("edition").getAsString());
        assertEquals(60, body.get("student_quota").getAsInt());
        assertEquals(1, body.get("year").getAsInt());

        SelPayWayActivity pay = nextForResult(guide, SelPayWayActivity.class, 64);
        StartHarness.touch(pay.findViewById(R.id.llWechatPay));
        assertEquals("ED20261215001", last(server, "orgs/get_wechatpay_cert").query.get("order_no"));
        StartHarness.settle(300);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    /** ME10: the JS me page's SMS route: the org's balance (bought and rewarded). ME09: SMS credits bought by WeChat Pay, which this phone lacks. */
    @Test
    public void me09me10SmsBalanceAndPurchase() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("sms");
        MsgLeftActivity left = next(main, MsgLeftActivity.class);
        assertEquals("1001", last(server, "sms/count").query.get("org_id"));
        assertEquals("420", ((TextView) left.findViewById(R.id.tv_sms_total)).getText().toString());
        assertEquals("300", ((TextView) left.findViewById(R.id.tv_buy_count)).getText().toString());
        assertEquals("120", ((TextView) left.findViewById(R.id.tv_reward_count)).getText().toString());

        StartHarness.touch(left.findViewById(R.id.btn_buy));
        BuySmsActivity buy = nextForResult(left, BuySmsActivity.class, 10);
        last(server, "sms/price2");
        assertEquals("1000条", ((TextView) buy.findViewById(R.id.tv_select_count)).getText().toString());
        assertEquals("50.0元", ((TextView) buy.findViewById(R.id.tv_wechat_price)).getText().toString());
        StartHarness.touch(buy.findViewById(R.id.tv_wechat_buy));
        SchoolServer.Recorded pay = last(server, "sms/pay2");
        assertEquals("1", pay.form.get("item_id"));
        assertEquals("wx", pay.form.get("channel"));
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
    }

    /** ME09: the SMS packages sit side by side; the second one tapped is selected and is the one ordered. */
    @Test
    public void me09SecondSmsPackageOrdered() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("sms");
        MsgLeftActivity left = next(main, MsgLeftActivity.class);
        StartHarness.touch(left.findViewById(R.id.btn_buy));
        BuySmsActivity buy = nextForResult(left, BuySmsActivity.class, 10);
        last(server, "sms/price2");
        click(row(layout(buy.findViewById(R.id.recycler_view)), "5000条"));
        assertEquals("5000条", ((TextView) buy.findViewById(R.id.tv_select_count)).getText().toString());
        StartHarness.touch(buy.findViewById(R.id.tv_wechat_buy));
        assertEquals("2", last(server, "sms/pay2").form.get("item_id"));
    }

    /** ME14: the JS me page's message route: the org's messages fetched and listed; one opened is marked read at the server. */
    @Test
    public void me14MessageCentre() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("msg");
        MessageActivity messages = next(main, MessageActivity.class);
        assertEquals("1001", last(server, "org/app_messages").query.get("org_id"));
        StartHarness.settle(800);
        List<String> shown = texts(messages);
        assertTrue(shown.toString(), shown.contains("张小明申请请假") && shown.contains("李华预约了体验课"));

        RecyclerView rows = layout(messages.findViewById(R.id.recyclerView));
        click(row(rows, "张小明申请请假"));
        SchoolServer.Recorded clicked = last(server, "org/app_messages/click.json");
        assertTrue(clicked.body, clicked.body.contains("801"));
    }

    /** ME15: the JS route of an access request: the account manager's request shown, and granted. */
    @Test
    public void me15GrantAccountManagerAccess() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("observer", "authorized_application_id", 91);
        AuthorizedActivity access = next(main, AuthorizedActivity.class);
        assertEquals("91", last(server, "org/authorized_application").query.get("authorized_application_id"));
        assertEquals("客户经理 周婷", ((TextView) access.findViewById(R.id.tv_user_name)).getText().toString());

        click(access.findViewById(R.id.tv_btn_agree_authorized));
        confirm(AlertDialog.BUTTON_POSITIVE);
        SchoolServer.Recorded deal = last(server, "org/deal_with_authorized_application.json");
        assertTrue(deal.body, deal.body.contains("91") && deal.body.contains("agreed"));
        assertEquals("已同意", ((TextView) access.findViewById(R.id.tv_btn_agree_authorized)).getText().toString());
    }

    /** ME15: the access request could not be loaded: 同意 then sends nothing and the screen stays. */
    @Test
    public void me15AgreeWithoutALoadedRequestSendsNothing() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MeOrg.fail(server, "org/authorized_application", 500, "{\"error\": \"服务器错误\"}");
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("observer", "authorized_application_id", 91);
        AuthorizedActivity access = next(main, AuthorizedActivity.class);
        assertEquals("91", last(server, "org/authorized_application").query.get("authorized_application_id"));

        click(access.findViewById(R.id.tv_btn_agree_authorized));
        assertTrue(MeOrg.requests(server, "org/deal_with_authorized_application.json").isEmpty());
        assertFalse(access.isFinishing());
    }

    /** ME16: the JS route of the org hub: the edition shown and the principal's menu; ME17 the org's info reached from it, its name changed. */
    @Test
    public void me16me17OrgHubAndInfo() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        ManageOrgActivity hub = MeOrg.hub(server);
        assertEquals("专业版", ((TextView) hub.findViewById(R.id.etEdition)).getText().toString());
        List<String> rows = texts(hub);
        assertTrue(rows.toString(), rows.containsAll(List.of("机构信息", "课时消耗规则", "通知设置", "学员来源配置")));

        StartHarness.touch(hub.findViewById(R.id.tlManageOrgInfo));
        OrgInfoActivity info = next(hub, OrgInfoActivity.class);
        assertEquals("1001", last(server, "org/infos").query.get("org_id"));
        StartHarness.touch(info.findViewById(R.id.ctiOrgName));
        EditOrgNameActivity name = next(info, EditOrgNameActivity.class);
        ((AppCompatEditText) name.findViewById(R.id.et_text)).setText("小树苗艺术中心");
        click(name.findViewById(R.id.tv_right));
        SchoolServer.Recorded update = last(server, "org/property");
        assertEquals("1001", update.form.get("id"));
        assertEquals("小树苗艺术中心", update.form.get("name"));
        assertTrue(name.isFinishing());
    }

    /** ME20: a group's campuses (JS route); ME18: a campus's principal handed over by phone, an empty phone refused first, then to a staff member picked from the list. */
    @Test
    public void me20me18CampusesAndNewPrincipal() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("orgs_manage", "dest_org_id", 1000);
        ManageSubOrgsActivity campuses = next(main, ManageSubOrgsActivity.class);
        assertEquals("1000", last(server, "org/region_orgs").query.get("parent_id"));
        List<String> shown = texts(campuses);
        assertTrue(shown.toString(), shown.contains("小树苗·望京校区") && shown.contains("小树苗·中关村校区"));

        click(row(layout(campuses.findViewById(R.id.recyclerView)), "小树苗·望京校区"));
        OrgInfoActivity campus = next(campuses, OrgInfoActivity.class);
        SchoolServer.Recorded infos = last(server, "org/group/infos");
        assertEquals("1000", infos.query.get("org_id"));
        assertEquals("1011", infos.query.get("obj_org_id"));

        StartHarness.touch(campus.findViewById(R.id.tvSelLead));
        MeOrg.pickMenu(campus, "输入校长手机号");
        EditOrgChangeLeadActivity lead = next(campus, EditOrgChangeLeadActivity.class);
        click(lead.findViewById(R.id.tv_right));
        assertEquals("请填写有效手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(MeOrg.requests(server, "org/lead/change.json").isEmpty());

        ((AppCompatEditText) lead.findViewById(R.id.et_text)).setText("13800000543");
        click(lead.findViewById(R.id.tv_right));
        SchoolServer.Recorded change = last(server, "org/lead/change.json");
        JsonObject body = JsonParser.parseString(change.body).getAsJsonObject();
        assertEquals(1011, body.get("org_id").getAsInt());
        assertTrue(change.body, change.body.contains("13800000543"));
        assertTrue(lead.isFinishing());

        StartHarness.touch(campus.findViewById(R.id.tvSelLead));
        MeOrg.pickMenu(campus, "选择员工");
        SelectStaffAsOrgLeadFromOrgGroupActivity staff = nextForResult(campus, SelectStaffAsOrgLeadFromOrgGroupActivity.class, 141);
        last(server, "staff/list");
        click(row(layout(staff.findViewById(R.id.recyclerView)), "刘洋"));
        confirm(AlertDialog.BUTTON_POSITIVE);
        for (int i = 0; MeOrg.requests(server, "org/lead/change.json").size() < 2 && i < 10; i++) StartHarness.settle(500);
        JsonObject picked = JsonParser.parseString(last(server, "org/lead/change.json").body).getAsJsonObject();
        assertEquals(1011, picked.get("org_id").getAsInt());
        assertEquals(502, picked.get("user_id").getAsInt());
        assertEquals("移交成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** ME18: the hub's ⋯ hands the principal role on; the staff picker, opened with no staff, closes on its 关闭. */
    @Test
    public void me18PrincipalPickerClosesOnItsWord() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        ManageOrgActivity hub = MeOrg.hub(server);
        StartHarness.touch(hub.findViewById(R.id.iv_right));
        MeOrg.pickMenu(hub, "校长权限移交给...");
        SelectStaffAsOrgLeadFromOrgActivity staff = nextForResult(hub, SelectStaffAsOrgLeadFromOrgActivity.class, 141);
        TextView close = staff.findViewById(R.id.tv_left);
        assertEquals("关闭", close.getText().toString());
        StartHarness.touch(close);
        assertTrue(staff.isFinishing());
    }

    /** ME19: the principal dissolves and leaves the org from the hub: the server told, the org's keys dropped, the JS org list next. */
    @Test
    public void me19DissolveAndQuit() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        ManageOrgActivity hub = MeOrg.hub(server);
        StartHarness.touch(hub.findViewById(R.id.iv_right));
        MeOrg.pickMenu(hub, "解散并退出此机构");
        confirm(AlertDialog.BUTTON_POSITIVE);
        SchoolServer.Recorded quit = last(server, "org/dissolve_and_quit");
        assertEquals("1001", quit.form.get("org_id"));
        StartHarness.settle(300);
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("current_org_id"));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals("com.telrera.manban.ui.reactnative.activity.RNActivity", next.getComponent().getClassName());
    }

    /** The row of a list that shows text; on a loaded machine the answer may bind a little later. */
    static android.view.View row(RecyclerView rows, String text) {
        for (int tries = 0; tries < 30; tries++, StartHarness.settle(300), layout(rows)) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
