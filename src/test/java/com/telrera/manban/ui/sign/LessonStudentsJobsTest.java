/*
 * Drives the lesson detail's sign list through four student jobs in Robolectric and checks each
 * one against the requests that SchoolServer recorded. Each test opens the detail through
 * LessonDetailJobsTest.detail() and taps a row or a footer line. It then either follows the
 * started intent into the next screen with next(), or answers a bottom menu and its confirm
 * dialog. The checks read the last request to a path with last(), the texts the list shows, the
 * latest toast, and the React Native page parameters unwrapped from the next started intent.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.sign.activity.WillJoinStuActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.TempShiftStudentsActivity;

import io.github.dalbeno.lib.update.DoAndLoadingDialogFragmentCompat;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Who is in a lesson (jobs.md §4.1), from the lesson detail's sign list: SG23 students shifted out,
 * SG24 students joining later, SG26 cancelling a booking, SG27 removing a temporary student.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonStudentsJobsTest {

    /**
     * Runs before every test, so requests recorded and answers set by an earlier test of this
     * class cannot satisfy or break a later one; without it last() could find an older request to
     * the same path.
     */
    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }


    /** SG23: the list's footer opens the students shifted out of the lesson; a tap opens one's sign on the JS side. */
    @Test
    public void SG23_studentsShiftedOutAreListed() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        // touchRow taps the footer line itself when that TextView has its own click listener, else
        // the whole row; the text must match exactly, count included.
        touchRow(signList(detail), "临时调走学员（1名）");
        // next() reads the last intent the application started, fails unless it targets this class
        // and builds the screen from it, so it also proves the footer opened the right screen.
        TempShiftStudentsActivity shifted = next(detail, TempShiftStudentsActivity.class);
        SchoolServer server = StartHarness.server();

        // Query values are recorded as strings, so the id is compared as "30001" here, while the
        // page parameters below hold numbers.
        assertEquals("30001", last(server, "lesson/temp_shift/student_list").query.get("lesson_id"));
        RecyclerView list = laidOut(shifted.findViewById(R.id.recyclerView));
        // The shown texts are passed as the message, so a failure prints what the list actually
        // held.
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("孙小琪", "调至「少儿美术提高班」")));
        // row() looks among the laid-out children first and otherwise scrolls position by
        // position, so a row further down is still reached.
        click(row(list, "钱小多"));
        // started() takes the next intent the application started; next() already consumed the one
        // for this screen, so this is the intent of the tap.
        Map<String, Object> page = rnParams(started(shifted.getApplication()));
        assertEquals("student_sign_detail", page.get("pageName"));
        // The parceled map keeps numbers as numbers, so the int literal boxes to an Integer to
        // match; an id sent as a string would fail here.
        assertEquals(2109, page.get("student_id"));
        assertEquals(30001, page.get("lesson_id"));
    }

    /** SG24: the students joining the class later are listed; "全部插班" brings them all into this lesson. */
    @Test
    public void SG24_bringStudentsJoiningLaterIntoTheLesson() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        touchRow(signList(detail), "待插班学员（1名）");
        WillJoinStuActivity willJoin = next(detail, WillJoinStuActivity.class);
        SchoolServer server = StartHarness.server();

        assertEquals("30001", last(server, "lessons/will_join_students").query.get("lesson_id"));
        List<String> shown = texts(laidOut(willJoin.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("吴小雅", "郑小龙")));
        // Tapping the right title action with no row picked is expected to send both listed
        // students.
        click(willJoin.findViewById(R.id.tv_right));
        // settle lets the request and its response run on the main looper before the recording is
        // read; without it last() can fail with no request.
        StartHarness.settle(1500);

        SchoolServer.Recorded bring = last(server, "lessons/bring_students.json");
        assertEquals("POST", bring.method);
        // The body is JSON, so the id is matched unquoted, as a number.
        assertTrue(bring.body, bring.body.contains("\"lesson_id\":30001"));
        // The ids are matched only as substrings, so their order and the field holding them are
        // left open.
        assertTrue(bring.body, bring.body.contains("2106") && bring.body.contains("2107"));
        assertTrue(willJoin.isFinishing());
    }

    /** SG26: "取消此学员的约课" on a booked student, confirmed, cancels the booking and drops the row. */
    @Test
    public void SG26_cancelAStudentsBooking() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        // Tapping a booked student's row opens a bottom menu of actions for that student.
        touchRow(signList(detail), "周小杰");
        pickMenu(detail, "取消此学员的约课");
        // The confirm step is a DoAndLoadingDialogFragmentCompat found among the detail's
        // fragments, child fragments included; its positive button starts the request.
        click(dialog(detail, DoAndLoadingDialogFragmentCompat.class).getPositiveBtn());
        StartHarness.settle(1500);

        SchoolServer.Recorded cancel = last(StartHarness.server(), "lessons/cancel_appointment.json");
        assertEquals("POST", cancel.method);
        assertTrue(cancel.body, cancel.body.contains("\"lesson_id\":30001") && cancel.body.contains("\"student_id\":2105"));
        assertEquals("移除成功！", ShadowToast.getTextOfLatestToast());
        // signList() searches the window again for the list with a StudentSignAdapter, so the
        // row's absence is read from the refreshed list.
        assertFalse(texts(signList(detail)).contains("周小杰"));
    }

    /** SG27: "删除此临时学员", confirmed, removes the temporary student from the lesson. */
    @Test
    public void SG27_removeATemporaryStudent() throws Exception {
        LessonDetailActivityWithTvRight detail = LessonDetailJobsTest.detail();
        touchRow(signList(detail), "陈小雨");
        pickMenu(detail, "删除此临时学员");
        click(dialog(detail, DoAndLoadingDialogFragmentCompat.class).getPositiveBtn());
        StartHarness.settle(1500);

        SchoolServer.Recorded remove = last(StartHarness.server(), "lesson/remove_student.json");
        assertEquals("POST", remove.method);
        // Only the two ids are matched, not their keys, so the body's field names for this path
        // stay unchecked.
        assertTrue(remove.body, remove.body.contains("30001") && remove.body.contains("2104"));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(signList(detail)).contains("陈小雨"));
    }
}
