/*
 * Drives a lesson's homework screens under Robolectric against a SchoolServer that records each
 * request, covering setting normal and check-in assignments, viewing, reminding, editing and
 * deleting them, check-in statistics and their export, and correcting a submitted homework. Each
 * test starts from the shared sign-test reset plus a cleared picker click guard. It opens screens
 * from the lesson detail or a start method and taps through menus and popups. It lets the main
 * looper run with StartHarness.settle, then asserts on the JSON bodies and query parameters the
 * server recorded, on toasts, and on whether a screen is finishing. Picked pictures are small
 * files written by picture() and delivered through pick(). An endpoint held with server.hold is
 * released in a finally block, so the waiting request is answered even when an assertion fails.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.sign.activity.AssignmentsDakaAnalyseActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddAssignmentsActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddHomeWorkCorrectionActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailAssignmentActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailHomeWorkActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.PictureCorrectionOverviewActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.fragment.StudentWorkNotSubmitFragment;
import com.telrera.manban.ui.sign.view.ClassroomAddBottomPopup;
import com.telrera.manban.ui.workbench.activity.AddDakaAssignmentsActivity;
import com.telrera.manban.ui.workbench.activity.AddNormalAssignmentsActivity;
import com.telrera.manban.ui.workbench.activity.EditNormalAssignmentsActivity;
import com.telrera.manban.ui.common.view.CommonTextItem;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * A lesson's homework (jobs.md §4.1): SG41 an assignment set from the lesson detail, SG42 an assignment viewed,
 * its non-submitters reminded and the assignment deleted, SG43 a submitted homework corrected.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    /**
     * Runs before every test. The sign tests' reset comes first, then the picker guard is cleared,
     * so the first picker tap of a test is not taken as a repeat of an earlier test's tap.
     */
    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
        freshPicker();
    }

    /** Clears the picker's double-tap guard, stamped on an earlier test's clock (which starts again). */
    public static void freshPicker() throws Exception {
        // lastClickTime is a private static field, so it is reached by reflection and written with
        // a null target.
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zero lies before any time the restarted clock reports, so the next tap is always far
        // enough past it to count.
        last.setLong(null, 0L);
    }

    /**
     * Base64 image bytes that picture() writes for each picked file. The annotation test also puts
     * them on OSS and compares the editor's file with them byte for byte.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** A picture on the phone, as the picker hands it over. */
    public static LocalMedia picture(String name) throws Exception {
        // The file lands in the application's cache dir. Reusing a name such as snow.png
        // overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        // Builds the picker's own media entry from the file path, the same kind of object the
        // picker returns.
        return LocalMedia.generateLocalMedia(RuntimeEnvironment.getApplication(), f.getAbsolutePath());
    }

    /** The user picks these in the picture picker now open (the library answers its listener). */
    public static void pick(LocalMedia... media) {
        // The varargs array is copied into an ArrayList, the list the result listener receives.
        ArrayList<LocalMedia> selection = new ArrayList<>(java.util.Arrays.asList(media));
        // Calls the result listener held on the picker library's shared config. It therefore
        // reaches whichever screen opened the picker last, and must follow the tap that opened it.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(selection);
        // Lets the screen work through the selection before the test looks at the form.
        StartHarness.settle(2500);
    }

    /** Taps an item of the lesson detail's 课堂互动 sheet. */
    static void classroomMenu(LessonDetailActivityWithTvRight detail, String item) {
        // The 课堂互动 button opens a ClassroomAddBottomPopup. The item is then clicked inside that
        // popup by its text.
        touchAt(detail.findViewById(R.id.tv_class_interaction));
        click(withText(popup(detail, ClassroomAddBottomPopup.class), item));
        // Gives the item's action time to open its next menu or screen.
        StartHarness.settle(500);
    }

    /** SG41: 课堂互动 → 布置作业 → 普通作业 sends the typed assignment with its picture (on OSS) to the lesson. */
    @Test
    public void SG41_assignmentSetFromTheLessonDetail() throws Exception {
        // The lesson detail of lesson 30001, whose id the assertions below expect in the request.
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        SchoolServer server = StartHarness.server();
        // 布置作业 opens a choice of assignment kinds, and 普通作业 starts the normal-assignment form.
        classroomMenu(detail, "布置作业");
        pickMenu(detail, "普通作业");
        AddNormalAssignmentsActivity add = next(detail, AddNormalAssignmentsActivity.class);
        // The header is matched by its start and end only: the class name and a space first, and
        // the lesson's 09:00:00 start time last. The date between them is left unchecked.
        assertTrue(texts(add).toString(), texts(add).stream().anyMatch(t -> t.startsWith("少儿美术启蒙班 ") && t.endsWith("09:00:00")));

        ((EditText) add.findViewById(R.id.etTitle)).setText("第6课 冬天");
        ((EditText) add.findViewById(R.id.etContent)).setText("画一幅冬天的雪景");
        // The image button opens the picker, and pick() answers it with a single picture.
        click(add.findViewById(R.id.tv_choose_image));
        pick(picture("snow.png"));
        click(add.findViewById(R.id.tvRight));
        // Leaves time for the picture's upload and the create request that follows it.
        StartHarness.settle(2500);

        SchoolServer.Recorded create = last(server, "assignments/create.json");
        JsonObject sent = JsonParser.parseString(create.body).getAsJsonObject();
        assertEquals("第6课 冬天", sent.get("title").getAsString());
        assertEquals("画一幅冬天的雪景", sent.get("content").getAsString());
        // The assignment targets the lesson as the lesson_id of the first entry of
        // lesson_id_and_student_ids.
        assertEquals(30001, sent.getAsJsonArray("lesson_id_and_student_ids").get(0).getAsJsonObject().get("lesson_id").getAsInt());
        String key = sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("image").getAsString();
        // The attachment's key must name an object stored in the bucket. This proves the picture
        // was uploaded before the create request referred to it.
        assertTrue(create.body, server.oss().object("manban-org-1001", key) != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    /** Taps 确定 on the date picker now shown (the day it opens on: today). */
    static void pickDate() {
        // getLatestDialog returns the most recent dialog. Checking that it is showing catches a
        // click that opened no picker and left an old dialog as the latest.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
        // Confirms without changing the date, so the value set is the day the picker opened on.
        click(withText(picker.getWindow().getDecorView(), "确定"));
    }

    /** SG41, a check-in assignment: 定期打卡作业 sends the title, content, dates and days (every day by default); without dates it is refused. */
    @Test
    public void SG41_dakaAssignmentSetFromTheLessonDetail() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        SchoolServer server = StartHarness.server();
        classroomMenu(detail, "布置作业");
        pickMenu(detail, "定期打卡作业");
        AddDakaAssignmentsActivity add = next(detail, AddDakaAssignmentsActivity.class);
        ((EditText) add.findViewById(R.id.etTitle)).setText("每日速写打卡");
        ((EditText) add.findViewById(R.id.etContent)).setText("每天画一张速写");
        // With no dates set, submitting is refused locally: the toast appears and no create
        // request goes out.
        click(add.findViewById(R.id.tvRight));
        assertEquals("请选择打卡日期", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("assignments/create.json").isEmpty());

        // Start and end dates are both set to today.
        click(add.findViewById(R.id.ctiStartTime));
        pickDate();
        click(add.findViewById(R.id.ctiEndTime));
        pickDate();
        click(add.findViewById(R.id.tvRight));
        StartHarness.settle(2500);
        JsonObject sent = JsonParser.parseString(last(server, "assignments/create.json").body).getAsJsonObject();
        assertEquals("daka", sent.get("assignment_type").getAsString());
        assertEquals("每日速写打卡", sent.get("title").getAsString());
        // byweekday lists all seven days when none were changed, which is the every-day default.
        assertEquals(7, sent.getAsJsonArray("byweekday").size());
        // Local midnight of today, in seconds, as the dates are expected. Dividing the
        // milliseconds by 1000 drops the sub-second part, so a midnight of N×1000 ms gives N.
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0); today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0); today.set(java.util.Calendar.MILLISECOND, 0);
        assertEquals(today.getTimeInMillis() / 1000, sent.get("start_date").getAsLong());
        assertEquals(today.getTimeInMillis() / 1000, sent.get("end_date").getAsLong());
        assertEquals(30001, sent.getAsJsonArray("lesson_id_and_student_ids").get(0).getAsJsonObject().get("lesson_id").getAsInt());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    /** Rule of SG41: a blank title, then a title with neither content nor media, is refused with the form's toast; nothing is sent. */
    @Test
    public void assignmentWithoutTitleOrContentIsRefused() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        classroomMenu(detail, "布置作业");
        pickMenu(detail, "普通作业");
        AddNormalAssignmentsActivity add = next(detail, AddNormalAssignmentsActivity.class);
        ((EditText) add.findViewById(R.id.etTitle)).setText("  ");
        ((EditText) add.findViewById(R.id.etContent)).setText("画一幅冬天的雪景");
        click(add.findViewById(R.id.tvRight));
        // The title rule is checked first. The content was filled in here, so only the title could
        // cause this toast.
        assertEquals("请输入作业标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etTitle)).setText("第6课 冬天");
        ((EditText) add.findViewById(R.id.etContent)).setText("");
        // With a title but an empty content and no picture, the content rule refuses the submit.
        click(add.findViewById(R.id.tvRight));
        StartHarness.settle(800);
        assertEquals("请输入作业内容", ShadowToast.getTextOfLatestToast());
        // Neither attempt sent anything, and the form stays open for correction.
        assertTrue(StartHarness.server().requests("assignments/create.json").isEmpty());
        assertTrue(!add.isFinishing());
    }

    /**
     * SG41, the lesson's 布置作业 form by its own start: its bar ends with 提交, whose touch sends the typed assignment;
     * a second 提交 while the first is on the way says 正在提交 and sends nothing.
     */
    @Test
    public void SG41_assignmentSentOnceWhileOnTheWay() throws Exception {
        // signedIn returns the server, so its answers can be held and its requests read.
        SchoolServer server = signedIn();
        androidx.fragment.app.FragmentActivity caller = caller();
        // Opens the form through its own start method with lesson 30001. next() then takes the
        // screen that start launched from the caller.
        AddAssignmentsActivity.Companion.start(caller, 30001);
        AddAssignmentsActivity add = next(caller, AddAssignmentsActivity.class);
        TextView submit = add.findViewById(R.id.tvRight);
        assertEquals("提交", submit.getText().toString());
        ((EditText) add.findViewById(R.id.etContent)).setText("画一幅冬天的雪景");
        // Holding update.json keeps the first submit's request open at the server, so the second
        // touch arrives while it is still in flight.
        server.hold("assignments/update.json");
        try {
            StartHarness.touch(submit);
            StartHarness.touch(submit);
            // The second touch is answered with 正在提交. waiting() shows that only one request
            // reached the server.
            assertEquals("正在提交", ShadowToast.getTextOfLatestToast());
            assertEquals(1, server.waiting());
        } finally {
            // Releasing inside finally answers the held request even when an assertion above
            // fails.
            StartHarness.release();
        }
        StartHarness.settle(1500);
        // After release, exactly one update request was recorded, so the second touch sent nothing
        // later either.
        assertEquals(1, server.requests("assignments/update.json").size());
        JsonObject sent = JsonParser.parseString(last(server, "assignments/update.json").body).getAsJsonObject();
        assertEquals(30001, sent.get("lesson_id").getAsInt());
        assertEquals("画一幅冬天的雪景", sent.get("content").getAsString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
    }

    /**
     * SG41, the lesson's 布置作业 form with a picture still uploading and no text: 提交 shows the layer and waits
     * (no 请输入作业内容), a second 提交 says 正在提交; the upload done, one assignment is sent with the picture.
     */
    @Test
    public void SG41_pictureStillUploadingIsWaitedFor() throws Exception {
        SchoolServer server = signedIn();
        androidx.fragment.app.FragmentActivity caller = caller();
        AddAssignmentsActivity.Companion.start(caller, 30001);
        AddAssignmentsActivity add = next(caller, AddAssignmentsActivity.class);
        // Holding the STS endpoint keeps the picture's upload from getting credentials, so it
        // stays unfinished while the test submits.
        server.hold("aliyun/oss/sts");
        try {
            StartHarness.touch(add.findViewById(R.id.tv_choose_image));
            pick(picture("snow.png"));
            View submit = add.findViewById(R.id.tvRight);
            StartHarness.touch(submit);
            // With no text but a picture still uploading, the submit is not refused for missing
            // content. It waits behind the loading layer instead.
            assertNotEquals("请输入作业内容", ShadowToast.getTextOfLatestToast());
            assertTrue(ProgressLayoutKt.isLoadingVisible(add.findViewById(R.id.progressRoot)));
            // A touch during that wait is refused with 正在提交, like the in-flight case above.
            StartHarness.touch(submit);
            assertEquals("正在提交", ShadowToast.getTextOfLatestToast());
        } finally {
            StartHarness.release();
        }
        // Once released, the upload completes and a single update request goes out. Its image key
        // names the uploaded object on OSS.
        StartHarness.settle(1500);
        assertEquals(1, server.requests("assignments/update.json").size());
        String key = JsonParser.parseString(last(server, "assignments/update.json").body).getAsJsonObject()
                .getAsJsonArray("attachments").get(0).getAsJsonObject().get("image").getAsString();
        assertNotNull(server.oss().object("manban-org-1001", key));
    }

    /** SG42: the lesson's assignment opens; the non-submitters are reminded; the assignment is deleted. */
    @Test
    public void SG42_assignmentViewedRemindedAndDeleted() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        SchoolServer server = StartHarness.server();
        // The assignment is opened by tapping its title in the lesson detail.
        tap(withText(detail, "第5课 色彩练习"));
        DetailAssignmentActivity assignment = next(detail, DetailAssignmentActivity.class);
        assertEquals("8001", last(server, "assignments/detail").query.get("assignment_id"));
        List<String> shown = texts(laidOut(assignment.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.contains("画一幅秋天的树，用上三种以上的暖色"));
        // A summary of 1 submitted and 2 not submitted for assignment 8001.
        assertTrue(texts(assignment).toString(), texts(assignment).contains("1人已提交,2人未提交"));
        assertEquals("8001", last(server, "assignments/homework/list").query.get("assignment_id"));

        // the non-submitters' tab: 李思琪 signed in, 王子涵 not; both are reminded
        assertEquals("8001", last(server, "assignments/not_submit_homework/students/v2").query.get("assignment_id"));
        // Tab index 1 is the non-submitters' tab. Its view is touched as a user would touch it.
        touchAt(((com.google.android.material.tabs.TabLayout) assignment.findViewById(R.id.tabLayoutStudentWorkDetail)).getTabAt(1).view);
        frames(assignment);
        // The reminder button sits in the StudentWorkNotSubmitFragment's view, and 是 confirms the
        // reminder.
        touchAt(dialog(assignment, StudentWorkNotSubmitFragment.class).getView().findViewById(R.id.tvSendNotify));
        pickMenu(assignment, "是");
        JsonObject notify = JsonParser.parseString(last(server, "assignments/notify.json").body).getAsJsonObject();
        assertEquals(8001, notify.get("assignment_id").getAsInt());
        // The reminder goes to every non-submitter, not to a chosen subset.
        assertTrue(notify.get("notify_all_not_submit_student").getAsBoolean());
        assertEquals("作业通知已发送成功", ShadowToast.getTextOfLatestToast());

        // The right-hand icon opens the menu whose 删除 deletes the assignment and finishes the
        // screen.
        click(assignment.findViewById(R.id.iv_right));
        pickMenu(assignment, "删除");
        JsonObject del = JsonParser.parseString(last(server, "assignments/delete.json").body).getAsJsonObject();
        assertEquals(8001, del.get("assignment_id").getAsInt());
        assertTrue(assignment.isFinishing());
    }

    /** SG42: 编辑 opens the assignment's form; its deadline picker opens on the assignment's deadline, so 确定 keeps it. */
    @Test
    public void SG42_assignmentEditKeepsTheDeadline() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        SchoolServer server = StartHarness.server();
        tap(withText(detail, "第5课 色彩练习"));
        DetailAssignmentActivity assignment = next(detail, DetailAssignmentActivity.class);
        assertEquals("8001", last(server, "assignments/detail").query.get("assignment_id"));
        click(assignment.findViewById(R.id.iv_right));
        pickMenu(assignment, "编辑");
        EditNormalAssignmentsActivity edit = next(assignment, EditNormalAssignmentsActivity.class);
        // The deadline text is read before the picker opens, as the value to compare against.
        TextView deadline = ((CommonTextItem) edit.findViewById(R.id.ctiDeadLine)).getTvRight();
        String shown = deadline.getText().toString();
        click(edit.findViewById(R.id.ctiDeadLine));
        pickDate();
        // The text is unchanged after 确定, so the picker opened on the assignment's deadline. Had
        // it opened on today, 确定 would have set today instead.
        assertEquals(shown, deadline.getText().toString());
    }

    /** The lesson detail's check-in assignment 每日速写打卡 (with its 打卡统计), opened from the lesson detail. */
    static DetailAssignmentActivity dakaAssignment(SchoolServer server) throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        // Times in this answer are Unix seconds: the assignment was sent a day (86400 s) earlier,
        // and it has one check-in slot at the current time.
        long now = System.currentTimeMillis() / 1000;
        // This replaces the detail answer for the rest of the test. The daka_analyse button gives
        // the 打卡统计 row used below.
        server.put("assignments/detail", "{\"menu\": [\"edit\", \"delete\"], \"button\": [\"daka_analyse\"],"
                + " \"assignment\": {\"id\": 8003, \"assignment_type\": \"daka\", \"title\": \"每日速写打卡\", \"content\": \"每天画一张速写\","
                + " \"submit_online\": true, \"send_time\": " + (now - 86400) + ", \"format_class_name\": \"少儿美术启蒙班\","
                + " \"user\": {\"id\": 81, \"name\": \"李老师\"}, \"attachments\": [], \"comments\": [], \"praises\": []},"
                + " \"daka_timetable\": [{\"daka_no\": \"1\", \"timestamp\": \"" + now + "\", \"default_choice\": true, \"can_choice\": true}]}");
        tap(withText(detail, "每日速写打卡"));
        DetailAssignmentActivity assignment = next(detail, DetailAssignmentActivity.class);
        // The detail request must carry 8003, the replaced answer's id, confirming that answer was
        // the one loaded.
        assertEquals("8003", last(server, "assignments/detail").query.get("assignment_id"));
        return assignment;
    }

    /** SG42, a check-in assignment: its 打卡统计 ranks the students by check-ins and exports the ranking as Excel (system share). */
    @Test
    public void SG42_dakaAnalysisShownAndExported() throws Exception {
        SchoolServer server = StartHarness.server();
        DetailAssignmentActivity assignment = dakaAssignment(server);
        RecyclerView rows = laidOut(assignment.findViewById(R.id.recyclerView));
        // The button lives inside the 打卡统计 row, so it is looked up from that row.
        click(row(rows, "打卡统计").findViewById(R.id.tvBtnDakaAnalyse));
        AssignmentsDakaAnalyseActivity analyse = next(assignment, AssignmentsDakaAnalyseActivity.class);
        assertEquals("8003", last(server, "assignments/daka_analyse").query.get("assignment_id"));
        List<String> ranking = texts(laidOut(analyse.findViewById(R.id.recyclerView)));
        assertTrue(ranking.toString(), ranking.contains("张小明") && ranking.contains("5次") && ranking.contains("李思琪"));

        click(analyse.findViewById(R.id.tvBtnExportExcel));
        // Leaves time for the Excel download and the share chooser that follows it.
        StartHarness.settle(2000);
        assertEquals("8003", last(server, "assignments/daka_analyse/excel").query.get("assignment_id"));
        android.content.Intent chooser = started(analyse.getApplication());
        // The system chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        // The shared stream must match the server's stub workbook byte for byte.
        // try-with-resources closes the stream.
        try (java.io.InputStream in = analyse.getContentResolver().openInputStream(stream)) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/server/data/assignments/daka_analyse/excel.xlsx").toPath()), in.readAllBytes()));
        }
    }

    /** SG42: while the 打卡统计 ranking is on the way, its loading layer sits under the title bar, whose back closes the screen. */
    @Test
    public void SG42_dakaAnalysisBackWhileLoading() throws Exception {
        SchoolServer server = StartHarness.server();
        DetailAssignmentActivity assignment = dakaAssignment(server);
        RecyclerView rows = laidOut(assignment.findViewById(R.id.recyclerView));
        // Holding the ranking keeps the statistics screen in its loading state while back is
        // touched.
        server.hold("assignments/daka_analyse");
        try {
            StartHarness.touch(row(rows, "打卡统计").findViewById(R.id.tvBtnDakaAnalyse));
            AssignmentsDakaAnalyseActivity analyse = next(assignment, AssignmentsDakaAnalyseActivity.class);
            // Back in the title bar finishes the screen even though the ranking has not arrived.
            StartHarness.touch(analyse.findViewById(R.id.iv_left));
            assertTrue(analyse.isFinishing());
        } finally {
            // Released in finally, so the held ranking request is answered whatever the outcome.
            StartHarness.release();
        }
    }

    /** A submitted homework, opened as the app opens it (a homework record of the reward points: its start call). */
    static DetailHomeWorkActivity homework() throws Exception {
        signedIn();
        Activity caller = caller();
        // Opens homework 8101 through the start method, with null as its second argument, as the
        // reward-points record does.
        DetailHomeWorkActivity.Companion.start(caller, 8101, null);
        return next(caller, DetailHomeWorkActivity.class);
    }

    /** The correction form of the homework, reached by 批改 → 不用标注 (the homework has a picture). */
    static AddHomeWorkCorrectionActivity correctionForm(DetailHomeWorkActivity homework) throws Exception {
        // 批改 asks whether to annotate, and 不用标注 opens the plain correction form.
        click(homework.findViewById(R.id.tvAddCorrection));
        pickMenu(homework, "不用标注");
        return next(homework, AddHomeWorkCorrectionActivity.class);
    }

    /** SG43: a teacher corrects the homework with a remark and a picture (on OSS); then deletes the correction. */
    @Test
    public void SG43_homeworkCorrectedThenCorrectionDeleted() throws Exception {
        DetailHomeWorkActivity homework = homework();
        SchoolServer server = StartHarness.server();
        // The homework's detail is fetched by its homework_id.
        assertEquals("8101", last(server, "assignments/homework/detail").query.get("homework_id"));
        List<String> shown = texts(laidOut(homework.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.contains("我画的秋天的树") && shown.contains("张小明"));

        AddHomeWorkCorrectionActivity form = correctionForm(homework);
        ((EditText) form.findViewById(R.id.tvContent)).setText("颜色很丰富，树干可以再粗一些");
        // The form's image button opens the picker, answered by pick() with remark.png.
        click(form.findViewById(R.id.tv_image));
        pick(picture("remark.png"));
        click(form.findViewById(R.id.tvRight));
        // Leaves time for the upload and the correction request.
        StartHarness.settle(2500);
        JsonObject sent = JsonParser.parseString(last(server, "assignments/homework/correction/update.json").body).getAsJsonObject();
        assertEquals(8101, sent.get("homework_id").getAsInt());
        assertEquals("颜色很丰富，树干可以再粗一些", sent.get("content").getAsString());
        String key = sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("image").getAsString();
        // The attachment key must name a stored object, so the picture was uploaded before the
        // request referred to it.
        assertTrue(sent.toString(), server.oss().object("manban-org-1001", key) != null);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // back on the homework, now with its correction: the correction's menu deletes it
        server.put("assignments/homework/detail", "{\"homework\": {\"id\": 8101, \"content\": \"我画的秋天的树\", \"student\": {\"id\": 5001, \"name\": \"张小明\"}},"
                + " \"correction\": {\"id\": 8201, \"content\": \"颜色很丰富，树干可以再粗一些\", \"menu\": [\"edit\", \"delete\"], \"user\": {\"id\": 81, \"name\": \"李老师\"}}}");
        // The detail answer now includes the correction, and onRefresh reloads it so the
        // correction row appears.
        homework.onRefresh();
        StartHarness.settle(1500);
        RecyclerView rows = laidOut(homework.findViewById(R.id.recyclerView));
        // The correction row's more icon opens the menu that holds 删除.
        click(row(rows, "颜色很丰富，树干可以再粗一些").findViewById(R.id.ivMoreMenu));
        pickMenu(homework, "删除");
        // Deleting is sent to deleted.json with the homework's id.
        JsonObject del = JsonParser.parseString(last(server, "assignments/homework/correction/deleted.json").body).getAsJsonObject();
        assertEquals(8101, del.get("homework_id").getAsInt());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** A homework whose correction holds a video, a picture and a 42 s audio opens with them; the picture's tile opens the preview at it, the video's the player. */
    @Test
    public void SG43_correctionMediaOpen() throws Exception {
        // The detail answer is set before the screen opens, so its first load carries the three
        // attachments.
        signedIn().put("assignments/homework/detail", "{\"homework\": {\"id\": 8101, \"content\": \"我画的秋天的树\", \"student\": {\"id\": 5001, \"name\": \"张小明\"}},"
                + " \"correction\": {\"id\": 8201, \"content\": \"颜色很丰富\", \"menu\": [\"edit\", \"delete\"], \"user\": {\"id\": 81, \"name\": \"李老师\"}, \"attachments\": ["
                + "{\"type\": \"video\", \"url\": \"https://files.school.example/remark.mp4\"}, {\"type\": \"image\", \"url\": \"https://files.school.example/remark.jpg\"},"
                + " {\"type\": \"audio\", \"url\": \"https://files.school.example/remark.mp3\", \"duration\": 42}]}}");
        DetailHomeWorkActivity homework = homework();
        View correction = row(homework.findViewById(R.id.recyclerView), "颜色很丰富");
        // The audio's duration of 42 seconds is shown as 00:42.
        assertTrue(texts(correction).toString(), texts(correction).contains("00:42"));
        // Item 1 is the picture's tile. The preview opens at index 0 and its first entry is the
        // jpg, so the preview list holds the picture without the video ahead of it.
        touchAt(correction.findViewById(R.id.flMediaIconItem1));
        android.content.Intent preview = started(homework.getApplication());
        assertTrue("nothing started", preview != null && preview.getComponent().getClassName().endsWith("PictureSelectorTransparentActivity"));
        assertEquals(0, preview.getIntExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_PREVIEW_CURRENT_POSITION, -1));
        assertEquals("https://files.school.example/remark.jpg", SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult.get(0).getPath());
        // Item 0, the video's tile, starts the player with the video's URL in video_url.
        touchAt(correction.findViewById(R.id.flMediaIconItem0));
        assertEquals("https://files.school.example/remark.mp4", started(homework.getApplication()).getStringExtra("video_url"));
    }

    /** SG43, annotating: 在图片上标注 lists the homework's pictures; one is fetched from OSS into the image editor; 下一步 hands the annotated file to the JS correction page. */
    @Test
    public void SG43_homeworkPictureAnnotated() throws Exception {
        SchoolServer server = signedIn();
        byte[] png = Base64.decode(PNG, Base64.DEFAULT);
        // Puts the image bytes on OSS and returns their key, which the attachment URL below refers
        // to.
        String key = LessonAttachmentJobsTest.onOss(caller(), "homework.png", png);
        // The attachment's URL points at the local server, with the bucket and key as its path, so
        // the screen downloads from the stored object.
        server.put("assignments/homework/detail", "{\"homework\": {\"id\": 8101, \"content\": \"我画的秋天的树\", \"student\": {\"id\": 5001, \"name\": \"张小明\"},"
                + " \"attachments\": [{\"type\": \"image\", \"url\": \"http://127.0.0.1/manban-org-1001/" + key + "\"}], \"comments\": [], \"praises\": []}, \"correction\": null}");
        DetailHomeWorkActivity homework = homework();
        click(homework.findViewById(R.id.tvAddCorrection));
        pickMenu(homework, "在图片上标注");
        PictureCorrectionOverviewActivity overview = next(homework, PictureCorrectionOverviewActivity.class);
        RecyclerView pictures = laidOut(overview.findViewById(R.id.recyclerView));
        // Annotation starts from the first picture's own button.
        click(pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvStartCorrecting));
        // Leaves time for the download that fills the editor's file.
        StartHarness.settle(2000);

        android.content.Intent edit = started(overview.getApplication());
        assertNotNull("no editor opened", edit);
        assertEquals("me.minetsh.imaging.IMGEditActivity", edit.getComponent().getClassName());
        String path = edit.getStringExtra("IMAGE_SAVE_PATH");
        // The file the editor is given must hold the stored bytes exactly, proving the picture
        // came from OSS.
        assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(new File(path).toPath())));
        // Stands in for the editor returning RESULT_OK with have_you_edited set, marking the
        // picture as annotated.
        org.robolectric.Shadows.shadowOf(overview).receiveResult(edit, Activity.RESULT_OK, new android.content.Intent().putExtra("have_you_edited", true));

        // 下一步 opens the JS correction page. Its launch parameters name the page, the homework, and
        // the annotated file waiting to be uploaded.
        click(overview.findViewById(R.id.tvNextStep));
        java.util.Map<String, Object> page = rnParams(started(overview.getApplication()));
        assertEquals("correction_homework", page.get("pageName"));
        assertEquals(8101, ((Number) page.get("homework_id")).intValue());
        assertTrue(String.valueOf(page.get("waitUploadImages")), String.valueOf(page.get("waitUploadImages")).contains(path));
        // The overview closes once it has handed over to the JS page.
        assertTrue(overview.isFinishing());
    }

    /** A correction with neither text nor media is refused with the form's toast, and nothing is sent. */
    @Test
    public void emptyCorrectionIsRefused() throws Exception {
        // No text is typed and no media is picked before submitting.
        AddHomeWorkCorrectionActivity form = correctionForm(homework());
        click(form.findViewById(R.id.tvRight));
        StartHarness.settle(800);
        // The form's own rule asks for text or media, and nothing reaches the server.
        assertEquals("文字内容和媒体必须有一个非空，才能提交", ShadowToast.getTextOfLatestToast());
        assertTrue(StartHarness.server().requests("assignments/homework/correction/update.json").isEmpty());
        assertTrue(!form.isFinishing());
    }

    /** A server error on sending the correction is shown, and the form stays open with what was typed. */
    @Test
    public void correctionServerErrorIsShown() throws Exception {
        AddHomeWorkCorrectionActivity form = correctionForm(homework());
        SchoolServer server = StartHarness.server();
        // The server answers the correction with a 500 and an error body.
        server.fail("assignments/homework/correction/update.json", 500, "{\"error\": \"server_error\", \"reason\": \"busy\"}");
        ((EditText) form.findViewById(R.id.tvContent)).setText("很好");
        click(form.findViewById(R.id.tvRight));
        StartHarness.settle(2500);
        // The failure surfaces as the app's busy message. The form stays open, so the typed text
        // is not lost.
        assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}
