/*
 * Robolectric tests that sign in against the harness server, then drive the React Native host
 * screen and its NativePublicModule from the JS side through JsHost. A test opens an RN screen
 * with a RNActivity.Companion helper and fetches the module JsHost exposes. It calls bridge
 * methods on the JS thread with js.run or js.call. It then checks the intents JsHost.started
 * records, shared preferences, the Room message store, toasts or the events js.events collects.
 * Because screens open one after another, pause() must come before each new RN screen; the
 * pushNative route table must keep a row for every EnumNativeActivityType value, or that test
 * fails.
 */
package com.telrera.manban.ui.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import android.preference.PreferenceManager;

import com.facebook.react.bridge.ReadableMap;
import com.telrera.manban.api.bean.SignDetails;
import com.telrera.manban.api.bean.base.MessageContent;
import com.telrera.manban.app.room.msg.MsgDao;
import com.telrera.manban.app.room.msg.MsgDatabase;
import com.telrera.manban.app.room.msg.MsgEntry;
import com.telrera.manban.ui.reactnative.modules.RefreshLeadsDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshMessageCount;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentSignResult;
import com.telrera.manban.ui.reactnative.modules.ViewWillAppear;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The RN host and the JS side's way into the native screens (jobs.md §4.9): RN01 the RN screen and the
 * launch options it hands its JS page, RN02 pushNative's routes, RN03 the session bridge, RN04 the UI
 * helpers and messages, RN14 the events native code emits to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class RnHostJobsTest {

    /**
     * Set again in signedIn before each test; the RNActivity helpers and the preference readers
     * use it as their Context.
     */
    private Application app;

    /**
     * Runs in this order: server, then device, then sign-in, then a pause. The pause lets the
     * first RN screen a test opens start clear of RNActivity's start guard.
     */
    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartHarness.server();
        StartHarness.device(app);
        StartHarness.signIn();
        pause();
    }

    /** Waits out RNActivity.startActivity's double-tap guard (500 ms) before the next RN screen. */
    private static void pause() {
        // 600 ms leaves 100 ms of margin over the 500 ms guard; a wait under 500 would let the
        // next start fall inside the guard.
        StartHarness.settle(600);
    }

    /**
     * RN01: the app's helpers open an RN screen whose JS page gets, as its launch options, getParams with
     * the page name and the helper's keys, is_debug false and the current org's id.
     */
    @Test
    public void rn01HelpersOpenThePageWithItsLaunchOptions() {
        // One JsHost serves all four pages; after each helper runs, js.open() picks up the RN
        // screen that helper started.
        JsHost js = new JsHost();
        // Each row holds the helper that starts the screen, the expected pageName, one key the
        // helper puts into getParams, and that key's value. Ids stay Integer and the sign
        // statistic's bound stays String, so assertEquals compares values of the same boxed type.
        Object[][] pages = {
                {(Runnable) () -> RNActivity.Companion.startLessonDetailActivity(app, 9), "lesson_detail", "lesson_id", 9},
                {(Runnable) () -> RNActivity.Companion.startStudentDetailActivity(app, 11), "student_detail", "student_id", 11},
                {(Runnable) () -> RNActivity.Companion.startLeadsDetailActivity(app, 3), "leads_detail", "leads_id", 3},
                {(Runnable) () -> RNActivity.Companion.startSignStatisticDetailActivity(app, "1767196800", "1769875199"),
                        "sign_statistic", "end_ts", "1769875199"},
        };
        for (Object[] page : pages) {
            // Without this pause, the second and later helpers would start inside the previous
            // screen's guard window.
            pause();
            ((Runnable) page[0]).run();
            RNActivity screen = js.open();
            // launchOptions and component read what the shadowed ReactActivityDelegate was handed,
            // not anything JS has rendered.
            Bundle options = ShadowReactActivityDelegate.launchOptions(screen);
            // Every page runs under the one registered component; the page itself is chosen only
            // by getParams' pageName.
            assertEquals("manbanRN", ShadowReactActivityDelegate.component(screen));
            Bundle params = options.getBundle("getParams");
            assertEquals(page[1], params.getString("pageName"));
            // Bundle.get returns the stored object, so lesson 9 must come back as Integer 9 and
            // the end bound as the String it was given.
            assertEquals(page[3], params.get((String) page[2]));
            // The default of true makes a missing key fail the test instead of passing as false.
            assertFalse(options.getBoolean("is_debug", true));
            // 1001 is the current org's id in the signed-in session.
            assertEquals(1001, options.getInt("org_id"));
        }
    }

    /** One pushNative route: the JS params, the screen it opens, one extra that screen reads and its value. */
    private static Object[] route(String nativeName, String screen, String extra, Object value, Object... params) {
        // Packs a row as {nativeName, screen class name or null, extra key or null, expected
        // value, JS params}. A null screen marks the dial intent, and a null extra key skips the
        // extra check. The trailing varargs become the flat key/value list that push() forwards.
        return new Object[]{nativeName, screen, extra, value, params};
    }

    /**
     * Builds the flat key/value array JsHost.map expects, with nativeName first. For example,
     * params {"lesson_id", 9.0} become {"nativeName", "lesson_detail", "lesson_id", 9.0}.
     */
    private void push(JsHost js, NativePublicModule m, String nativeName, Object... params) {
        Object[] withName = new Object[params.length + 2];
        withName[0] = "nativeName";
        withName[1] = nativeName;
        System.arraycopy(params, 0, withName, 2, params.length);
        // The call runs through js.run; the 100 ms settle gives the started intent time to be
        // recorded before JsHost.started() is read.
        js.run(() -> m.pushNative(nativeName, JsHost.map(withName)));
        StartHarness.settle(100);
    }

    /**
     * RN02: pushNative opens, for each nativeName (EnumNativeActivityType), the native screen its route
     * names, with what that screen reads (the ids the JS side passed, as ints), on top of an RN screen.
     */
    @Test
    public void rn02EveryPushNativeRouteOpensItsScreen() {
        JsHost js = new JsHost();
        // pushNative opens screens only over MainActivity or an RN screen, so the app-launch RN
        // screen is opened first.
        RNActivity.Companion.startAppLaunch(app);
        js.open();
        NativePublicModule m = js.module("nativePublicModule");
        // A staff record is saved first because the user_info_edit row expects that staff name as
        // its name extra.
        js.run(() -> m.saveLocalStaff("{\"id\":71,\"name\":\"王芳\",\"avatar_uri\":\"\"}"));
        // Package prefixes that shorten the expected class names in the table below.
        String ui = "com.telrera.manban.ui.";
        String me = ui + "me.activity.";
        String sel = ui + "student.activity.sel_stu.";
        String lesson = ui + "sign.activity.lesson_detail_activity.";
        String group = ui + "mclass.activity.class_group_list.";
        // Ids are passed as doubles, as JS numbers arrive, while the expected extras are ints, so
        // each row also checks the conversion. A route listed twice picks its screen by its
        // params: create_edit_goods_info with goods_id 5.0 opens EditGoodsActivity, and without it
        // AddGoodsActivity.
        Object[][] routes = {
                route("teacher_performance_detail", me + "TeacherAchievementStatisticsActivity", "title", "老师授课时长业绩统计",
                        "performanceType", "teach_hour"),
                route("class_performance", me + "TeacherStatisticsDivideByClassActivity", "teacher_id", 7, "teacher_id", 7.0,
                        "start_date", "2026-01-01", "end_date", "2026-01-31", "teacher_type", "main", "performanceType", "teach_count"),
                route("create_edit_goods_info", ui + "common.forms.EditGoodsActivity", "goods_id", 5, "goods_id", 5.0),
                route("create_edit_goods_info", ui + "common.forms.AddGoodsActivity", null, null),
                route("create_edit_goods_detail", ui + "common.forms.GoodsDetailActivity", "reward_point_goods_id", 5, "goods_id", 5.0),
                route("calling_phone", null, null, "tel:010-60000000", "phone_number", "010-60000000"),
                route("add_edit_student_tags", me + "TagActivity", "student_id", 11, "student_id", 11.0, "student_tags", Arrays.asList("vip")),
                route("arrange_one_to_one_trial", ui + "crm.activity.Create1v1TrialLessonToBindActivity", "leads id", 3,
                        "leads_id", 3.0, "student_id", 11.0),
                route("smart_form_add_edit", ui + "crm.activity.AddSmartFormActivity", null, null),
                route("smart_form_add_edit", ui + "crm.activity.EditSmartFormActivity", "smart_form_id", "试听报名表",
                        "smart_form", "{\"id\":15,\"title\":\"试听报名表\",\"cells\":[\"name\",\"mobile\"]}"),
                route("web_view", ui + "common.web_view_activity.WebActivity", "URL_STR", "http://localhost/help.html",
                        "url", "http://localhost/help.html"),
                route("card_separate_class", me + "sel_class_by_stu.SelClassByStuActivity", null, null,
                        "student", "{\"id\":11,\"name\":\"张小明\"}", "student_card", "{\"id\":21}"),
                route("sel_student_to_bind_wechat_work", sel + "SelStu2BindWechatWorkActivity", "external_userid", "wm-1", "external_userid", "wm-1"),
                route("student_order_bill", me + "print_bill.BillActivity", "student_order_id", 31, "student_order_id", 31.0, "client_sn", "sn-31"),
                route("receive_sundries", ui + "student.activity.ReceivedSundriesActivity", "student_order_id", 31, "student_order_id", 31.0),
                route("web_hybrid", ui + "common.web_view_activity.HybridDevelopmentActivity", null, null,
                        "refer_type", "code-view-preview", "title", "代码", "hybrid_params", "{\"codeType\":\"js\"}"),
                route("already_allocation", me + "report_card_order_detail.ClassAllocationActivity", "student_card_id", 21, "student_card_id", 21.0),
                route("finance_detail", me + "fiance_flow.FianceFlowDetailActivity", "payment_id", 41, "payment_id", 41.0),
                route("wechat_notify_detail", me + "custom_wechat_notify.GroupSendMsgDetailActivity", "wechat_mass_id", 51, "wechat_mass_id", 51.0),
                route("create_wechat_notify", me + "custom_wechat_notify.NewGroupSendMsgActivity", null, null),
                route("lesson_detail", lesson + "LessonDetailActivityWithTvRight", "lesson_id", 9, "lesson_id", 9.0),
                route("add_hand_write", ui + "sign.activity.HandwriteSignActivity", "classNameLessonNo", "钢琴A班第3节课", "sign",
                        "{\"lesson_id\":9,\"student_id\":11,\"lesson\":{\"lesson_no\":3},\"class\":{\"name\":\"钢琴A班\"},\"student\":{\"name\":\"张小明\"}}"),
                route("edit_correction_homework_images", lesson + "PictureCorrectionOverviewActivity", "homework_id", 61,
                        "homework_id", 61.0, "images", "[{\"type\":\"image\",\"url\":\"http://localhost/a.jpg\"}]", "score_type", "score",
                        "full_score", "100", "level_range", "", "assignment_type", "normal"),
                route("view_class_detail", ui + "mclass.activity.class_detail.ClassDetailActivity", "class_id", 71, "class_id", 71.0),
                route("select_students_join_class", sel + "SelStu4AddStuToClassActivity", "class_id", 71, "class_id", 71.0),
                route("add_make_up", ui + "mclass.activity.makeup.SelectMakeUpStudentActivity", "startType", "先选学生，后续为该学生选定课节进行补课"),
                route("lesson_detail_add_make_up", ui + "mclass.activity.makeup.SelectMakeUpStudentActivity", "lesson_id", 9, "lesson_id", 9.0),
                route("lesson_detail_add_temp", lesson + "temp_shift.SelStu4AddTempStuToLessonForAddTemp", "lesson_id", 9, "lesson_id", 9.0),
                route("lesson_detail_add_temp_shift", lesson + "temp_shift.SelStu4AddTempStuToLessonForAddTempShift", "lesson_id", 9, "lesson_id", 9.0),
                route("lesson_detail_add_appointment", sel + "SelStu4AddAppointmentStuToLessonActivity", "lesson_id", 9, "lesson_id", 9.0),
                route("create_assignment", ui + "workbench.activity.AddNormalAssignmentsActivity", null, null, "lesson", "{\"id\":9}", "is_normal", true),
                route("create_assignment", ui + "workbench.activity.AddDakaAssignmentsActivity", null, null, "lesson", "{\"id\":9}", "is_normal", false),
                route("assignment_detail", lesson + "DetailAssignmentActivity", "moment_id", 81, "assignment_id", 81.0),
                route("student_review_student_list", sel + "SelectStuForLessonDetailActivity2TeacherReviewActivity", "lesson_id", 9, "lesson_id", 9.0),
                route("ask_for_leave", ui + "mclass.activity.ask_leave.AskForLeaveActivity", null, null),
                route("course", me + "sel_course.CourseManageActivity", "org_id", 1001),
                route("classroom", me + "manage_org.ClassRoomsActivity", null, null),
                route("appointment", ui + "workbench.activity.AppointmentGroupActivity", null, null),
                route("assignments", ui + "workbench.activity.AssignmentsActivity", null, null),
                route("sms", me + "MsgLeftActivity", null, null),
                route("manban_account", me + "manage_org.ManbanAccountDetailActivity", null, null),
                route("unified_collection_code", me + "manage_org.UnifiedCollectionCodeActivity", null, null),
                route("sundry", ui + "student.activity.sundry.SundrySettingActivity", null, null),
                route("payment", me + "fiance_flow.FianceFlowActivity", null, null),
                route("dashboard", ui + "workbench.activity.DashboardActivity", null, null),
                route("sales_achievement", me + "fiance_flow.SalesAchievementStatisticsActivity", "title", "销售业绩统计"),
                route("sales_commission", me + "fiance_flow.SalesCommissionStatisticsActivity", "title", "销售提成统计"),
                route("CONTRACT", ui + "workbench.activity.OnlineContractActivity", null, null),
                route("used_lesson", me + "UsedLessonActivity", null, null),
                route("rn", StartHarness.RN_HOST, "type", "today", "pageName", "need_follow_leads", "params", "{\"type\":\"today\"}"),
                route("in_progress_student", ui + "student.activity.StuManageClickToDetailActivity", null, null),
                route("create_group_class", ui + "mclass.activity.AddOrUpdateClassActivity", "start by", "创建集体班"),
                route("create_1v1_class", ui + "mclass.activity.AddOrUpdateClassActivity", "start by", "start创建一对一"),
                route("staff_manage", me + "manage_org.StaffManageActivity", "parent_id", 1001),
                route("select_staff", me + "manage_org.SelectStaffAsOrgLeadFromOrgActivity", "org_id", 1002, "dest_org_id", 1002.0, "title", "分校"),
                route("orgs_manage", me + "manage_org.ManageSubOrgsActivity", "org_id", 1001, "dest_org_id", 1001.0),
                route("user_info_edit", me + "UserInfoEditActivity", "name", "王芳"),
                route("org_manage", me + "manage_org.ManageOrgActivity", null, null),
                route("org_info_edit", me + "manage_org.OrgInfoActivity", "org_id", 1001),
                route("msg", me + "MessageActivity", null, null),
                route("setting", me + "SettingsActivity", "org_name", "小树苗艺术培训中心"),
                route("observer", me + "AuthorizedActivity", "authorized_application", 91, "authorized_application_id", 91.0),
                route("closed_class_list", ui + "mclass.activity.closed_class.ClosedClassActivity", null, null),
                route("group_class_list", group + "ClassGroupListByTeacherActivity", "teacher_id", 7, "type", "teacher", "id", 7.0, "name", "李老师"),
                route("group_class_list", group + "ClassGroupListByCourseActivity", "course_id", 8, "type", "course", "id", 8.0, "name", "钢琴"),
                route("group_class_list", group + "ClassGroupListByLearningStationActivity", "learning_station_id", 2,
                        "type", "learning_station", "id", 2.0, "name", "一楼"),
                route("three_day_view", ui + "sign.activity.ThreeDayViewActivity", null, null),
        };
        // Gathers every nativeName exercised so the closing enum check can name any type that has
        // no row.
        List<String> checked = new ArrayList<>();
        for (Object[] r : routes) {
            String nativeName = (String) r[0];
            // Each route starts a new screen, so the guard is cleared on every pass.
            pause();
            push(js, m, nativeName, (Object[]) r[4]);
            List<Intent> started = JsHost.started();
            // Exactly one intent per route; the nativeName is the failure message, so a broken row
            // names itself.
            assertEquals(nativeName, 1, started.size());
            Intent intent = started.get(0);
            // Only calling_phone has no screen class; it starts the dialer instead of an app
            // screen.
            if (r[1] == null) {
                // calling_phone: the phone's dialler, with the number
                assertEquals(Intent.ACTION_DIAL, intent.getAction());
                // The data string is the tel: URI built from the phone_number param.
                assertEquals(r[3], intent.getDataString());
            } else {
                // Compares class names as strings, so a moved or renamed screen fails here under
                // its route's name.
                assertEquals(nativeName, r[1], intent.getComponent().getClassName());
            }
            // The rn route reopens the RN host; its page travels as a Parceler-wrapped map under
            // rn_native_params_map. That map is checked for pageName and for the row's key, here
            // type with value today.
            if (StartHarness.RN_HOST.equals(r[1])) {
                Map<?, ?> page = (Map<?, ?>) Parcels.unwrap(intent.getParcelableExtra("rn_native_params_map"));
                assertEquals("need_follow_leads", page.get("pageName"));
                assertEquals(r[3], page.get(r[2]));
            } else if (r[2] != null) {
                // Read from the extras bundle as stored, so an int extra is compared as Integer
                // and would not equal a double.
                Object extra = intent.getExtras().get((String) r[2]);
                // the smart form the edit screen reads (Parceler), by its title
                if (extra instanceof Parcelable) extra = ((com.telrera.manban.api.bean.SmartForm) Parcels.unwrap((Parcelable) extra)).title;
                // For smart_form_add_edit the expected value is the form's title, taken from the
                // unwrapped Parcelable above.
                assertEquals(nativeName, r[3], extra);
            }
            checked.add(nativeName);
        }
        // launch_mini_program: WeChat is not installed on this phone, so nothing opens and the user is told
        pause();
        // launch_mini_program has no table row because it opens nothing on this device; it is
        // checked here and then added to checked by hand.
        push(js, m, "launch_mini_program", "mini_program_path", "pages/index", "mini_program_user_name", "gh_1");
        assertTrue(JsHost.started().isEmpty());
        assertEquals("未安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        checked.add("launch_mini_program");
        for (com.telrera.manban.ui.reactnative.modules.EnumNativeActivityType t
                : com.telrera.manban.ui.reactnative.modules.EnumNativeActivityType.values()) {
            // Fails for any EnumNativeActivityType whose type string was never pushed, so adding a
            // route means adding a row.
            assertTrue(t.getType() + " has no row", checked.contains(t.getType()));
        }
    }

    /**
     * RN02 rules: a route the app doesn't know, a route without the id it needs, or any route while the
     * top screen is neither MainActivity nor an RN screen opens nothing.
     */
    @Test
    public void rn02UnknownRoutesAndOtherTopScreensOpenNothing() {
        JsHost js = new JsHost();
        RNActivity.Companion.startAppLaunch(app);
        RNActivity screen = js.open();
        NativePublicModule m = js.module("nativePublicModule");

        // Covers three cases: an unknown nativeName, a known route without its lesson_id, and a
        // null params map.
        push(js, m, "no_such_screen", "lesson_id", 9.0);
        push(js, m, "lesson_detail");
        js.run(() -> m.pushNative("lesson_detail", null));
        // One empty check covers all three pushes above.
        assertTrue(JsHost.started().isEmpty());

        // a native screen on top (the lesson page): the JS side's route opens nothing over it
        android.app.Activity lessonPage = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // buildActivity(...).setup() resumes a plain Activity, which the app's lifecycle callbacks
        // then report as the top activity; this assertion confirms that premise before the push.
        assertTrue(lessonPage == com.telrera.manban.app.MbApplication.getMbApplication().lifecycleCallbacks.getTopActivity());
        // The same route that opens the lesson page over an RN screen is refused here, because the
        // top activity is neither MainActivity nor an RN screen.
        push(js, m, "lesson_detail", "lesson_id", 9.0);
        assertTrue(JsHost.started().isEmpty());
        // The RN screen opened earlier is still held; only the top activity changed.
        assertNotNull(screen);
    }

    private static String rnPref(String key) {
        // Reads the RNSharedPreferences file (mode 0, private), where the JS cache, token and
        // profile are kept. Returns null for an absent key, which the logout checks rely on.
        return RuntimeEnvironment.getApplication().getSharedPreferences("RNSharedPreferences", 0).getString(key, null);
    }

    private static String pref(String key) {
        // Reads the default shared preferences, where the current org and tabs are kept.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    private static Map<?, ?> page(Intent rnScreen) {
        // Checks the target class before unwrapping, so a wrong screen fails with its class name
        // rather than a cast or null error.
        assertEquals(StartHarness.RN_HOST, rnScreen.getComponent().getClassName());
        return (Map<?, ?>) Parcels.unwrap(rnScreen.getParcelableExtra("rn_native_params_map"));
    }

    /**
     * RN03: the session bridge reads what the JS login wrote (mobile, user id) and writes the org, tabs,
     * staff and the JS pages' own cache where the native screens and the next read find them.
     */
    @Test
    public void rn03SessionBridgeReadsAndWritesWhatTheNativeScreensRead() {
        JsHost js = new JsHost();
        RNActivity.Companion.startAppLaunch(app);
        js.open();
        NativePublicModule m = js.module("nativePublicModule");

        // Both values were written by signIn; the bridge returns them as strings, the user id
        // included.
        assertEquals("13800000501", js.call(m::getLocalUserMobile));
        assertEquals("501", js.call(m::getLocalUserId));

        // Each save takes JSON text. cur_org then holds the org JSON, and tabs is stored exactly
        // as given.
        js.run(() -> m.saveLocalOrg("{\"id\":1002,\"name\":\"小树苗分校\"}"));
        js.run(() -> m.saveLocalTabs("[\"sign\",\"student\",\"me\"]"));
        js.run(() -> m.saveLocalStaff("{\"id\":72,\"name\":\"赵老师\"}"));
        assertTrue(pref("cur_org").contains("小树苗分校"));
        assertEquals("[\"sign\",\"student\",\"me\"]", pref("tabs"));
        // Reading back through the bridge returns the org and staff just saved, not the ones from
        // sign-in.
        assertTrue(js.call(m::getLocalOrg).contains("\"id\":1002"));
        assertTrue(js.call(m::getLocalStaff).contains("赵老师"));

        // setLocalCache writes under the caller's key in RNSharedPreferences, not in the default
        // preferences.
        js.run(() -> m.setLocalCache("leads_filter", "{\"stage\":\"new\"}"));
        assertEquals("{\"stage\":\"new\"}", rnPref("leads_filter"));
        assertEquals("{\"stage\":\"new\"}", js.call(() -> m.getLocalCache("leads_filter")));
        // A key never written, here the literal text null, reads back as an empty string rather
        // than null.
        assertEquals("", js.call(() -> m.getLocalCache("null")));
        assertEquals("3.8.0", js.call(m::getAppVersion));
    }

    /**
     * RN03: leaving the org clears its id, tabs and staff and opens the org list without a back button;
     * logging out clears the token, profile and org and opens the JS login page.
     */
    @Test
    public void rn03QuitOrgAndLogOutClearTheSession() {
        JsHost js = new JsHost();
        RNActivity.Companion.startAppLaunch(app);
        js.open();
        NativePublicModule m = js.module("nativePublicModule");
        // Tabs are saved first so the quit below has something to clear.
        js.run(() -> m.saveLocalTabs("[\"sign\",\"me\"]"));

        // quitOrgShowSelectOrgList starts an RN screen, so the guard is cleared first; the 200 ms
        // settle lets the preference edits and the start land.
        pause();
        js.run(m::quitOrgShowSelectOrgList);
        StartHarness.settle(200);
        // -1 is the read default, so the org id must have been removed or reset.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt("current_org_id", -1));
        assertNull(pref("tabs"));
        Map<?, ?> orgList = page(JsHost.started().get(0));
        assertEquals("select_org_list", orgList.get("pageName"));
        assertEquals(Boolean.TRUE, orgList.get("is_hide_back"));

        // Logging out also starts an RN screen, so a second pause is needed.
        pause();
        js.run(m::deleteLocalLoginData);
        StartHarness.settle(200);
        assertNull(rnPref("auth_token"));
        assertNull(rnPref("profile"));
        assertNull(pref("cur_org"));
        List<Intent> started = JsHost.started();
        // The login page is taken from the last started intent, since the org list started earlier
        // can still be in the list.
        assertEquals("login", page(started.get(started.size() - 1)).get("pageName"));
    }

    private static MsgEntry msg(int id, int orgId, boolean read, String title) {
        // Builds a row for user 501, the signed-in user, with status as the read flag. The content
        // carries a title and a body derived from the id, for example body 41.
        MsgEntry e = new MsgEntry();
        e.setMsg_id(id);
        e.setOrg_id(orgId);
        e.setUser_id(501);
        e.setStatus(read);
        MessageContent c = new MessageContent();
        c.setTitle(title);
        c.setBody("body " + id);
        e.setContent(c);
        return e;
    }

    /**
     * RN04: the JS message page reads the org's messages and the unread ones from the Room store the
     * push receiver fills, and marking messages read there is seen by the next read.
     */
    @Test
    public void rn04MessagesGoThroughTheRoomStore() throws Exception {
        MsgDao dao = MsgDatabase.Companion.getDatabase(app, null).msgDao();
        // insertAll is a suspend function; runBlocking lets Java call it with the continuation c
        // and waits until the rows are stored.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertAll(
                Arrays.asList(msg(41, 1001, false, "课程调整"), msg(42, 1001, true, "请假通过"), msg(43, 1002, false, "分校通知")), c));
        JsHost js = new JsHost();
        RNActivity.Companion.startAppLaunch(app);
        js.open();
        NativePublicModule m = js.module("nativePublicModule");

        JsHost.Answer all = new JsHost.Answer();
        // The messages arrive through a callback; first(2000) waits up to 2 s for its first
        // argument.
        js.run(() -> m.getMessages(all));
        String messages = (String) all.first(2000);
        assertTrue(messages.contains("课程调整") && messages.contains("请假通过"));
        // The org 1002 message is left out because reads cover only the current org, 1001.
        assertFalse(messages.contains("分校通知"));

        JsHost.Answer unread = new JsHost.Answer();
        js.run(() -> m.getUnreadMessages(unread));
        String unreadJson = (String) unread.first(2000);
        assertTrue(unreadJson.contains("课程调整"));
        // Message 42 is stored read, so only 41 is unread in org 1001.
        assertFalse(unreadJson.contains("请假通过"));

        // The ids to mark read arrive as a JSON array string.
        js.run(() -> m.updateMessagesStatus("[41]"));
        String after = null;
        // Polls the unread list up to 20 times, 100 ms apart (about 2 s), until message 41 drops
        // out, since the status update may land after the call returns.
        for (int i = 0; i < 20; i++) {
            JsHost.Answer again = new JsHost.Answer();
            js.run(() -> m.getUnreadMessages(again));
            after = (String) again.first(2000);
            if (!after.contains("课程调整")) break;
            StartHarness.settle(100);
        }
        // With 41 now read and 43 in the other org, the unread answer is an empty JSON array.
        assertEquals("[]", after);
        // includesMessageType answers "1" or "0" as strings, not booleans.
        assertEquals("1", js.call(() -> m.includesMessageType("leads_detail")));
        assertEquals("0", js.call(() -> m.includesMessageType("no_such_type")));
    }

    /**
     * RN04: the UI helpers: a toast with the JS text, drafts kept under the org and lesson and read back
     * ("{}" once removed), the loading popup shown and hidden on the RN screen.
     */
    @Test
    public void rn04UiHelpersToastDraftsAndLoading() {
        JsHost js = new JsHost();
        RNActivity.Companion.startAppLaunch(app);
        RNActivity screen = js.open();
        NativePublicModule m = js.module("nativePublicModule");

        // The toast is posted from the JS side; the settle lets it reach the main looper before
        // the latest toast is read.
        js.run(() -> m.toast("已保存"));
        StartHarness.settle(100);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // Drafts are keyed by type, the lesson id (12) and a third number, all arriving as doubles
        // from JS.
        js.run(() -> m.saveDraft("teach_content", 12.0, 0.0, "{\"content\":\"音阶练习\"}"));
        JsHost.Answer draft = new JsHost.Answer();
        js.run(() -> m.getDraft("teach_content", 12.0, 0.0, draft));
        assertEquals("{\"content\":\"音阶练习\"}", draft.first(1000));
        JsHost.Answer otherLesson = new JsHost.Answer();
        // Lesson 13 has no draft, so the read answers {} rather than null or an empty string.
        js.run(() -> m.getDraft("teach_content", 13.0, 0.0, otherLesson));
        assertEquals("{}", otherLesson.first(1000));
        // Saving an empty string removes the draft, so the next read for lesson 12 also answers
        // {}.
        js.run(() -> m.saveDraft("teach_content", 12.0, 0.0, ""));
        JsHost.Answer removed = new JsHost.Answer();
        js.run(() -> m.getDraft("teach_content", 12.0, 0.0, removed));
        assertEquals("{}", removed.first(1000));

        // showLoading and hideLoading act on the RN screen's loading view; each settle lets the UI
        // change land before isShow is read.
        js.run(() -> m.showLoading("加载中"));
        StartHarness.settle(200);
        assertTrue(screen.getLoadingView().isShow());
        js.run(m::hideLoading);
        StartHarness.settle(200);
        assertFalse(screen.getLoadingView().isShow());
    }

    /**
     * RN14: native events reach the JS side under their names: the EventBus events the native screens
     * post (leads, message count with its count, a view's will-appear key, a student's sign result with
     * its ids), and the RN student page's refresh when it shows again.
     */
    @Test
    public void rn14NativeEventsAreEmittedToJsWithTheirBodies() {
        JsHost js = new JsHost();
        // The events go out on the default EventBus before any RN screen is open. Each js.events
        // call below waits up to 2 s for events under one JS name.
        EventBus bus = EventBus.getDefault();
        bus.post(new RefreshLeadsDetail());
        bus.post(new RefreshMessageCount(3));
        // The key passed to ViewWillAppear is the JS event name checked below.
        bus.post(new ViewWillAppear("classDetailViewWillAppear"));
        SignDetails details = new SignDetails();
        // need_more_info is set so the res part of the emitted sign result can be checked.
        details.need_more_info = "face";
        bus.post(new RefreshStudentSignResult(9, 11, "http://localhost/sign.png", details));

        assertEquals(1, js.events("refreshLeadsDetail", 2000).size());
        // Numbers reach JS as doubles, so the count 3 is read with getDouble and compared with
        // zero tolerance.
        assertEquals(3.0, ((ReadableMap) js.events("refreshMessageCount", 2000).get(0).body).getDouble("count"), 0);
        assertEquals(1, js.events("classDetailViewWillAppear", 2000).size());
        // The sign result is emitted as refreshStudentSignDetail, a different name from its event
        // class. Its params map holds lesson_id 9, student_id 11 and the image address, and its
        // res map holds the SignDetails fields.
        ReadableMap sign = (ReadableMap) js.events("refreshStudentSignDetail", 2000).get(0).body;
        assertEquals(9, sign.getMap("params").getInt("lesson_id"));
        assertEquals(11, sign.getMap("params").getInt("student_id"));
        assertEquals("http://localhost/sign.png", sign.getMap("params").getString("handwrite_image"));
        assertEquals("face", sign.getMap("res").getString("need_more_info"));

        // Opening the student detail RN screen emits both refresh events exactly once when it
        // shows.
        RNActivity.Companion.startStudentDetailActivity(app, 11);
        js.open();
        assertEquals(1, js.events("refreshStudentDetail", 2000).size());
        assertEquals(1, js.events("refreshStudentOrderPaySuccess", 2000).size());
    }
}
