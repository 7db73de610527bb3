package com.telrera.manban.ui.workbench;

import static com.telrera.manban.ui.crm.CrmTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.SelClassActivity;
import com.telrera.manban.ui.me.activity.manage_org.RewardPointActivity;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.workbench.activity.AddNormalAssignmentsActivity;
import com.telrera.manban.ui.workbench.activity.AppointmentGroupActivity;
import com.telrera.manban.ui.workbench.activity.AssignmentsActivity;
import com.telrera.manban.ui.workbench.activity.DashboardActivity;
import com.telrera.manban.ui.workbench.activity.OnlineContractActivity;
import com.telrera.manban.ui.workbench.activity.RewardPointGroupActivity;
import com.telrera.manban.ui.workbench.activity.TrialLessonsActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * The workbench (jobs.md §4.5): WB01 the 工作台 tab, WB02 assignments, WB03 a new assignment, WB04 bookings,
 * WB05 reward points, WB06 online contracts, WB07 the dashboard, WB08 trial-lesson records. The tab's entries open
 * WB02 and WB04-WB08 by their nativeName; the JS side opens WB02-WB04, WB06 and WB07 through
 * nativePublicModule.pushNative with the same names (made here as it makes it, over MainActivity); WB05 and WB08
 * are started here by their start().
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobsTest {

    @After
    public void restore() throws Exception {
        restoreAll();
    }

    private static JsonObject json(SchoolServer.Recorded r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    /** What the JS side does: nativePublicModule.pushNative(name, {nativeName: name, ...}). */
    private static void pushNative(String name, JavaOnlyMap params) {
        params.putString("nativeName", name);
        new NativePublicModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).pushNative(name, params);
        StartHarness.settle(300);
    }

    /** WB01: the 工作台 tab lists the org's workbench by group: titles and their entries. */
    @Test
    public void WB01_workbenchTabListsTheGroupsAndEntries() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        click(main.findViewById(R.id.fl_main_command));
        sent(server, "workbench");
        RecyclerView groups = main.getSupportFragmentManager().findFragmentByTag("main_tab_command").getView().findViewById(R.id.recyclerView);
        List<String> shown = shows(groups, "电子合同");
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("教务", "作业", "约课", "积分", "招生", "数据看板")));
    }

    /**
     * A user's tap on the row of a list that shows the text, at its place on the window (the lists laid out at the
     * window's size again first: shows() lays them out on their own).
     */
    private static void tapRow(RecyclerView list, String text) {
        list.requestLayout();
        StartHarness.settle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                StartHarness.touch(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The 工作台 tab's groups, laid out, once they show the entry. */
    private static RecyclerView entries(MainActivity main, String name) {
        RecyclerView groups = main.getSupportFragmentManager().findFragmentByTag("main_tab_command").getView().findViewById(R.id.recyclerView);
        shows(groups, name);
        for (int i = 0; i < groups.getChildCount(); i++) {
            RecyclerView entries = groups.getChildAt(i).findViewById(R.id.rlv);
            if (entries != null && texts(entries).contains(name)) return entries;
        }
        throw new AssertionError("no entry " + name);
    }

    /** WB01: a tap on an entry opens its screen (作业: WB02, 积分: WB05), which asks for its first page. */
    @Test
    public void WB01_entriesOpenTheirScreens() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        click(main.findViewById(R.id.fl_main_command));
        sent(server, "workbench");

        tapRow(entries(main, "作业"), "作业");
        next(main, AssignmentsActivity.class);
        assertEquals("0", sent(server, "assignments/list").query.get("pn"));

        tapRow(entries(main, "积分"), "积分");
        next(main, RewardPointGroupActivity.class);
        assertEquals("0", sent(server, "workbench/reward_point_rank").query.get("pn"));
    }

    /** An entry whose screen the app doesn't know opens nothing. */
    @Test
    public void unknownEntryOpensNothing() throws Exception {
        SchoolServer server = signedIn();
        put(server, "workbench", "{\"workbench\": [{\"group_desc\": \"教务\", \"currentVersionItems\": [{\"name\": \"新功能\", \"nativeName\": \"no_such_screen\"}]}]}");
        MainActivity main = main();
        click(main.findViewById(R.id.fl_main_command));
        RecyclerView entries = entries(main, "新功能");
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) ;
        clickRow(entries, "新功能");
        StartHarness.settle(300);
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    /** A server error on the workbench is told to the user. */
    @Test
    public void workbenchServerErrorIsShown() throws Exception {
        SchoolServer server = signedIn();
        fail(server, "workbench", 500, "{\"error\": \"server_error\", \"reason\": \"busy\"}");
        MainActivity main = main();
        click(main.findViewById(R.id.fl_main_command));
        sent(server, "workbench");
        until(() -> "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** WB02: "assignments" opens the org's assignments, listed from the first page. */
    @Test
    public void WB02_assignmentsAreListed() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        pushNative("assignments", new JavaOnlyMap());
        AssignmentsActivity list = next(main, AssignmentsActivity.class);
        SchoolServer.Recorded asked = sent(server, "assignments/list");
        assertEquals("0", asked.query.get("pn"));
        View back = list.findViewById(R.id.iv_left), plus = list.findViewById(R.id.ivPlusMenu), search = list.findViewById(R.id.iv_right_1);
        for (View icon : new View[] {plus, search}) assertTrue("icon not at the bar's end", icon.getTop() == back.getTop() && icon.getBottom() == back.getBottom() && icon.getLeft() > list.findViewById(R.id.tv_title).getLeft());
        List<String> shown = shows(list.findViewById(R.id.recyclerView), "第5课 色彩练习");
        assertTrue(shown.toString(), shown.contains("每日练琴打卡"));
    }

    /**
     * WB02: the assignments' class filter opens the class picker; a pull on its list asks the classes again and the ring
     * stops, and a class ticked before it stays ticked: the count keeps it and 确定 returns its id.
     */
    @Test
    public void WB02_classPickerReloadsOnAPull() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        pushNative("assignments", new JavaOnlyMap());
        AssignmentsActivity list = next(main, AssignmentsActivity.class);
        StartHarness.touch(list.findViewById(R.id.fl_filter_mid));
        SelClassActivity pick = next(list, SelClassActivity.class);
        RecyclerView classes = pick.findViewById(R.id.recyclerView);
        shows(classes, "少儿美术进阶班");
        tapRow(classes, "少儿美术进阶班");
        int asked = server.requests("classes/alpha").size();

        StartHarness.pull(classes);
        assertEquals(asked + 1, server.requests("classes/alpha").size());
        assertFalse(((SwipeRefreshLayout) classes.getParent()).isRefreshing());
        assertEquals("选择1，共3个", ((TextView) pick.findViewById(R.id.tv_selected_total)).getText().toString());
        StartHarness.touch(pick.findViewById(R.id.tv_sel_ok));
        assertEquals(List.of(2003), shadowOf(pick).getResultIntent().getIntegerArrayListExtra("class_ids"));
    }

    /** WB02: a search typed and cleared again within the second asks nothing; typed and left, it asks for those words. */
    @Test
    public void WB02_searchClearedWithinTheSecondAsksNothing() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        pushNative("assignments", new JavaOnlyMap());
        AssignmentsActivity list = next(main, AssignmentsActivity.class);
        StartHarness.touch(list.findViewById(R.id.iv_right_1));
        EditText box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et_search);
        int before = server.requests("assignments/search").size();
        box.setText("色彩");
        box.setText("");
        StartHarness.settle(2500);
        assertEquals(before, server.requests("assignments/search").size());
        box.setText("色彩");
        assertEquals("色彩", sent(server, "assignments/search", before).query.get("kw"));
    }

    /** WB03: "create_assignment" for a lesson sends the title and content typed to that lesson (no title: refused). */
    @Test
    public void WB03_newAssignmentIsSentForTheLesson() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("lesson", "{\"id\": 30001, \"class\": {\"id\": 2001, \"name\": \"少儿美术启蒙班\", \"type\": \"normal\"}}");
        params.putString("is_normal", "true");
        pushNative("create_assignment", params);
        AddNormalAssignmentsActivity add = next(main, AddNormalAssignmentsActivity.class);

        ((EditText) add.findViewById(R.id.etContent)).setText("画一幅冬天的雪景");
        click(add.findViewById(R.id.tvRight));
        assertEquals("请输入作业标题", ShadowToast.getTextOfLatestToast());
        StartHarness.settle(500);
        assertTrue(server.requests("assignments/create.json").isEmpty());

        ((EditText) add.findViewById(R.id.etTitle)).setText("第6课 冬天");
        click(add.findViewById(R.id.tvRight));
        SchoolServer.Recorded create = sent(server, "assignments/create.json");
        JsonObject sent = json(create);
        assertEquals("第6课 冬天", sent.get("title").getAsString());
        assertEquals("画一幅冬天的雪景", sent.get("content").getAsString());
        assertEquals("normal", sent.get("assignment_type").getAsString());
        assertTrue(create.body, sent.get("lesson_id_and_student_ids").toString().contains("30001"));
        until(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** WB03: back with only a title typed asks whether to keep the draft (保存草稿), and does not close the form. */
    @Test
    public void WB03_backWithOnlyATitleAsksToKeepTheDraft() throws Exception {
        MainActivity main = main();
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("lesson", "{\"id\": 30001, \"class\": {\"id\": 2001, \"name\": \"少儿美术启蒙班\", \"type\": \"normal\"}}");
        params.putString("is_normal", "true");
        pushNative("create_assignment", params);
        AddNormalAssignmentsActivity add = next(main, AddNormalAssignmentsActivity.class);

        ((EditText) add.findViewById(R.id.etTitle)).setText("第6课 冬天");
        StartHarness.touch(add.findViewById(R.id.ivLeft));
        StartHarness.settle(300);
        assertFalse(add.isFinishing());
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals("是否保存草稿？", shadowOf(ask).getMessage().toString());
    }

    /** WB02: a sent check-in assignment with no day count yet shows its deadline, not the waiting-to-send tag. */
    @Test
    public void WB02_sentDakaWithoutDayCountIsNotWaitingToSend() throws Exception {
        SchoolServer server = signedIn();
        long sent = System.currentTimeMillis() / 1000 - 3600;
        put(server, "assignments/list", "{\"pn\": 0, \"cpp\": 20, \"total_count\": 1, \"assignments\": [{\"id\": 8005,"
                + " \"assignment_type\": \"daka\", \"title\": \"每日速写打卡\", \"content\": \"每天画一张速写\","
                + " \"format_class_name\": \"少儿美术启蒙班\", \"create_time\": \"" + sent + "\", \"send_time\": \"" + sent + "\","
                + " \"total_daka_days\": 7, \"deadline_desc\": \"7天后截止\"}]}");
        MainActivity main = main();
        pushNative("assignments", new JavaOnlyMap());
        AssignmentsActivity list = next(main, AssignmentsActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        List<String> shown = shows(rows, "每日速写打卡");
        assertTrue(shown.toString(), shown.contains("7天后截止"));
        View row = rows.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.tvAssignmentsWaitingSend).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvAssignmentsDeadlineDesc).getVisibility());
    }

    /** WB04: "appointment" opens the bookings: the students' booked lessons, a tap opening the lesson. */
    @Test
    public void WB04_bookingsAreListedAndOpenTheLesson() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        pushNative("appointment", new JavaOnlyMap());
        AppointmentGroupActivity group = next(main, AppointmentGroupActivity.class);
        sent(server, "workbench/appointment_lessons");
        ViewPager pager = group.findViewById(R.id.viewPager);
        RecyclerView bookings = pager.getChildAt(0).findViewById(R.id.recyclerView);
        shows(bookings, "李思琪");
        tapRow(bookings, "张小明");
        Intent lesson = shadowOf(group.getApplication()).getNextStartedActivity();
        assertEquals(LessonDetailActivityWithTvRight.class.getName(), lesson.getComponent().getClassName());
        assertEquals(30001, lesson.getIntExtra("lesson_id", -1));
    }

    /**
     * WB05: the reward-point module ranks the org's students by points; its setting tab shows the org's rules,
     * and "规则" edits them.
     */
    @Test
    public void WB05_rankingSettingAndRules() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        RewardPointGroupActivity.Companion.start(main);
        RewardPointGroupActivity group = next(main, RewardPointGroupActivity.class);
        sent(server, "workbench/reward_point_rank");
        ViewPager pager = group.findViewById(R.id.viewPager);
        List<String> ranking = shows(pager.getChildAt(0).findViewById(R.id.recyclerView), "李思琪");
        assertTrue(ranking.toString(), ranking.contains("320积分"));

        pager.setCurrentItem(1);
        StartHarness.settle(300);
        sent(server, "org/reward_point_setting");
        until(() -> texts(group).contains("每次分享获得 5 积分"));

        StartHarness.touch(group.findViewById(R.id.tv_right));
        RewardPointActivity rules = next(group, RewardPointActivity.class);
        EditText single = rules.findViewById(R.id.etShareSinglePoint);
        until(() -> "5".equals(single.getText().toString()));
        single.setText("10");
        click(rules.findViewById(R.id.tv_right));
        JsonObject edit = json(sent(server, "org/reward_point/edit.json"));
        assertEquals(1001, edit.get("org_id").getAsInt());
        assertEquals(10, edit.get("share_single_point").getAsInt());
        assertEquals(20, edit.get("share_max_point").getAsInt());
        until(rules::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** WB06: "CONTRACT" opens the org's online contracts, listed with the contracts left. */
    @Test
    public void WB06_contractsAreListed() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        pushNative("CONTRACT", new JavaOnlyMap());
        OnlineContractActivity contracts = next(main, OnlineContractActivity.class);
        assertEquals("0", sent(server, "contracts").query.get("pn"));
        List<String> shown = shows(contracts.findViewById(R.id.recyclerView), "张小明 钢琴课程协议");
        assertTrue(shown.toString(), shown.contains("李思琪 美术课程协议"));
    }

    /** WB06: the contracts' tabs are all and the three states; 待签署 asks for the contracts waiting to be signed. */
    @Test
    public void WB06_contractTabsFilterByState() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        pushNative("CONTRACT", new JavaOnlyMap());
        OnlineContractActivity contracts = next(main, OnlineContractActivity.class);
        sent(server, "contracts");
        int loads = server.requests("contracts").size();
        TabLayout tabs = contracts.findViewById(R.id.tabLayout);
        assertEquals(java.util.Arrays.asList("全部", "待完成认证", "待签署", "已拒签"), texts(tabs));
        StartHarness.touch(tabs.getTabAt(2).view);
        assertEquals("wait_sign", sent(server, "contracts", loads).query.get("status"));
    }

    /**
     * WB06: an org not yet open for contracts sees the company certification form: the company's name typed, the
     * agreement ticked and 立即申请 send the name with the org.
     */
    @Test
    public void WB06_companyCertificationApplied() throws Exception {
        SchoolServer server = signedIn();
        put(server, "contracts", "{\"contract_open\": false, \"company_certification\": {}}");
        MainActivity main = main();
        pushNative("CONTRACT", new JavaOnlyMap());
        OnlineContractActivity contracts = next(main, OnlineContractActivity.class);
        sent(server, "contracts");
        until(() -> contracts.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        EditText name = contracts.findViewById(R.id.etCompanyName);
        StartHarness.touch(name);
        name.setText("小树苗艺术培训有限公司");
        StartHarness.touch(contracts.findViewById(R.id.cbContractPrivacy));
        StartHarness.touch(contracts.findViewById(R.id.tvGoCertification));
        JsonObject apply = json(sent(server, "contracts/company_certification/generate.json"));
        assertEquals("小树苗艺术培训有限公司", apply.get("company_name").getAsString());
        assertEquals(1001, apply.get("org_id").getAsInt());
    }

    /** WB07: "dashboard" opens the dashboard, whose recruiting tab shows the day's figures. */
    @Test
    public void WB07_dashboardShowsTheFigures() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        pushNative("dashboard", new JavaOnlyMap());
        DashboardActivity board = next(main, DashboardActivity.class);
        SchoolServer.Recorded asked = sent(server, "dashboards");
        assertTrue(asked.query.containsKey("start_time"));
        sent(server, "dashboards/new_leads_source_distribution");
        ViewPager pager = board.findViewById(R.id.viewPager);
        List<String> shown = shows(pager.getChildAt(0).findViewById(R.id.recyclerViewBaseInfo), "新增线索");
        assertTrue(shown.toString(), shown.contains("试听人数"));
    }

    /** WB07: an answer without the lead-source list shows the empty tip in place of the chart. */
    @Test
    public void WB07_noLeadSourcesShowTheEmptyTip() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        put(server, "dashboards/new_leads_source_distribution", "{}");
        pushNative("dashboard", new JavaOnlyMap());
        DashboardActivity board = next(main, DashboardActivity.class);
        sent(server, "dashboards/new_leads_source_distribution");
        ViewPager pager = board.findViewById(R.id.viewPager);
        View page = pager.getChildAt(0);
        shows(page.findViewById(R.id.recyclerViewBaseInfo), "新增线索");
        assertEquals(View.GONE, page.findViewById(R.id.pieChart4).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llEmptyGroup).getVisibility());
    }

    /** WB08: the trial-lesson records come a page at a time: the next page is asked for when the list ends. */
    @Test
    public void WB08_trialLessonRecordsLoadPageByPage() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        TrialLessonsActivity.Companion.start(main);
        TrialLessonsActivity records = next(main, TrialLessonsActivity.class);
        sent(server, "workbench/trial_lessons");
        assertEquals("0", server.requests("workbench/trial_lessons").get(0).query.get("pn"));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        List<String> shown = shows(list, "陈小雨");
        assertTrue(shown.toString(), shown.contains("王小虎"));

        // the end of the list comes into view: the page after it is asked for and added
        sent(server, "workbench/trial_lessons", 1);
        SchoolServer.Recorded second = server.requests("workbench/trial_lessons").get(1);
        assertEquals("1", second.query.get("pn"));
        assertEquals("2", second.query.get("cpp"));
        until(() -> list.getAdapter().getItemCount() >= 4);
    }

    /** WB08: a pull that brings a record with no student shows no other record's student on its row. */
    @Test
    public void WB08_noStudentRecordShowsNoOtherName() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        put(server, "workbench/trial_lessons", "{\"pn\": 0, \"cpp\": 20, \"total_count\": 2, \"trial_lessons\": ["
                + "{\"student\": {\"id\": 9101, \"name\": \"陈小雨\"}, \"op_user\": {\"id\": 502, \"name\": \"刘顾问\"}, \"activity_count\": 0},"
                + "{\"student\": {\"id\": 9111, \"name\": \"王小虎\"}, \"op_user\": {\"id\": 503, \"name\": \"周顾问\"}, \"activity_count\": 0}]}");
        TrialLessonsActivity.Companion.start(main);
        TrialLessonsActivity records = next(main, TrialLessonsActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        shows(list, "王小虎");

        put(server, "workbench/trial_lessons", "{\"pn\": 0, \"cpp\": 20, \"total_count\": 1, \"trial_lessons\": ["
                + "{\"op_user\": {\"id\": 504, \"name\": \"孙顾问\"}, \"activity_count\": 0}]}");
        records.onRefresh();
        List<String> shown = shows(list, "操作人：孙顾问");
        assertFalse(shown.toString(), shown.contains("陈小雨") || shown.contains("王小虎"));
    }
}
