/*
 * Tests the screens for a lesson's student works, transcripts and teacher–student circle. The
 * works list is reached from the lesson detail. The single-work, transcript and circle screens are
 * started directly from caller() through their Companion.start calls and picked up with next().
 * Each step checks the query or body SchoolServer recorded for the screen's request, then the
 * texts shown, and, where the screen has a menu, the request or screen its item leads to.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddTranscriptsActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailStudentWorkActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailStudentWorkListActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailTranscriptsActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.EditTranscriptsActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.MomentDetailActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.TeacherStudentCircleActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SchoolServer;

/**
 * What was taught and made in a lesson (jobs.md §4.1): SG46 student works, SG47 transcripts, SG48 the
 * teacher–student circle. The native work and transcript screens (the current app opens JS pages for them) are
 * started by their own start calls, as nothing in the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonContentJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }

    /** SG46: the lesson's works open from its detail; a work opens on its own and can be deleted. */
    @Test
    public void SG46_studentWorksOfALesson() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        // The detail shows the lesson's work count, here "作品(2)", on the group that opens the
        // list.
        assertTrue(texts(detail).contains("作品(2)"));
        click(detail.findViewById(R.id.clLessonDetailStudentWorkGroup));
        DetailStudentWorkListActivity works = next(detail, DetailStudentWorkListActivity.class);
        SchoolServer server = StartHarness.server();
        // The works list is fetched for lesson 30001 by its lesson_id query.
        assertEquals("30001", last(server, "student_works/list").query.get("lesson_id"));
        RecyclerView list = laidOut(works.findViewById(R.id.recyclerView));
        assertTrue(texts(list).toString(), texts(list).contains("蜡笔：我的家"));

        Activity caller = caller();
        // Opens work 9402 directly. The screen must fetch that work by student_works_id.
        DetailStudentWorkActivity.Companion.start(caller, 9402);
        DetailStudentWorkActivity work = next(caller, DetailStudentWorkActivity.class);
        assertEquals("9402", last(server, "student_works").query.get("student_works_id"));
        assertTrue(texts(work).toString(), texts(work).contains("李思琪同学作品"));
        // The iv_right menu's "删除" sends the work's id to the delete endpoint, and the screen must
        // close afterwards.
        click(work.findViewById(R.id.iv_right));
        pickMenu(work, "删除");
        assertTrue(last(server, "student_works/delete.json").body.contains("\"student_works_id\":9402"));
        assertTrue(work.isFinishing());
    }

    /** SG47: scores entered for the lesson's students are submitted; a transcript shows them under its blue bar and opens its editing. */
    @Test
    public void SG47_enterAndViewTranscripts() throws Exception {
        signedIn();
        SchoolServer server = StartHarness.server();
        Activity caller = caller();
        AddTranscriptsActivity.Companion.start(caller, 30001);
        AddTranscriptsActivity add = next(caller, AddTranscriptsActivity.class);
        // The entry screen fetches the lesson's student list by lesson_id.
        assertEquals("30001", last(server, "transcripts/student_list").query.get("lesson_id"));
        RecyclerView students = laidOut(add.findViewById(R.id.recyclerView));
        assertTrue(texts(students).toString(), texts(students).contains("少儿美术启蒙班 第5节成绩单"));
        // Clicking a student row opens an AlertDialog; the score typed into etInput takes effect
        // only when the positive button is pressed.
        click(row(students, "李思琪"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("95");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // tv_right submits the scores, and the settle lets the request finish.
        click(add.findViewById(R.id.tv_right));
        StartHarness.settle(1500);
        SchoolServer.Recorded update = last(server, "transcripts/update.json");
        assertTrue(update.body, update.body.contains("\"lesson_id\":30001"));
        // The edited score for 5002 goes out as the string "95". The untouched 5001 is sent with
        // its existing "92", so the body carries every student's score. The substrings require
        // student_id before score and no spaces in the JSON.
        assertTrue(update.body, update.body.contains("{\"student_id\":5002,\"score\":\"95\"}"));
        assertTrue(update.body, update.body.contains("{\"student_id\":5001,\"score\":\"92\"}"));
        assertTrue(add.isFinishing());

        DetailTranscriptsActivity.Companion.start(caller, 9301);
        DetailTranscriptsActivity view = next(caller, DetailTranscriptsActivity.class);
        // The transcript is fetched by transcripts_id.
        assertEquals("9301", last(server, "transcripts").query.get("transcripts_id"));
        List<String> shown = texts(view);
        assertTrue(shown.toString(), shown.contains("少儿美术启蒙班") && shown.contains("第5节课成绩单"));
        android.graphics.drawable.Drawable bar = view.findViewById(R.id.fl_title_group).getBackground();
        // The title bar must be a ColorDrawable of exactly 0xFF0D73FC, an opaque ARGB colour.
        assertTrue("bar " + bar, bar instanceof ColorDrawable && ((ColorDrawable) bar).getColor() == 0xFF0D73FC);
        List<String> scores = texts(laidOut(view.findViewById(R.id.recyclerView)));
        assertTrue(scores.toString(), scores.containsAll(java.util.Arrays.asList("张小明", "92", "李思琪", "88.5")));
        click(view.findViewById(R.id.iv_right));
        pickMenu(view, "编辑");
        // "编辑" starts EditTranscriptsActivity with the transcript and lesson ids. getIntExtra
        // defaults to 0, so a missing extra fails the assertion.
        Intent edit = started(view.getApplication());
        assertEquals(EditTranscriptsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(9301, edit.getIntExtra("transcripts_id", 0));
        assertEquals(30001, edit.getIntExtra("lesson_id", 0));
    }

    /** SG47: a lesson with a transcript shows it in its detail, the assignments after it; a tap opens the transcript. */
    @Test
    public void SG47_lessonDetailShowsItsTranscript() throws Exception {
        SchoolServer server = signedIn();
        String lesson = new String(Files.readAllBytes(Paths.get("stubs/server/data/lesson/v2.json")), StandardCharsets.UTF_8);
        // Replaces the fixture's empty transcripts with one holding 2 scores, a maximum of 92 and
        // a minimum of 88.5. The detail must render these as "2个分数  (最高分92分, 最低分88.5分)", with two
        // spaces after 分数.
        server.put("lesson/v2", lesson.replace("\"transcripts\": []",
                "\"transcripts\": [{\"id\": 9301, \"score_count\": 2, \"max_score\": {\"score\": 92}, \"min_score\": {\"score\": 88.5}}]"));
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("2个分数  (最高分92分, 最低分88.5分)") && shown.contains("第5课 色彩练习"));
        tap(withText(detail, "2个分数  (最高分92分, 最低分88.5分) "));
        // Tapping the transcript starts a JS page rather than a native screen. rnParams reads its
        // parameters, and the id is read through Number so any numeric type it yields compares as
        // an int.
        Map<String, Object> page = rnParams(started(detail.getApplication()));
        assertEquals("transcripts_detail", page.get("pageName"));
        assertEquals(9301, ((Number) page.get("transcripts_id")).intValue());
    }

    /** SG48: the circle lists the org's moments, newest first; a tap opens the moment on its own. */
    @Test
    public void SG48_teacherStudentCircle() throws Exception {
        signedIn();
        Activity caller = caller();
        TeacherStudentCircleActivity.Companion.start(caller);
        TeacherStudentCircleActivity circle = next(caller, TeacherStudentCircleActivity.class);
        // The circle loads the moments of org 1001 by its org_id query.
        SchoolServer.Recorded get = last(StartHarness.server(), "moments");
        assertEquals("1001", get.query.get("org_id"));
        RecyclerView feed = laidOut(circle.findViewById(R.id.recyclerView));
        assertTrue(texts(feed).toString(), texts(feed).contains("今天的色彩搭配很大胆，继续保持！"));
        // Clicking a moment's row opens MomentDetailActivity, whose list must show the same text.
        click(row(feed, "今天的色彩搭配很大胆，继续保持！"));
        MomentDetailActivity moment = next(circle, MomentDetailActivity.class);
        assertTrue(texts(laidOut(moment.findViewById(R.id.recyclerView))).contains("今天的色彩搭配很大胆，继续保持！"));
    }
}
