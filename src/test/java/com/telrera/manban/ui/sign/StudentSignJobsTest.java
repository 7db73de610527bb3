/*
 * Robolectric tests that drive one student's sign detail, and the screens it opens, against the
 * SchoolServer that StartHarness holds. Each test primes answers with server.put or server.fail,
 * opens the detail through signDetail(), touches views or picks menu entries, and then checks what
 * the server recorded (query, form or JSON body), the latest toast, or the intent that was
 * started. Answers meant for the opening load of sign/detail must be put before signDetail(),
 * because the detail asks for sign/detail as it opens. SIGNED is a sign/detail body with one %s
 * slot, and withRecord builds on it. The follow-up record tests go on into
 * UpdateFollowUpRecordActivity, HistoryStudentActActivity, the picture preview and SimplePlayer.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.common.CommonJobsTest;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.play_video.SimplePlayer;
import com.telrera.manban.ui.me.activity.student_info.UpdateFollowUpRecordActivity;
import com.telrera.manban.ui.sign.activity.AddNoteKotlinActivity;
import com.telrera.manban.ui.sign.activity.OperateLogActivity;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.BottomSignDetailPop;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.HistoryStudentActActivity;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.StudentSignDetailsActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * One student's sign in a lesson (jobs.md §4.1), on the sign detail the student's sign records open:
 * SG12 cancel, SG13 view and sign, SG14 hours used, SG15 revenue recognition, SG16 note, SG17 log, SG20 undo a shift.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentSignJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        // Both test classes reset through the same SignTests.freshStandIn, so answers put or
        // failed by one test do not carry into the next.
        SignTests.freshStandIn();
    }


    /**
     * The %s sits after the lesson object and inside "sign", so filled text must begin with a
     * comma, as in SG18's ",\"makeup\":{...}", and "" gives the plain signed sign; tests unsign it
     * by replacing "\"signed\":true" in the formatted string.
     */
    static final String SIGNED = "{\"sign\":{\"lesson_id\":30001,\"student_id\":5002,\"signed\":true,\"use_type\":\"class_hour\",\"used_count\":\"1\","
            + "\"student\":{\"id\":5002,\"name\":\"李思琪\"},\"class\":{\"id\":2001,\"name\":\"少儿美术启蒙班\"},"
            + "\"lesson\":{\"id\":30001,\"start_time\":\"1765789200\",\"end_time\":\"1765794600\"}%s},\"view_student_detail\":true,"
            + "\"menu\":{\"other_sign\":\"其他签到\",\"change_sign\":\"修改签到\",\"temp_shift\":\"临时调课\"}}";

    /** The sign detail of student 5002 in lesson 30001, opened as the student's sign records open it. */
    static StudentSignDetailsActivity signDetail() throws Exception {
        // Several tests call signedIn, then put sign/detail, and only then call this method, so
        // those answers have to survive this second signedIn for the detail to open with them.
        signedIn();
        Activity caller = caller();
        // Opens the detail the way the student's sign records do: lesson 30001 and student 5002
        // from a plain caller activity. next then returns the StudentSignDetailsActivity that the
        // caller started.
        StudentSignDetailsActivity.start(caller, 30001, 5002);
        return next(caller, StudentSignDetailsActivity.class);
    }

    /** SG13: the sign shows the student, the lesson and the note; "签到" from its menu signs the student in. */
    @Test
    public void SG13_signDetailShowsTheSignAndSignsIn() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        SchoolServer server = StartHarness.server();
        // Reads the request the detail made as it opened; its ids come from the start call in
        // signDetail.
        SchoolServer.Recorded get = last(server, "sign/detail");
        assertEquals("30001", get.query.get("lesson_id"));
        assertEquals("5002", get.query.get("student_id"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("李思琪"));
        // The hours line is built from the default answer's used count and remaining hours; the
        // whole string has to match one view's text.
        assertTrue(shown.toString(), shown.contains("本节扣 1 课时，剩余 6 课时"));
        assertTrue(shown.toString(), shown.contains("修改签到"));

        // The number of loads is counted before signing, so the last assertion shows a reload that
        // came after sign/create, not the opening load.
        int loads = server.requests("sign/detail").size();
        // tv_fix_sign opens the app's menu of sign actions; pickAppMenu then chooses 签到 from it.
        StartHarness.touch(detail.findViewById(R.id.tv_fix_sign));
        pickAppMenu(detail, "签到");
        SchoolServer.Recorded sign = last(server, "sign/create");
        assertEquals("30001", sign.form.get("lesson_id"));
        assertEquals("5002", sign.form.get("student_id"));
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("sign/detail").size() > loads);
    }

    /** SG12: on a signed student, "撤销签到" cancels the sign and the detail reloads. */
    @Test
    public void SG12_cancelASign() throws Exception {
        signedIn();
        SchoolServer server = StartHarness.server();
        // Put before the detail opens, so it shows a signed student, whose menu offers 撤销签到.
        server.put("sign/detail", String.format(SIGNED, ""));
        StudentSignDetailsActivity detail = signDetail();
        int loads = server.requests("sign/detail").size();
        // sign/cancel answers with status 200 and the same sign with signed flipped to false, so
        // the reload that follows has an unsigned body to show.
        server.fail("sign/cancel", 200, String.format(SIGNED, "").replace("\"signed\":true", "\"signed\":false"));
        StartHarness.touch(detail.findViewById(R.id.tv_fix_sign));
        pickAppMenu(detail, "撤销签到");

        SchoolServer.Recorded cancel = last(server, "sign/cancel");
        // The cancel goes as a POST form carrying both ids, not as a query.
        assertEquals("POST", cancel.method);
        assertEquals("30001", cancel.form.get("lesson_id"));
        assertEquals("5002", cancel.form.get("student_id"));
        assertTrue(server.requests("sign/detail").size() > loads);
    }

    /** SG14: "修改扣课数" offers the hours; the one picked is sent as the sign's used count. */
    @Test
    public void SG14_changeTheHoursASignUses() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        // tv_modify_used_count offers a list of hour counts; pickOption chooses "1.5", which is
        // sent as the form string "1.5".
        click(detail.findViewById(R.id.tv_modify_used_count));
        pickOption("1.5");

        SchoolServer.Recorded used = last(StartHarness.server(), "sign/used_count");
        assertEquals("1.5", used.form.get("used_count"));
        assertEquals("5002", used.form.get("student_id"));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    /** SG15: the amount used opens where it came from: the card's packages, asked for this sign. */
    @Test
    public void SG15_revenueRecognitionOfASign() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        // the org has finance_system: the estimated amount this lesson carries over shows, and a tap opens its source
        List<String> onScreen = texts(detail);
        // startsWith is used because the text goes on after the amount; a match on the whole
        // string would fail.
        assertTrue(onScreen.toString(), onScreen.stream().anyMatch(t -> t.startsWith("预估本节结转120.00元")));
        StartHarness.touch(detail.findViewById(R.id.tvConsumeAmount));
        // The wait lets the income request finish and the BottomSignDetailPop appear before the
        // test looks for them.
        StartHarness.settle(1500);

        SchoolServer.Recorded get = last(StartHarness.server(), "sign/income_recognition_detail");
        assertEquals("30001", get.query.get("lesson_id"));
        assertEquals("5002", get.query.get("student_id"));
        BottomSignDetailPop pop = popup(detail, BottomSignDetailPop.class);
        List<String> shown = texts(laidOut(pop.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.contains("来自「美术 48 课时卡」的如下课时包："));
        // Three rows are expected for the packages in the default income answer.
        assertEquals(3, ((RecyclerView) pop.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** SG16: the note opens with the sign's note; the edited note is sent and handed back to the detail. */
    @Test
    public void SG16_editTheSignNote() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        click(detail.findViewById(R.id.tv_add_attendance_remark));
        // The note screen is started for a result with request code 49; Robolectric only records
        // that start, so the test builds AddNoteKotlinActivity itself from the recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(49, open.requestCode);
        AddNoteKotlinActivity note = org.robolectric.Robolectric.buildActivity(AddNoteKotlinActivity.class, open.intent).setup().get();
        EditText et = note.findViewById(R.id.et_note);
        // The note field opens holding the sign's current note, passed in that intent.
        assertEquals("带好画板", et.getText().toString());
        et.setText("带好画板和水彩笔");
        click(note.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        SchoolServer.Recorded sent = last(StartHarness.server(), "sign/note");
        assertEquals("带好画板和水彩笔", sent.form.get("note"));
        // emphasize goes as "0", and nothing in this test changes it.
        assertEquals("0", sent.form.get("emphasize"));
        // Besides sending the note, the note screen sets RESULT_OK and puts the edited text in the
        // "sign_note" extra of its result.
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals("带好画板和水彩笔", shadowOf(note).getResultIntent().getStringExtra("sign_note"));
    }

    /** SG17: the latest log opens the sign's operation log, which lists the sign's logs (no request). */
    @Test
    public void SG17_operationLogOfASign() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        click(detail.findViewById(R.id.tv_latest_log));
        // The log screen is opened straight from the detail; no request is awaited, so its rows
        // come from data the detail already holds.
        OperateLogActivity log = next(detail, OperateLogActivity.class);
        List<String> shown = texts(laidOut(log.findViewById(R.id.recycler_view)));
        assertTrue(shown.toString(), shown.contains("王芳 修改了扣课数"));
        assertTrue(shown.toString(), shown.contains("王芳 排课"));
    }

    /** SG20: a sign shifted to another lesson offers "取消调课"; confirmed, the shift is removed for this sign. */
    @Test
    public void SG20_undoATemporaryShift() throws Exception {
        signedIn();
        SchoolServer server = StartHarness.server();
        // The temp_shift part names lesson 30005 as the lesson shifted to, and its menu holds
        // "deleted", which is what the detail shows as tv_del_text_for_shift. The sign is also
        // flipped to unsigned.
        server.put("sign/detail", String.format(SIGNED, ",\"temp_shift\":{\"title\":\"已临时调至\",\"menu\":[\"deleted\"],"
                + "\"to_temp_shift\":{\"id\":30005,\"start_time\":\"1765872000\",\"end_time\":\"1765877400\",\"class\":{\"id\":2003,\"name\":\"少儿美术提高班\"}}}")
                .replace("\"signed\":true", "\"signed\":false"));
        StudentSignDetailsActivity detail = signDetail();
        click(detail.findViewById(R.id.tv_del_text_for_shift));
        // The undo asks for a confirmation first; the shift is removed only through the dialog's
        // positive button.
        click(appDialog(detail, DoAndLoadingDialogFragment.class).getPositiveBtn());
        StartHarness.settle(1500);

        SchoolServer.Recorded undo = last(server, "temp_shift/remove_for_sign.json");
        assertEquals("POST", undo.method);
        // This endpoint takes a JSON body rather than a form, so the ids are checked as JSON
        // fragments inside the body text.
        assertTrue(undo.body, undo.body.contains("\"lesson_id\":30001") && undo.body.contains("\"student_id\":5002"));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * ST10 on the sign detail: a follow-up record whose menu lists update and delete reads 编辑 and 删除 and ends at its
     * audio; 编辑 opens 编辑跟进记录, whose audio strip shows the record's audio at its length.
     */
    @Test
    public void ST10_followUpRecordOnTheSignDetailOffersEditAndDelete() throws Exception {
        signedIn();
        // The record's menu lists update and delete, and its one attachment is an audio with
        // duration 42, which the edit screen later shows as 00:42.
        withRecord("\"contact_method_desc\":\"电话\",\"menu\":[\"update\",\"delete\"],"
                + "\"attachments\":[{\"type\":\"audio\",\"url\":\"https://files.school.example/activity/12001.mp3\",\"duration\":42}]");
        StudentSignDetailsActivity detail = signDetail();
        RecyclerView records = detail.findViewById(R.id.rlvSignAct);
        View record = row(records, "家长反馈孩子练琴积极");
        List<String> row = texts(record);
        assertTrue(row.toString(), row.contains("编辑") && row.contains("删除"));
        // A row height equal to the bottom of the audio group means the audio group ends the row,
        // with no blank space under it.
        assertEquals("nothing blank below the audio", record.getHeight(), record.findViewById(R.id.fblMediaAudioGroup).getBottom());
        touchRow(records, "编辑");
        UpdateFollowUpRecordActivity form = next(detail, UpdateFollowUpRecordActivity.class);
        // The edit screen receives the record's id, 12001 from withRecord, as student_activity_id.
        assertEquals(12001, form.getIntent().getIntExtra("student_activity_id", 0));
        TextView audio = form.findViewById(R.id.audioLinearLayout).findViewById(R.id.audio_duration);
        // The 42 seconds are shown as minutes and seconds, "00:42".
        assertEquals("the record's 42 s audio", "00:42", audio.getText().toString());
    }

    /**
     * ST10: 编辑跟进记录 holding 6 pictures, 3 audios and a file scrolls: 输入跟进内容, below them all, comes into sight
     * under the title bar, takes typed text, and 提交 sends it.
     */
    @Test
    public void ST10_contentBelowMuchMediaScrollsIntoSightOnTheEditedFollowUpRecord() throws Exception {
        SchoolServer server = signedIn();
        StringBuilder media = new StringBuilder();
        // Six images, p1 to p6, each entry ending in a comma so the file entry after them closes
        // the array.
        for (int i = 1; i <= 6; i++) media.append("{\"type\":\"image\",\"url\":\"https://files.school.example/p").append(i).append(".jpg\"},");
        // Three audios whose durations are "4" followed by i, that is 41, 42 and 43 seconds.
        for (int i = 1; i <= 3; i++) media.append("{\"type\":\"audio\",\"url\":\"https://files.school.example/a").append(i).append(".mp3\",\"duration\":4").append(i).append("},");
        withRecord("\"menu\":[\"update\",\"delete\"],\"attachments\":[" + media
                + "{\"type\":\"file\",\"url\":\"https://files.school.example/plan.pdf\",\"name\":\"练琴计划.pdf\",\"size\":\"1.2MB\"}]");
        StudentSignDetailsActivity detail = signDetail();
        touchRow(detail.findViewById(R.id.rlvSignAct), "编辑");
        UpdateFollowUpRecordActivity form = next(detail, UpdateFollowUpRecordActivity.class);
        EditText content = form.findViewById(R.id.tvContent);
        // Touching the field has to scroll it past all the media and give it focus; the assertions
        // below check both.
        StartHarness.touch(content);
        android.graphics.Rect seen = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when the view is clipped away entirely, and a visible
        // height equal to the view height means no part of it is cut off.
        assertTrue("shown whole", content.getGlobalVisibleRect(seen) && seen.height() == content.getHeight());
        // The visible part has to start at or below the title bar's bottom, so the field is not
        // hidden behind the bar.
        assertTrue("between the title bar and the screen's foot: " + seen, seen.top >= form.findViewById(R.id.fl_title_group).getBottom()
                && seen.bottom <= content.getRootView().getHeight());
        assertTrue("focused by the touch", content.hasFocus());
        // commitText through the field's InputConnection types as a keyboard would, adding the
        // text at the cursor to the content already there.
        content.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("，下周加练音阶", 1);
        StartHarness.touch(form.findViewById(R.id.tv_right));
        // The update goes as a JSON body, and its content has to hold both the stored text and the
        // typed text.
        String sent = JsonParser.parseString(last(server, "students/activity/update.json").body).getAsJsonObject().get("content").getAsString();
        assertTrue(sent, sent.contains("家长反馈孩子练琴积极") && sent.contains("，下周加练音阶"));
    }

    /**
     * ST10: 编辑跟进记录 opened with stored audios of 42 s and 75 s lays their players one under the other, each full
     * width; the 42 s one's × touched, 提交 sends only the 75 s.
     */
    @Test
    public void ST10_storedAudiosStackAndOneIsRemovedFromTheEditedFollowUpRecord() throws Exception {
        SchoolServer server = signedIn();
        String kept = "https://files.school.example/activity/12002.mp3";
        withRecord("\"menu\":[\"update\",\"delete\"],\"attachments\":[{\"type\":\"audio\",\"url\":\"https://files.school.example/activity/12001.mp3\",\"duration\":42},"
                + "{\"type\":\"audio\",\"url\":\"" + kept + "\",\"duration\":75}]");
        StudentSignDetailsActivity detail = signDetail();
        touchRow(detail.findViewById(R.id.rlvSignAct), "编辑");
        UpdateFollowUpRecordActivity form = next(detail, UpdateFollowUpRecordActivity.class);
        ViewGroup audios = form.findViewById(R.id.audioLinearLayout);
        // A fresh layout pass, and idling the main looper, give the players real positions and
        // widths before they are measured.
        audios.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, audios.getChildCount());
        View first = audios.getChildAt(0), second = audios.getChildAt(1);
        // The second player's top at or below the first one's bottom means the two are stacked,
        // not set side by side.
        assertTrue("the 75 s player below the 42 s one: " + first.getBottom() + " > " + second.getTop(), second.getTop() >= first.getBottom());
        assertEquals("the 42 s player full width", audios.getWidth(), first.getWidth());
        assertEquals("the 75 s player full width", audios.getWidth(), second.getWidth());
        assertEquals("00:42", ((TextView) first.findViewById(R.id.audio_duration)).getText().toString());
        View delete = first.findViewById(R.id.iv_del_audio);
        assertNotNull("the 42 s audio's ×", delete);
        StartHarness.touch(delete);
        // The × removes the first player's view straight away, leaving one.
        assertEquals(1, audios.getChildCount());
        StartHarness.touch(form.findViewById(R.id.tv_right));
        JsonArray sent = JsonParser.parseString(last(server, "students/activity/update.json").body).getAsJsonObject().getAsJsonArray("attachments");
        assertEquals(sent.toString(), 1, sent.size());
        // In the update body, a stored audio is sent with its address under "audio" and its length
        // under "duration".
        assertEquals(kept, sent.get(0).getAsJsonObject().get("audio").getAsString());
        assertEquals(75, sent.get(0).getAsJsonObject().get("duration").getAsInt());
    }

    /** ST10: on 编辑跟进记录 an audio recorded while OSS refuses shows its retry mark; touched once OSS answers, it uploads again. */
    @Test
    @Config(shadows = CommonJobsTest.MicrophoneRecorder.class)
    public void ST10_failedAudioUploadRetriedOnTheEditedFollowUpRecord() throws Exception {
        SchoolServer server = signedIn();
        withRecord("\"menu\":[\"update\",\"delete\"]");
        StudentSignDetailsActivity detail = signDetail();
        touchRow(detail.findViewById(R.id.rlvSignAct), "编辑");
        UpdateFollowUpRecordActivity form = next(detail, UpdateFollowUpRecordActivity.class);
        // The STS request fails before the recording, so the new audio's upload fails and its row
        // shows audio_reupload.
        server.fail("aliyun/oss/sts", 500);
        // Records through the MicrophoneRecorder shadow named in @Config; without it, recording
        // does not run under Robolectric.
        CommonJobsTest.recordThreeSeconds(form);
        ViewGroup audios = form.findViewById(R.id.audioLinearLayout);
        View retry = audios.getChildAt(0).findViewById(R.id.audio_reupload);
        assertNotNull("the failed audio's retry mark", retry);
        server.recover("aliyun/oss/sts");
        StartHarness.touch(retry);
        // After recovery, the single touch on the retry mark has to lead to exactly one upload
        // callback.
        assertEquals(1, server.requests("oss/upload/callback").size());
        assertEquals(View.GONE, audios.getChildAt(0).findViewById(R.id.audio_reupload).getVisibility());
        // The retried audio counts as the form's one attachment, so the failed first try has not
        // left a second entry.
        assertEquals(1, form.getAttachmentModels().size());
    }

    /** The sign detail answered with one follow-up record, 12001 by 王芳 (家长反馈孩子练琴积极), with these further fields. */
    private static void withRecord(String fields) throws Exception {
        // The replace puts one record after "view_student_detail":true, and fields closes that
        // record object, so callers pass fields with no leading or trailing comma. The record's id
        // 12001 is what the edit screen is expected to receive.
        StartHarness.server().put("sign/detail", String.format(SIGNED, "").replace("\"view_student_detail\":true", "\"view_student_detail\":true,"
                + "\"student_activities\":[{\"id\":12001,\"type_desc\":\"电话回访\",\"content\":\"家长反馈孩子练琴积极\",\"create_time\":\"1765789200\","
                + "\"user_name\":\"王芳\"," + fields + "}]"));
    }

    /** ST10 on the sign detail: a follow-up record's picture, touched, opens the preview at it; its video opens the player. */
    @Test
    public void ST10_followUpRecordMediaOnTheSignDetailOpenPreviewAndPlayer() throws Exception {
        signedIn();
        String video = "https://files.school.example/lesson.mp4", picture = "https://files.school.example/a.jpg";
        withRecord("\"attachments\":[{\"type\":\"video\",\"url\":\"" + video + "\"},{\"type\":\"image\",\"url\":\"" + picture + "\"}]");
        StudentSignDetailsActivity detail = signDetail();
        // The tiles follow the attachment order: child 0 is the video and child 1 is the picture.
        android.view.ViewGroup tiles = row(detail.findViewById(R.id.rlvSignAct), "家长反馈孩子练琴积极").findViewById(R.id.fblMediaImageVideoGroup);
        // The picker is reset so that selectedPreviewResult holds only what this touch puts there.
        HomeworkJobsTest.freshPicker();
        touchAt(tiles.getChildAt(1));
        Intent preview = started(detail.getApplication());
        assertTrue("nothing started", preview != null);
        // The preview's current position is an index into selectedPreviewResult, so the entry at
        // that index has to be the touched picture.
        int at = preview.getIntExtra(PictureConfig.EXTRA_PREVIEW_CURRENT_POSITION, -1);
        assertEquals(picture, SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult.get(at).getPath());

        touchAt(tiles.getChildAt(0));
        Intent player = started(detail.getApplication());
        assertTrue("nothing started", player != null);
        // The video tile starts SimplePlayer and passes the video address in "video_url".
        assertEquals(SimplePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(video, player.getStringExtra("video_url"));
    }

    /** SG09: "手写签到" among the other ways to sign opens the signature pad for this student and lesson. */
    @Test
    public void SG09_signWithAHandwrittenSignature() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        // tv_other_sign opens the menu of other ways to sign, in which 手写签到 is one entry.
        StartHarness.touch(detail.findViewById(R.id.tv_other_sign));
        pickAppMenu(detail, "手写签到");
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(com.telrera.manban.ui.sign.activity.HandwriteSignActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(30001, open.intent.getIntExtra("lesson_id", 0));
        assertEquals(5002, open.intent.getIntExtra("student_id", 0));
        // The signature pad gets the student's name along with both ids.
        assertEquals("李思琪", open.intent.getStringExtra("studentName"));
    }

    /** SG10: "拍照签到", with the camera allowed, asks the camera for a photo into a file shared with it. */
    @Test
    public void SG10_signWithAPhoto() throws Exception {
        // With CAMERA already granted, choosing 拍照签到 goes straight to the camera intent and no
        // permission request comes first.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        StudentSignDetailsActivity detail = signDetail();
        StartHarness.touch(detail.findViewById(R.id.tv_other_sign));
        pickAppMenu(detail, "拍照签到");
        ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started for a result with request code 100, and EXTRA_OUTPUT names the
        // file the photo goes into.
        assertEquals(100, camera.requestCode);
        assertTrue(camera.intent.hasExtra(android.provider.MediaStore.EXTRA_OUTPUT));
    }

    /** SG18: on a sign that was made up in another lesson, the hours used go to that make-up's count. */
    @Test
    public void SG18_changeTheMakeUpHoursOfASign() throws Exception {
        signedIn();
        // The makeup object carries its own "signed":true, so the replace matches
        // "\"signed\":true,\"use_type\"" to flip only the sign's flag and leave the makeup signed.
        StartHarness.server().put("sign/detail", String.format(SIGNED, ",\"makeup\":{\"id\":8101,\"signed\":true},"
                + "\"makeups\":[{\"id\":30007,\"start_time\":\"1765875600\",\"end_time\":\"1765881000\",\"class\":{\"id\":2003,\"name\":\"少儿美术提高班\"}}]")
                .replace("\"signed\":true,\"use_type\"", "\"signed\":false,\"use_type\""));
        StudentSignDetailsActivity detail = signDetail();
        click(detail.findViewById(R.id.tv_modify_used_count));
        pickOption("0.5");

        // With a signed makeup, the picked count goes to signs/makeup_use_count, with the lesson
        // id, instead of sign/used_count.
        SchoolServer.Recorded used = last(StartHarness.server(), "signs/makeup_use_count");
        assertEquals("0.5", used.form.get("used_count"));
        assertEquals("5002", used.form.get("student_id"));
        assertEquals("30001", used.form.get("lesson_id"));
    }

    /** SG19: "临时调课" opens the lesson picker for this student, which shows the days with lessons to shift to. */
    @Test
    public void SG19_shiftAStudentToAnotherLesson() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        StartHarness.touch(detail.findViewById(R.id.tv_temp_shift));
        // The lesson picker is started for a result; as in SG16, the test builds it from the
        // recorded intent.
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        com.telrera.manban.ui.sign.activity.stu_sign_detail.SelShiftLessonActivity shift =
                org.robolectric.Robolectric.buildActivity(com.telrera.manban.ui.sign.activity.stu_sign_detail.SelShiftLessonActivity.class, open.intent).setup().get();
        // The wait covers both requests the picker makes: the timetable of days and the lessons of
        // a day.
        StartHarness.settle(2500);
        SchoolServer server = StartHarness.server();
        assertTrue(server.requests().toString(), !server.requests("temp_shift/timetable_simple").isEmpty());
        assertTrue(server.requests().toString(), !server.requests("temp_shift/lessons/by_day").isEmpty());
        TextView title = shift.findViewById(R.id.tv_title); // whole once the code hides the right icon
        // A title at least as wide as its measured text is not cut off or ellipsized.
        assertTrue(title.getWidth() + " px", title.getWidth() >= title.getPaint().measureText(title.getText().toString()));
    }

    /** SG19 rule: paging back to a week whose lesson days are new to the picker marks them. */
    @Test
    public void SG19_aWeeksNewLessonDaysAreMarked() throws Exception {
        StudentSignDetailsActivity detail = signDetail();
        StartHarness.touch(detail.findViewById(R.id.tv_temp_shift));
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        com.telrera.manban.ui.sign.activity.stu_sign_detail.SelShiftLessonActivity shift =
                org.robolectric.Robolectric.buildActivity(com.telrera.manban.ui.sign.activity.stu_sign_detail.SelShiftLessonActivity.class, open.intent).setup().get();
        StartHarness.settle(2500);
        com.haibin.calendarview.CalendarView calendar = shift.findViewById(R.id.calendarView);
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate next = today.plusDays(7);
        // Paging one week ahead leaves this week's page, so coming back to it fetches the
        // timetable again.
        calendar.scrollToCalendar(next.getYear(), next.getMonthValue(), next.getDayOfMonth());
        StartHarness.settle(2500);

        // a day of this week (the calendar's weeks start on Sunday) other than the two marked today and tomorrow
        java.time.LocalDate added = today.getDayOfWeek() == java.time.DayOfWeek.SUNDAY ? today.plusDays(2) : today.minusDays(1);
        // This answer is put only after paging away, so it reaches the picker through the fetch
        // made when paging back. For example, on a Wednesday the added day is Tuesday of the same
        // week; on a Sunday, the first day of the week, it is Tuesday, two days on.
        StartHarness.server().put("temp_shift/timetable_simple", "{\"timetable\":[{\"date\":\"" + added + "\",\"have_lesson\":true}]}");
        calendar.scrollToCalendar(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        StartHarness.settle(2500);
        // Scrolling to the added day selects it, so getSelectedCalendar is that day, and hasScheme
        // tells whether it was marked.
        calendar.scrollToCalendar(added.getYear(), added.getMonthValue(), added.getDayOfMonth());
        assertTrue(added.toString(), calendar.getSelectedCalendar().hasScheme());
    }

    /** 全部跟进记录 from the sign detail: a record's picture, touched, opens the picture preview at it; its video the player. */
    @Test
    public void ST10_allFollowUpRecordsOpenARecordsPictureAndVideo() throws Exception {
        signedIn();
        // The list answer wraps each record in "student_activity"; the picture comes first and the
        // video second, which is the order of the icons flMediaIconItem0 and flMediaIconItem1.
        StartHarness.server().put("students/activities", "{\"cpp\":20,\"student_activities\":[{\"student_activity\":{\"id\":12003,"
                + "\"content\":\"孩子画了一幅水彩\",\"create_time\":\"1765789200\",\"attachments\":["
                + "{\"type\":\"image\",\"url\":\"https://files.school.example/painting.jpg\"},{\"type\":\"video\",\"url\":\"https://files.school.example/painting.mp4\"}]}}]}");
        StudentSignDetailsActivity detail = signDetail();
        // tvSignShowAllStuAct opens the full list of follow-up records for the student.
        touchAt(detail.findViewById(R.id.tvSignShowAllStuAct));
        HistoryStudentActActivity all = next(detail, HistoryStudentActActivity.class);
        View record = row(all.findViewById(R.id.recyclerView), "孩子画了一幅水彩");
        HomeworkJobsTest.freshPicker();
        touchAt(record.findViewById(R.id.flMediaIconItem0));
        Intent preview = started(all.getApplication());
        // The picture opens the picture selector's transparent preview activity at position 0.
        assertTrue("nothing started", preview != null && preview.getComponent().getClassName().endsWith("PictureSelectorTransparentActivity"));
        assertEquals(0, preview.getIntExtra(PictureConfig.EXTRA_PREVIEW_CURRENT_POSITION, -1));
        assertEquals("https://files.school.example/painting.jpg", SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult.get(0).getPath());
        touchAt(record.findViewById(R.id.flMediaIconItem1));
        // The second icon is the video, which starts the player with the video address in
        // "video_url".
        assertEquals("https://files.school.example/painting.mp4", started(all.getApplication()).getStringExtra("video_url"));
    }
}
