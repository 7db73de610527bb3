/*
 * Robolectric tests of a lesson's teacher reviews: the list of students to review reached from the
 * lesson detail's classroom menu, the page of reviews, a single review opened with
 * DetailTeacherReviewActivity.Companion.start, and the batch review in AddListSubActivity. Each
 * test primes SchoolServer, drives the screen, and checks recorded requests, toasts, started
 * intents, or whether the screen is finishing. Two tests read a default answer file under
 * stubs/server/data and put an altered copy, so their replace strings have to match that file's
 * spacing exactly; a string that does not match leaves the answer unchanged. The batch tests pass
 * students in a LinkedHashMap so their order is fixed.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddListSubActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailTeacherReviewActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailTeacherReviewListActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.student.activity.sel_stu.SelectStuForLessonDetailActivity2TeacherReviewActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * A lesson's teacher reviews (jobs.md §4.1): SG44 a review written (the lesson detail's 课堂点评 lists the signed
 * students; a student's 点评 opens the review page the app has in JS), SG45 the reviews viewed and one deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherReviewJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        // Resets shared server state before each test, as StudentSignJobsTest does.
        SignTests.freshStandIn();
    }

    /** SG44: 课堂互动 → 课堂点评 lists the students not yet reviewed and those reviewed; 点评 opens the review page for one. */
    @Test
    public void SG44_reviewWrittenForASignedStudent() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        SchoolServer server = StartHarness.server();
        // classroomMenu opens the lesson detail's classroom menu and picks 课堂点评, which starts the
        // student list for lesson 30001.
        HomeworkJobsTest.classroomMenu(detail, "课堂点评");
        SelectStuForLessonDetailActivity2TeacherReviewActivity students = next(detail, SelectStuForLessonDetailActivity2TeacherReviewActivity.class);
        assertEquals("30001", last(server, "teacher_reviews/student_list").query.get("lesson_id"));
        RecyclerView list = laidOut(students.findViewById(R.id.recyclerView));
        assertTrue(texts(list).toString(), texts(list).contains("已点评(1)人") && texts(list).contains("今天的色彩搭配很大胆，继续保持！"));
        // The check-all box stays hidden until batch mode is turned on, so it must not show on a
        // list just opened.
        assertTrue("全选 shows before 批量", !students.findViewById(R.id.cb_check_all_stu).isShown());

        click(row(list, "李思琪").findViewById(R.id.tvBtnReview));
        // rnParams reads the page parameters from the intent that was started, which names the JS
        // page to show and passes the ids to it.
        Map<String, Object> page = rnParams(started(students.getApplication()));
        assertEquals("add_edit_teacher_review_and_student_works", page.get("pageName"));
        assertEquals("teacher_review", page.get("type"));
        // The ids are read through Number because the parameter map may hold them as any numeric
        // type.
        assertEquals(30001, ((Number) page.get("lesson_id")).intValue());
        assertEquals(5002, ((Number) page.get("student_id")).intValue());
        assertEquals("李思琪", page.get("student_name"));
    }

    /** Before any student has signed in, 课堂点评 is refused with the code's toast and opens nothing. */
    @Test
    public void noReviewBeforeAnyoneSigned() throws Exception {
        SchoolServer server = signedIn();
        String lesson = new String(Files.readAllBytes(Paths.get("stubs/server/data/lesson/v2.json")), StandardCharsets.UTF_8);
        // The replaced text has to match the spacing in v2.json exactly, ": true", or the lesson
        // keeps a signed student and the refusal never happens.
        server.put("lesson/v2", lesson.replace("\"have_signed_student\": true", "\"have_signed_student\": false"));
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        HomeworkJobsTest.classroomMenu(detail, "课堂点评");
        assertEquals("学员签到后才能点评学员", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request or screen: nothing is started and no student list
        // is asked for.
        assertNull(started(detail.getApplication()));
        assertTrue(server.requests("teacher_reviews/student_list").isEmpty());
    }

    /** SG45: the lesson's reviews open from its detail; a student's review opens on its own and is deleted. */
    @Test
    public void SG45_reviewsViewedAndOneDeleted() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        SchoolServer server = StartHarness.server();
        // The teacher review group on the lesson detail opens the page of reviews, which asks for
        // teacher_reviews/list with the lesson id.
        click(detail.findViewById(R.id.clLessonDetailTeacherReviewGroup));
        DetailTeacherReviewListActivity reviews = next(detail, DetailTeacherReviewListActivity.class);
        assertEquals("30001", last(server, "teacher_reviews/list").query.get("lesson_id"));
        RecyclerView list = laidOut(reviews.findViewById(R.id.recyclerView));
        assertTrue(texts(list).toString(), texts(list).contains("线条更稳了，下次试试加上阴影"));

        // the student's review, as the sign detail opens it
        Activity caller = caller();
        // Opens a single review as the sign detail does, from the Kotlin companion's start with
        // lesson 30001 and student 5001.
        DetailTeacherReviewActivity.Companion.start(caller, 30001, 5001);
        DetailTeacherReviewActivity review = next(caller, DetailTeacherReviewActivity.class);
        SchoolServer.Recorded get = last(server, "teacher_reviews/detail");
        assertEquals("30001", get.query.get("lesson_id"));
        assertEquals("5001", get.query.get("student_id"));
        assertTrue(texts(review).toString(), texts(review).contains("点评张小明同学"));
        // iv_right opens the more menu; the delete sends the review id from the default detail
        // answer, 9301, in a JSON body.
        click(review.findViewById(R.id.iv_right));
        pickMenu(review, "删除");
        assertTrue(last(server, "teacher_reviews/delete.json").body.contains("\"review_id\":9301"));
        // After a delete goes through, the review screen finishes.
        assertTrue(review.isFinishing());
    }

    /** A refused delete shows the server's reason and the review stays open. */
    @Test
    public void refusedDeleteIsShown() throws Exception {
        SchoolServer server = signedIn();
        // The 400 answer's "error" text is what the toast has to show.
        server.fail("teacher_reviews/delete.json", 400, "{\"error\":\"只能删除自己的点评\",\"reason\":\"FORBIDDEN\"}");
        Activity caller = caller();
        DetailTeacherReviewActivity.Companion.start(caller, 30001, 5001);
        DetailTeacherReviewActivity review = next(caller, DetailTeacherReviewActivity.class);
        click(review.findViewById(R.id.iv_right));
        pickMenu(review, "删除");
        assertEquals("只能删除自己的点评", ShadowToast.getTextOfLatestToast());
        // On a refused delete the screen stays open.
        assertTrue(!review.isFinishing());
    }

    /** A review whose menu allows editing and sharing only: the more menu offers no 删除. */
    @Test
    public void moreMenuKeepsToTheServersMenu() throws Exception {
        SchoolServer server = signedIn();
        String detail = new String(Files.readAllBytes(Paths.get("stubs/server/data/teacher_reviews/detail.json")), StandardCharsets.UTF_8);
        // Drops "delete" from the menu array in the detail file; the more menu is expected to
        // build its entries from that array.
        server.put("teacher_reviews/detail", detail.replace("[\"edit\", \"delete\", \"share\"]", "[\"edit\", \"share\"]"));
        Activity caller = caller();
        DetailTeacherReviewActivity.Companion.start(caller, 30001, 5001);
        DetailTeacherReviewActivity review = next(caller, DetailTeacherReviewActivity.class);
        click(review.findViewById(R.id.iv_right));
        BottomMenuDialogX menu = dialog(review, BottomMenuDialogX.class);
        // The entries are read from the BottomMenuDialogX list after layout.
        java.util.List<String> items = texts(laidOut(menu.getView().findViewById(R.id.rlv_bottom_menu_dialog_recycler)));
        assertTrue(items.toString(), items.contains("编辑") && !items.contains("删除"));
    }

    /** A review's two pictures and video show as three tiles (the video with its play mark), its 42 s audio as a player reading 00:42, its file as a row with its name. */
    @Test
    public void reviewMediaShown() throws Exception {
        SchoolServer server = signedIn();
        // The body holds two images, one video, one 42-second audio and one file; the images and
        // the video share the rvImages tiles, while the audio and the file get rows of their own.
        server.put("teacher_reviews/detail", "{\"menu\": [\"edit\", \"delete\"], \"teacher_review\": {\"id\": 9301, \"content\": \"今天的色彩搭配很大胆，继续保持！\","
                + " \"student\": {\"id\": 5001, \"name\": \"张小明\"}, \"user\": {\"id\": 81, \"name\": \"李老师\"}, \"comments\": [], \"praises\": [], \"attachments\": ["
                + "{\"type\": \"image\", \"url\": \"https://files.school.example/sky.jpg\"}, {\"type\": \"image\", \"url\": \"https://files.school.example/tree.jpg\"},"
                + " {\"type\": \"video\", \"url\": \"https://files.school.example/class.mp4\"}, {\"type\": \"audio\", \"url\": \"https://files.school.example/remark.mp3\", \"duration\": 42},"
                + " {\"type\": \"file\", \"url\": \"https://files.school.example/plan.pdf\", \"name\": \"色彩练习讲义.pdf\", \"size\": \"1.2MB\"}]}}");
        Activity caller = caller();
        DetailTeacherReviewActivity.Companion.start(caller, 30001, 5001);
        DetailTeacherReviewActivity review = next(caller, DetailTeacherReviewActivity.class);
        RecyclerView list = laidOut(review.findViewById(R.id.recyclerView));
        android.view.ViewGroup tiles = null;
        // The search stops at the first row that has an rvImages group.
        for (int i = 0; i < list.getChildCount() && tiles == null; i++) tiles = list.getChildAt(i).findViewById(R.id.rvImages);
        assertTrue("no tiles in " + texts(list), tiles != null);
        int shown = 0;
        // Only visible tiles are counted, so spare hidden tiles in the group do not change the
        // expected 2 + 1 = 3.
        for (int i = 0; i < tiles.getChildCount(); i++) if (tiles.getChildAt(i).getVisibility() == android.view.View.VISIBLE) shown++;
        assertEquals(3, shown);
        // Tile 2, after the two images, is the video, and its play mark has a drawable set.
        assertTrue(((android.widget.ImageView) tiles.getChildAt(2).findViewById(R.id.ivVideoIcon)).getDrawable() != null);
        assertTrue(texts(list).toString(), texts(list).contains("00:42") && texts(list).contains("色彩练习讲义.pdf"));
    }

    /**
     * The batch review (AddListSubActivity; nothing opens it, its start method does): it heads with the checked
     * students, and the review text typed and 提交 touched send teacher_reviews/batch_update with the lesson, the
     * students and the text; the screen closes.
     */
    @Test
    public void batchReviewSentFromItsStart() throws Exception {
        SchoolServer server = signedIn();
        // Student ids are set by hand after construction and also serve as the map keys.
        Student first = new Student("张小明", null), second = new Student("李思琪", null);
        first.id = 5001;
        second.id = 5002;
        // A LinkedHashMap keeps insertion order, which gives both the header text "张小明、李思琪" and
        // the student_ids sent as [5001,5002].
        Map<Integer, Student> checked = new LinkedHashMap<>();
        checked.put(first.id, first);
        checked.put(second.id, second);
        Activity caller = caller();
        AddListSubActivity.Companion.start(caller, checked, 30001);
        AddListSubActivity batch = next(caller, AddListSubActivity.class);
        assertTrue(texts(batch).toString(), texts(batch).contains("批量点评：张小明、李思琪"));

        // the review text: the first row under the header
        RecyclerView list = batch.findViewById(R.id.recyclerView);
        // Position 0 is the header, and the review text row is at position 1.
        EditText text = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_content);
        StartHarness.touch(text);
        text.setText("今天大家都很专注");
        StartHarness.touch(batch.findViewById(R.id.tv_right));
        com.google.gson.JsonObject sent = com.google.gson.JsonParser.parseString(last(server, "teacher_reviews/batch_update.json").body).getAsJsonObject();
        assertEquals(30001, sent.get("lesson_id").getAsInt());
        // toString on the JSON array gives compact text with no spaces, so the ids have to come in
        // exactly this order.
        assertEquals("[5001,5002]", sent.get("student_ids").toString());
        assertEquals("今天大家都很专注", sent.get("content").getAsString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After a successful submit the screen shows 提交成功 and finishes.
        assertTrue(batch.isFinishing());
    }

    /** The batch review's 追加学员 → 张小明 picked: his block comes after the whole header, below its last grey space. */
    @Test
    public void batchReviewStudentAppendedBelowTheHeader() throws Exception {
        signedIn();
        Student first = new Student("张小明", null), second = new Student("李思琪", null);
        first.id = 5001;
        second.id = 5002;
        Map<Integer, Student> checked = new LinkedHashMap<>();
        checked.put(first.id, first);
        checked.put(second.id, second);
        Activity caller = caller();
        AddListSubActivity.Companion.start(caller, checked, 30001);
        AddListSubActivity batch = next(caller, AddListSubActivity.class);
        RecyclerView list = batch.findViewById(R.id.recyclerView);
        touchRow(list, "追加学员");
        // pickMenu chooses a student from the menu that 追加学员 opens and appends that student's
        // block to the list.
        pickMenu(batch, "张小明");
        RecyclerView.Adapter<?> rows = list.getAdapter();
        // Walks back from the last row to the last row whose view type is the student info layout;
        // this adapter uses layout ids as view types.
        int at = rows.getItemCount() - 1;
        while (at >= 0 && rows.getItemViewType(at) != R.layout.item_lv_add_list_sub_stu_info) at--;
        // at > 0 makes sure a student row was found and that a row comes before it to check.
        assertTrue("no appended student", at > 0);
        // The row just before the appended student has to be the 10-high spacing divider, so the
        // block starts after the header's last grey space.
        assertEquals(R.layout.item_lv_add_list_divider_sapce_10_item, rows.getItemViewType(at - 1));
    }

    /** The batch review's 图片 → a picture picked shows as a tile; its ✕ touched: the tile goes, and 提交 sends no picture. */
    @Test
    public void batchReviewPictureRemovedByItsClose() throws Exception {
        SchoolServer server = signedIn();
        Student first = new Student("张小明", null), second = new Student("李思琪", null);
        first.id = 5001;
        second.id = 5002;
        Map<Integer, Student> checked = new LinkedHashMap<>();
        checked.put(first.id, first);
        checked.put(second.id, second);
        Activity caller = caller();
        AddListSubActivity.Companion.start(caller, checked, 30001);
        AddListSubActivity batch = next(caller, AddListSubActivity.class);
        RecyclerView list = batch.findViewById(R.id.recyclerView);
        // The picker is reset so that the pick below is the only selection this test has.
        HomeworkJobsTest.freshPicker();
        touchRow(list, "图片");
        HomeworkJobsTest.pick(HomeworkJobsTest.picture("board.png"));
        android.view.View close = null;
        // The loop keeps the last visible close icon in the list, which is the new picture's tile.
        for (android.view.View v : all(list)) if (v.getId() == R.id.iv_close && v.isShown()) close = v;
        assertTrue("no picture tile in " + texts(list), close != null);

        StartHarness.touch(close);
        // After the close, no close icon may still be showing anywhere in the list.
        for (android.view.View v : all(list)) assertTrue("the picture's tile stays", v.getId() != R.id.iv_close || !v.isShown());
        EditText text = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_content);
        StartHarness.touch(text);
        text.setText("今天大家都很专注");
        StartHarness.touch(batch.findViewById(R.id.tv_right));
        com.google.gson.JsonObject sent = com.google.gson.JsonParser.parseString(last(server, "teacher_reviews/batch_update.json").body).getAsJsonObject();
        // The batch body still carries an attachments array, and it has to be empty once the
        // picture is removed.
        assertEquals(sent.toString(), 0, sent.getAsJsonArray("attachments").size());
    }
}
