package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.MenuKit.pickAppMenu;
import static com.telrera.manban.ui.student.MenuKit.row;
import static com.telrera.manban.ui.student.MenuKit.listWith;
import static com.telrera.manban.ui.student.MenuKit.tap;
import static com.telrera.manban.ui.student.MenuKit.touch;
import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextIntent;
import static com.telrera.manban.ui.student.StudentKit.rnParams;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;
import com.telrera.manban.ui.student.activity.NewStudentStatisticsActivity;
import com.telrera.manban.ui.student.activity.StudentBirthdayActivity;
import com.telrera.manban.ui.student.activity.WeChatNotifyActivity;
import com.telrera.manban.ui.student.activity.sel_stu.SelStu2BindWechatWorkActivity;
import com.telrera.manban.ui.workbench.util.TimeFilterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/**
 * Notices and figures of the student tab (jobs.md §4.3): ST16 birthdays and the birthday greeting, ST17 parents'
 * WeChat binding and linking a WeChat-Work contact to a student, ST18 the new-student chart. The tab opens the JS
 * pages of this version (birthday, student_bind_wechat_detail); the native screens of the same jobs are started by
 * their own start(), as nothing in this version opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentNoticeJobsTest {

    /** ST16: the week's birthdays with their ages and days; the greeting switched off; next month's birthdays; a row opens the student. */
    @Test
    public void st16BirthdaysGreetingAndFilter() throws Exception {
        SchoolServer server = StudentKit.server();
        MainActivity main = StudentKit.studentTab();
        click(main.findViewById(R.id.cli_birthday_in_week));
        assertEquals("birthday", rnParams(nextIntent()).get("pageName"));

        StudentBirthdayActivity.start(main);
        StudentBirthdayActivity page = next(StudentBirthdayActivity.class);
        SchoolServer.Recorded week = last(server, "students/birthday");
        assertEquals("1001", week.query.get("org_id"));
        assertEquals(String.valueOf(TimeFilterUtil.getBeginDayOfWeek().getTime() / 1000L), week.query.get("start_date"));
        assertTrue(texts(page).toString(), shows(page, "3名学员"));
        assertTrue(shows(page, "张小明") && shows(page, "8岁生日") && shows(page, "今天") && shows(page, "明天"));

        CommonSwitchItem greeting = page.findViewById(R.id.csiMsgSwitch);
        assertTrue(greeting.isChecked());
        touch(greeting.getSwitchButton());
        SchoolServer.Recorded notify = last(server, "org/birthday_notify/update.json");
        assertEquals("POST", notify.method);
        assertFalse(json(notify).get("birthday_notify").getAsBoolean());
        assertFalse(greeting.isChecked());

        click(page.findViewById(R.id.tv_filter));
        pickAppMenu(page, "下月");
        SchoolServer.Recorded month = last(server, "students/birthday");
        assertEquals(String.valueOf(TimeFilterUtil.getBeginDayOfNextMonth().getTime() / 1000L), month.query.get("start_date"));
        assertEquals("下月生日", ((TextView) page.findViewById(R.id.tv_filter)).getText().toString());

        click(row(listWith(page.getWindow().getDecorView(), "李思琪"), "李思琪"));
        Intent student = nextIntent();
        assertEquals(StudentInfoActivity.class.getName(), student.getComponent().getClassName());
        assertEquals(5002, student.getIntExtra("student_id", -1));
    }

    /** A server error on the birthday list is told to the user and leaves the list empty. */
    @Test
    public void st16BirthdayListServerErrorIsShown() throws Exception {
        SchoolServer server = StudentKit.server();
        server.fail("students/birthday", 400, "{\"error\": \"查询时间段不能超过一年\", \"reason\": \"invalid_range\"}");
        StudentBirthdayActivity page;
        try {
            StudentBirthdayActivity.start(StudentKit.host());
            page = next(StudentBirthdayActivity.class);
        } finally {
            server.recover("students/birthday");
        }
        assertEquals("查询时间段不能超过一年", toast());
        assertFalse(shows(page, "名学员"));
    }

    /**
     * ST17: the tab's 未绑定微信 opens the JS page; the native page counts the students whose parents are unbound
     * and lists them with the reason; its help link opens the help page. A WeChat-Work contact (JS:
     * pushNative sel_student_to_bind_wechat_work) is linked to the student picked.
     */
    @Test
    public void st17WeChatBindingAndWeChatWorkLink() throws Exception {
        SchoolServer server = StudentKit.server();
        MainActivity main = StudentKit.studentTab();
        click(main.findViewById(R.id.cli_wechat_no_bind_count));
        assertEquals("student_bind_wechat_detail", rnParams(nextIntent()).get("pageName"));

        WeChatNotifyActivity.start(main);
        WeChatNotifyActivity page = next(WeChatNotifyActivity.class);
        assertEquals("1001", last(server, "org/wechat_notify").query.get("org_id"));
        assertTrue(texts(page).toString(), shows(page, "共30名学员,2人未绑定"));
        assertTrue(shows(page, "李思琪") && shows(page, "家长未关注公众号"));
        click(page.findViewById(R.id.tv_look_detial_info));
        Intent help = nextIntent();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getExtras().toString(), help.getExtras().toString().contains("http://localhost/help/wechat_notify"));

        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("nativeName", "sel_student_to_bind_wechat_work");
        params.putString("external_userid", "wmAbC123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new NativePublicModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .pushNative("sel_student_to_bind_wechat_work", params);
        SelStu2BindWechatWorkActivity pick = next(SelStu2BindWechatWorkActivity.class);
        StartHarness.settle(1500);
        click(row(listWith(pick.getWindow().getDecorView(), "王子涵"), "王子涵"));
        StartHarness.settle(1500);
        JsonObject link = json(last(server, "wechat_work/student/link.json"));
        assertEquals("wmAbC123", link.get("external_userid").getAsString());
        assertEquals(5003, link.get("student_id").getAsInt());
        assertEquals("关联成功", toast());
        assertTrue(pick.isFinishing());
    }

    /** ST18: the new-student chart asks for the org's counts and shows the months (the default), then the days. */
    @Test
    public void st18NewStudentChartByMonthAndDay() throws Exception {
        SchoolServer server = StudentKit.server();
        NewStudentStatisticsActivity chart = StudentKit.open(NewStudentStatisticsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewStudentStatisticsActivity.class));
        assertEquals("1001", last(server, "data/student_count/main").query.get("org_id"));
        BarChart bars = chart.findViewById(R.id.bar_chart);
        assertEquals(3, bars.getData().getEntryCount());
        assertEquals("12月", bars.getXAxis().getValueFormatter().getAxisLabel(2f, bars.getXAxis()));
        assertEquals(15f, bars.getData().getYMax(), 0f);

        tap(chart.findViewById(R.id.rb_bay_day));
        assertEquals("12-03", bars.getXAxis().getValueFormatter().getAxisLabel(2f, bars.getXAxis()));
        assertEquals(3f, bars.getData().getYMax(), 0f);
        assertEquals(1, count(server, "data/student_count/main"));
    }

    /** ST18: when the counts fail to load, a tap on 按日 leaves the screen open (no chart to draw yet). */
    @Test
    public void st18DayRangeAfterAFailedLoad() throws Exception {
        SchoolServer server = StudentKit.server();
        server.fail("data/student_count/main", 500);
        try {
            NewStudentStatisticsActivity chart = StudentKit.open(NewStudentStatisticsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NewStudentStatisticsActivity.class));
            StartHarness.touch(chart.findViewById(R.id.rb_bay_day));
            assertTrue(((RadioButton) chart.findViewById(R.id.rb_bay_day)).isChecked());
            assertFalse(chart.isFinishing());
        } finally {
            server.recover("data/student_count/main");
        }
    }
}
