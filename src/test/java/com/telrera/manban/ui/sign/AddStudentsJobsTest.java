package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTemp;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTempShift;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.BottomSelLessonInBindClassPopup;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.BottomSelStudentAllocateClassPopup;
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddAppointmentStuToLessonActivity;
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddAppointmentStuToLessonPopup;
import com.telrera.manban.ui.student.activity.sel_stu.view_model.SelStuForTempBind;


import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Adding students to a lesson from the lesson detail's "+" (jobs.md §4.1): SG21 a temporary student, SG22 a
 * student shifted in from another class, SG25 a booked student.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStudentsJobsTest {

    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }

    /** The picker the "+" menu item opens, started as Android would. */
    private static <T extends Activity> T picker(String item, Class<T> type) throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        touchAt(detail.findViewById(R.id.tvAddStudent));
        pickMenu(detail, item);
        ShadowActivity.IntentForResult open = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(type.getName(), open.intent.getComponent().getClassName());
        assertEquals(30001, open.intent.getIntExtra("lesson_id", 0));
        T picker = Robolectric.buildActivity(type, open.intent).setup().get();
        StartHarness.settle(2500);
        return picker;
    }

    /** SG21: the temp student's class is picked, the lesson's conflicts checked, and the student added. */
    @Test
    public void SG21_addATemporaryStudent() throws Exception {
        SelStu4AddTempStuToLessonForAddTemp picker = picker("临时上课(学员保留在原课节)", SelStu4AddTempStuToLessonForAddTemp.class);
        SchoolServer server = StartHarness.server();
        assertEquals("30001", last(server, "students/ids_for_temp_add").query.get("lesson_id"));
        assertEquals("搜索", ((android.widget.TextView) picker.findViewById(R.id.tv_search)).getText().toString());
        RecyclerView students = laidOut(picker.findViewById(R.id.recyclerView));
        assertTrue(texts(students).toString(), texts(students).containsAll(java.util.Arrays.asList("张小明 8岁", "李思琪 7岁", "王子涵 9岁")));

        StartHarness.touch(row(students, "王子涵 9岁").findViewById(R.id.cb_select_check));
        StartHarness.settle(1000);
        SchoolServer.Recorded classes = last(server, "students/classes_for_temp_bind");
        assertEquals("5003", classes.query.get("student_id"));
        BottomSelStudentAllocateClassPopup pop = popup(picker, BottomSelStudentAllocateClassPopup.class);
        click(row(laidOut(pop.findViewById(R.id.recyclerView)), "少儿美术提高班"));
        click(picker.findViewById(R.id.tv_next_step));
        StartHarness.settle(1500);

        assertTrue(last(server, "lessons/add_students/check_lesson_conflict.json").body.contains("5003"));
        SchoolServer.Recorded add = last(server, "lesson/v2/add_temp_student.json");
        assertTrue(add.body, add.body.contains("30001") && add.body.contains("5003") && add.body.contains("2003"));
        assertEquals("增加临时上课学员成功", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }

    /** Rule of SG21: a student busy at that time is listed with the lesson in conflict; 继续 adds them all the same. */
    @Test
    public void aConflictIsListedAndTheStudentAddedOnContinue() throws Exception {
        SelStu4AddTempStuToLessonForAddTemp picker = picker("临时上课(学员保留在原课节)", SelStu4AddTempStuToLessonForAddTemp.class);
        SchoolServer server = StartHarness.server();
        server.answer("lessons/add_students/check_lesson_conflict.json", 200, "{\"conflicts\": [{\"type\": \"student\","
                + " \"students\": [{\"id\": 5003, \"name\": \"王子涵\"}], \"lesson\": {\"id\": 30005, \"start_time\": 1786500000,"
                + " \"end_time\": 1786505400, \"teacher_name\": \"李老师\", \"class\": {\"id\": 2003, \"name\": \"少儿美术提高班\"}}}]}");
        RecyclerView students = laidOut(picker.findViewById(R.id.recyclerView));
        click(row(students, "王子涵 9岁"));
        StartHarness.settle(1000);
        BottomSelStudentAllocateClassPopup pop = popup(picker, BottomSelStudentAllocateClassPopup.class);
        click(row(laidOut(pop.findViewById(R.id.recyclerView)), "少儿美术提高班"));
        click(picker.findViewById(R.id.tv_next_step));
        StartHarness.settle(1500);

        LessonConflictPopup conflict = popup(picker, LessonConflictPopup.class);
        List<String> shown = texts(laidOut(conflict.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.contains("少儿美术提高班") && shown.contains("学员冲突：（王子涵）"));
        assertTrue(server.requests("lesson/v2/add_temp_student.json").isEmpty());
        click(conflict.findViewById(R.id.tv_btn_continue_do));
        StartHarness.settle(1500);
        assertTrue(last(server, "lesson/v2/add_temp_student.json").body.contains("5003"));
    }

    /** SG21 while the students are on the way: the loading layer shows below the bar, and the picker's back closes the picker. */
    @Test
    public void theTemporaryStudentPickersBackClosesItWhileItsListLoads() throws Exception {
        SchoolServer server = StartHarness.server();
        server.hold("students/ids_for_temp_add");
        try {
            SelStu4AddTempStuToLessonForAddTemp picker = picker("临时上课(学员保留在原课节)", SelStu4AddTempStuToLessonForAddTemp.class);
            StartHarness.backClosesWhileLoading(picker, R.id.iv_left);
        } finally {
            StartHarness.release();
        }
    }

    /** Rule of SG21: going on with no student picked is refused, with nothing sent. */
    @Test
    public void addingNoTemporaryStudentIsRefused() throws Exception {
        SelStu4AddTempStuToLessonForAddTemp picker = picker("临时上课(学员保留在原课节)", SelStu4AddTempStuToLessonForAddTemp.class);
        click(picker.findViewById(R.id.tv_next_step));
        assertEquals("请选择至少一位学员！", ShadowToast.getTextOfLatestToast());
        assertTrue(StartHarness.server().requests("lesson/v2/add_temp_student.json").isEmpty());
    }

    /**
     * SG22: the shift-in picker lists the students; a tap asks for the classes the student can come from, then for
     * that class's lessons; the lesson picked ticks the student, and the shift-in is sent.
     */
    @Test
    public void SG22_addAStudentShiftedInFromAnotherClass() throws Exception {
        SelStu4AddTempStuToLessonForAddTempShift picker = picker("临时调课(学员从原课节移除)", SelStu4AddTempStuToLessonForAddTempShift.class);
        SchoolServer server = StartHarness.server();
        RecyclerView students = laidOut(picker.findViewById(R.id.recyclerView));
        assertTrue(texts(students).toString(), texts(students).contains("李思琪 7岁"));
        click(row(students, "李思琪 7岁"));
        StartHarness.settle(1000);
        SchoolServer.Recorded classes = last(server, "students/classes_for_temp_bind");
        assertEquals("5002", classes.query.get("student_id"));
        assertEquals("30001", classes.query.get("lesson_id"));
        BottomSelStudentAllocateClassPopup pop = popup(picker, BottomSelStudentAllocateClassPopup.class);
        click(row(laidOut(pop.findViewById(R.id.recyclerView)), "少儿美术提高班"));
        StartHarness.settle(1000);
        assertEquals("2003", last(server, "temp_shift/lessons_by_class").query.get("class_id"));
        BottomSelLessonInBindClassPopup lessons = popup(picker, BottomSelLessonInBindClassPopup.class);
        click(laidOut(lessons.findViewById(R.id.recyclerView)).getChildAt(0));
        click(picker.findViewById(R.id.tv_next_step));
        StartHarness.settle(1500);

        SchoolServer.Recorded add = last(server, "lesson/v2/add_temp_shift_student.json");
        assertTrue(add.body, add.body.contains("\"lesson_id\":30001") && add.body.contains("\"student_id\":5002")
                && add.body.contains("\"class_id\":2003") && add.body.contains("\"origin_lesson_id\":30031"));
        assertTrue(picker.isFinishing());
    }

    /**
     * SG25: the booking picker lists the students who can book; a tap asks for the cards the student can use, and the
     * student picked with a card is counted once the avatar has flown to the picked bar.
     */
    @Test
    public void SG25_addABookedStudent() throws Exception {
        SelStu4AddAppointmentStuToLessonActivity picker = picker("增加约课学员", SelStu4AddAppointmentStuToLessonActivity.class);
        SchoolServer server = StartHarness.server();
        assertEquals("30001", last(server, "lessons/can_appoint_student_ids").query.get("lesson_id"));
        RecyclerView students = laidOut(picker.findViewById(R.id.recyclerView));
        List<String> shown = texts(students);
        assertTrue(shown.toString(), shown.contains("张小明 8岁"));
        click(row(students, "张小明 8岁"));
        StartHarness.settle(1000);
        SchoolServer.Recorded cards = last(server, "lessons/can_use_cards");
        assertEquals("30001", cards.query.get("lesson_id"));
        assertEquals("5001", cards.query.get("student_id"));

        // the card picked, the helper list closes, the avatar flies to the picked bar and the counter recounts
        SelStuForTempBind pop = popup(picker, SelStuForTempBind.class);
        click(row(laidOut(pop.findViewById(R.id.recyclerview)), "钢琴 48 课时卡"));
        StartHarness.settle(1500);
        assertEquals("已选 1 人", ((TextView) picker.findViewById(R.id.tv_sel_num)).getText().toString());
    }

    /**
     * SG25 through 搜索: the typed name is searched for the lesson, the student found is picked with a card, and the
     * search's 确定 closes it and adds the booking.
     */
    @Test
    public void SG25_aBookedStudentFoundBySearchIsAddedWithTheSearchsConfirm() throws Exception {
        SelStu4AddAppointmentStuToLessonActivity picker = picker("增加约课学员", SelStu4AddAppointmentStuToLessonActivity.class);
        SchoolServer server = StartHarness.server();
        StartHarness.touch(picker.findViewById(R.id.tv_search));
        StartHarness.settle(800);
        Search4AddAppointmentStuToLessonPopup search = popup(picker, Search4AddAppointmentStuToLessonPopup.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("张");
        StartHarness.settle(1500);
        SchoolServer.Recorded found = last(server, "students/search");
        assertEquals("张", found.query.get("kw"));
        assertEquals("30001", found.query.get("lesson_id"));
        click(row(laidOut(search.findViewById(R.id.recycler_view)), "张小明"));
        StartHarness.settle(1000);
        SelStuForTempBind cards = popup(picker, SelStuForTempBind.class);
        click(row(laidOut(cards.findViewById(R.id.recyclerview)), "钢琴 48 课时卡"));
        StartHarness.settle(1500);

        TextView confirm = search.findViewById(R.id.tv_next_step);
        assertEquals("确定", confirm.getText().toString());
        StartHarness.touch(confirm);
        StartHarness.settle(1500);
        assertTrue(last(server, "lessons/add_students/check_lesson_conflict.json").body.contains("5001"));
        SchoolServer.Recorded add = last(server, "lessons/v2/add_appointment.json");
        assertTrue(add.body, add.body.contains("30001") && add.body.contains("6001"));
        assertEquals("添加约课学员成功", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }
}
