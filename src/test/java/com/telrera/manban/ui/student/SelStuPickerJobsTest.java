package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.clickRow;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextForResult;
import static com.telrera.manban.ui.student.StudentKit.nextIntent;
import static com.telrera.manban.ui.student.StudentKit.returnResult;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static com.telrera.manban.ui.student.StudentKit.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddTeacherReviewActivity;
import com.telrera.manban.ui.student.activity.sel_stu.SelStuForLessonDetailActivity2ClassCommentActivity;
import com.telrera.manban.ui.student.activity.sel_stu.SelStuForLessonDetailActivity2FinishSelf;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/**
 * The older teacher-review student pickers (SG44, jobs.md §4): SelStuForLessonDetailActivity2ClassCommentActivity
 * and SelStuForLessonDetailActivity2FinishSelf. Nothing in this version opens them, so each starts from its own
 * start method; both list GET /teacher_reviews/student_list (teacher_reviews=1) for the lesson.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class SelStuPickerJobsTest {

    /** SG44: the picker lists the lesson's students (signed and reviewed); the one tapped opens the review page. */
    @Test
    public void sg44ClassCommentPickerOpensTheReviewForTheStudentTapped() throws Exception {
        SchoolServer server = StudentKit.server();
        SelStuForLessonDetailActivity2ClassCommentActivity.Companion.start(StudentKit.host(), 30001);
        SelStuForLessonDetailActivity2ClassCommentActivity picker = next(SelStuForLessonDetailActivity2ClassCommentActivity.class);

        SchoolServer.Recorded get = last(server, "teacher_reviews/student_list");
        assertEquals("30001", get.query.get("lesson_id"));
        assertEquals("1", get.query.get("teacher_reviews"));
        assertTrue(texts(picker).toString(), shows(picker, "李思琪") && shows(picker, "张小明"));

        clickRow(picker, "李思琪");
        Intent review = nextIntent();
        assertNotNull("no review page opened", review);
        assertEquals(AddTeacherReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(30001, review.getIntExtra("lesson_id", -1));
        Student student = Parcels.unwrap(review.getParcelableExtra("student"));
        assertEquals(5002, student.id);
        assertEquals("李思琪", student.name);
        assertTrue(checked(picker, "李思琪"));
    }

    /**
     * SG44: the review page's student is changed through the picker: the student it had shows checked, the one
     * tapped goes back as the result (request 120) and the review page shows that student.
     */
    @Test
    public void sg44FinishSelfPickerReturnsTheStudentTapped() throws Exception {
        SchoolServer server = StudentKit.server();
        Student had = new Student();
        had.id = 5001;
        had.name = "张小明";
        AddTeacherReviewActivity.Companion.start(StudentKit.host(), had, 30001);
        AddTeacherReviewActivity review = next(AddTeacherReviewActivity.class);

        SelStuForLessonDetailActivity2FinishSelf.Companion.startForResult(review, 30001, had, 120);
        SelStuForLessonDetailActivity2FinishSelf picker = nextForResult(review, SelStuForLessonDetailActivity2FinishSelf.class, 120);
        assertEquals("1", last(server, "teacher_reviews/student_list").query.get("teacher_reviews"));
        assertTrue(checked(picker, "张小明"));
        assertFalse(checked(picker, "李思琪"));

        clickRow(picker, "李思琪");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Student picked = Parcels.unwrap(shadowOf(picker).getResultIntent().getParcelableExtra("student"));
        assertEquals(5002, picked.id);
        returnResult(review, picker);
        assertEquals("李思琪", ((TextView) review.findViewById(R.id.tvStuName)).getText().toString());
    }

    /**
     * SG44: the picker opened with the review page's student, and an answer that lists the signed students but no
     * review list: each student shows once, the one it had checked.
     */
    @Test
    public void sg44FinishSelfPickerListsEachStudentOnceWithoutReviews() throws Exception {
        SchoolServer server = StudentKit.server();
        Student had = new Student();
        had.id = 5001;
        had.name = "张小明";
        SelStuForLessonDetailActivity2FinishSelf picker;
        server.put("teacher_reviews/student_list",
                "{\"student_list\": [{\"id\": 5001, \"name\": \"张小明\"}, {\"id\": 5002, \"name\": \"李思琪\"}]}");
        try {
            SelStuForLessonDetailActivity2FinishSelf.Companion.startForResult(StudentKit.host(), 30001, had, 120);
            picker = next(SelStuForLessonDetailActivity2FinishSelf.class);
        } finally {
            server.put("teacher_reviews/student_list", new String(Files.readAllBytes(
                    SchoolServer.defaultDataDir().resolve("teacher_reviews/student_list.json")), "UTF-8"));
        }
        List<String> shown = texts(picker);
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "张小明"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "李思琪"));
        assertTrue(checked(picker, "张小明"));
    }

    /**
     * The rules the pickers rest on: without a lesson id nothing is asked; a lesson with no student signed shows
     * the empty tip; a server error is told and the list stays empty.
     */
    @Test
    public void noLessonEmptyLessonAndServerError() throws Exception {
        SchoolServer server = StudentKit.server();
        int asked = count(server, "teacher_reviews/student_list");
        SelStuForLessonDetailActivity2ClassCommentActivity.Companion.start(StudentKit.host(), -1);
        next(SelStuForLessonDetailActivity2ClassCommentActivity.class);
        assertEquals(asked, count(server, "teacher_reviews/student_list"));

        server.put("teacher_reviews/student_list", "{\"student_list\": [], \"review_list\": []}");
        SelStuForLessonDetailActivity2ClassCommentActivity.Companion.start(StudentKit.host(), 30001);
        SelStuForLessonDetailActivity2ClassCommentActivity empty = next(SelStuForLessonDetailActivity2ClassCommentActivity.class);
        assertTrue(texts(empty).toString(), shows(empty, "学员签到后才能进行点评") && shows(empty, "当前暂无学员签到"));

        server.fail("teacher_reviews/student_list", 400, "{\"error\": \"课节不存在\", \"reason\": \"not_found\"}");
        SelStuForLessonDetailActivity2FinishSelf failed;
        try {
            SelStuForLessonDetailActivity2FinishSelf.Companion.startForResult(StudentKit.host(), 30001, null, 120);
            failed = next(SelStuForLessonDetailActivity2FinishSelf.class);
        } finally {
            server.recover("teacher_reviews/student_list");
        }
        assertEquals("课节不存在", toast());
        assertFalse(shows(failed, "李思琪"));
        assertNull(viewWithText(failed.getWindow().getDecorView(), "学员签到后才能进行点评"));
    }

    /** Whether the row showing the name has its check box ticked. */
    private static boolean checked(Activity picker, String name) {
        View row = viewWithText(picker.getWindow().getDecorView(), name);
        assertNotNull("no row shows " + name, row);
        return ((CheckBox) ((View) row.getParent()).findViewById(R.id.cb_check)).isChecked();
    }
}
