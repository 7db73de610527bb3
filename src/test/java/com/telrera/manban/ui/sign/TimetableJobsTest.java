/*
 * Robolectric tests that drive the timetable tab of MainActivity and check it against the requests
 * that SchoolServer records. Each test opens the main activity and reads the latest recorded
 * request for a path. It lays out the lesson list or the WeekView grid, or lays out and draws it,
 * then taps a row or an event and checks the intent that was started. The teacher filter sits in
 * the static SignFragment.teachersIds, so it outlives a single test; the @After method clears it.
 * The helpers checkTeacher, field and tap do the drawer round trip, reflective reads of private
 * fields and a finger tap.
 */
package com.telrera.manban.ui.sign;

import static com.telrera.manban.ui.sign.SignTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.sign.fragment.ThreeDayViewFragment;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.view.CustomDrawerPopupView;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.List;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.CompletableSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** The timetable tab (jobs.md §4.1): SG01 day view, SG02 3-day view, SG03 teacher filter. */
@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest {

    /**
     * Runs before every test method, so each test starts from what SignTests.freshStandIn sets up
     * rather than from what an earlier test left behind.
     */
    @Before
    public void freshStandIn() throws Exception {
        SignTests.freshStandIn();
    }


    /** SG01: the sign tab asks for the day's lessons and the week's dots, lists them, and a tap opens the lesson. */
    @Test
    public void SG01_dayViewListsTheDaysLessonsAndOpensOne() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        // last gives the newest recorded request for the path. LocalDate.toString is the ISO
        // yyyy-MM-dd form, so this compares the date with today exactly.
        SchoolServer.Recorded day = last(server, "lessons_by_day");
        assertEquals(LocalDate.now().toString(), day.query.get("date"));
        assertEquals("1001", day.query.get("org_id"));
        // Only the existence of a week request is checked, not its query.
        assertTrue(!server.requests("timetable_simple").isEmpty());

        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list must have a size first.
        RecyclerView list = laidOut(main.findViewById(R.id.rlv_sign_and_lesson));
        assertTrue(texts(list).toString(), texts(list).contains("少儿美术启蒙班"));
        // row 0 is the header (the day's sign statistic), then the lessons
        click(list.findViewHolderForAdapterPosition(1).itemView);
        // getIntExtra falls back to 0, so a missing lesson_id fails against 30001 instead of
        // throwing.
        Intent detail = started(main.getApplication());
        assertEquals(LessonDetailActivityWithTvRight.class.getName(), detail.getComponent().getClassName());
        assertEquals(30001, detail.getIntExtra("lesson_id", 0));
    }

    /** SG02: the view switch turns the tab to the 3-day grid, which asks for the lessons of a period and opens a tapped one. */
    @Test
    public void SG02_threeDayViewShowsThePeriodsLessonsAndOpensOne() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        // Two touches: the first opens the view switch, the second picks the 3-day frame. The
        // settle lets the period request go out before the log is read.
        StartHarness.touch(main.findViewById(R.id.tv_sign_view_switch));
        StartHarness.touch(main.findViewById(R.id.fl_three_day_view));
        StartHarness.settle(2500);

        SchoolServer.Recorded period = last(server, "lessons_by_period");
        assertEquals("1001", period.query.get("org_id"));
        // ISO dates sort as strings, so start_date <= today <= end_date is a plain string
        // comparison; for example "2025-01-31" is less than "2025-02-01".
        assertTrue(period.query.get("start_date").compareTo(LocalDate.now().toString()) <= 0);
        assertTrue(period.query.get("end_date").compareTo(LocalDate.now().toString()) >= 0);

        // the grid draws today's lessons; a tap on one opens its detail
        WeekView grid = main.findViewById(R.id.weekView);
        // The grid only computes event rectangles once it has a size, so it is measured and laid
        // out exactly at 720x2400 before the draw.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2400);
        grid.goToDate(java.util.Calendar.getInstance()); // the whole day fits: scrolled to its top
        grid.draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888)));
        // drawnEvents and drawnRects are read as parallel lists: index i in one describes the same
        // drawn event as index i in the other.
        @SuppressWarnings("unchecked")
        List<WeekViewEvent> events = (List<WeekViewEvent>) field(grid, "drawnEvents");
        @SuppressWarnings("unchecked")
        List<RectF> rects = (List<RectF>) field(grid, "drawnRects");
        int i = 0;
        while (i < events.size() && events.get(i).getId() != 30002) i++;
        assertTrue("lesson 30002 not drawn: " + events, i < events.size());
        assertEquals("钢琴一对一（张小明）", events.get(i).getName());
        // The tap goes to the centre of that event's rectangle, so it lands inside the event.
        tap(grid, rects.get(i).centerX(), rects.get(i).centerY());
        Intent detail = started(main.getApplication());
        assertEquals(LessonDetailActivityWithTvRight.class.getName(), detail.getComponent().getClassName());
        assertEquals(30002, detail.getIntExtra("lesson_id", 0));
    }

    /**
     * SG02 with SG03: a teacher checked in the 3-day view reloads the period loaded (31 Jan to 2 Feb); a lesson on
     * 1 Feb that the new answer no longer holds is no longer drawn.
     */
    @Test
    public void SG02_aReloadedPeriodAcrossAMonthEndDropsTheLessonsNoLongerAnswered() throws Exception {
        // Epoch seconds for 1 Feb 2025 10:00 in the JVM's zone. Adding 5400 seconds (90 minutes)
        // gives 11:30, which matches the *_str fields.
        long at = java.time.LocalDateTime.of(2025, 2, 1, 10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        // %s takes the lessons array body: the one lesson string, or "" for an empty period.
        String period = "{\"start_date\": \"2025-01-31\", \"end_date\": \"2025-02-02\", \"simulate_member\": 0, \"lessons\": [%s]}";
        String lesson = "{\"id\": 40001, \"start_time\": \"" + at + "\", \"end_time\": \"" + (at + 5400) + "\","
                + " \"start_time_str\": \"2025-02-01 10:00:00\", \"end_time_str\": \"2025-02-01 11:30:00\","
                + " \"class_name\": \"少儿美术启蒙班\", \"color\": \"#FF4789F1\", \"suspended\": false}";
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        // The answer is replaced before the switch, so the first period load holds lesson 40001.
        server.put("lessons_by_period", String.format(period, lesson));
        StartHarness.touch(main.findViewById(R.id.tv_sign_view_switch));
        StartHarness.touch(main.findViewById(R.id.fl_three_day_view));
        StartHarness.settle(2500);
        WeekView grid = main.findViewById(R.id.weekView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2400);
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Calendar months are zero-based, so FEBRUARY is used. Milliseconds keep their current
        // value, and goToDate only needs the day.
        day.set(2025, java.util.Calendar.FEBRUARY, 1, 0, 0, 0);
        grid.goToDate(day);
        StartHarness.settle(1500);
        grid.draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888)));
        @SuppressWarnings("unchecked")
        List<WeekViewEvent> events = (List<WeekViewEvent>) field(grid, "drawnEvents");
        // Exactly one event, and it is lesson 40001.
        assertTrue(events.toString(), events.size() == 1 && events.get(0).getId() == 40001);

        // 赵老师 has no lesson in the period
        server.put("lessons_by_period", String.format(period, ""));
        click(main.findViewById(R.id.tv_sign_teacher_filter));
        StartHarness.settle(1500);
        // Row 3 is 赵老师: rows are header, 不限, 李老师, 赵老师.
        click(laidOut(main.findViewById(R.id.rv_filter)).findViewHolderForAdapterPosition(3).itemView);
        back(popup(main, CustomDrawerPopupView.class));
        StartHarness.settle(2500);
        assertEquals("82", last(server, "lessons_by_period").query.get("teacher_ids"));
        grid.goToDate(day);
        StartHarness.settle(1500);
        grid.draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888)));
        // events is the list object read before the reload. This check holds only while the grid
        // refills that same list rather than replacing it.
        assertTrue(events.toString(), events.isEmpty());
    }

    /**
     * SG02 with SG03: the 不限 answer that comes in only after 赵老师 was checked again (a slow network) is no answer
     * for 赵老师: the lesson of 1 Feb that it holds is not drawn.
     */
    @Test
    public void SG02_anAnswerForAnEarlierTeacherFilterIsNotDrawn() throws Exception {
        long at = java.time.LocalDateTime.of(2025, 2, 1, 10, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        String period = "{\"start_date\": \"2025-01-31\", \"end_date\": \"2025-02-02\", \"simulate_member\": 0, \"lessons\": [%s]}";
        String lesson = "{\"id\": 40001, \"start_time\": \"" + at + "\", \"end_time\": \"" + (at + 5400) + "\","
                + " \"start_time_str\": \"2025-02-01 10:00:00\", \"end_time_str\": \"2025-02-01 11:30:00\","
                + " \"class_name\": \"少儿美术启蒙班\", \"color\": \"#FF4789F1\", \"suspended\": false}";
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        server.put("lessons_by_period", String.format(period, lesson));
        StartHarness.touch(main.findViewById(R.id.tv_sign_view_switch));
        StartHarness.touch(main.findViewById(R.id.fl_three_day_view));
        StartHarness.settle(2500);
        // 赵老师 has no lesson in the period
        server.put("lessons_by_period", String.format(period, ""));
        // Checks 赵老师, so the grid now holds the empty answer for teacher 82.
        checkTeacher(main, 3);

        // the answer to the 不限 request is held back until 赵老师 is checked again and answered
        ThreeDayViewFragment threeDays = (ThreeDayViewFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignFragment).findFirst().get()
                .getChildFragmentManager().findFragmentByTag("sign_three_day_view");
        // Swaps the fragment's private lessonApi for a dynamic proxy. Every call is forwarded to
        // the real api. A getLessonsByPeriod call whose fourth argument is null gets its
        // Observable put behind slow via andThen, so nothing subscribes to it until slow
        // completes.
        java.lang.reflect.Field api = ThreeDayViewFragment.class.getDeclaredField("lessonApi");
        api.setAccessible(true);
        LessonApi network = (LessonApi) api.get(threeDays);
        CompletableSubject slow = CompletableSubject.create();
        api.set(threeDays, Proxy.newProxyInstance(LessonApi.class.getClassLoader(), new Class<?>[]{LessonApi.class}, (p, m, args) -> {
            Object answer = m.invoke(network, args);
            return "getLessonsByPeriod".equals(m.getName()) && args[3] == null ? slow.andThen((Observable<?>) answer) : answer;
        }));
        // Unchecking 赵老师 clears the filter and sends the unfiltered request, which the proxy holds
        // back.
        checkTeacher(main, 3);
        assertEquals(null, SignFragment.teachersIds);
        // Checking 赵老师 again sends the request for 82, and that one is answered at once.
        checkTeacher(main, 3);
        assertEquals("82", last(server, "lessons_by_period").query.get("teacher_ids"));
        WeekView grid = main.findViewById(R.id.weekView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2400);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(2025, java.util.Calendar.FEBRUARY, 1, 0, 0, 0);
        grid.goToDate(day);
        StartHarness.settle(1500);

        // The server answer is set back to hold the lesson before slow completes, so the late
        // unfiltered answer does carry lesson 40001.
        server.put("lessons_by_period", String.format(period, lesson));
        slow.onComplete();
        StartHarness.settle(2500);
        // The newest recorded request has no teacher_ids, which shows the held request only
        // reached the server when slow completed.
        assertEquals(null, last(server, "lessons_by_period").query.get("teacher_ids"));
        grid.draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888)));
        @SuppressWarnings("unchecked")
        List<WeekViewEvent> events = (List<WeekViewEvent>) field(grid, "drawnEvents");
        // The late answer holds a lesson, yet nothing is drawn, because the grid keeps the answer
        // for the current filter.
        assertTrue(events.toString(), events.isEmpty());
    }

    /** SG03: the teacher drawer lists the org's teachers; checking one reloads the day with that teacher's id. */
    @Test
    public void SG03_teacherFilterReloadsTheDayForTheCheckedTeacher() throws Exception {
        MainActivity main = main();
        SchoolServer server = StartHarness.server();
        click(main.findViewById(R.id.tv_sign_teacher_filter));
        StartHarness.settle(1500);
        assertEquals("1001", last(server, "org/teachers").query.get("org_id"));

        RecyclerView teachers = laidOut(main.findViewById(R.id.rv_filter));
        List<String> names = texts(teachers);
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("按老师", "不限", "李老师", "赵老师")));
        // rows: header, 不限, 李老师, 赵老师
        click(teachers.findViewHolderForAdapterPosition(3).itemView);
        // Count taken before the drawer closes, so the assertion below needs a new day request
        // after the close.
        int before = server.requests("lessons_by_day").size();
        back(popup(main, CustomDrawerPopupView.class));
        StartHarness.settle(1500);

        // The checked teacher's id is stored in the static SignFragment field.
        assertEquals("82", SignFragment.teachersIds);
        assertTrue(main.findViewById(R.id.tv_sign_teacher_filter).isSelected());
        assertTrue(server.requests("lessons_by_day").size() > before);
        assertEquals("82", last(server, "lessons_by_day").query.get("teacher_ids"));
    }

    @After
    public void allTeachersAgain() {
        // The static filter would otherwise carry into the next test's requests.
        SignFragment.clearTeacherIdsFilter();
    }

    /** Opens the teacher drawer, (un)checks the row and closes the drawer. */
    private static void checkTeacher(MainActivity main, int row) throws Exception {
        click(main.findViewById(R.id.tv_sign_teacher_filter));
        StartHarness.settle(1500);
        click(laidOut(main.findViewById(R.id.rv_filter)).findViewHolderForAdapterPosition(row).itemView);
        back(popup(main, CustomDrawerPopupView.class));
        StartHarness.settle(2500);
    }

    private static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = null;
        // Climbs from the runtime class through its superclasses, because the field may be
        // declared on a superclass rather than the concrete class.
        for (Class<?> c = target.getClass(); f == null; c = c.getSuperclass()) try { f = c.getDeclaredField(name); } catch (NoSuchFieldException e) { }
        f.setAccessible(true);
        return f.get(target);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, sent straight to dispatchTouchEvent, so
        // the view's own touch handling sees a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartHarness.settle(300);
    }
}
