package com.telrera.manban.ui.me.settings;

import static com.telrera.manban.StartHarness.touch;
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
import static com.telrera.manban.ui.me.settings.MeSettings.returnResult;
import static com.telrera.manban.ui.me.settings.MeSettings.signedIn;
import static com.telrera.manban.ui.me.settings.MeSettings.toast;
import static com.telrera.manban.ui.me.settings.MeSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.app.exception.GlobalExceptionHandler;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonEditItem3;
import com.telrera.manban.ui.me.activity.ClassCardSettingActivity;
import com.telrera.manban.ui.me.activity.CreateOrEditCoursenActivity;
import com.telrera.manban.ui.me.activity.FeeStandardActivity;
import com.telrera.manban.ui.me.activity.OperateCardTypeActivity;
import com.telrera.manban.ui.me.activity.manage_org.AddOrUpdateClassRoomActivity;
import com.telrera.manban.ui.me.activity.manage_org.AddOrUpdateLearningStationActivity;
import com.telrera.manban.ui.me.activity.manage_org.ClassRoomsActivity;
import com.telrera.manban.ui.me.activity.manage_org.LearningStationActivity;
import com.telrera.manban.ui.me.activity.sel_course.CourseManageActivity;
import com.umeng.socialize.utils.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/** The org's catalogue from the me tab: ME25 courses, ME26 classrooms and teaching sites, ME27 card types and their fees. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    @After
    public void closeMessageDatabase() throws Exception {
        MeSettings.closeMessageDatabase();
    }

    /** ME25: the me tab's 课程 entry lists the org's courses; a new course goes to course/add and the list reloads. */
    @Test
    public void me25CoursesListedAndAdded() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity courses = pushNative("course");
        assertEquals(CourseManageActivity.class, courses.getClass());
        assertEquals("1001", request(server, "course/list").query.get("org_id"));
        assertShows(courses, "课程设置", "少儿美术", "4-8 岁", "钢琴");

        touch(courses.findViewById(R.id.tv_add));
        CreateOrEditCoursenActivity form = nextForResult(courses, 10);
        ((EditText) form.findViewById(R.id.et_name)).setText("围棋");
        ((EditText) form.findViewById(R.id.et_note)).setText("周末班");
        touch(form.findViewById(R.id.tv_save));

        SchoolServer.Recorded add = request(server, "course/add");
        assertEquals("POST", add.method);
        assertEquals("围棋", add.form.get("name"));
        assertEquals("周末班", add.form.get("note"));
        assertEquals("1001", add.form.get("org_id"));
        waitFor(form::isFinishing, 5000);
        assertEquals("保存成功", toast());
        int lists = server.requests("course/list").size();
        returnResult(courses, 10, form);
        waitFor(() -> server.requests("course/list").size() > lists, 5000);
    }

    /** ME26: the me tab's 教室 entry lists the rooms; a new room's name and note go to /classroom/add.json. */
    @Test
    public void me26ClassroomsListedAndAdded() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity rooms = pushNative("classroom");
        assertEquals(ClassRoomsActivity.class, rooms.getClass());
        assertShows(rooms, "教室管理", "101 教室", "琴房 2");

        touch(rooms.findViewById(R.id.tv_btn_add_classroom));
        AddOrUpdateClassRoomActivity form = next(rooms);
        assertShows(form, "新增教室");
        ((CommonEditItem3) form.findViewById(R.id.et_Input_class_room)).setRightText("舞蹈室");
        ((EditText) form.findViewById(R.id.et_class_room_desc)).setText("有把杆");
        touch(form.findViewById(R.id.tv_right));

        SchoolServer.Recorded add = request(server, "classroom/add.json");
        assertEquals("POST", add.method);
        JsonObject body = json(add);
        assertEquals("舞蹈室", body.get("name").getAsString());
        assertEquals("有把杆", body.get("note").getAsString());
        waitFor(form::isFinishing, 5000);
        assertEquals("提交成功", toast());
    }

    /** ME26: on 新增教室 a finger's tap and drag in the blank below the picture grid leave the form open, and it still saves. */
    @Test
    public void me26RoomFormTakesTouchesBelowItsGrid() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity rooms = pushNative("classroom");
        touch(rooms.findViewById(R.id.tv_btn_add_classroom));
        AddOrUpdateClassRoomActivity form = next(rooms);
        fingerBelow(form.findViewById(R.id.recyclerView), 0);
        fingerBelow(form.findViewById(R.id.recyclerView), 300);
        assertFalse(form.isFinishing());
        ((CommonEditItem3) form.findViewById(R.id.et_Input_class_room)).setRightText("舞蹈室");
        touch(form.findViewById(R.id.tv_right));
        assertEquals("舞蹈室", json(request(server, "classroom/add.json")).get("name").getAsString());
        waitFor(form::isFinishing, 5000);
    }

    /** A finger put down 40 dp below the view, at its middle, in its window, moved dy dp down and lifted. */
    private static void fingerBelow(View v, int dy) {
        float dp = v.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() + (int) (40 * dp);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; dy != 0 && i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * dy * dp / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy * dp, 0));
        StartHarness.settle(300);
    }

    /** The app started again after the user agreed at an earlier launch: the splash kept init_sdks then. */
    public static class AgreedAtAnEarlierLaunch extends com.telrera.manban.app.MbApplication {
        static Thread.UncaughtExceptionHandler crashHandler;

        @Override
        public void onCreate() {
            getSharedPreferences("RNSharedPreferences", MODE_PRIVATE).edit().putString("init_sdks", "agree").commit();
            ContextUtil.setContext(null); // a new process: no SDK started yet
            Thread.UncaughtExceptionHandler jvm = Thread.getDefaultUncaughtExceptionHandler();
            super.onCreate();
            // the app's crash handler (initSdks) ends the process; React Native's native libraries are missing
            // here, so it is kept aside for the test and the test JVM's own handler put back
            crashHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(jvm);
        }

        /**
         * The push SDK's own services come with its manifest, not merged here: as on a phone without them, nothing
         * binds (Robolectric would connect any intent, and its unbind calls onServiceDisconnected, from which the
         * SDK's threads unbind again, endlessly, in later tests).
         */
        @Override
        public boolean bindService(Intent service, ServiceConnection conn, int flags) {
            return getPackageManager().resolveService(service, 0) != null && super.bindService(service, conn, flags);
        }
    }

    /** ME27 on a later launch after consent: the start has the SDKs started, and a listed card type opens its detail. */
    @Test
    @Config(application = AgreedAtAnEarlierLaunch.class)
    public void me27CardTypeDetailOpensOnALaterLaunch() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), ContextUtil.getContext());
        assertTrue(AgreedAtAnEarlierLaunch.crashHandler instanceof GlobalExceptionHandler);
        SchoolServer server = signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClassCardSettingActivity.start(caller, 1001);
        ClassCardSettingActivity cards = next(caller);
        request(server, "card_types/all");
        click(MeSettings.item(cards.findViewById(R.id.recyclerView), 0));
        Activity detail = next(cards);
        assertEquals("601", request(server, "card_types/detail").query.get("card_type_id"));
        assertShows(detail, "课卡类型详情", "美术 48 课时");
    }

    /**
     * ME26: 教学点管理 beside the classrooms lists the teaching sites; the new site's form, with its title and
     * 保存, sends the name and address to /learning_station/add.json.
     */
    @Test
    public void me26TeachingSiteAdded() throws Exception {
        SchoolServer server = signedIn();
        mainScreen();
        Activity rooms = pushNative("classroom");
        touch(rooms.findViewById(R.id.tv_right));
        LearningStationActivity sites = next(rooms);
        request(server, "learning_station/list");
        assertShows(sites, "教学点", "总部教学点", "城西教学点");

        touch(sites.findViewById(R.id.tv_btn_add_learning_station));
        AddOrUpdateLearningStationActivity form = next(sites);
        assertShows(form, "新增教学点", "保存");
        ((CommonEditItem3) form.findViewById(R.id.et_Input_name)).setRightText("城东教学点");
        ((CommonEditItem3) form.findViewById(R.id.et_Input_address)).setRightText("建设路 5 号");
        touch(form.findViewById(R.id.tv_right));

        JsonObject body = json(request(server, "learning_station/add.json"));
        assertEquals("城东教学点", body.get("name").getAsString());
        assertEquals("建设路 5 号", body.get("address").getAsString());
        waitFor(form::isFinishing, 5000);
        assertEquals("提交成功", toast());
    }

    /**
     * ME27: the card types show with their courses; 新建 (按课时收费) opens the form, a fee standard is added
     * on its own screen, and the card type with its name and fee goes to /card_types/class_hour/create.json.
     */
    @Test
    public void me27CardTypeCreatedWithFeeStandard() throws Exception {
        SchoolServer server = signedIn();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ClassCardSettingActivity.start(caller, 1001);
        ClassCardSettingActivity cards = next(caller);
        assertEquals("1001", request(server, "card_types/all").query.get("org_id"));
        assertShows(cards, "课卡类型设置", "美术 48 课时", "可学课程：少儿美术", "钢琴季卡");

        touch(cards.findViewById(R.id.tv_btn));
        pickMenu(cards, "按课时收费");
        OperateCardTypeActivity form = next(cards);
        assertShows(form, "设立新课卡类型", "可学课程", "收费标准：");
        ((CommonEditItem2) form.findViewById(R.id.cei_org_card_name)).getEtRight().setText("美术 24 课时");

        clickText(form, "添加收费标准");
        FeeStandardActivity fee = nextForResult(form, 33);
        ((CommonEditItem2) fee.findViewById(R.id.cei_lesson_count)).getEtRight().setText("24");
        ((CommonEditItem2) fee.findViewById(R.id.cei_price)).getEtRight().setText("2400");
        ((CommonEditItem2) fee.findViewById(R.id.cei_expire_days)).getEtRight().setText("180");
        touch(fee.findViewById(R.id.tv_right));
        returnResult(form, 33, fee);
        assertShows(form, "24课时", "有效期180天", "￥2400.00");

        touch(form.findViewById(R.id.tv_right));
        SchoolServer.Recorded create = request(server, "card_types/class_hour/create.json");
        assertEquals("POST", create.method);
        JsonObject body = json(create);
        assertEquals("美术 24 课时", body.get("name").getAsString());
        assertEquals(1001, body.get("org_id").getAsInt());
        JsonObject spec = body.getAsJsonArray("specs").get(0).getAsJsonObject();
        assertEquals(24, spec.get("class_hour").getAsInt());
        assertEquals(2400, spec.get("price").getAsInt());
        assertEquals(180, spec.get("expire_days").getAsInt());
        waitFor(form::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(MeSettings.since(server, "card_types/duration/create.json").isEmpty());
    }
}
