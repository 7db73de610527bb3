/*
 * Robolectric tests that drive the class tab of MainActivity, and the screens it opens, against a
 * SchoolServer, checking both the requests the server recorded and the texts left visible on
 * screen. Each test follows the same path: the class tab is opened, a row or button is clicked,
 * the started intent is turned into a live activity, and recorded requests are read back. The
 * helpers below walk the view tree to gather visible texts and to find list rows by their text.
 * The server and application fields are set before every test, and any answer stubbed with put
 * must be in place before the screen sends the request that reads it.
 */
package com.telrera.manban.ui.mclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.AddOrUpdateClassActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.GeneralGroupClassDetailFrag;
import com.telrera.manban.ui.mclass.activity.class_group_list.ClassGroupListByTeacherActivity;
import com.telrera.manban.ui.mclass.activity.class_group_list.CourseDetailsActivity;
import com.telrera.manban.ui.mclass.activity.closed_class.ClosedClassActivity;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Jobs of ui.mclass (jobs.md §4.2), each started from MainActivity's class tab (班级) or the screen that opens
 * it, against the school-server stand-in's classes (stubs/server/data/classes).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {

    /**
     * Filled anew by signIn before each test; tests stub answers with put or fail and read what
     * the screens sent with requests.
     */
    private SchoolServer server;
    private Application app;

    /**
     * Runs before every test, so each one starts from the server, application and signIn that
     * StartHarness gives.
     */
    @Before
    public void signIn() throws Exception {
        server = StartHarness.server();
        app = RuntimeEnvironment.getApplication();
        StartHarness.device(app);
        StartHarness.signIn();
    }

    /** MainActivity with the class tab picked, its first load come in. */
    private MainActivity classTab() {
        // setup() takes the activity through create, start and resume; the settle lets the first
        // load answer before the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartHarness.settle(1000);
        // Switching to the class tab sends the class-group request; the longer settle lets it
        // answer before callers read texts or recorded requests.
        click(main.findViewById(R.id.fl_main_class));
        StartHarness.settle(1500);
        return main;
    }

    private static void click(View v) {
        // performClick returns false when the view has no click listener, so a wrong view fails
        // here; idling the main looper then runs what the click posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one started last, as Android would, and lets its requests come in. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent it returns, so successive calls see
        // successive starts; null means the screen started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target is built from the recorded intent itself, so its extras reach it just as they
        // would from a real start.
        T started = Robolectric.buildActivity(type, intent).setup().get();
        StartHarness.settle(1500);
        return started;
    }

    /**
     * Texts are gathered depth-first from the whole window, trimmed, in layout order; EditTexts
     * and Buttons count too, since both are TextViews.
     */
    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skipping any view that is not VISIBLE prunes its whole subtree, so text inside a GONE or
        // INVISIBLE container never counts as shown.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * A substring match; tests that need an exact text use texts.contains instead, as with "新建班级"
     * and "查看".
     */
    private static boolean shows(List<String> texts, String part) {
        for (String t : texts) if (t.contains(part)) return true;
        return false;
    }

    /** The row, of a list shown in the activity, whose text contains the given part. */
    private static View row(Activity activity, String part) {
        // Returns the first matching row of the first list that has one, with lists taken in tree
        // order; an AssertionError is thrown when none matches.
        List<RecyclerView> lists = new ArrayList<>();
        recyclers(activity.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) {
            // Measuring at 720 by 2400 and laying out forces each RecyclerView to bind its rows
            // now; only rows that fit in those 2400 pixels become children and can be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2400);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> t = new ArrayList<>();
                collect(list.getChildAt(i), t);
                // The match is made on any visible text inside the row, so "少儿美术" also matches a
                // row reading "少儿美术进阶班" if that row comes first.
                if (shows(t, part)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + part);
    }

    private static void recyclers(View view, List<RecyclerView> out) {
        // Recursion goes on into a RecyclerView's own children, so lists nested in rows are
        // collected as well, after their parent list.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) recyclers(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Gives the latest recorded request to the path and fails with its name when none was sent, so
     * callers read what the last action sent.
     */
    private SchoolServer.Recorded last(String path) {
        List<SchoolServer.Recorded> r = server.requests(path);
        assertFalse("no request to " + path, r.isEmpty());
        return r.get(r.size() - 1);
    }

    /** CL01: the class tab asks for the org's classes grouped by course and lists the courses. */
    @Test
    public void CL01_classTabListsClassesGroupedByCourse() {
        MainActivity main = classTab();

        SchoolServer.Recorded group = last("classes/group");
        assertEquals("GET", group.method);
        assertEquals("1001", group.query.get("org_id"));
        List<String> texts = texts(main);
        assertTrue(texts.toString(), shows(texts, "少儿美术"));
        assertTrue(texts.toString(), shows(texts, "钢琴"));
        assertTrue(texts.toString(), shows(texts, "你有1个已完结班级"));
        assertTrue(texts.toString(), texts.contains("新建班级") && texts.contains("查看"));
    }

    /** CL01: the class tab's search box asks the server by keyword and lists the classes found, in one box. */
    @Test
    public void CL01_classSearchListsTheClassesFound() {
        MainActivity main = classTab();
        // The search answer is stubbed before the keyword is typed, since typing is what sends the
        // request that reads it.
        server.put("classes/search", "{\"kw\": \"进阶\", \"classes\": [{\"id\": 2003, \"name\": \"少儿美术进阶班\", \"type\": \"group\"}]}");
        click(main.findViewById(R.id.tv_search));
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) content.findViewById(R.id.et_search)).setText("进阶");
        StartHarness.settle(1500);

        assertEquals("进阶", last("classes/search").query.get("kw"));
        List<String> texts = new ArrayList<>();
        collect(content, texts);
        // Exactly one "取消" among the popup's texts shows that one search box is open, not two
        // stacked.
        assertEquals(1, texts.stream().filter("取消"::equals).count());
        RecyclerView list = content.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** CL02, CL06: a course row opens its classes, a class row the class's detail. */
    @Test
    public void CL02_CL06_courseRowOpensItsClassesAndAClassItsDetail() {
        MainActivity main = classTab();
        click(row(main, "少儿美术"));

        CourseDetailsActivity course = next(main, CourseDetailsActivity.class);
        assertEquals("301", last("classes/by_course").query.get("course_id"));
        List<String> texts = texts(course);
        assertTrue(texts.toString(), shows(texts, "少儿美术启蒙班"));
        assertTrue(texts.toString(), shows(texts, "少儿美术进阶班"));

        click(row(course, "少儿美术进阶班"));
        ClassDetailActivity detail = next(course, ClassDetailActivity.class);
        assertEquals("2003", last("classes/detail").query.get("class_id"));
        // the class the stand-in answers is a group class: its detail fragment is the general group one
        Fragment frag = detail.getSupportFragmentManager().getFragments().get(0);
        assertTrue(frag.toString(), frag instanceof GeneralGroupClassDetailFrag);
        texts = texts(detail);
        assertTrue(texts.toString(), shows(texts, "少儿美术启蒙班"));
        assertTrue(texts.toString(), shows(texts, "学员(共2名)"));
    }

    /** CL01, CL02: grouped by teacher, the tab lists the teachers; one opens his classes; the tab opens grouped so again. */
    @Test
    public void CL01_CL02_classTabGroupedByTeacher() {
        // grouped by teacher, the org has no closed class
        server.put("classes/group/by_teacher", "{\"group_by_params\": [\"course\", \"teacher\", \"learning_station\"],"
                + " \"teachers\": [{\"id\": 81, \"name\": \"李老师\", \"class_count\": 2}, {\"id\": 82, \"name\": \"赵老师\", \"class_count\": 1}],"
                + " \"closed_count\": 0, \"show_plus\": true, \"show_makeup_manage\": true, \"show_ask_for_leave_manage\": true}");
        MainActivity main = classTab();
        click(main.findViewById(R.id.tv_filter));
        click(ClassKit.row(shadowOf(app).getLatestPopupWindow().getContentView(), "按老师分组"));
        StartHarness.settle(1500);

        assertEquals("1001", last("classes/group/by_teacher").query.get("org_id"));
        List<String> texts = texts(main);
        assertTrue(texts.toString(), shows(texts, "李老师") && shows(texts, "赵老师") && shows(texts, "2个班级"));
        assertTrue(texts.toString(), texts.contains("新建班级"));
        // Both checks follow from closed_count 0: neither the closed-class count nor its "查看" link
        // may be visible.
        assertFalse(texts.toString(), shows(texts, "已完结班级") || texts.contains("查看"));

        click(row(main, "李老师"));
        // ClassKit.started reads the recorded intent without building the activity, so its extras
        // can be checked before it is opened.
        Intent intent = ClassKit.started(main, ClassGroupListByTeacherActivity.class);
        assertEquals(81, intent.getIntExtra("teacher_id", -1));
        assertEquals("李老师", intent.getStringExtra("teacher_name"));
        ClassGroupListByTeacherActivity teacher = ClassKit.open(ClassGroupListByTeacherActivity.class, intent);
        assertEquals("81", last("classes/by_teacher").query.get("teacher_id"));
        ClassKit.assertShows(teacher, "李老师", "少儿美术启蒙班", "少儿美术进阶班");

        // A fresh MainActivity is built by classTab; one more by_teacher request shows the tab
        // reopens grouped by teacher rather than by course.
        int asked = server.requests("classes/group/by_teacher").size();
        assertTrue(shows(texts(classTab()), "赵老师"));
        assertEquals(asked + 1, server.requests("classes/group/by_teacher").size());
    }

    /** CL03: the closed-classes banner opens the closed classes, listed under their month. */
    @Test
    public void CL03_closedClassesByMonth() {
        MainActivity main = classTab();
        click(main.findViewById(R.id.tv_look_complete_class));

        ClosedClassActivity closed = next(main, ClosedClassActivity.class);
        SchoolServer.Recorded r = last("classes/closed_by_month");
        // pn is "0" on the first load, so paging starts from zero.
        assertEquals("0", r.query.get("pn"));
        List<String> texts = texts(closed);
        assertTrue(texts.toString(), shows(texts, "2026年08月 : 2个完结"));
        assertTrue(texts.toString(), shows(texts, "暑期素描班"));
        assertTrue(texts.toString(), shows(texts, "书法体验班"));
    }

    /** CL03: a pull on the closed classes' top rows asks for them again, and the ring stops with the answer. */
    @Test
    public void CL03_pullOnTheClosedClassesAsksAgain() {
        MainActivity main = classTab();
        StartHarness.touch(main.findViewById(R.id.tv_look_complete_class));
        ClosedClassActivity closed = next(main, ClosedClassActivity.class);
        int asked = server.requests("classes/closed_by_month").size();

        StartHarness.pull(closed.findViewById(R.id.recyclerView));

        assertEquals(asked + 1, server.requests("classes/closed_by_month").size());
        assertFalse(((SwipeRefreshLayout) closed.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    /** The create-class screen as the class tab's "创建集体班" opens it. */
    private AddOrUpdateClassActivity createGroupClass(MainActivity main) {
        // The companion helper starts the form from main; next then turns that recorded start into
        // the live screen.
        AddOrUpdateClassActivity.Companion.start(main, AddOrUpdateClassActivity.Companion.getStartBy_groupClass(), null);
        return next(main, AddOrUpdateClassActivity.class);
    }

    /** CL04: a group class is sent with the name typed; the new class's detail opens. */
    @Test
    public void CL04_createGroupClassSendsTheNameAndOpensTheClass() {
        MainActivity main = classTab();
        AddOrUpdateClassActivity add = createGroupClass(main);
        assertFalse(server.requests("classes/group/create_config").isEmpty());

        ((EditText) add.findViewById(R.id.ceiClassName).findViewById(R.id.et_right)).setText("少儿美术周末班");
        // touch goes through StartHarness rather than click, so no listener check or looper idle
        // is done here; the settle lets the submit answer arrive.
        StartHarness.touch(add.findViewById(R.id.tv_right));   // 提交
        StartHarness.settle(1500);

        SchoolServer.Recorded r = last("classes/group/add.json");
        assertEquals("POST", r.method);
        assertTrue(r.body, r.body.contains("少儿美术周末班"));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(add).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail is opened with the id carried in the intent after a successful create; -1
        // would mean no class_id extra at all.
        assertEquals(2007, opened.getIntExtra("class_id", -1));
        assertTrue(add.isFinishing());
    }

    /** CL04: the tab's 创建一对一 opens the 1-to-1 class form, built from the 1-to-1 config. */
    @Test
    public void CL04_oneToOneFormBuildsFromItsConfig() {
        MainActivity main = classTab();
        click(main.findViewById(R.id.iv_create));
        click(ClassKit.row(shadowOf(app).getLatestPopupWindow().getContentView(), "创建一对一"));
        AddOrUpdateClassActivity add = next(main, AddOrUpdateClassActivity.class);

        assertEquals("GET", last("classes/1v1/create_config").method);
        assertEquals(View.VISIBLE, add.findViewById(R.id.ctiAssistantTeachers).getVisibility());
        // The agreement row is hidden and the assistant row shown for the 1-to-1 form, which is
        // what marks it as built from the 1-to-1 config.
        assertEquals(View.GONE, add.findViewById(R.id.csiAgreement).getVisibility());
        ClassKit.assertShows(add, "创建一对一", "默认教室");
    }

    /** CL04: a 1-to-1 class for a student's course is created with the assistant teachers picked in its form. */
    @Test
    public void CL04_oneToOneClassIsCreatedWithItsAssistants() {
        MainActivity main = classTab();
        Student stu = new Student();
        stu.id = 11;
        stu.name = "张小明";
        Course course = new Course();
        course.id = 301;
        course.name = "少儿美术";
        AddOrUpdateClassActivity.Companion.startForResultFor1V1(main, stu, course, 65,
                AddOrUpdateClassActivity.Companion.getStartBy_1v1_result());
        AddOrUpdateClassActivity add = next(main, AddOrUpdateClassActivity.class);

        StartHarness.touch(add.findViewById(R.id.ctiAssistantTeachers));
        StartHarness.settle(1000);
        ViewGroup decor = (ViewGroup) add.getWindow().getDecorView();
        // The teacher picker is added to the decor view on top of the window's content, so it is
        // the decor's last child.
        View pop = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(pop.getClass().getName(), pop instanceof BottomSelTeacherPopup);
        click(ClassKit.row(pop, "赵老师"));
        click(pop.findViewById(R.id.tvBtnBottom));
        StartHarness.touch(add.findViewById(R.id.tv_right));   // 提交
        StartHarness.settle(1500);

        SchoolServer.Recorded r = last("classes/1v1/add.json");
        // The body must carry student id 11, set on the Student above, and exactly one assistant
        // id, 82, from the single teacher picked.
        assertTrue(r.body, r.body.contains("\"student_id\":11") && r.body.contains("\"assistant_ids\":[82]"));
    }

    /** CL04 rule: a group class with no name is refused with the screen's toast, and nothing is sent. */
    @Test
    public void CL04_aClassWithNoNameIsRefused() {
        MainActivity main = classTab();
        AddOrUpdateClassActivity add = createGroupClass(main);
        int sent = server.requests("classes/group/add.json").size();

        // click rather than touch, so the test fails at once if the submit button has no listener.
        click(add.findViewById(R.id.tv_right));
        StartHarness.settle(500);

        assertEquals("请输入班级名称！", ShadowToast.getTextOfLatestToast());
        // An unchanged request count proves the refusal happened before any send.
        assertEquals(sent, server.requests("classes/group/add.json").size());
        assertFalse(add.isFinishing());
    }

    /** A server error on the class tab is shown the app's way (500: "系统繁忙，请稍后再试"). */
    @Test
    public void aServerErrorOnTheClassTabIsShown() {
        // Every classes/group request answers 500 until reset; the reset with 0 sits in finally,
        // so it runs even when classTab or the toast assertion throws.
        server.fail("classes/group", 500);
        try {
            classTab();
            assertEquals("系统繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            server.fail("classes/group", 0);
        }
    }
}
