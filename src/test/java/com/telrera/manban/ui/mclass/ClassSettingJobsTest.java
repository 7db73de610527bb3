package com.telrera.manban.ui.mclass;

import static com.telrera.manban.ui.mclass.ClassKit.assertShows;
import static com.telrera.manban.ui.mclass.ClassKit.classDetail;
import static com.telrera.manban.ui.mclass.ClassKit.classTab;
import static com.telrera.manban.ui.mclass.ClassKit.click;
import static com.telrera.manban.ui.mclass.ClassKit.last;
import static com.telrera.manban.ui.mclass.ClassKit.next;
import static com.telrera.manban.ui.mclass.ClassKit.row;
import static com.telrera.manban.ui.mclass.ClassKit.started;
import static com.telrera.manban.ui.mclass.ClassKit.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.AddOrUpdateClassActivity;
import com.telrera.manban.ui.mclass.activity.ClassLogActivity;
import com.telrera.manban.ui.mclass.activity.ClassNoResortKtActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.class_setting.ClassSettingFixTeacherAndAssistantActivity;
import com.telrera.manban.ui.mclass.activity.class_setting.ClassSettingsActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * A class's settings (jobs.md §4.2: CL05, CL19, CL20, CL23, CL24) and the class rules they rest on. The detail's
 * "more" opens the settings as the change_class_setting page; the native settings screen is started for the same
 * class from the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassSettingJobsTest {

    private SchoolServer server;

    @Before
    public void signIn() throws Exception {
        server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
    }

    private static Map<String, Object> rnPage(android.app.Activity from) {
        Intent intent = started(from, RNActivity.class);
        return Parcels.unwrap(intent.getParcelableExtra("rn_native_params_map"));
    }

    /** The class detail's "more", then the settings of that class. */
    private ClassSettingsActivity settings() {
        ClassDetailActivity detail = classDetail();
        StartHarness.touch(ClassKit.detailView(detail).findViewById(R.id.iv_right));
        Map<String, Object> page = rnPage(detail);
        assertEquals("change_class_setting", page.get("pageName"));
        assertEquals(2001, page.get("class_id"));

        ClassSettingsActivity.startForResult(detail, 2003, 3);
        ClassSettingsActivity settings = next(detail, ClassSettingsActivity.class);
        assertEquals("2003", last(server, "classes/setting").query.get("class_id"));
        return settings;
    }

    /** CL19: the settings show the class's teachers and room; switching the class closed is sent and confirmed. */
    @Test
    public void CL19_closeTheClassFromItsSettings() {
        ClassSettingsActivity settings = settings();
        assertShows(settings, "班级设置", "101 教室");

        StartHarness.touch(settings.findViewById(R.id.switchButton));   // 完结班级

        SchoolServer.Recorded r = last(server, "class/update_closed.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("\"id\":2003"));
        assertTrue(r.body, r.body.contains("\"closed\":1"));
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
    }

    /** CL05: the settings' edit entry loads the class into the editor; the new name is sent as a group-class update. */
    @Test
    public void CL05_editTheClassName() {
        ClassSettingsActivity settings = settings();
        StartHarness.touch(settings.findViewById(R.id.cli_update_class));
        AddOrUpdateClassActivity edit = next(settings, AddOrUpdateClassActivity.class);
        assertEquals("2003", last(server, "classes/detail").query.get("class_id"));
        EditText name = edit.findViewById(R.id.ceiClassName).findViewById(R.id.et_right);
        assertEquals("少儿美术启蒙班", name.getText().toString());

        name.setText("少儿美术提高班");
        click(edit.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "class/update/group");
        assertEquals("POST", r.method);
        assertEquals("少儿美术提高班", r.form.get("name"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    /** CL20: the teacher entry opens the class's main and assistant teachers; submitting sends them for the class. */
    @Test
    public void CL20_classTeachersAndAssistants() {
        ClassSettingsActivity settings = settings();
        StartHarness.touch(settings.findViewById(R.id.cli_teacher));
        ClassSettingFixTeacherAndAssistantActivity teachers = next(settings, ClassSettingFixTeacherAndAssistantActivity.class);
        assertShows(teachers, "李老师", "陈老师");

        click(teachers.findViewById(R.id.tv_right));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "classes/teachers/update.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("2003"));
        assertTrue(r.body, r.body.contains("81"));
        assertTrue(r.body, r.body.contains("83"));
        assertTrue(teachers.isFinishing());
    }

    /** CL20: a class without assistants picks its teachers in the popup: its teacher comes checked, and the change is shown. */
    @Test
    public void CL20_theTeacherPopupChecksTheClassTeacherAndTheChangeIsShown() {
        server.put("classes/setting", "{\"class\": {\"id\": 2003, \"name\": \"少儿美术进阶班\", \"type\": \"group\", \"closed\": false,"
                + " \"deleted\": false, \"teachers\": [{\"id\": 81, \"name\": \"李老师\", \"teacher_type\": \"main\", \"resign\": false}]},"
                + " \"view_config\": {\"show_teacher_assistant\": false}}");
        ClassSettingsActivity settings = settings();
        StartHarness.touch(settings.findViewById(R.id.cli_teacher));
        StartHarness.settle(1000);
        android.widget.TextView confirm = settings.getWindow().getDecorView().findViewById(R.id.tvBtnBottom);
        assertEquals("确定(1)", confirm.getText().toString());

        int asked = server.requests("classes/setting").size();
        StartHarness.touch(confirm);
        StartHarness.settle(1000);
        assertTrue(last(server, "classes/teachers/update.json").body.contains("81"));
        assertEquals(asked + 1, server.requests("classes/setting").size());
    }

    /** CL23: the lesson-number restart points are listed; a new one picked in the date picker is added. */
    @Test
    public void CL23_lessonNumberRestartPoints() {
        ClassSettingsActivity settings = settings();
        StartHarness.touch(settings.findViewById(R.id.cli_class_no_resort));
        ClassNoResortKtActivity resort = next(settings, ClassNoResortKtActivity.class);
        assertEquals("2003", last(server, "classes/lesson_reset_times").query.get("class_id"));
        row(resort, "2026年01月01日");

        ClassKit.tapText(resort, "添加时间");
        tapInDialog("确定");
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "classes/lesson_reset_times/add.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("2003"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /** CL24: the settings' change record opens the class log page; the native class log lists the class's log. */
    @Test
    public void CL24_classOperationLog() {
        ClassSettingsActivity settings = settings();
        StartHarness.touch(settings.findViewById(R.id.cli_modify_record));
        Map<String, Object> page = rnPage(settings);
        assertEquals("view_log", page.get("pageName"));

        ClassLogActivity.Companion.start(settings, 2003);
        ClassLogActivity log = next(settings, ClassLogActivity.class);
        assertEquals("2003", last(server, "classes/logs").query.get("class_id"));
        row(log, "将班级名称改为 少儿美术进阶班");
        row(log, "创建了班级");
    }

    /** The class rule of 1-to-1 classes: one with no student and no course is refused with the screen's toast. */
    @Test
    public void aOneToOneClassWithNoCourseIsRefused() {
        MainActivity main = classTab();
        AddOrUpdateClassActivity.Companion.start(main, AddOrUpdateClassActivity.Companion.getStartBy_1v1(), null);
        AddOrUpdateClassActivity add = next(main, AddOrUpdateClassActivity.class);
        int sent = server.requests("classes/1v1/add.json").size() + server.requests("class/add/1v1").size();

        click(add.findViewById(R.id.tv_right));
        StartHarness.settle(500);

        assertEquals("请选择学员和课程！", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("classes/1v1/add.json").size() + server.requests("class/add/1v1").size());
        assertFalse(add.isFinishing());
    }

    /** CL21: the booking entry of a group class opens its booking rules; switching to custom rules is sent for the class. */
    @Test
    public void CL21_classBookingRules() {
        ClassSettingsActivity settings = settings();
        click(settings.findViewById(R.id.ctiAppointmentSetting));
        com.telrera.manban.ui.me.activity.manage_org.GroupAppointmentConfigurationActivity rules =
                next(settings, com.telrera.manban.ui.me.activity.manage_org.GroupAppointmentConfigurationActivity.class);

        click(rules.findViewById(R.id.cli_custom_setting));
        StartHarness.settle(1000);

        SchoolServer.Recorded r = last(server, "classes/v2/change_appointment_setting.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("2003"));
        assertTrue(r.body, r.body.contains("custom"));
    }

    /** CL21: the booking entry of a 1-to-1 class opens its booking rules; a pull on them redraws them and the ring stops. */
    @Test
    public void CL21_oneToOneClassBookingRulesPulled() {
        server.put("classes/setting", "{\"class\": {\"id\": 2003, \"name\": \"少儿美术一对一\", \"type\": \"1v1\", \"closed\": false,"
                + " \"deleted\": false, \"appointment_enable\": true, \"appointment_strategy\": \"org_default\", \"teachers\": []},"
                + " \"view_config\": {\"appointment_system\": true}}");
        ClassSettingsActivity settings = settings();
        StartHarness.touch(settings.findViewById(R.id.ctiAppointmentSetting));
        com.telrera.manban.ui.me.activity.manage_org.OneToOneAppointmentConfigurationActivity rules =
                next(settings, com.telrera.manban.ui.me.activity.manage_org.OneToOneAppointmentConfigurationActivity.class);

        StartHarness.pull(rules.findViewById(R.id.recyclerView));
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) rules.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    /** CL22: an appointment class's card-type entry: the card types picked are sent as the ones that may book it. */
    @Test
    public void CL22_cardTypesThatMayBookTheClass() throws Exception {
        server.put("classes/detail", "{\"class\": {\"id\": 2003, \"name\": \"少儿美术约课班\", \"type\": \"group\","
                + " \"appointment_enable\": true, \"closed\": false, \"deleted\": false, \"usable_card_types\": [],"
                + " \"teachers\": [], \"students\": [], \"lessons\": [],"
                + " \"support_card_categories\": {\"class_hour\": {\"count\": 1.0}}}}");
        try {
            ClassDetailActivity detail = classDetail();
            android.view.View frag = ClassKit.detailView(detail);
            click(frag.findViewById(R.id.tvEditEnableClassPackage));
            Intent pick = started(detail, com.telrera.manban.ui.mclass.activity.SelectClassCardActivity.class);
            com.telrera.manban.ui.mclass.activity.SelectClassCardActivity cards =
                    ClassKit.open(com.telrera.manban.ui.mclass.activity.SelectClassCardActivity.class, pick);
            click(row(cards, "美术 20 次卡"));
            click(cards.findViewById(R.id.tv_right));
            org.robolectric.Shadows.shadowOf(detail).receiveResult(pick, android.app.Activity.RESULT_OK,
                    org.robolectric.Shadows.shadowOf(cards).getResultIntent());
            StartHarness.settle(1000);

            SchoolServer.Recorded r = last(server, "classes/change_usable_card_types.json");
            assertEquals("POST", r.method);
            assertTrue(r.body, r.body.contains("2003"));
            assertTrue(r.body, r.body.contains("501"));
        } finally {
            // the class the stand-in's data answers again
            server.put("classes/detail", new String(java.nio.file.Files.readAllBytes(
                    SchoolServer.defaultDataDir().resolve("classes/detail.json")), java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
