/*
 * Drives the screens of one student's profile (id 5001) under Robolectric and checks both the
 * requests the screens send to StudentKit's recording server and what they show. Each test first
 * calls StudentKit.server(), then starts a screen from `host()`. It collects each screen that was
 * started with `next`, or with `nextForResult` and the request code used, and hands a finished
 * screen's result back with `returnResult`. Request bodies are read with `json(last(...))`, and
 * `count` taken before and after proves whether a request went out. `StartHarness.settle` lets
 * pending work answer before the checks run. The nested `Contacts` provider stands in for the
 * phone's address book.
 */
package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.count;
import static com.telrera.manban.ui.student.StudentKit.host;
import static com.telrera.manban.ui.student.StudentKit.json;
import static com.telrera.manban.ui.student.StudentKit.last;
import static com.telrera.manban.ui.student.StudentKit.next;
import static com.telrera.manban.ui.student.StudentKit.nextForResult;
import static com.telrera.manban.ui.student.StudentKit.shows;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static com.telrera.manban.ui.student.StudentKit.toast;
import static com.telrera.manban.ui.student.StudentKit.type;
import static com.telrera.manban.ui.student.StudentKit.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.common.CommonJobsTest;
import com.telrera.manban.ui.common.forms.AddRewardPointActivity;
import com.telrera.manban.ui.mclass.activity.sel_user.SelMembersActivity;
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity;
import com.telrera.manban.ui.me.activity.SetAchievementActivity;
import com.telrera.manban.ui.me.activity.StuPersonalActivity;
import com.telrera.manban.ui.me.activity.TagActivity;
import com.telrera.manban.ui.me.activity.student_info.AddFollowUpRecordActivity;
import com.telrera.manban.ui.me.activity.student_info.RewardPointListActivity;
import com.telrera.manban.ui.me.activity.student_info.StuDropOutActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentWalletListActivity;
import com.telrera.manban.ui.me.activity.student_info.PayStudentWalletActivity;
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet;
import com.telrera.manban.ui.me.activity.student_info.StudentWalletRefundActivity;
import com.telrera.manban.ui.common.view.CommonEditItem2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.XPopup;
import com.telrera.manban.ui.me.activity.manage_org.ResumeDelStudentsActivity;
import com.telrera.manban.ui.me.activity.stu_sign_record.StudentSignRecordActivity;
import com.telrera.manban.ui.me.activity.student_info.DelStuBottomPopup;
import com.telrera.manban.ui.student.activity.AddStuFromContactActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * A student's profile (jobs.md §4.3): ST03 edit a student, ST04 add one from the phone's contacts, ST05 the student's page, ST06 personal info, ST07 tags,
 * ST10 follow-up records, ST12 reward points, ST13 the wallet, ST14 suspension, ST08 sign records, ST15 deleting and restoring.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudentKit.SCREEN)
public class StudentProfileJobsTest {

    /**
     * Every test that needs the student page shares this opener. The empty moments stub is put
     * before `start`, so the page's first load reads it and no moment rows appear.
     */
    private static StudentInfoActivity studentPage(AppCompatActivity caller) throws Exception {
        // the growth tab's rows are the lesson moments' rows (sign area), checked by st11 only
        StartHarness.server().put("moments/student", "{\"cpp\": 20, \"student_moments\": []}");
        // The page is started without a request code, so it is collected with `next` rather than
        // `nextForResult`.
        StudentInfoActivity.Companion.start(caller, 5001);
        return next(StudentInfoActivity.class);
    }

    /**
     * Personal info is started with request code 18 and collected with the same code, so its later
     * result is addressed back to `caller`.
     */
    private static StuPersonalActivity personal(AppCompatActivity caller) {
        StuPersonalActivity.startForResult(caller, 5001, 18);
        return nextForResult(caller, StuPersonalActivity.class, 18);
    }

    /** ST05: the student's page asks for the student by id and shows the name; its tabs load the records. */
    @Test
    public void st05StudentPageShowsStudent() throws Exception {
        SchoolServer server = StudentKit.server();
        StudentInfoActivity page = studentPage(host());

        // The query holds strings, so the id is compared as "5001" and not as an int.
        assertEquals("5001", last(server, "student").query.get("student_id"));
        assertTrue(texts(page).toString(), shows(page, "张小明"));
        // The activities request carries the same student id, which shows the page's record tab
        // loaded for this student.
        assertEquals("5001", last(server, "students/activities").query.get("student_id"));
    }

    /** ST06: personal info shows the profile the server has for the student. */
    @Test
    public void st06PersonalInfoShowsProfile() throws Exception {
        SchoolServer server = StudentKit.server();
        StuPersonalActivity info = personal(host());

        // The profile comes from a request of its own, separate from the page's `student` request.
        assertEquals("5001", last(server, "student/profile").query.get("student_id"));
        // The screen's whole text is the failure message, so a missing school name shows what was
        // drawn instead.
        assertTrue(texts(info).toString(), shows(info, "实验小学"));
        assertTrue(shows(info, "转介绍"));
        assertTrue(shows(info, "二年级"));
    }

    /** ST03: editing from personal info sends the new name with the student and returns to the profile. */
    @Test
    public void st03EditStudentSendsNewName() throws Exception {
        SchoolServer server = StudentKit.server();
        StuPersonalActivity info = personal(host());
        // The title bar's right button opens the edit form under request code 19.
        click(info.findViewById(R.id.tv_right));
        CreateOrEditStudentActivity form = nextForResult(info, CreateOrEditStudentActivity.class, 19);

        // `type` replaces the name field's text, so only the new name is in the form when it is
        // saved.
        type(form, R.id.et_name, "张晓明");
        click(form.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        // The form sends the new name to the conflict check as well as to the update, and both
        // bodies are checked.
        assertEquals("张晓明", json(last(server, "student/create/check_conflict.json")).get("name").getAsString());
        JsonObject sent = json(last(server, "student/update.json"));
        assertEquals("张晓明", sent.get("name").getAsString());
        assertEquals(5001, sent.get("id").getAsInt());
        assertTrue(form.isFinishing());
        // RESULT_OK is what personal info receives back through request code 19.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("提交成功", toast());
    }

    /** ST03 rule: a student without a name is refused with the form's own toast and nothing is saved. */
    @Test
    public void st03EmptyNameIsRefused() throws Exception {
        SchoolServer server = StudentKit.server();
        // The count is taken before the form opens, so an equal count afterwards proves this test
        // sent no update.
        int before0 = count(server, "student/update.json");
        StuPersonalActivity info = personal(host());
        click(info.findViewById(R.id.tv_right));
        CreateOrEditStudentActivity form = nextForResult(info, CreateOrEditStudentActivity.class, 19);

        // Typing an empty string leaves the name field empty.
        type(form, R.id.et_name, "");
        click(form.findViewById(R.id.tv_right));
        // The test settles before checking, so a request that went out late would still be
        // counted.
        StartHarness.settle(1500);

        assertEquals("请输入姓名！", toast());
        assertEquals(before0, count(server, "student/update.json"));
        // The form stays open for correction after the refusal.
        assertTrue(!form.isFinishing());
    }

    /** ST07: a tag picked on the tag screen is sent with the student's own tags. */
    @Test
    public void st07TagStudent() throws Exception {
        SchoolServer server = StudentKit.server();
        StuPersonalActivity info = personal(host());
        click(info.findViewById(R.id.cti_tag));
        TagActivity tags = next(TagActivity.class);
        last(server, "students/org_tags");

        // The 美术 tag is found by its text inside the checkable tag layout and toggled on.
        click(viewWithText(tags.findViewById(R.id.flCheckableTag), "美术"));
        click(tags.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "students/tags.json"));
        assertEquals(5001, sent.get("student_id").getAsInt());
        String sentTags = sent.get("tags").toString();
        // 钢琴 is expected beside the newly picked 美术, so the sent list keeps the student's existing
        // tags and adds the new one.
        assertTrue(sentTags, sentTags.contains("美术") && sentTags.contains("钢琴"));
        assertTrue(tags.isFinishing());
    }

    /** 添加跟进记录, touched on the student's page. */
    private static AddFollowUpRecordActivity followUpForm() throws Exception {
        // The form is opened from the student page's add-follow-up button, so it carries the
        // page's student 5001.
        StudentInfoActivity page = studentPage(host());
        click(page.findViewById(R.id.tv_btn_add_follow_up));
        return next(AddFollowUpRecordActivity.class);
    }

    /** ST10: a follow-up record written on the student's page reaches the server with the student. */
    @Test
    public void st10AddFollowUpRecord() throws Exception {
        SchoolServer server = StudentKit.server();
        int before0 = count(server, "students/activity/create.json");
        AddFollowUpRecordActivity form = followUpForm();

        // Submitting with neither content nor media is refused by toast before any request.
        click(form.findViewById(R.id.tv_right));
        assertEquals("请添加跟进内容或媒体信息", toast());
        // The unchanged count confirms the refusal happened on the device and not at the server.
        assertEquals(before0, count(server, "students/activity/create.json"));

        type(form, R.id.tvContent, "电话回访，孩子练琴积极");
        click(form.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "students/activity/create.json"));
        assertEquals(5001, sent.get("student_id").getAsInt());
        // The typed text travels unchanged as `content`.
        assertEquals("电话回访，孩子练琴积极", sent.get("content").getAsString());
        assertEquals("提交成功", toast());
        assertTrue(form.isFinishing());
    }

    /** ST10 rule: while the record is on its way the layer shows; a second 提交 says 正在提交 and one record is sent. */
    @Test
    public void st10FollowUpRecordSentOnceWhileOnTheWay() throws Exception {
        SchoolServer server = StudentKit.server();
        int before0 = count(server, "students/activity/create.json");
        AddFollowUpRecordActivity form = followUpForm();
        type(form, R.id.tvContent, "电话回访，孩子练琴积极");

        // `hold` keeps the create request from answering, so the record stays in flight while the
        // second touch arrives.
        server.hold("students/activity/create.json");
        try {
            StartHarness.touch(form.findViewById(R.id.tv_right));
            StartHarness.touch(form.findViewById(R.id.tv_right));
            // The second touch finds the first one still in flight and only shows 正在提交.
            assertEquals("正在提交", toast());
        } finally {
            // Release sits in `finally` so that a failed assertion does not leave the request held
            // for the steps after it.
            StartHarness.release();
        }
        StartHarness.settle(1500);
        // Exactly one more create request after both touches proves the second touch sent nothing.
        assertEquals(before0 + 1, count(server, "students/activity/create.json"));
    }

    /** ST10: an audio recorded while OSS refuses, OSS answering again: one touch of 提交 uploads it and sends the record with it. */
    @Test
    @Config(shadows = CommonJobsTest.MicrophoneRecorder.class)
    public void st10FailedAudioUploadedAgainBeforeTheRecordIsSent() throws Exception {
        SchoolServer server = StudentKit.server();
        int uploads = count(server, "oss/upload/callback"), sends = count(server, "students/activity/create.json");
        AddFollowUpRecordActivity form = followUpForm();
        // The STS request fails with 500 before recording, so the recording's upload cannot start
        // and no upload callback is counted.
        server.fail("aliyun/oss/sts", 500);
        CommonJobsTest.recordThreeSeconds(form);
        assertEquals(uploads, count(server, "oss/upload/callback"));
        // After `recover`, STS answers normally again, and the retry must happen on 提交 alone.
        server.recover("aliyun/oss/sts");

        // A single touch has to upload the pending audio and then send the record.
        StartHarness.touch(form.findViewById(R.id.tv_right));
        StartHarness.settle(1500);
        assertEquals(uploads + 1, count(server, "oss/upload/callback"));
        // The upload-not-complete toast must not appear, because the upload finishes before the
        // record is checked.
        assertFalse(ShadowToast.showedToast(form.getString(R.string.str_media_upload_not_complete)));
        assertEquals(sends + 1, count(server, "students/activity/create.json"));
        JsonArray sent = json(last(server, "students/activity/create.json")).getAsJsonArray("attachments");
        assertEquals(sent.toString(), 1, sent.size());
        // The attachment's `audio` field must be the object name the upload callback reported,
        // tying the record to the retried upload.
        assertEquals(json(last(server, "oss/upload/callback")).get("object").getAsString(), sent.get(0).getAsJsonObject().get("audio").getAsString());
    }

    /** ST12: the reward points show the student's total; adding points sends the amount and the reason. */
    @Test
    public void st12RewardPointsListAndAdd() throws Exception {
        SchoolServer server = StudentKit.server();
        StudentInfoActivity page = studentPage(host());
        // The reward-point list opens from the student page's button and reads the points for
        // 5001.
        click(page.findViewById(R.id.tv_btn_reward_point));
        RewardPointListActivity list = next(RewardPointListActivity.class);

        assertEquals("5001", last(server, "students/reward_points").query.get("student_id"));
        assertTrue(texts(list).toString(), shows(list, "120 积分"));
        assertTrue(shows(list, "全勤奖励"));

        click(list.findViewById(R.id.tvAdd));
        AddRewardPointActivity add = next(AddRewardPointActivity.class);
        type(add, R.id.etRewardPoint, "15");
        // The note field is touched first and must take focus before typing, so a layout that
        // blocks focus fails here and not in the sent body.
        StartHarness.touch(add.findViewById(R.id.editText));
        assertTrue("the note takes typing", add.findViewById(R.id.editText).isFocused());
        type(add, R.id.editText, "比赛获奖");
        StartHarness.touch(add.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "students/reward_point/add_or_reduce.json"));
        assertEquals(5001, sent.get("student_id").getAsInt());
        // The typed "15" is sent as the integer 15, with the note as `note`.
        assertEquals(15, sent.get("point").getAsInt());
        assertEquals("比赛获奖", sent.get("note").getAsString());
        assertTrue(add.isFinishing());
    }

    /**
     * ST13: the wallet shows the student's balance and records; its 充值 form sends the top-up with the
     * 业绩归属 owner picked on the owners' screen.
     */
    @Test
    public void st13WalletShowsBalance() throws Exception {
        SchoolServer server = StudentKit.server();
        StudentInfoActivity page = studentPage(host());
        click(page.findViewById(R.id.tv_btn_wallet));
        StudentWalletListActivity wallet = next(StudentWalletListActivity.class);

        // The wallet detail request carries the student id; the balance and the 报名抵扣 record come
        // from its answer.
        assertEquals("5001", last(server, "student_wallet/detail").query.get("student_id"));
        assertTrue(texts(wallet).toString(), shows(wallet, "500"));
        assertTrue(shows(wallet, "报名抵扣"));

        // 充值 (the wallet menu's "pay") is shown; tapped, it opens the top-up for this wallet
        assertTrue(texts(wallet).toString(), shows(wallet, "充值"));
        StartHarness.touch(wallet.findViewById(R.id.tvStudentWalletPay));
        PayStudentWalletActivity pay = next(PayStudentWalletActivity.class);
        // The top-up screen receives the wallet as a Parceler-wrapped extra, and unwrapping it
        // shows it is wallet 9001.
        assertEquals(Integer.valueOf(9001), org.parceler.Parcels.<StudentWallet>unwrap(pay.getIntent().getParcelableExtra("student_wallet")).id);

        // 业绩归属 opens the owners' screen; 添加归属人 picks an org member, listed there and sent with the 充值 order
        StartHarness.touch(pay.findViewById(R.id.ctiAchievementAttribute));
        // 业绩归属 opens the owners' screen under request code 89, which then opens member selection
        // under 105.
        SetAchievementActivity owners = nextForResult(pay, SetAchievementActivity.class, 89);
        StartHarness.touch(viewWithText(owners.getWindow().getDecorView(), "添加归属人"));
        SelMembersActivity members = nextForResult(owners, SelMembersActivity.class, 105);
        StartHarness.touch(viewWithText(members.getWindow().getDecorView(), "刘洋"));
        StartHarness.touch(members.findViewById(R.id.tv_right));
        // The picked member is handed back to the owners' screen, which must list 刘洋 before it is
        // confirmed.
        StudentKit.returnResult(owners, members);
        assertTrue(texts(owners).toString(), shows(owners, "刘洋"));
        StartHarness.touch(owners.findViewById(R.id.tv_right));
        StudentKit.returnResult(pay, owners);
        // One owner gets the whole share, which shows as 100.00% on the top-up form.
        assertTrue(texts(pay).toString(), shows(pay, "刘洋(100.00%)"));
        type(pay, R.id.etPayFee, "200");
        StartHarness.touch(pay.findViewById(R.id.tvBtnSubmit));
        // The owner sits as the first element of `achievement.owner` in the create body.
        JsonObject owner = json(last(server, "student_orders/create.json")).getAsJsonObject("achievement")
                .getAsJsonArray("owner").get(0).getAsJsonObject();
        // 502 is the user id the stubbed member 刘洋 carries, and the share is sent as the integer
        // 100.
        assertEquals(502, owner.get("user_id").getAsInt());
        assertEquals(100, owner.get("percent").getAsInt());
    }

    /** ST13: the wallet's 退款 form (电子钱包退款) sends the wallet, the amount in cents, the account picked and the reason with 确定. */
    @Test
    public void st13WalletRefund() throws Exception {
        SchoolServer server = StudentKit.server();
        click(studentPage(host()).findViewById(R.id.tv_btn_wallet));
        StudentWalletListActivity wallet = next(StudentWalletListActivity.class);
        click(wallet.findViewById(R.id.tvStudentWalletRefund));
        StudentWalletRefundActivity refund = next(StudentWalletRefundActivity.class);
        assertTrue(texts(refund).toString(), shows(refund, "电子钱包退款"));

        ((CommonEditItem2) refund.findViewById(R.id.ceiRefundMoney)).getEtRight().setText("100");
        click(refund.findViewById(R.id.ctiPayWay));
        // 前台现金 is picked from the account menu that ctiPayWay opens, and its account id 801 is
        // sent.
        MenuKit.pickMenu(refund, "前台现金");
        type(refund, R.id.etReason, "转学退余额");
        click(refund.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student_wallet/refund.json"));
        assertEquals(9001, sent.get("student_wallet_id").getAsInt());
        // The typed 100 is sent as 10000, the amount in cents (100 × 100).
        assertEquals(10000, sent.get("amount").getAsInt());
        assertEquals(801, sent.get("account_id").getAsInt());
        assertEquals("转学退余额", sent.get("reason").getAsString());
        assertTrue(refund.isFinishing());
    }

    /** ST14: suspending a student needs a reason; the reason goes to the server and the screen closes. */
    @Test
    public void st14SuspendStudent() throws Exception {
        SchoolServer server = StudentKit.server();
        int before0 = count(server, "students/pause.json");
        AppCompatActivity caller = host();
        // The suspension form is started for student 5001 with request code 31 and collected under
        // the same code.
        StuDropOutActivity.Companion.startForResult(caller, 5001, 31);
        StuDropOutActivity form = nextForResult(caller, StuDropOutActivity.class, 31);

        // An empty reason is refused before any request, as the unchanged count shows.
        click(form.findViewById(R.id.tv_right));
        assertEquals("休学原因必填", toast());
        assertEquals(before0, count(server, "students/pause.json"));

        type(form, R.id.editText, "出国旅行一个月");
        click(form.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "students/pause.json"));
        assertEquals(5001, sent.get("student_id").getAsInt());
        assertEquals("出国旅行一个月", sent.get("reason").getAsString());
        assertTrue(form.isFinishing());
        // RESULT_OK goes back to the caller through request code 31.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** The phone's contacts, as the contacts provider gives them: two people with numbers. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, "李雷", "li lei", 1, "13700000001", "L"});
            c.addRow(new Object[]{2, "韩梅梅", "han mei mei", 1, "13700000002", "H"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Only `query` is needed here; the other operations return null or 0 and change
            // nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** ST04: a contact picked from the phone's list opens the student form with its name and number; saving creates the student, and the list hands it back to its caller. */
    @Test
    public void st04AddStudentFromContacts() throws Exception {
        SchoolServer server = StudentKit.server();
        // Registering under ContactsContract.AUTHORITY routes the contact screen's contact queries
        // to `Contacts`.
        org.robolectric.Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppCompatActivity caller = host();
        AddStuFromContactActivity.Companion.startForResult(caller, 60, null);
        AddStuFromContactActivity contacts = nextForResult(caller, AddStuFromContactActivity.class, 60);
        assertTrue(texts(contacts).toString(), shows(contacts, "韩梅梅"));

        // The row is found by climbing from the 李雷 text view until its parent is the RecyclerView,
        // so the add button searched next belongs to that row.
        View row = viewWithText(contacts.getWindow().getDecorView(), "李雷");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        click(row.findViewById(R.id.tv_add_student_btn));
        CreateOrEditStudentActivity form = nextForResult(contacts, CreateOrEditStudentActivity.class, 73);
        // The contact list must stay open while the form is out, or the form's result would have
        // nowhere to go.
        assertFalse("the list closed before the form's result came back", contacts.isFinishing());
        // The form is prefilled from the contact, so saving it without typing sends 李雷.
        assertEquals("李雷", ((android.widget.TextView) form.findViewById(R.id.et_name)).getText().toString());

        click(form.findViewById(R.id.tv_right));
        StartHarness.settle(1500);

        JsonObject sent = json(last(server, "student/create.json"));
        assertEquals("李雷", sent.get("name").getAsString());
        // The whole `mobiles` value is searched for the contact's number, whatever shape the array
        // takes.
        assertTrue(sent.get("mobiles").toString(), sent.get("mobiles").toString().contains("13700000001"));
        assertTrue(form.isFinishing());
        // The new student's id 5004 comes back in the `student_id` extra; -1 shows up only if the
        // extra is missing.
        assertEquals(5004, shadowOf(form).getResultIntent().getIntExtra("student_id", -1));
        // Handing the form's result to the list makes the list close and pass the same id on to
        // its own caller.
        StudentKit.returnResult(contacts, form);
        assertTrue(contacts.isFinishing());
        assertEquals(5004, shadowOf(contacts).getResultIntent().getIntExtra("student_id", -1));
    }

    /** ST08: the student's sign records show the count and the lessons signed. */
    @Test
    public void st08SignRecordsListLessons() throws Exception {
        SchoolServer server = StudentKit.server();
        StudentSignRecordActivity.start(host(), 5001, "张小明");
        StudentSignRecordActivity records = next(StudentSignRecordActivity.class);

        // The sign records request carries the student id, and the title uses the name passed to
        // `start`.
        assertEquals("5001", last(server, "students/signs").query.get("student_id"));
        assertTrue(texts(records).toString(), shows(records, "张小明的签到记录"));
        assertTrue(shows(records, "共签到2次"));
        assertTrue(shows(records, "钢琴一对一（张小明）"));
    }

    /** ST15: the delete popup shows what will go with the student and confirms; a deleted student is restored. */
    @Test
    public void st15DeleteInfoAndRestore() throws Exception {
        SchoolServer server = StudentKit.server();
        AppCompatActivity caller = host();
        AtomicBoolean confirmed = new AtomicBoolean();
        // The popup takes a Kotlin function, so the lambda returns Unit.INSTANCE; it only marks
        // that confirming reached it.
        DelStuBottomPopup popup = new DelStuBottomPopup(caller, 5001, p -> {
            confirmed.set(true);
            return kotlin.Unit.INSTANCE;
        });
        new XPopup.Builder(caller).asCustom(popup).show();
        // Settling lets the popup's delete_info request answer before its text is read.
        StartHarness.settle(1500);
        assertEquals("5001", last(server, "students/delete_info").query.get("student_id"));
        // The popup lists what will be deleted with the student, here the 12 sign records from the
        // stub.
        assertTrue(texts(popup).toString(), texts(popup).toString().contains("12条签到记录"));
        click(popup.findViewById(R.id.tv_confirm));
        // Confirming runs the callback passed in, which sets the flag.
        assertTrue(confirmed.get());

        ResumeDelStudentsActivity.Companion.start(caller);
        ResumeDelStudentsActivity restore = next(ResumeDelStudentsActivity.class);
        assertTrue(texts(restore).toString(), shows(restore, "孙悦"));
        View row = viewWithText(restore.getWindow().getDecorView(), "孙悦");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        click(row.findViewById(R.id.tv_btn_rollback));
        // The rollback asks for confirmation in an AlertDialog, and its positive button sends the
        // restore.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        StartHarness.settle(1500);

        // 5009 is the id the stub gives 孙悦, sent in the cancel-delete body.
        assertEquals(5009, json(last(server, "students/delete/cancel.json")).get("student_id").getAsInt());
        // After the restore the row disappears from the list of deleted students.
        assertTrue(!shows(restore, "孙悦"));
    }
}
