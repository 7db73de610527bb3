package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.me.activity.StudentManageActivity;
import com.telrera.manban.ui.me.activity.student_info.StuInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/**
 * The students screens of the older version that nothing in this one starts, each opened by its own start
 * method: StudentManageActivity (the org's students by letter) and StuInfoActivity (one student's page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class OldStudentScreensTest {

    /** StudentManageActivity asks for the org's students and lists them under their letters, with their count. */
    @Test
    public void studentManageListsTheOrgsStudentsByLetter() throws Exception {
        SchoolServer server = StudentKit.server();
        server.put("students/ids_in_org", "{\"students\": {"
                + "\"L\": [{\"id\": 5002, \"name\": \"李思琪\", \"age\": 7}],"
                + "\"W\": [{\"id\": 5003, \"name\": \"王子涵\", \"age\": 9}],"
                + "\"Z\": [{\"id\": 5001, \"name\": \"张小明\", \"age\": 8}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        StudentManageActivity.start(from, 1001);
        StudentManageActivity screen = next(StudentManageActivity.class);
        StartHarness.settle(1500);

        assertEquals("1001", last(server, "students/ids_in_org").query.get("org_id"));
        assertTrue(texts(screen).toString(), shows(screen, "管理机构学员（3名）"));
        assertTrue(shows(screen, "李思琪"));
        assertTrue(shows(screen, "王子涵"));
        assertTrue(shows(screen, "张小明"));
        assertTrue(shows(screen, "W"));
    }

    /** StuInfoActivity asks for one student and shows the name, the tags and the count of the ended cards. */
    @Test
    public void stuInfoShowsTheStudentItLoaded() throws Exception {
        SchoolServer server = StudentKit.server();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        StuInfoActivity.start(from, 5001);
        StuInfoActivity screen = next(StuInfoActivity.class);
        StartHarness.settle(1500);

        assertEquals("5001", last(server, "student").query.get("student_id"));
        assertTrue(texts(screen).toString(), shows(screen, "张小明"));
        assertTrue(shows(screen, "钢琴"));
        assertTrue(shows(screen, "已结束的课包/班级(1)"));
        assertTrue(shows(screen, "总消费金额："));
    }
}
