package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.NewAddListSubActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * The batch review of a lesson's checked students (NewAddListSubActivity), started by its start method as its
 * callers would (nothing in the app opens it yet): the text is sent with the students; an empty form is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchReviewJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }

    /** The review screen for 张小明 and 李思琪 of lesson 30001, as the start method opens it. */
    static NewAddListSubActivity batchReview() throws Exception {
        signedIn();
        Map<Integer, Student> checked = new LinkedHashMap<>();
        checked.put(5001, student(5001, "张小明"));
        checked.put(5002, student(5002, "李思琪"));
        Activity caller = caller();
        NewAddListSubActivity.Companion.start(caller, checked, 30001);
        return next(caller, NewAddListSubActivity.class);
    }

    private static Student student(int id, String name) {
        Student s = new Student();
        s.id = id;
        s.name = name;
        return s;
    }

    /** The text typed, 提交 → teacher_reviews/batch_update.json carries the lesson, the students and the text; the screen closes. */
    @Test
    public void reviewSentForTheCheckedStudents() throws Exception {
        NewAddListSubActivity review = batchReview();
        SchoolServer server = StartHarness.server();
        assertTrue(texts(review).toString(), texts(review).contains("批量点评：张小明、李思琪"));
        ((EditText) review.findViewById(R.id.tvContent)).setText("两位同学今天配合得很好");
        StartHarness.touch(withText(review, "提交"));
        String body = last(server, "teacher_reviews/batch_update.json").body;
        assertTrue(body, body.contains("\"lesson_id\":30001"));
        assertTrue(body, body.contains("\"student_ids\":[5001,5002]"));
        assertTrue(body, body.contains("\"content\":\"两位同学今天配合得很好\""));
        assertTrue(review.isFinishing());
    }

    /** 提交 with no text and no media shows the code's toast, sends nothing, and the form still takes touches. */
    @Test
    public void emptyReviewRefused() throws Exception {
        NewAddListSubActivity review = batchReview();
        SchoolServer server = StartHarness.server();
        StartHarness.touch(withText(review, "提交"));
        assertEquals("文字内容和媒体必须有一个非空，才能提交", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("teacher_reviews/batch_update.json").isEmpty());
        assertTrue(!review.isFinishing());
    }

    /** The review text typed, then 追加学员 touched and 张小明 picked: the list of appended students. */
    private static RecyclerView appendedZhang(NewAddListSubActivity review) {
        ((EditText) review.findViewById(R.id.tvContent)).setText("两位同学今天配合得很好");
        RecyclerView appended = review.findViewById(R.id.appendRecyclerView);
        touchRow(appended, "追加学员");
        pickMenu(review, "张小明");
        return appended;
    }

    /** 追加学员 → 张小明 picked: his own text typed in the field under his name, 提交 → the request appends it for him. */
    @Test
    public void studentAppendedWithOwnReview() throws Exception {
        NewAddListSubActivity review = batchReview();
        SchoolServer server = StartHarness.server();
        RecyclerView appended = appendedZhang(review);
        assertTrue(texts(appended).toString(), texts(appended).contains("@张小明"));
        EditText own = appended.findViewById(R.id.et_content);
        StartHarness.touch(own);
        own.setText("张小明发言积极");
        StartHarness.touch(withText(review, "提交"));
        JsonObject sent = JsonParser.parseString(last(server, "teacher_reviews/batch_update.json").body).getAsJsonObject();
        JsonArray appends = sent.getAsJsonArray("appends");
        assertEquals(appends.toString(), 1, appends.size());
        assertEquals(5001, appends.get(0).getAsJsonObject().get("student_id").getAsInt());
        assertEquals("张小明发言积极", appends.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** An appended student's delete touched: his row goes, and 提交 appends no one. */
    @Test
    public void appendedStudentRemoved() throws Exception {
        NewAddListSubActivity review = batchReview();
        SchoolServer server = StartHarness.server();
        RecyclerView appended = appendedZhang(review);
        StartHarness.touch(appended.findViewById(R.id.ivDelBtn));
        assertTrue(texts(appended).toString(), !texts(appended).contains("@张小明"));
        StartHarness.touch(withText(review, "提交"));
        JsonObject sent = JsonParser.parseString(last(server, "teacher_reviews/batch_update.json").body).getAsJsonObject();
        assertEquals(0, sent.getAsJsonArray("appends").size());
    }
}
