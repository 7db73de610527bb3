package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.clickRow;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextIntent;
import static com.telrera.manban.ui.student.StudentKit.rnParams;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.student.activity.StuManageClickToDetailActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/** Student list and profile jobs (jobs.md §4.3): ST01 the student tab, ST02 the student list and its search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentListJobsTest {

    /** ST01: the tab asks for the org's main page and shows its counts; a row opens its page of the JS side. */
    @Test
    public void st01StudentTabShowsCountsAndOpensRows() throws Exception {
        SchoolServer server = StudentKit.server();
        MainActivity main = StudentKit.studentTab();

        assertEquals("1001", last(server, "students/main_page2").query.get("org_id"));
        assertTrue(texts(main).toString(), shows(main, "共3名"));
        assertTrue(shows(main, "2张待续费课卡"));
        assertTrue(shows(main, "本周有1名学员生日"));
        assertTrue(shows(main, "3680"));
        assertTrue(shows(main, "2 笔订单"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvBtnRegister).getVisibility());

        click(main.findViewById(R.id.cli_need_renew_count));
        assertEquals("remain_notify", rnParams(nextIntent()).get("pageName"));
        StartHarness.settle(600);
        click(main.findViewById(R.id.tvBtnRegister));
        assertEquals("enroll_student", rnParams(nextIntent()).get("pageName"));
    }

    /**
     * ST02: the tab's in-progress row opens the student list, which loads the org's students into the local
     * store, asks which are in progress and lists them by name; a row opens that student's detail.
     */
    @Test
    public void st02InProgressListShowsStudentsAndOpensDetail() throws Exception {
        SchoolServer server = StudentKit.server();
        MainActivity main = StudentKit.studentTab();
        click(main.findViewById(R.id.cli_all_in_progress_student));
        StuManageClickToDetailActivity list = next(StuManageClickToDetailActivity.class);
        StartHarness.settle(1500);

        last(server, "students/all_in_org");
        assertEquals("in_progress", last(server, "students/ids_in_org").query.get("status"));
        assertTrue(texts(list).toString(), shows(list, "张小明"));
        assertTrue(shows(list, "李思琪"));
        assertTrue(shows(list, "王子涵"));

        clickRow(list, "李思琪");
        Map<String, Object> params = rnParams(nextIntent());
        assertEquals("student_detail", params.get("pageName"));
        assertEquals(5002, ((Number) params.get("student_id")).intValue());
    }

    /** ST02: the search box of the student tab asks the server by keyword and a result opens that student. */
    @Test
    public void st02SearchFindsStudentByKeyword() throws Exception {
        SchoolServer server = StudentKit.server();
        MainActivity main = StudentKit.studentTab();
        click(main.findViewById(R.id.tvSearch));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((EditText) content.findViewById(R.id.et_search)).setText("张");
        StartHarness.settle(2500);

        SchoolServer.Recorded search = last(server, "students/search");
        assertEquals("张", search.query.get("kw"));
        assertEquals("1001", search.query.get("org_id"));
        clickRow(content, "张小明");
        Map<String, Object> params = rnParams(nextIntent());
        assertEquals("student_detail", params.get("pageName"));
        assertEquals(5001, ((Number) params.get("student_id")).intValue());
    }
}
