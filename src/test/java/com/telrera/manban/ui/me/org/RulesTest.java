/*
 * Drives the me area's account and org screens under Robolectric against the SchoolServer stub. It
 * checks that forms refuse empty input without sending a request, that the hub's menu follows the
 * view_configs answer, that an expired org or a reached quota leads to a notice, and that a server
 * error leaves a list empty. Each UI test signs in through MeOrg and opens a screen either through
 * the native push bridge from the me tab or by the screen's own start method from a bare caller
 * activity. It then acts by clicks and reads back toasts, started intents and the requests the
 * stub recorded. The last test instead parses orgs with one shared Gson on two threads.
 */
package com.telrera.manban.ui.me.org;

import static com.telrera.manban.ui.me.org.MeOrg.app;
import static com.telrera.manban.ui.me.org.MeOrg.click;
import static com.telrera.manban.ui.me.org.MeOrg.last;
import static com.telrera.manban.ui.me.org.MeOrg.layout;
import static com.telrera.manban.ui.me.org.MeOrg.next;
import static com.telrera.manban.ui.me.org.MeOrg.nextForResult;
import static com.telrera.manban.ui.me.org.MeOrg.requests;
import static com.telrera.manban.ui.me.org.MeOrg.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.deserialize.OrgDeserialize;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.forms.EditOrgNameActivity;
import com.telrera.manban.ui.common.view.CommonEditItemCustom;
import com.telrera.manban.ui.me.activity.AddAdminActivity;
import com.telrera.manban.ui.me.activity.AddTeacherActivity;
import com.telrera.manban.ui.me.activity.manage_activity.AdminManageActivity;
import com.telrera.manban.ui.me.activity.manage_activity.TeacherManageActivity;
import com.telrera.manban.ui.me.activity.manage_org.AddStaffWithShareStaffFalseActivity;
import com.telrera.manban.ui.me.activity.manage_org.CreateOrSelectSimulateOrg2FinishActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManageOrgActivity;
import com.telrera.manban.ui.me.activity.manage_org.OrgInfoActivity;
import com.telrera.manban.ui.me.activity.manage_org.StaffManageActivity;
import com.telrera.manban.ui.me.activity.pay_guid_activity.PayGuidActivity;
import com.telrera.manban.ui.student.popup.CheckOrgExpireFullScreenPopup;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * The rules the me area's account and org jobs rest on: empty names and phones refused before any
 * request, the principal who can't quit (only dissolve or hand over), an expired org or edition,
 * a quota reached, and a server error shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Runs after every test, pass or fail, so whatever a test opened is closed through MeOrg
     * before the next test signs in.
     */
    @After
    public void closeScreens() {
        MeOrg.close();
    }

    /**
     * A plain, fully set-up activity to launch from, for screens started by their own static start
     * methods; next and nextForResult then read what it started.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An empty staff name or org name is refused with the form's own toast, and nothing is sent. */
    @Test
    public void emptyNamesRefused() throws Exception {
        // Signing in returns the server stub whose recorded requests the final asserts read.
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("staff_manage");
        StaffManageActivity staff = next(main, StaffManageActivity.class);
        click(staff.findViewById(R.id.tvAddStaff));
        AddStaffWithShareStaffFalseActivity add = next(staff, AddStaffWithShareStaffFalseActivity.class);
        ((CommonEditItemCustom) add.findViewById(R.id.ceiPhoneNumber)).setRightText("13800000551");
        click(add.findViewById(R.id.tv_right));
        assertEquals("请输入员工名字", ShadowToast.getTextOfLatestToast());

        // The staff screens are closed and the me tab reopened, so the org info flow starts from a
        // fresh main screen.
        MeOrg.close();
        main = MeOrg.meTab();
        MeOrg.pushNative("org_info_edit");
        OrgInfoActivity info = next(main, OrgInfoActivity.class);
        // The org info request the screen sends on opening is read from the stub before the name
        // row is tapped.
        last(server, "org/infos");
        click(info.findViewById(R.id.ctiOrgName));
        EditOrgNameActivity name = next(info, EditOrgNameActivity.class);
        ((AppCompatEditText) name.findViewById(R.id.et_text)).setText("  ");
        click(name.findViewById(R.id.tv_right));
        assertEquals("请填写有效机构名称", ShadowToast.getTextOfLatestToast());

        // Both refusals are checked at the end against the stub: neither the staff pre-create nor
        // the org property request may have been recorded.
        assertTrue(requests(server, "staff/pre_create.json").isEmpty());
        assertTrue(requests(server, "org/property").isEmpty());
    }

    /** A new admin or teacher needs a phone: without one the form says so and sends nothing. */
    @Test
    public void missingPhonesRefused() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        // Org 1001 with -1 as the third argument, unlike the 3 the quota tests pass there, so the
        // add button opens the form.
        AdminManageActivity.start(caller, 1001, -1);
        AdminManageActivity admins = next(caller, AdminManageActivity.class);
        click(admins.findViewById(R.id.tv_add));
        // The add form must have been started for a result under request code 82.
        AddAdminActivity admin = nextForResult(admins, AddAdminActivity.class, 82);
        // Save is tapped with the phone field untouched.
        click(admin.findViewById(R.id.tv_save));
        assertEquals("请填写手机号！", ShadowToast.getTextOfLatestToast());

        TeacherManageActivity.start(caller, 1001, -1);
        TeacherManageActivity teachers = next(caller, TeacherManageActivity.class);
        click(teachers.findViewById(R.id.tv_add));
        // Only the name is set, and the teacher form's toast asks for both phone and name, so one
        // empty field is enough for a refusal.
        AddTeacherActivity teacher = nextForResult(teachers, AddTeacherActivity.class, 10);
        ((EditText) teacher.findViewById(R.id.et_name)).setText("钱老师");
        click(teacher.findViewById(R.id.tv_save));
        assertEquals("请填写手机号和姓名！", ShadowToast.getTextOfLatestToast());

        assertTrue(requests(server, "org/admins/create").isEmpty());
        assertTrue(requests(server, "org/teachers/create").isEmpty());
        // After the refusal the admin form stays open, so the phone can still be filled in.
        assertFalse(admin.isFinishing());
    }

    /** The principal's hub menu offers handing over and dissolving, never quitting; an admin's offers quitting. */
    @Test
    public void principalCannotQuit() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        // MeOrg.hub opens the hub with the stub's default view_configs answer, whose menu is the
        // principal's.
        ManageOrgActivity hub = MeOrg.hub(server);
        click(hub.findViewById(R.id.iv_right));
        // MeOrg.menu reads the entries of the menu that the right-hand icon opened.
        List<String> menu = MeOrg.menu(hub);
        // The menu's text is the assert message, so a failure shows what was offered.
        assertTrue(menu.toString(), menu.contains("校长权限移交给...") && menu.contains("解散并退出此机构"));
        assertFalse(menu.contains("退出机构"));

        // With a top_menu holding only quit, the next hub builds its menu from that list, so
        // quitting becomes the single entry, as for an admin.
        MeOrg.put(server, "org/manage/view_configs",
                "{\"view_configs\": {\"top_menu\": [\"quit\"]}, \"infos\": {\"id\": 1001, \"new_edition\": \"专业版\"}}");
        // The principal's hub is closed, so the new hub asks the server again and gets the
        // replaced answer.
        MeOrg.close();
        ManageOrgActivity adminHub = MeOrg.hub(server);
        click(adminHub.findViewById(R.id.iv_right));
        assertEquals("[退出机构]", MeOrg.menu(adminHub).toString());
    }

    /** An org whose edition expired opens the edition purchase; a request the server answers 418 (org expired) shows the expiry notice. */
    @Test
    public void expiredEdition() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        // Request code 5 starts the demo-org picker and is checked again when the picker is read
        // back.
        CreateOrSelectSimulateOrg2FinishActivity.Companion.startForResult(caller, 5);
        CreateOrSelectSimulateOrg2FinishActivity demos = nextForResult(caller, CreateOrSelectSimulateOrg2FinishActivity.class, 5);
        // The picker's rows come from the orgs/all_simulated answer, which must be recorded before
        // a row is touched.
        last(server, "orgs/all_simulated");
        // The row is found by its label, which marks the edition as expired.
        click(OrgJobsTest.row(layout(demos.findViewById(R.id.recyclerView)), "体验机构·围棋（版本已到期）"));
        // Touching the expired row starts the edition purchase screen instead of entering the org.
        // The intent carries org id 9003, the edition_expired flag and the Org wrapped by
        // Parceler, whose status must match.
        Intent pay = org.robolectric.Shadows.shadowOf(demos).getNextStartedActivity();
        assertEquals(PayGuidActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(9003, pay.getIntExtra("org_id", -1));
        assertTrue(pay.getBooleanExtra("edition_expired", false));
        Org org = Parcels.unwrap(pay.getParcelableExtra("org"));
        assertEquals("edition_expired", org.status);

        // The hub's view_configs is answered with 418 and an error body, and the notice must show
        // that body's error text.
        MeOrg.fail(server, "org/manage/view_configs", 418,
                "{\"error\": \"机构服务已到期，请联系客服续费\", \"kf_url\": \"https://work.weixin.qq.com/kfid/kf_manban\"}");
        ManageOrgActivity hub = MeOrg.hub(server);
        // Settling 500 ms lets the failed answer reach the hub and the full-screen popup be added
        // to its window.
        StartHarness.settle(500);
        // StaffJobsTest.popup searches the hub's window for the popup and fails the test when
        // there is none.
        CheckOrgExpireFullScreenPopup notice = StaffJobsTest.popup(hub, CheckOrgExpireFullScreenPopup.class);
        assertEquals("机构服务已到期，请联系客服续费", ((TextView) notice.findViewById(R.id.tvContent)).getText().toString());
    }

    /** A teacher quota reached: adding shows the quota notice instead of the form. */
    @Test
    public void teacherQuotaReached() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        Activity caller = caller();
        // A quota of 3 is passed, the same three teachers the teacher list's header counts in the
        // staff tests, so adding must be refused.
        TeacherManageActivity.start(caller, 1001, 3);
        TeacherManageActivity teachers = next(caller, TeacherManageActivity.class);
        // The teacher list's request is read from the stub before the add button is tapped.
        last(server, "org/teachers");
        click(teachers.findViewById(R.id.tv_add));
        // ShadowAlertDialog gives the dialog shown last, and its message must name the quota of 3.
        android.app.AlertDialog quota = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(org.robolectric.Shadows.shadowOf(quota).getMessage().toString().contains("当前老师额度为3，无法再添加"));
        Intent started;
        // Drains every start the application recorded and checks that none of them opened the
        // add-teacher form.
        while ((started = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity()) != null) {
            assertFalse(started.getComponent().getClassName().endsWith("AddTeacherActivity"));
        }
    }

    /**
     * A teacher quota reached, with WeChat on the phone: the notice's 联系客服 opens WeChat's customer-service chat at
     * the address the server gives.
     */
    @Test
    public void teacherQuotaContactsCustomerService() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        // A fake WeChat install: the package name plus the signature value held in the SDK's
        // WX_APP_SIGNATURE field, read by reflection.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((String) signature.get(null))};
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(wechat);
        // Registers WeChatProvider under the authority the SDK queries, so the SDK's chat request
        // lands in the chats list.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        // chats is static and so shared across tests, which is why it is emptied before use.
        WeChatProvider.chats.clear();

        Activity caller = caller();
        TeacherManageActivity.start(caller, 1001, 3);
        TeacherManageActivity teachers = next(caller, TeacherManageActivity.class);
        last(server, "org/teachers");
        click(teachers.findViewById(R.id.tv_add));
        android.app.AlertDialog quota = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is the notice's contact-customer-service choice.
        click(quota.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Polls at most 20 times at 250 ms each, five seconds in all, and stops as soon as a chat
        // request has arrived.
        for (int i = 0; WeChatProvider.chats.isEmpty() && i < 20; i++) StartHarness.settle(250);
        // Exactly one chat must have been asked for, at the address the server's answer gave.
        assertEquals(java.util.Arrays.asList("https://work.weixin.qq.com/kfid/kf_manban"), WeChatProvider.chats);
    }

    /** WeChat's side of the customer-service chat its SDK asks for: the chat addresses asked. */
    public static class WeChatProvider extends android.content.ContentProvider {
        /**
         * Written from the provider's query and read by the test, hence a copy-on-write list.
         */
        static final List<String> chats = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Only the openCustomerServiceChat path is recorded; every query, recorded or not, answers
         * a null cursor.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            if ("/openCustomerServiceChat".equals(uri.getPath())) chats.add(args[2]); // app id, corp id, url
            return null;
        }

        /**
         * The remaining operations do nothing and answer null or zero.
         */
        @Override public String getType(android.net.Uri uri) { return null; }

        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }

        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A server error (HTTP 500) is shown as the app shows it, and the list stays empty. */
    @Test
    public void serverErrorShown() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        // The admin list's endpoint is set to answer 500 before the list opens, so its first load
        // already fails.
        MeOrg.fail(server, "org/admins_and_lead", 500, "{\"error\": \"服务器错误\"}");
        Activity caller = caller();
        AdminManageActivity.start(caller, 1001, -1);
        AdminManageActivity admins = next(caller, AdminManageActivity.class);
        last(server, "org/admins_and_lead");
        StartHarness.settle(300);
        // The toast is the app's own busy message, not the error text from the body, so a 500 body
        // is not shown as is.
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        // With no admins loaded the adapter still holds its footer row, so a count of 1 means the
        // list is empty.
        assertEquals(1, ((RecyclerView) admins.findViewById(R.id.recyclerView)).getAdapter().getItemCount()); // the footer only
    }

    /**
     * Two answers holding orgs parsed at once (a list's first load and its resume reload, on two threads) through the
     * one Org deserializer the app's Gson registers: each org keeps its own id.
     */
    @Test
    public void orgsParsedAtOnceKeepTheirOwnFields() throws Exception {
        // The app's OrgDeserialize is registered on a single Gson, and both threads use that one
        // instance.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Org.class, new OrgDeserialize()).create();
        // The stub's simulated-orgs file is read by a relative path, so the test depends on the
        // working directory being the project root.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/orgs/all_simulated.json")),
                StandardCharsets.UTF_8);
        JsonArray orgs = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("simulated_orgs");
        // Each task parses the whole array 2000 times and compares every parsed id with the JSON
        // id at the same index. It returns an empty string when all match, else the round, index
        // and wrong id of the first mismatch.
        Callable<String> parse = () -> {
            for (int round = 0; round < 2000; round++) {
                Org[] got = gson.fromJson(orgs, Org[].class);
                for (int k = 0; k < got.length; k++) {
                    if (got[k].id != orgs.get(k).getAsJsonObject().get("id").getAsInt()) return "round " + round + ": org " + k + " is " + got[k].id;
                }
            }
            return "";
        };
        // Two threads run the same task at once, invokeAll waits for both, and each result must be
        // empty.
        ExecutorService two = Executors.newFixedThreadPool(2);
        try {
            for (Future<String> f : two.invokeAll(List.of(parse, parse))) assertEquals("", f.get());
        } finally {
            // The pool is shut down even when an assert fails.
            two.shutdown();
        }
    }
}
