package com.telrera.manban.ui.me.settings;

import static com.telrera.manban.StartHarness.touch;
import static com.telrera.manban.ui.me.settings.MeSettings.assertShows;
import static com.telrera.manban.ui.me.settings.MeSettings.click;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.common.forms.EditGoodsActivity;
import com.telrera.manban.ui.common.forms.GoodsDetailActivity;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.me.activity.custom_wechat_notify.CustomWeChatNotifyActivity;
import com.telrera.manban.ui.me.activity.custom_wechat_notify.CustomWeChatNotifyFragment;
import com.telrera.manban.ui.me.activity.custom_wechat_notify.GroupSendMsgDetailActivity;
import com.telrera.manban.ui.me.activity.custom_wechat_notify.InviteParentsBindActivity;
import com.telrera.manban.ui.me.activity.custom_wechat_notify.NewGroupSendMsgActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManbanAccountDetailActivity;
import com.telrera.manban.ui.me.activity.manage_org.UnifiedCollectionCodeActivity;
import com.telrera.manban.ui.me.activity.print_bill.BluetoothListActivity;
import com.telrera.manban.ui.me.activity.print_bill.PrintSettingActivity;
import com.telrera.manban.ui.me.activity.sel_class_center.EditClassCenterActivity;
import com.telrera.manban.ui.me.activity.sel_class_center.EditGoodActivity;
import com.telrera.manban.ui.me.activity.sel_class_center.OpenClassCenterActivity;
import com.telrera.manban.ui.me.activity.sel_class_center.SelClassCenterActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/**
 * Notices, payments setup and the stores: ME39 WeChat group messages, ME40 the follow invitation, ME41
 * the cashier account, ME42 the unified payment QR code, ME43 the receipt printer, ME44 the
 * course-selection centre, ME45 the points-mall goods.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeStoreJobsTest {

    @After
    public void closeMessageDatabase() throws Exception {
        MeSettings.closeMessageDatabase();
    }

    private static void tapSwitch(CommonSwitchItem item) {
        long now = SystemClock.uptimeMillis();
        View button = item.getSwitchButton();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * ME39: a sent message's detail, 再发一次 (the title's right button) and 重新编辑 (its bottom menu) open
     * the form filled from the message, which reaches them wrapped in the Intent, parcelled as on a phone.
     */
    @Test
    public void me39GroupMessageDetailResendAndEditOpenWithTheMessage() throws Exception {
        signedIn();
        mainScreen();
        Activity detail = pushNative("wechat_notify_detail", "wechat_mass_id", 1202.0);
        waitFor(() -> MeSettings.texts(detail).contains("美术班作品展邀请"), 3000, () -> MeSettings.texts(detail).toString());

        MeSettings.clickText(detail, "再发一次");
        Activity resend = nextParcelled(detail);
        assertEquals(com.telrera.manban.ui.me.activity.custom_wechat_notify.ResendGroupSendMsgActivity.class, resend.getClass());
        assertEquals("美术班作品展邀请", ((EditText) resend.findViewById(R.id.etContent)).getText().toString());
        assertTrue(((RadioButton) resend.findViewById(R.id.rbClass)).isChecked());

        touch(detail.findViewById(R.id.tvUpdateWcMass));
        pickMenu(detail, "重新编辑");
        Activity edit = nextParcelled(detail);
        assertEquals(com.telrera.manban.ui.me.activity.custom_wechat_notify.EditGroupSendMsgActivity.class, edit.getClass());
        assertEquals("美术班作品展邀请", ((EditText) edit.findViewById(R.id.etContent)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rbClass)).isChecked());
    }

    /** The screen `from` started last, opened from its Intent written to a Parcel and read back, as a phone hands it over. */
    static Activity nextParcelled(Activity from) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", started);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            started.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            android.content.Intent handed = android.content.Intent.CREATOR.createFromParcel(parcel);
            handed.setExtrasClassLoader(from.getClassLoader());
            return MeSettings.open(handed);
        } finally {
            parcel.recycle();
        }
    }

    /** ME39: the me tab's new WeChat group message to all students goes to /org/wechat_mass/create.json. */
    @Test
    public void me39GroupMessageSentToAllStudents() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity form = pushNative("create_wechat_notify");
        assertEquals(NewGroupSendMsgActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.etContent)).setText("周六美术班改到下午 3 点上课");
        ((RadioButton) form.findViewById(R.id.rbAllInPorgress)).performClick();
        touch(form.findViewById(R.id.tv_right));

        JsonObject body = json(request(server, "org/wechat_mass/create.json"));
        assertEquals("周六美术班改到下午 3 点上课", body.get("content").getAsString());
        assertEquals("all_in_progress", body.get("range").getAsString());
        waitFor(form::isFinishing, 5000);
        assertEquals("提交成功", toast());
    }

    /**
     * ME39: a sent message with read feedback opens from the JS list; its layout settles with the
     * read/unread pager as tall as the scroll view less the tabs, and the unread students are listed.
     */
    @Test
    public void me39GroupMessageDetailListsUnreadStudents() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity detail = pushNative("wechat_notify_detail", "wechat_mass_id", 1202.0);
        assertEquals(GroupSendMsgDetailActivity.class, detail.getClass());
        assertEquals("1202", request(server, "org/wechat_mass").query.get("wechat_mass_id"));
        assertEquals("1202", request(server, "org/wechat_mass/not_received_students").query.get("wechat_mass_id"));
        StartHarness.settle(500);
        int pager = detail.findViewById(R.id.viewPager).getHeight();
        assertTrue(pager > 0);
        assertEquals(detail.findViewById(R.id.nest_scroll_view_send_msg).getHeight()
                - detail.findViewById(R.id.tabLayoutSendMsg).getHeight(), pager);
        waitFor(() -> MeSettings.texts(detail).contains("李小红"), 3000, () -> MeSettings.texts(detail).toString());
        assertShows(detail, "美术班作品展邀请", "一年级美术班", "发布者 : 王芳", "未读", "已读", "已重发1次");

        touch(detail.findViewById(R.id.tv_send_not_recevied_students));
        assertEquals(1202, json(request(server, "org/wechat_mass/resend.json")).get("wechat_mass_id").getAsInt());
    }

    /**
     * ME39: the detail built again from its saved state (the phone turned), its unread and read tabs restored as
     * Android restores them, still asks for the students of its own message.
     */
    @Test
    public void me39DetailBuiltAgainKeepsItsMessageInBothTabs() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        android.content.Intent open = MeSettings.pushed("wechat_notify_detail", "wechat_mass_id", 1202.0);
        org.robolectric.android.controller.ActivityController<GroupSendMsgDetailActivity> screen =
                Robolectric.buildActivity(GroupSendMsgDetailActivity.class, open).setup();
        request(server, "org/wechat_mass/not_received_students");
        int unreadAsked = MeSettings.since(server, "org/wechat_mass/not_received_students").size();
        screen.recreate();
        Activity detail = screen.get();
        waitFor(() -> MeSettings.since(server, "org/wechat_mass/not_received_students").size() > unreadAsked, 3000);
        assertEquals("1202", request(server, "org/wechat_mass/not_received_students").query.get("wechat_mass_id"));

        int readAsked = MeSettings.since(server, "org/wechat_mass/received_students").size();
        touch(((com.google.android.material.tabs.TabLayout) detail.findViewById(R.id.tabLayoutSendMsg)).getTabAt(1).view);
        waitFor(() -> MeSettings.since(server, "org/wechat_mass/received_students").size() > readAsked, 3000);
        assertEquals("1202", request(server, "org/wechat_mass/received_students").query.get("wechat_mass_id"));
    }

    /**
     * ME39: the detail of a notice without feedback (1201 in the JS list) whose answer comes after the screen's first
     * layout, when the read/unread tabs have been laid out and the pager is not yet sized: the tabs and the pager are
     * hidden, and the screen settles (no layout asked for frame after frame).
     */
    @Test
    public void me39DetailWithoutFeedbackSettlesWhenItsAnswerComesAfterTheFirstLayout() throws Exception {
        SchoolServer server = signedIn();
        server.put("org/wechat_mass", "{\"wechat_mass\": {\"id\": 1201, \"content\": \"五一放假通知：5 月 1 日至 3 日停课。\","
                + " \"range\": \"all_in_progress\", \"range_desc\": \"全部在读学员\", \"create_time\": \"{{ts-3 18:00}}\","
                + " \"send_time\": \"{{ts-3 18:00}}\", \"feedback\": false, \"first_send\": true, \"op_user\": {\"id\": 11, \"name\": \"王芳\"}}}");
        mainScreen();
        android.os.Looper main = android.os.Looper.getMainLooper();
        android.content.Intent open = MeSettings.pushed("wechat_notify_detail", "wechat_mass_id", 1201.0);
        assertEquals(GroupSendMsgDetailActivity.class.getName(), open.getComponent().getClassName());

        // frames run only as the clock moves on, and the detail's requests wait until the screen is up
        java.util.List<Runnable> held = Collections.synchronizedList(new java.util.ArrayList<>());
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.from(held::add));
        try {
            Activity detail = Robolectric.buildActivity(GroupSendMsgDetailActivity.class, open).setup().get();
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
            assertEquals(0, detail.findViewById(R.id.tabLayoutSendMsg).getHeight());
            // the answers come while the first layout waits for its frame
            java.util.List<Thread> calls = new java.util.ArrayList<>();
            for (Runnable r : new java.util.ArrayList<>(held)) calls.add(new Thread(r));
            for (Thread t : calls) t.start();
            for (Thread t : calls) t.join(10_000);
            java.util.List<SchoolServer.Recorded> asked = server.requests("org/wechat_mass");
            assertEquals("1201", asked.get(asked.size() - 1).query.get("wechat_mass_id"));
            View decor = detail.getWindow().getDecorView();
            int[] layouts = {0};
            decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
            java.time.Duration frame = org.robolectric.shadows.ShadowChoreographer.getFrameDelay();
            shadowOf(main).idleFor(frame);
            assertEquals(1, layouts[0]);
            assertTrue(detail.findViewById(R.id.tabLayoutSendMsg).getHeight() > 0);
            assertEquals(View.GONE, detail.findViewById(R.id.viewPager).getVisibility());
            assertEquals(View.GONE, detail.findViewById(R.id.tabLayoutTitleSendMsg).getVisibility());

            // sixty frames more: the pager's height is asked for once more, then nothing
            for (int i = 0; i < 60; i++) shadowOf(main).idleFor(frame);
            assertTrue("laid out " + layouts[0] + " times in 61 frames", layouts[0] <= 3);
            assertFalse(decor.isLayoutRequested());
            assertShows(detail, "五一放假通知", "发布者 : 王芳", "再发一次", "编辑");
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * ME40: the WeChat notice screen shows the authorized official account (a pull asks the server to
     * check it again); inviting parents opens the follow poster for that account.
     */
    @Test
    public void me40FollowInvitationFromOfficialAccount() throws Exception {
        SchoolServer server = signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CustomWeChatNotifyActivity.Companion.start(caller);
        CustomWeChatNotifyActivity notices = next(caller);
        request(server, "org/wechat_service");
        waitFor(() -> MeSettings.texts(notices).toString().contains("公众号已授权"), 3000, () -> MeSettings.texts(notices).toString());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tabLayout).getVisibility());
        for (androidx.fragment.app.Fragment page : notices.getSupportFragmentManager().getFragments()) {
            if (page instanceof CustomWeChatNotifyFragment) ((CustomWeChatNotifyFragment) page).onRefresh(); // the pull
        }
        request(server, "org/wechat_service/refresh.json");

        touch(notices.findViewById(R.id.tvBtnInviteParentsFollow));
        InviteParentsBindActivity poster = next(notices);
        assertTrue(shadowOf(notices).getNextStartedActivity() == null);
        com.telrera.manban.api.bean.WcOfficialAccount account = org.parceler.Parcels.unwrap(
                poster.getIntent().getParcelableExtra("wc_official_account"));
        assertEquals("https://mp.weixin.example/qr/xiaoshumiao", account.qrcode_url);
    }

    /** ME41: the me tab's 收银账户 shows which payments are open; asking the service needs WeChat. */
    @Test
    public void me41CashierAccountShowsOpenPayments() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity account = pushNative("manban_account");
        assertEquals(ManbanAccountDetailActivity.class, account.getClass());
        request(server, "workbench/org_manban_account");
        waitFor(() -> account.findViewById(R.id.cl_open_manban_account).getVisibility() == View.VISIBLE, 3000);
        assertTrue(((CheckBox) account.findViewById(R.id.cbWechatCheck)).isChecked());
        assertTrue(((CheckBox) account.findViewById(R.id.cbOrgStoreCheck)).isChecked());
        assertFalse(((CheckBox) account.findViewById(R.id.cbPosCheck)).isChecked());

        click(account.findViewById(R.id.tv_btn_ask_kefu));
        assertEquals("未安装微信", toast());
    }

    /** ME42: the unified QR code shows; collecting the address is turned on with the org at the edit. */
    @Test
    public void me42UnifiedCodeAsksForAddress() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity code = pushNative("unified_collection_code");
        assertEquals(UnifiedCollectionCodeActivity.class, code.getClass());
        request(server, "org/unified_collection_code_setting");
        waitFor(() -> ((ImageView) code.findViewById(R.id.iv_unified_qr_code)).getDrawable() != null, 3000);
        CommonSwitchItem address = code.findViewById(R.id.csi_switch_address);
        assertFalse(address.isChecked());

        tapSwitch(address);
        JsonObject body = json(request(server, "org/unified_collection_code_setting/edit.json"));
        assertEquals(1001, body.get("org_id").getAsInt());
        assertTrue(body.getAsJsonObject("cells").get("address").getAsBoolean());
    }

    /**
     * ME43: the printer settings show the welcome text; printing the note is turned on, and the printer
     * is picked from the phone's paired devices (Robolectric's Bluetooth adapter) and kept as the recent one.
     */
    @Test
    public void me43PrinterSettingsAndPrinterPicked() throws Exception {
        SchoolServer server = signedIn();
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("小票打印机");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrintSettingActivity.Companion.start(caller);
        PrintSettingActivity settings = next(caller);
        request(server, "org/print/setting");
        assertShows(settings, "打印配置", "欢迎来到小树苗艺术培训中心");

        ((CommonSwitchItem) settings.findViewById(R.id.csiShowNote)).getSwitchButton().setChecked(true);
        JsonObject body = json(request(server, "org/print/setting_edit.json"));
        assertTrue(body.get("show_note").getAsBoolean());

        touch(settings.findViewById(R.id.cliConnectPrinter));
        BluetoothListActivity printers = next(settings);
        assertShows(printers, "已配对的设备", "小票打印机");
        click(row(printers.findViewById(R.id.recyclerView), 1));
        waitFor(() -> "00:11:22:33:44:55".equals(PreferenceManager.getDefaultSharedPreferences(app)
                .getString("BLUETOOTH_RECENT_PRINTER", null)), 5000);
    }

    /**
     * ME44: the course-selection centre lists the goods on sale; one is taken off sale, and another's
     * title is edited and saved to /org_store/update_goods.json.
     */
    @Test
    public void me44StoreGoodsOffSaleAndEdited() throws Exception {
        SchoolServer server = signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelClassCenterActivity.Companion.start(caller);
        SelClassCenterActivity store = next(caller);
        request(server, "org_store");
        assertShows(store, "选课中心", "美术体验 8 课时", "钢琴季卡");

        RecyclerView goods = store.findViewById(R.id.recyclerView);
        click(row(goods, 1));
        pickMenu(store, "下架");
        JsonObject off = json(request(server, "org_store/update_goods_saleable.json"));
        assertEquals(1301, off.get("goods_id").getAsInt());
        assertFalse(off.get("saleable").getAsBoolean());

        click(row(goods, 1));
        pickMenu(store, "编辑");
        EditGoodActivity edit = next(store);
        request(server, "org_store/goods_detail");
        waitFor(() -> "美术体验 8 课时".equals(((CommonEditItem2) edit.findViewById(R.id.ceiGoodsName)).getRightText()), 3000);
        ((CommonEditItem2) edit.findViewById(R.id.ceiGoodsName)).getEtRight().setText("美术体验 10 课时");
        touch(edit.findViewById(R.id.tv_right));
        JsonObject saved = json(request(server, "org_store/update_goods.json"));
        assertEquals("美术体验 10 课时", saved.get("name").getAsString());
        assertEquals(1301, saved.get("goods_id").getAsInt());
        assertEquals(601, saved.get("card_type_id").getAsInt());
        waitFor(edit::isFinishing, 5000);
        assertEquals("提交成功", toast());
    }

    /** ME44: a goods item without a cover picture or a spec yet is listed with the others. */
    @Test
    public void me44GoodsWithoutCoverOrSpecListed() throws Exception {
        SchoolServer server = signedIn();
        server.put("org_store", "{\"goods\": [{\"id\": 1303, \"name\": \"书法体验课\", \"saleable\": true, \"head_attachment\": [],"
                + " \"card_type\": {\"id\": 603, \"name\": \"书法 12 课时\", \"category\": \"class_hour\"}, \"specs\": []}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelClassCenterActivity.Companion.start(caller);
        SelClassCenterActivity store = next(caller);
        request(server, "org_store");
        assertShows(store, "选课中心", "书法体验课");
    }

    /** ME44: a good whose cover list comes empty opens for editing with its specs. */
    @Test
    public void me44StoreGoodWithEmptyCoverListKeepsItsSpecs() throws Exception {
        SchoolServer server = signedIn();
        server.put("org_store/goods_detail", "{\"goods\": {\"id\": 1301, \"name\": \"美术体验 8 课时\", \"saleable\": true, \"note\": \"适合 4-8 岁\","
                + " \"head_attachment\": [], \"attachments\": [], \"card_type\": {\"id\": 601, \"name\": \"美术 48 课时\", \"category\": \"class_hour\"},"
                + " \"specs\": [{\"class_hour\": 8, \"price\": 800}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelClassCenterActivity.Companion.start(caller);
        SelClassCenterActivity store = next(caller);
        request(server, "org_store");
        click(row(store.findViewById(R.id.recyclerView), 1));
        pickMenu(store, "编辑");
        EditGoodActivity edit = next(store);
        request(server, "org_store/goods_detail");
        waitFor(() -> "美术体验 8 课时".equals(((CommonEditItem2) edit.findViewById(R.id.ceiGoodsName)).getRightText()), 3000);
        RecyclerView specs = edit.findViewById(R.id.recyclerViewSpace);
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) specs.getAdapter()).getData().size());
    }

    /**
     * ME44: the store form 开启选课中心, started from the centre as its open answer starts it, shows its title, the
     * layer below the bar while the store loads.
     */
    @Test
    public void me44OpeningTheCentreShowsItsTitleWhileLoading() throws Exception {
        SchoolServer server = signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelClassCenterActivity.Companion.start(caller);
        SelClassCenterActivity store = next(caller);
        server.hold("org_store/info");
        OpenClassCenterActivity.Companion.startForResult(store, 10);

        Activity form = MeSettings.nextForResult(store, 10);
        assertTrue(ProgressLayoutKt.isLoadingVisible(form.findViewById(R.id.progress_root)));
        assertTrue(form.findViewById(R.id.tv_title).isShown());
        assertEquals("开启选课中心", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        StartHarness.release();
    }

    /** ME44: the centre's 机构展示 opens the org's page under its title. */
    @Test
    public void me44OrgDisplayOpensUnderItsTitle() throws Exception {
        signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelClassCenterActivity.Companion.start(caller);
        SelClassCenterActivity store = next(caller);
        touch(store.findViewById(R.id.ctiOrgDisplay));

        Activity page = next(store);
        assertEquals(EditClassCenterActivity.class, page.getClass());
        assertEquals("机构展示", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    /** ME45: the me tab's points-mall goods open for editing; the new price in points goes to edit_goods.json. */
    @Test
    public void me45MallGoodsEdited() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity edit = pushNative("create_edit_goods_info", "goods_id", 55.0);
        assertEquals(EditGoodsActivity.class, edit.getClass());
        assertEquals("55", request(server, "reward_points/mall/get_goods_detail").query.get("reward_point_goods_id"));
        CommonEditItem2 expend = edit.findViewById(R.id.ceiRedeemExpend);
        waitFor(() -> "200".equals(expend.getRightText()), 3000);
        assertShows(edit, "商品描述", "容量 350ml");
        expend.getEtRight().setText("260");
        touch(edit.findViewById(R.id.tv_right));

        JsonObject body = json(request(server, "reward_points/mall/edit_goods.json"));
        assertEquals(55, body.get("reward_point_goods_id").getAsInt());
        assertEquals(260, body.get("redeem_expend").getAsInt());
        assertEquals("卡通水杯", body.get("name").getAsString());
    }

    /** ME45: goods whose main image list is empty still open for editing with their name and price in points. */
    @Test
    public void me45MallGoodsWithoutMainImageEdited() throws Exception {
        SchoolServer server = signedIn();
        server.put("reward_points/mall/get_goods_detail", "{\"goods\": {\"reward_point_goods_id\": 55, \"name\": \"卡通水杯\","
                + " \"redeem_expend\": 200, \"main_image\": [], \"detail_images\": []}}");
        mainScreen();
        Activity edit = pushNative("create_edit_goods_info", "goods_id", 55.0);
        CommonEditItem2 expend = edit.findViewById(R.id.ceiRedeemExpend);
        waitFor(() -> "200".equals(expend.getRightText()), 3000);
        assertEquals("卡通水杯", ((CommonEditItem2) edit.findViewById(R.id.ceiGoodsName)).getRightText());
    }

    /** ME45: the JS mall's goods detail shows its title and the server's "..." menu; 下架 sends the goods with status false. */
    @Test
    public void me45MallGoodsTakenOffShelf() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity detail = pushNative("create_edit_goods_detail", "goods_id", 55.0);
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        request(server, "reward_points/mall/get_goods_detail");
        waitFor(() -> MeSettings.texts(detail).contains("卡通水杯"), 3000);
        assertShows(detail, "商品详情", "上架中");

        touch(detail.findViewById(R.id.iv_right));
        pickMenu(detail, "下架");
        JsonObject body = json(request(server, "reward_points/mall/change_goods_status.json"));
        assertEquals(55, body.get("reward_point_goods_id").getAsInt());
        assertFalse(body.get("status").getAsBoolean());
    }
}
