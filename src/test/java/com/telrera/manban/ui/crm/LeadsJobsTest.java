package com.telrera.manban.ui.crm;

import static com.telrera.manban.ui.crm.CrmTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.ActivityBean;
import com.telrera.manban.api.bean.user.Salesman;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.forms.CrmAddFollowUpRecordActivity;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.crm.activity.CrmUpdateFollowUpRecordActivity;
import com.telrera.manban.ui.crm.activity.LeadsDetailActivity;
import com.telrera.manban.ui.crm.activity.SelStudentActivity;
import com.telrera.manban.ui.crm.activity.TerminateFollowLeadsActivity;
import com.telrera.manban.ui.me.activity.manage_activity.SalesmanSingleSelectAndChangeBindActivity;
import com.telrera.manban.ui.student.activity.FillInRegistrationActivity;
import com.telrera.manban.ui.student.activity.StuManageClickToChangeBindLeadsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * A lead's own screen (jobs.md §4.4): CR04 view, CR05 intention, CR06 close and the public pool, CR07 delete,
 * CR08 reassign, CR09 bind to a student, CR10 change the bound student, CR11 follow-up. LeadsDetailActivity has
 * no native caller (the JS host's leads pages open leads): it is started by its own start(), over MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadsJobsTest {

    @After
    public void restore() throws Exception {
        restoreAll();
    }

    private static JsonObject json(SchoolServer.Recorded r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    /** The detail of a lead, as started over MainActivity, once it shows the text given. */
    private static LeadsDetailActivity detail(int leadsId, String shown) throws Exception {
        MainActivity main = main();
        LeadsDetailActivity.Companion.start(main, leadsId, null);
        LeadsDetailActivity detail = next(main, LeadsDetailActivity.class);
        if (shown != null) shows(detail.findViewById(R.id.recyclerView), shown);
        return detail;
    }

    private static LeadsDetailActivity detail() throws Exception {
        return detail(5001, "陈小雨");
    }

    /** The "更多" menu with one item picked. */
    private static void more(LeadsDetailActivity detail, String item) {
        click(detail.findViewById(R.id.tvMore));
        pick(menu(detail, "更多按钮菜单"), item);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** CR04: the lead's detail asks for that lead and shows its student, contact numbers and follow-ups. */
    @Test
    public void CR04_detailShowsTheLeadAndItsFollowUps() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        assertEquals("5001", last(server, "crm/v2/leads_detail").query.get("leads_id"));

        List<String> shown = shows(detail.findViewById(R.id.recyclerView), "电话沟通，家长想周六试听");
        assertTrue(shown.toString(), shown.contains("陈小雨"));
        assertTrue(shown.toString(), shown.contains("意向度B"));
        assertTrue(shown.toString(), shown.contains("13900001111 (妈妈)\n13900002222 (爸爸)"));
        assertTrue(shown.toString(), shown.contains("到店参观，对钢琴课感兴趣"));
    }

    /** CR05: "修改意向度" sends the level picked for this lead, says so and reloads the lead. */
    @Test
    public void CR05_changeIntentionSendsTheLevelPicked() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        int loads = server.requests("crm/v2/leads_detail").size();

        more(detail, "修改意向度");
        pick(menu(detail, "选择意向度菜单"), "A");

        SchoolServer.Recorded change = sent(server, "crm/leads_intention/change.json");
        JsonObject sent = json(change);
        assertEquals("POST", change.method);
        assertEquals(5001, sent.get("leads_id").getAsInt());
        assertEquals("A", sent.get("intention").getAsString());
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        sent(server, "crm/v2/leads_detail", loads);
    }

    /** CR06: "关闭" then "放弃" asks for a reason and sends it as the lead's abandon; an empty reason is refused. */
    @Test
    public void CR06_abandonSendsTheReasonAndRefusesAnEmptyOne() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        more(detail, "关闭");
        pick(menu(detail, "完成跟进和放弃跟进的抽屉菜单"), "放弃");

        AlertDialog ask = dialog();
        assertTrue(ask.isShowing());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("输入放弃原因", ShadowToast.getTextOfLatestToast());
        StartHarness.settle(500);
        assertTrue(server.requests("crm/terminate_leads.json").isEmpty());

        ((EditText) ask.findViewById(R.id.etInput)).setText("家长暂时没有时间");
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject sent = json(sent(server, "crm/terminate_leads.json"));
        assertEquals(5001, sent.get("leads_id").getAsInt());
        assertEquals("家长暂时没有时间", sent.get("abandoned_reason").getAsString());
        assertEquals("abandoned", sent.get("action").getAsString());
    }

    /** CR06: "放弃" chosen again after its dialog was dismissed still shows the field for the reason. */
    @Test
    public void CR06_abandonChosenAgainStillAsksForTheReason() throws Exception {
        LeadsDetailActivity detail = detail();
        more(detail, "关闭");
        pick(menu(detail, "完成跟进和放弃跟进的抽屉菜单"), "放弃");
        dialog().cancel();
        StartHarness.settle(300);

        more(detail, "关闭");
        pick(menu(detail, "完成跟进和放弃跟进的抽屉菜单"), "放弃");
        AlertDialog ask = dialog();
        assertTrue(ask.isShowing());
        EditText reason = ask.findViewById(R.id.etInput);
        assertNotNull("the abandon dialog shows no reason field", reason);
        assertTrue(reason.isShown());
        ask.cancel();
    }

    /** CR06: the public pool lists the org's finished and abandoned leads, page 0 first. */
    @Test
    public void CR06_publicPoolListsClosedLeads() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        TerminateFollowLeadsActivity.Companion.start(main);
        TerminateFollowLeadsActivity pool = next(main, TerminateFollowLeadsActivity.class);

        SchoolServer.Recorded asked = sent(server, "crm/public_sea_leads");
        assertEquals("1001", asked.query.get("org_id"));
        assertEquals("0", asked.query.get("pn"));
        List<String> shown = shows(pool.findViewById(R.id.recyclerView), "王小虎");
        assertTrue(shown.toString(), shown.contains("李一诺"));
    }

    /** CR07: "删除", once confirmed, deletes the lead and closes its screen. */
    @Test
    public void CR07_deleteConfirmedDeletesTheLeadAndCloses() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        more(detail, "删除");
        confirm();

        assertEquals(5001, json(sent(server, "crm/leads/delete.json")).get("leads_id").getAsInt());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    /** CR08: "更换跟进人" lists the org's salesmen and sends the one picked as the lead's new salesman. */
    @Test
    public void CR08_reassignSendsTheSalesmanPicked() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        more(detail, "更换跟进人");
        Intent started = nextForResult(detail, SalesmanSingleSelectAndChangeBindActivity.class, 144);
        assertEquals(5001, started.getIntExtra("leads id", -1));

        SalesmanSingleSelectAndChangeBindActivity pick =
                org.robolectric.Robolectric.buildActivity(SalesmanSingleSelectAndChangeBindActivity.class, started).setup().get();
        assertEquals("1001", sent(server, "org/salesmans").query.get("org_id"));
        androidx.recyclerview.widget.RecyclerView list = pick.findViewById(R.id.recyclerView);
        shows(list, "吴磊");
        clickRow(list, "吴磊");
        click(pick.findViewById(R.id.tv_right));

        JsonObject sent = json(sent(server, "crm/change_leads_salesman.json"));
        assertEquals(5001, sent.get("leads_id").getAsInt());
        assertEquals(532, sent.get("salesman_id").getAsInt());
        assertTrue(pick.isFinishing());
        assertEquals(532, shadowOf(pick).getResultIntent().getIntExtra("salesman_Id", -1));
    }

    /**
     * CR09: a lead with no student asks to bind one before enrolling: the picker lists the org's in-progress
     * students, and the one picked goes on to enrolment together with the lead.
     */
    @Test
    public void CR09_enrollingALeadWithoutStudentBindsOneFirst() throws Exception {
        SchoolServer server = signedIn();
        put(server, "crm/v2/leads_detail", "{\"leads\": {\"id\": 5002, \"name\": \"赵乐乐\", \"mobile\": \"13900005555\","
                + " \"status\": \"following\", \"intention\": \"C\"}, \"menu\": [\"add_order\"], \"button\": [\"call\"]}");
        LeadsDetailActivity detail = detail(5002, "意向度C");

        more(detail, "报名");
        AlertDialog ask = dialog();
        assertEquals(true, ask.isShowing());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        pick(menu(detail, "未关联学员情况下发起报课"), "选择已有学员");
        Intent picker = nextForResult(detail, SelStudentActivity.class, 109);
        SelStudentActivity pick = Robolectric.buildActivity(SelStudentActivity.class, picker).setup().get();
        assertEquals("in_progress", sent(server, "students/ids_in_org").query.get("status"));
        RecyclerView students = pick.findViewById(R.id.recyclerView);
        shows(students, "李思琪 7岁");
        clickRow(students, "李思琪 7岁");

        result(detail, picker, shadowOf(pick).getResultIntent());
        Intent enrol = nextForResult(detail, FillInRegistrationActivity.class, 55);
        assertEquals(5002, enrol.getIntExtra("student_id", -1));
        assertEquals(5002, enrol.getIntExtra("leads_id", -1));
        assertEquals("5002", last(server, "crm/v2/leads_detail").query.get("leads_id"));
    }

    /**
     * CR10: changing the student bound to a lead lists the in-progress students and sends the lead and the student
     * picked, once confirmed. Started by
     * its own start(): the lead's change-bind menu piece that opens it is not called (see the notes).
     */
    @Test
    public void CR10_changeBoundStudentSendsTheStudentPicked() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        StuManageClickToChangeBindLeadsActivity.Companion.start(main, 5001);
        StuManageClickToChangeBindLeadsActivity pick = next(main, StuManageClickToChangeBindLeadsActivity.class);
        assertEquals("in_progress", sent(server, "students/ids_in_org").query.get("status"));
        RecyclerView students = pick.findViewById(R.id.recyclerView);
        shows(students, "王子涵 9岁");
        clickRow(students, "王子涵 9岁");
        confirm();

        JsonObject sent = json(sent(server, "crm/change_leads_bind_student.json"));
        assertEquals(5001, sent.get("leads_id").getAsInt());
        assertEquals(5003, sent.get("student_id").getAsInt());
    }

    /** CR10: a change of the bound student that the server answers with an error result shows it, and the picker stays. */
    @Test
    public void CR10_changeBoundStudentRefusedStaysOpen() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        fail(server, "crm/change_leads_bind_student.json", 200, "{\"error\": \"该学员已关联其他线索\"}");
        StuManageClickToChangeBindLeadsActivity.Companion.start(main, 5001);
        StuManageClickToChangeBindLeadsActivity pick = next(main, StuManageClickToChangeBindLeadsActivity.class);
        RecyclerView students = pick.findViewById(R.id.recyclerView);
        shows(students, "王子涵 9岁");
        clickRow(students, "王子涵 9岁");
        confirm();

        sent(server, "crm/change_leads_bind_student.json");
        until(() -> pick.isFinishing() || "该学员已关联其他线索".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the picker closed on an error result", pick.isFinishing());
        assertEquals("该学员已关联其他线索", ShadowToast.getTextOfLatestToast());
    }

    /** CR11: "写跟进" records what the user wrote as a follow-up of this lead; nothing written is refused. */
    @Test
    public void CR11_followUpSendsTheTextForTheLead() throws Exception {
        LeadsDetailActivity detail = detail();
        SchoolServer server = StartHarness.server();
        click(detail.findViewById(R.id.tvAddActivity));
        CrmAddFollowUpRecordActivity form = next(detail, CrmAddFollowUpRecordActivity.class);

        StartHarness.touch(form.findViewById(R.id.tvRight));   // 提交
        assertEquals("请添加跟进内容或媒体信息", ShadowToast.getTextOfLatestToast());
        StartHarness.settle(500);
        assertTrue(server.requests("crm/activities/create.json").isEmpty());

        ((EditText) form.findViewById(R.id.tvContent)).setText("约好周六上午十点试听");
        StartHarness.touch(form.findViewById(R.id.tvRight));
        JsonObject sent = json(sent(server, "crm/activities/create.json"));
        assertEquals(5001, sent.get("leads_id").getAsInt());
        assertEquals("约好周六上午十点试听", sent.get("content").getAsString());
        until(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * CR11: 编辑跟进记录 of a lead's follow-up shows the stored 下次跟进时间 (seconds) at its date, and a time picked
     * (完成 on the picker, today's first slot) at its date. Started by its own start(): nothing opens it.
     */
    @Test
    public void CR11_editFollowUpShowsTheNextFollowTimeAtItsDate() throws Exception {
        MainActivity main = main();
        ActivityBean record = new ActivityBean();
        record.content = "约好周六上午十点试听";
        record.next_follow_time = "1766131200";
        CrmUpdateFollowUpRecordActivity.Companion.start(main, 12001, record);
        CrmUpdateFollowUpRecordActivity form = next(main, CrmUpdateFollowUpRecordActivity.class);
        CommonTextItem next = form.findViewById(R.id.ctiNextFollowTime);
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
        String stored = day.format(new Date(1766131200L * 1000));
        assertTrue(next.getRightText(), next.getRightText().startsWith(stored));

        StartHarness.touch(next);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
        StartHarness.touch(picker.getWindow().getDecorView().findViewById(R.id.tv_finish));
        String picked = next.getRightText(); // today's first slot, tomorrow's in the day's last hour
        assertTrue(picked, picked.startsWith(day.format(new Date())) || picked.startsWith(day.format(new Date(System.currentTimeMillis() + 86400000L))));
    }

    /** A server error on the lead's detail is told to the user, and no lead is shown. */
    @Test
    public void detailServerErrorIsShown() throws Exception {
        SchoolServer server = signedIn();
        fail(server, "crm/v2/leads_detail", 500, "{\"error\": \"server_error\", \"reason\": \"busy\"}");
        LeadsDetailActivity detail = detail(5001, null);
        sent(server, "crm/v2/leads_detail");
        until(() -> "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(laidOut(detail.findViewById(R.id.recyclerView))).contains("陈小雨"));
    }
}
