package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.MenuKit.listWith;
import static com.telrera.manban.ui.student.MenuKit.pickMenu;
import static com.telrera.manban.ui.student.MenuKit.row;
import static com.telrera.manban.ui.student.MenuKit.tap;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextIntent;
import static com.telrera.manban.ui.student.StudentKit.rnParams;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static com.telrera.manban.ui.student.StudentKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.NotifyRenewActivity;
import com.telrera.manban.ui.mclass.activity.StreamDetailActivity;
import com.telrera.manban.ui.me.activity.TerminatedCardActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.AppointmentLessonsActivity;
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardDetailActivitySbUnNeedRenew;
import com.telrera.manban.ui.student.activity.need_renew_card.NeedRenewCardSettingActivity;
import com.telrera.manban.ui.student.activity.need_renew_card.NeedRenewStudentCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.SchoolServer;

/**
 * Student cards seen from the cards' side (jobs.md §4.3): ST19 cards needing renewal and the renewal reminder
 * settings, ST35 a student's terminated cards, ST36 the bookings a card consumed. The tab opens the JS page
 * remain_notify of this version; the native screens are started by their own start(), as the screens that open
 * them in the app are JS pages or the other share's student screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentCardNoticeJobsTest {

    /**
     * ST19: cards running out and cards expiring, each with its reminder count; a card's menu asks the parents
     * to renew (提醒续费).
     */
    @Test
    public void st19CardsNeedingRenewalAndReminder() throws Exception {
        SchoolServer server = StudentKit.server();
        MainActivity main = StudentKit.studentTab();
        tap(main.findViewById(R.id.cli_need_renew_count));
        assertEquals("remain_notify", rnParams(nextIntent()).get("pageName"));

        NeedRenewStudentCardActivity.Companion.start(main);
        NeedRenewStudentCardActivity page = next(NeedRenewStudentCardActivity.class);
        assertEquals("10", last(server, "student_cards/v2/remain_threshold/to_renew").query.get("cpp"));
        assertTrue(texts(page).toString(), shows(page, "课时不足 5 课时的课卡 联系客服"));
        assertTrue(shows(page, "张小明") && shows(page, "剩余 3 课时") && shows(page, "已通知2次"));

        tap(row(listWith(page.getWindow().getDecorView(), "王子涵"), "王子涵"));
        pickMenu(page, "提醒续费");
        Intent notify = nextIntent();
        assertEquals(NotifyRenewActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals(6102, notify.getIntExtra("student_card_id", -1));
        assertEquals("王子涵", notify.getStringExtra("name"));

        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        StartHarness.settle(1500);
        assertEquals("10", last(server, "student_cards/v2/expire_threshold/to_renew").query.get("cpp"));
        assertTrue(texts(page).toString(), shows(page, "李思琪") && shows(page, "剩余 6 天"));
    }

    /**
     * ST19: back from a card's reminder, its row is fetched again; a pull that reorders the expiring cards while
     * that answer is on the way leaves each card in its own row (the answer goes to the card's new place).
     */
    @Test
    public void st19RefreshedCardLandsInItsOwnRowAfterPull() throws Exception {
        SchoolServer server = StudentKit.server();
        NeedRenewStudentCardActivity.Companion.start(StudentKit.host());
        org.robolectric.android.controller.ActivityController<NeedRenewStudentCardActivity> screen =
                org.robolectric.Robolectric.buildActivity(NeedRenewStudentCardActivity.class, nextIntent()).setup();
        StartHarness.settle(1500);
        NeedRenewStudentCardActivity page = screen.get();
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        StartHarness.settle(1500);
        tap(row(listWith(page.getWindow().getDecorView(), "剩余 2 天"), "剩余 2 天"));
        pickMenu(page, "提醒续费");
        assertEquals(6202, nextIntent().getIntExtra("student_card_id", -1));
        screen.pause();

        server.put("student_cards/to_renew/info_for_list", "{\"id\": 6202, \"status\": \"normal\", \"card_remain\": \"剩余 30 天\","
                + " \"renew_notify_count\": 1, \"renew_notify\": true, \"not_found_or_deleted\": false,"
                + " \"student\": {\"id\": 5001, \"name\": \"张小明\", \"avatar_uri\": \"\"},"
                + " \"card_type\": {\"id\": 602, \"name\": \"钢琴季卡\", \"category\": \"duration\"}}");
        server.hold("student_cards/to_renew/info_for_list");
        screen.resume();
        StartHarness.settle(300);
        assertEquals(1, server.waiting());
        server.put("student_cards/v2/expire_threshold/to_renew", "{\"pn\": 0, \"cpp\": 10, \"total_count\": 2, \"expire_student_cards\": ["
                + "{\"id\": 6202, \"status\": \"normal\", \"card_remain\": \"剩余 2 天\", \"renew_notify\": true,"
                + " \"student\": {\"id\": 5001, \"name\": \"张小明\", \"avatar_uri\": \"\"},"
                + " \"card_type\": {\"id\": 602, \"name\": \"钢琴季卡\", \"category\": \"duration\"}},"
                + "{\"id\": 6201, \"status\": \"normal\", \"card_remain\": \"剩余 6 天\", \"renew_notify_count\": 1, \"renew_notify\": true,"
                + " \"student\": {\"id\": 5002, \"name\": \"李思琪\", \"avatar_uri\": \"\"},"
                + " \"card_type\": {\"id\": 4002, \"name\": \"美术季卡\", \"category\": \"duration\"}}]}");
        StartHarness.pull(listWith(page.getWindow().getDecorView(), "剩余 2 天"));
        assertTrue(texts(page).toString(), shows(page, "李思琪") && shows(page, "剩余 2 天"));
        StartHarness.release();
        assertTrue(texts(page).toString(), shows(page, "李思琪") && shows(page, "剩余 6 天") && shows(page, "剩余 30 天"));
    }

    /**
     * ST19: the gear opens the reminder settings, loaded from the org; an emptied field is refused with its
     * hint and nothing is sent; the edited settings are saved.
     */
    @Test
    public void st19RenewalReminderSettingsSaved() throws Exception {
        SchoolServer server = StudentKit.server();
        NeedRenewStudentCardActivity.Companion.start(StudentKit.host());
        NeedRenewStudentCardActivity page = next(NeedRenewStudentCardActivity.class);
        tap(page.findViewById(R.id.iv_right));
        NeedRenewCardSettingActivity settings = next(NeedRenewCardSettingActivity.class);
        assertEquals("15", ((TextView) settings.findViewById(R.id.etExpireThreshold)).getText().toString());

        type(settings, R.id.etRepeatCount, "");
        tap(settings.findViewById(R.id.tv_right));
        assertEquals("请输入重复提醒次数", toast());
        assertEquals(0, count(server, "org/renew_notify_settings/edit.json"));

        type(settings, R.id.etRemainThreshold, "3");
        type(settings, R.id.etRepeatCount, "2");
        tap(settings.findViewById(R.id.tv_right));
        SchoolServer.Recorded save = last(server, "org/renew_notify_settings/edit.json");
        assertEquals("POST", save.method);
        JsonObject body = json(save);
        assertEquals(3, body.get("remain_threshold").getAsInt());
        assertEquals(15, body.get("expire_threshold").getAsInt());
        assertEquals(2, body.get("renew_notify_repeat_count").getAsInt());
        assertTrue(body.get("renew_notify_open").getAsBoolean());
        assertEquals("保存成功", toast());
        assertTrue(settings.isFinishing());
    }

    /**
     * ST35 (the list itself: StudentCardJobsTest.st35ClosedCards): a terminated card opens its detail, the class
     * its student left opens that class's record of the student.
     */
    @Test
    public void st35TerminatedCardAndLeftClassOpen() throws Exception {
        SchoolServer server = StudentKit.server();
        TerminatedCardActivity.start(StudentKit.host(), 5001, "张小明");
        TerminatedCardActivity page = next(TerminatedCardActivity.class);
        assertEquals("1001", last(server, "student_cards/closed").query.get("org_id"));
        assertTrue(texts(page).toString(), shows(page, "张小明的已终止课卡") && shows(page, "钢琴一班（已退班）"));

        tap(row(listWith(page.getWindow().getDecorView(), "钢琴 48 课时卡"), "钢琴 48 课时卡"));
        Intent card = nextIntent();
        assertEquals(StuCardDetailActivitySbUnNeedRenew.class.getName(), card.getComponent().getClassName());
        assertEquals(6301, card.getIntExtra("student_card_id", -1));

        tap(row(listWith(page.getWindow().getDecorView(), "钢琴一班"), "钢琴一班"));
        Intent stream = nextIntent();
        assertEquals(StreamDetailActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals(3001, stream.getIntExtra("class_id", -1));
        assertEquals(5001, stream.getIntExtra("student_id", -1));
        assertEquals(7301, stream.getIntExtra("stream_id", -1));
    }

    /**
     * ST36 (the list itself: StudentCardJobsTest.st36BookedLessons): a class-hour card's booking shows the hours
     * it took off the card, and opens the student's sign record of that lesson.
     */
    @Test
    public void st36BookingOpensSignRecord() throws Exception {
        StudentKit.server();
        AppointmentLessonsActivity.Companion.start(StudentKit.host(), 6001, 2002, "class_hour");
        AppointmentLessonsActivity page = next(AppointmentLessonsActivity.class);
        assertTrue(texts(page).toString(), shows(page, "约课签到记录") && shows(page, "-1"));

        tap(row(listWith(page.getWindow().getDecorView(), "钢琴一对一（张小明）"), "钢琴一对一（张小明）"));
        java.util.Map<String, Object> detail = rnParams(nextIntent());
        assertEquals("student_sign_detail", detail.get("pageName"));
        assertEquals(8101, ((Number) detail.get("lesson_id")).intValue());
        assertEquals(5001, ((Number) detail.get("student_id")).intValue());
    }

    /** A card opened without its ids asks to reopen and sends nothing. */
    @Test
    public void st36MissingCardIsRefused() throws Exception {
        SchoolServer server = StudentKit.server();
        int before = count(server, "student_cards/appointment_consumes");
        StudentKit.open(AppointmentLessonsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AppointmentLessonsActivity.class));
        assertEquals(StudentKit.host().getString(R.string.string_data_err_please_reopen), toast());
        assertEquals(before, count(server, "student_cards/appointment_consumes"));
    }
}
