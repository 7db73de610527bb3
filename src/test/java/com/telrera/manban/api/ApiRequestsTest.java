/*
 * Checks the app's Retrofit interfaces end to end against the SchoolServer test server. setUp
 * takes the Retrofit that the Dagger component injects into a bare BaseActivity, and api() turns
 * each interface into a client. Each call is run to its first emission with blockingFirst. For
 * GETs, get() first registers a JSON answer for the path, then the test checks the bean Gson read
 * from it and, through last(), the recorded query. For POSTs, the test checks the recorded form
 * fields, or the JSON content type and a fragment of a PostPack body.
 */
package com.telrera.manban.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.telrera.manban.StartHarness;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.TimeTablesApi;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.mclass.activity.ask_leave.AskLeaveApi;
import com.telrera.manban.ui.workbench.api.DashBoardApi;
import com.telrera.manban.ui.workbench.api.WorkBenchApi;

import com.telrera.manban.api.bean.OrderRightsDetail;

import java.math.BigDecimal;
import java.util.List;

import io.reactivex.Observable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import server.SchoolServer;

/**
 * One request for each Retrofit interface, made through the Retrofit that the app's Dagger component
 * injects into a screen (NetModule: base URL from the scheme/host resources, interceptors, Gson
 * adapters), against the school server stand-in: the path, method and fields the interface declares
 * reach it, and its answer is read into the declared bean.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /** A screen as the app injects it, to take the Retrofit the component hands it. */
    static class Screen extends BaseActivity {
        /**
         * Exposes BaseActivity's retrofit field to the test; setUp reads it only after the
         * component's inject call.
         */
        Retrofit retrofit() {
            return retrofit;
        }
    }

    /**
     * put() registers an answer for a path, and requests(path) lists what was sent there; the
     * tests treat the last entry as the latest.
     */
    private SchoolServer server;
    private Retrofit retrofit;

    /**
     * Runs before each test. The screen is built with new, so only its injected fields are used,
     * never an activity lifecycle.
     */
    @Before
    public void setUp() throws Exception {
        server = StartHarness.server();
        MbApplication app = (MbApplication) RuntimeEnvironment.getApplication();
        StartHarness.device(app);
        Screen screen = new Screen();
        app.component().inject(screen);
        retrofit = screen.retrofit();
    }

    /**
     * Each call builds a proxy for the interface on the shared Retrofit, with the same base URL,
     * interceptors and converters.
     */
    private <T> T api(Class<T> type) {
        return retrofit.create(type);
    }

    /** Answers GET path with json, then makes the call. */
    private <T> T get(String path, String json, Observable<T> call) {
        // The answer must be registered before blockingFirst, which sends the request and waits on
        // this thread for the first parsed bean; an error or an empty completion is thrown from
        // there and fails the test.
        server.put(path, json);
        T bean = call.blockingFirst();
        // Checked after the call, once the request has been recorded; last() fails on its own if
        // nothing reached the path.
        assertEquals("GET", last(path).method);
        return bean;
    }

    /**
     * Returns only the latest request to path, so a path hit more than once is judged by its last
     * call.
     */
    private SchoolServer.Recorded last(String path) {
        List<SchoolServer.Recorded> all = server.requests(path);
        assertFalse("no request to " + path, all.isEmpty());
        return all.get(all.size() - 1);
    }

    /**
     * Each line answers one path and reads back a single field; where a method takes arguments,
     * the last() check that follows shows the query parameter carrying them as text, e.g.
     * showClassesGroupByCourse(1001) arrives as org_id "1001".
     */
    @Test
    public void getRequestsCarryTheirQueryAndReadTheBean() {
        assertEquals("AK1", get("aliyun/oss/sts", "{\"accessKeyId\":\"AK1\"}",
                api(AuthApi.class).requestSTSAuth()).accessKeyId);
        assertEquals(Integer.valueOf(5), get("org/renew_notify_settings", "{\"remain_threshold\":5}",
                api(CardApi.class).getRenewSetting()).remain_threshold);
        assertEquals(3, get("classes/group", "{\"closed_count\":3}",
                api(ClassesApi.class).showClassesGroupByCourse(1001)).closed_count);
        assertEquals("1001", last("classes/group").query.get("org_id"));
        assertTrue(get("classroom/list", "{\"show_learning_station\":true}",
                api(ClassroomApi.class).getClassRoomList()).show_learning_station);
        assertEquals(Boolean.TRUE, get("contracts", "{\"contract_open\":true}",
                api(ContractApi.class).getContractList(2, 20, "signed")).contract_open);
        assertEquals("signed", last("contracts").query.get("status"));
        // An empty object is enough here: the check is only that some bean comes back and that the
        // keyword reaches the kw parameter.
        assertNotNull(get("crm/leads/search", "{}", api(CrmApi.class).crmSearchLeads("王")));
        assertEquals("王", last("crm/leads/search").query.get("kw"));
        assertEquals(Integer.valueOf(42), get("statics/all/excel", "{\"all_student_count\":42}",
                api(DownloadApi.class).getExportAllUIData(1001)).all_student_count);
        assertEquals("2026-12", get("finance/main_statics", "{\"month\":\"2026-12\"}",
                api(FinanceApi.class).financeCharFlow(1001)).month);
        assertEquals("http://example.test/store", get("org_store/example_url", "{\"url\":\"http://example.test/store\"}",
                api(LessonApi.class).orgStoreExampleUrl()).url);
        assertEquals(7, get("logs/order_rights", "{\"total_count\":7}",
                api(LogApi.class).orderRightsLogs(88, 1, 20)).total_count);
        assertEquals("88", last("logs/order_rights").query.get("rights_id"));
        assertEquals(Integer.valueOf(20), get("teacher_reviews/list/by_user", "{\"cpp\":20}",
                api(MomentsApi.class).getHistoryTeacherReviews(1, 20)).cpp);
        assertEquals("absent", get("notify_templates/absent", "{\"templates\":[{\"name\":\"absent\"}]}",
                api(NotifyApi.class).getOrgAbsentTemplate(1001)).templates.get(0).name);
        // amounts go through NetModule's FormatBigDecimal adapter: a number or numeric text is read, other text is none
        OrderRightsDetail rights = get("order_rights/detail", "{\"tag_limit_enabled\":true,\"order_rights\":"
                        + "{\"can_move_out_amount\":\"12345.50\",\"remain_yuan\":\"-\"}}",
                api(OrderRightsApi.class).getOrderRightsDetail(88));
        assertEquals(Boolean.TRUE, rights.tag_limit_enabled);
        // BigDecimal.equals compares scale as well, so "12345.50" must keep both decimals through
        // the adapter; a value read as 12345.5 would fail.
        assertEquals(new BigDecimal("12345.50"), rights.order_rights.can_move_out_amount.getBigDecimal());
        assertNull(rights.order_rights.remain_yuan);
        assertEquals("class_hour", get("classes/group/create_config", "{\"default_card_category\":\"class_hour\"}",
                api(OrgApi.class).getClassesGroupCreateConfig()).default_card_category);
        assertEquals("2026-12-31", get("calendars/festival", "{\"end_date\":\"2026-12-31\",\"festivals\":{}}",
                api(OtherApi.class).getCalendarsFestival("2026-12-01", "2026-12-31")).end_date);
        assertEquals("2026-12-01", last("calendars/festival").query.get("start_date"));
        assertEquals(1001, get("org/teacher_perf_setting", "{\"org_id\":1001}",
                api(SignApi.class).getTeacherPerfSetting(1001)).org_id);
        assertEquals("500", get("sms/count", "{\"sms\":{\"buy_count\":\"500\"}}",
                api(SmsApi.class).getSmsCount(1001)).sms.buy_count);
        assertEquals(Long.valueOf(1700000000L), get("students/incremental_list", "{\"update_ts\":1700000000}",
                api(StudentApi.class).getStudentsIncrementalList(1600000000L)).update_ts);
        // The long argument 1600000000L is sent as the last_update_ts text "1600000000".
        assertEquals("1600000000", last("students/incremental_list").query.get("last_update_ts"));
        assertEquals(12, get("sundries", "{\"total_count\":12}",
                api(SundryApi.class).sundryList(1001, 1, 20)).total_count);
        assertNotNull(get("statics/teacher_performance", "{\"teach_hour\":[]}",
                api(TeacherApi.class).getTeacherPerformance(1001)).teach_hour);
        assertNotNull(get("student_works", "{}", api(StuWorkApi.class).studentWork(5)));
        assertEquals("5", last("student_works").query.get("student_works_id"));
        assertNotNull(get("transcripts", "{}", api(TranscriptApi.class).transcripts(6)));
        assertEquals(4, get("ask_for_leave_list", "{\"total_count\":4}",
                api(AskLeaveApi.class).askForLeaveList(1, 20, "pending")).total_count);
        // The dashboards array holds one empty object, so only the list's size, read through the
        // bean's getter, is checked.
        assertEquals(1, get("dashboards", "{\"dashboards\":[{}]}",
                api(DashBoardApi.class).getDashBoardBaseInfo("teach", "1", "2")).getDashboards().size());
        assertEquals(9, get("workbench/appointment_lessons", "{\"total_count\":9}",
                api(WorkBenchApi.class).getWorkBenchAppointmentLessons(1, 20)).total_count);
    }

    /**
     * No answer is registered with put() before these calls; deleteCourse and loginCode have their
     * results ignored, so they pass as long as blockingFirst returns.
     */
    @Test
    public void postRequestsCarryTheirFormOrJsonBody() {
        // form fields
        assertNotNull(api(MakeUpApi.class).delMakeUp(7, 9).blockingFirst());
        // Form fields are recorded as text: lesson_id 7 and student_id 9 arrive as "7" and "9".
        SchoolServer.Recorded form = last("makeups/remove_for_sign");
        assertEquals("POST", form.method);
        assertEquals("7", form.form.get("lesson_id"));
        assertEquals("9", form.form.get("student_id"));
        api(CourseApi.class).deleteCourse(31).blockingFirst();
        assertEquals("31", last("course/delete").form.get("id"));
        api(UserApi.class).loginCode("13800000000").blockingFirst();
        assertEquals("13800000000", last("logincode/send").form.get("mobile"));

        // JSON bodies built by PostPack
        api(CommentApi.class).delComment(PostPack.interactionDelComment(42)).blockingFirst();
        // Only this check includes the key; the later bodies are matched on the id's digits alone,
        // so "43" passes wherever it appears in the body.
        assertJson("comment/delete.json", "\"comment_id\":42");
        api(AssignmentApi.class).assignmentsDel(PostPack.assignmentsDel(43)).blockingFirst();
        assertJson("assignments/delete.json", "43");
        api(StuWorkApi.class).studentWorksDel(PostPack.studentWorksDel(44)).blockingFirst();
        assertJson("student_works/delete.json", "44");
        api(TranscriptApi.class).transcriptsDel(PostPack.transcriptsDel(45)).blockingFirst();
        assertJson("transcripts/delete.json", "45");
        api(TimeTablesApi.class).timetablesDel(PostPack.timetablesDel(46)).blockingFirst();
        assertJson("timetables/delete.json", "46");
        assertNotNull(api(FrameApi.class)
                .imageBeautyReplaceAttachment(PostPack.imageBeautyReplaceAttachment("moment", 47, 0, "a.png"))
                .blockingFirst());
        assertJson("image_beautify/replace_attachment.json", "a.png");
    }

    /**
     * Shared JSON check: POST method, a Content-Type starting with application/json so a charset
     * suffix still passes, and a plain substring match on the raw body, which is printed if it
     * fails.
     */
    private void assertJson(String path, String part) {
        SchoolServer.Recorded r = last(path);
        assertEquals("POST", r.method);
        assertTrue(r.header("Content-Type"), r.header("Content-Type").startsWith("application/json"));
        assertTrue(r.body, r.body.contains(part));
    }
}
