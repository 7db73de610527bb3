/*
 * Robolectric tests for logging in, registering a name, editing the profile, changing the phone
 * and logging out. Each runs against a local SchoolServer that MeOrg sets up signed out or signed
 * in. Screens are reached in three ways: from the first guide, by pushing a native route from the
 * JS me tab, or through a start method called from a bare activity. Screens started for a result
 * are taken with nextForResult, and their results are handed back by hand through receiveResult.
 * The checks read the latest recorded request per path, its form or query fields, the latest toast
 * or dialog, and whether the screen finishes.
 */
package com.telrera.manban.ui.me.org;

import static com.telrera.manban.ui.me.org.MeOrg.app;
import static com.telrera.manban.ui.me.org.MeOrg.click;
import static com.telrera.manban.ui.me.org.MeOrg.last;
import static com.telrera.manban.ui.me.org.MeOrg.next;
import static com.telrera.manban.ui.me.org.MeOrg.nextForResult;
import static com.telrera.manban.ui.me.org.MeOrg.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.FirstGuideActivity;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.activity.SingleEditActivity;
import com.telrera.manban.ui.me.activity.CAPTCHAActivity;
import com.telrera.manban.ui.me.activity.LoginActivity;
import com.telrera.manban.ui.me.activity.SetProfileActivity;
import com.telrera.manban.ui.me.activity.SettingsActivity;
import com.telrera.manban.ui.me.activity.UserInfoEditActivity;
import com.telrera.manban.ui.me.activity.settings.ChangePhoneActivity;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Account jobs of the me area (jobs.md §4.6): ME01 log in by SMS code (the legacy native door),
 * ME02 one-tap carrier log-in, ME03 WeChat log-in, ME04 register a name, ME11 my profile, ME12 my
 * phone number, ME13 settings and log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs after every test, including failed ones, and closes what MeOrg opened.
     */
    @After
    public void closeScreens() {
        MeOrg.close();
    }

    /**
     * Opens the first guide through MeOrg, taps its log-in button, and returns the log-in screen
     * the guide started.
     */
    private static LoginActivity fromGuide() {
        FirstGuideActivity guide = MeOrg.open(FirstGuideActivity.class, new Intent(app(), FirstGuideActivity.class));
        click(guide.findViewById(R.id.btnToLoginActivity));
        return next(guide, LoginActivity.class);
    }

    /** ME01: from the first guide: the phone, the captcha's ticket, the SMS code sent, then the log-in with the code. */
    @Test
    public void me01LogInWithSmsCode() throws Exception {
        SchoolServer server = MeOrg.signedOut();
        LoginActivity login = fromGuide();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000501");
        // The privacy row is clicked before asking for a code.
        click(login.findViewById(R.id.llPolicy)); // the privacy terms agreed
        click(login.findViewById(R.id.tv_get_code));
        // Asking for a code starts the captcha for a result with request code 158. Its ticket and
        // randstr are handed back through receiveResult, and the code send is checked only after
        // that.
        nextForResult(login, CAPTCHAActivity.class, 158);
        shadowOf(login).receiveResult(new Intent(app(), CAPTCHAActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("ticket", "t-77").putExtra("randstr", "r-88"));

        SchoolServer.Recorded code = last(server, "logincode/send");
        assertEquals("POST", code.method);
        assertEquals("13800000501", code.form.get("mobile"));
        assertEquals("t-77", code.form.get("ticket"));
        assertEquals("r-88", code.form.get("randstr"));
        // Once the code is sent, the get-code button stays disabled.
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled()); // the resend countdown

        ((EditText) login.findViewById(R.id.et_verify_code)).setText("4321");
        click(login.findViewById(R.id.btn_login));
        // The log-in itself goes as a GET with the phone and code in the query, unlike the POST
        // form of the code send.
        SchoolServer.Recorded in = last(server, "login");
        assertEquals("GET", in.method);
        assertEquals("13800000501", in.query.get("mobile"));
        assertEquals("4321", in.query.get("logincode"));
        // Only the generic failure toast is ruled out; no particular success toast is required.
        assertFalse("登录出错，请重试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** ME02: one-tap log-in asks the carrier; the stand-in of U-Verify can't verify here, so the entry hides and nothing is sent. */
    @Test
    public void me02OneTapLogInUnavailable() throws Exception {
        SchoolServer server = MeOrg.signedOut();
        LoginActivity login = fromGuide();
        // After tapping one-tap log-in and settling, the entry is hidden and no um_verify request
        // is recorded.
        click(login.findViewById(R.id.tvUMVerifyLogin));
        StartHarness.settle(500);
        assertEquals(View.GONE, login.findViewById(R.id.tvUMVerifyLogin).getVisibility());
        assertTrue(MeOrg.requests(server, "login/um_verify.json").isEmpty());
    }

    /** ME03: the JS log-in page asks whether WeChat is there and starts a WeChat log-in: without WeChat the user is told so. */
    @Test
    public void me03WeChatLogInWithoutWeChat() throws Exception {
        MeOrg.signedOut();
        // The React Native module is called directly. isWXAppInstalled answers the string 0 here,
        // and openWechatLogin then only toasts.
        NativePublicModule module = MeOrg.module();
        assertEquals("0", module.isWXAppInstalled());
        module.openWechatLogin();
        StartHarness.settle(200);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** ME04: a new user's name registered; an empty name is refused with no request. */
    @Test
    public void me04RegisterName() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        // A plain activity built by Robolectric serves as the caller, and the empty string is
        // passed to start as given.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SetProfileActivity.start(caller, "");
        SetProfileActivity profile = next(caller, SetProfileActivity.class);
        // Committing with no name toasts and records no register request. The same screen is then
        // filled in and committed again.
        StartHarness.touch(profile.findViewById(R.id.tv_commit));
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
        assertTrue(MeOrg.requests(server, "register").isEmpty());

        ((EditText) profile.findViewById(R.id.et_name)).setText("张三");
        StartHarness.touch(profile.findViewById(R.id.tv_commit));
        SchoolServer.Recorded register = last(server, "register");
        assertEquals("POST", register.method);
        assertEquals("张三", register.form.get("name"));
        assertTrue(profile.isFinishing());
    }

    /** ME11: the JS me page's profile route; the name changed through the one-field form. */
    @Test
    public void me11EditMyName() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        // pushNative sends the route name the JS me page would push. The matching native screen is
        // then taken from the main activity's recorded starts.
        MeOrg.pushNative("user_info_edit");
        UserInfoEditActivity info = next(main, UserInfoEditActivity.class);
        StartHarness.touch(info.findViewById(R.id.cli_name));
        // The name row opens the one-field form for a result with request code 10. Its save sets
        // the result intent that is handed back to the profile screen, which then sends the
        // change.
        SingleEditActivity form = nextForResult(info, SingleEditActivity.class, 10);
        ((EditText) form.findViewById(R.id.et_text)).setText("王芳芳");
        click(form.findViewById(R.id.tv_save));
        shadowOf(info).receiveResult(new Intent(app(), SingleEditActivity.class), Activity.RESULT_OK, shadowOf(form).getResultIntent());

        SchoolServer.Recorded change = last(server, "profile/property");
        assertEquals("王芳芳", change.form.get("name"));
        // The change carries only the name; avatar is absent from the form.
        assertNull(change.form.get("avatar"));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
    }

    /** ME12: from settings: the new phone's SMS code, then the change with that code. */
    @Test
    public void me12ChangeMyPhone() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("setting");
        SettingsActivity settings = next(main, SettingsActivity.class);
        StartHarness.touch(settings.findViewById(R.id.cli_phone));
        // On the settings screen, cli_phone and then btn_change open the phone change for a result
        // with request code 10.
        StartHarness.touch(settings.findViewById(R.id.btn_change));
        ChangePhoneActivity change = nextForResult(settings, ChangePhoneActivity.class, 10);
        click(change.findViewById(R.id.tv_get_code));
        // Asking for a code with no phone toasts and sends nothing.
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        assertTrue(MeOrg.requests(server, "logincode/send").isEmpty());

        ((EditText) change.findViewById(R.id.et_new_phone)).setText("13900000501");
        click(change.findViewById(R.id.tv_get_code));
        assertEquals("13900000501", last(server, "logincode/send").form.get("mobile"));
        ((EditText) change.findViewById(R.id.et_verify_code)).setText("5678");
        click(change.findViewById(R.id.tv_save));
        SchoolServer.Recorded mobile = last(server, "change_mobile");
        assertEquals("13900000501", mobile.form.get("mobile"));
        assertEquals("5678", mobile.form.get("logincode"));
    }

    /** ME12: a wrong SMS code: the server's error shows and no 更换成功 dialog sends the user to log in again. */
    @Test
    public void me12WrongCodeShowsTheErrorOnly() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("setting");
        SettingsActivity settings = next(main, SettingsActivity.class);
        StartHarness.touch(settings.findViewById(R.id.cli_phone));
        StartHarness.touch(settings.findViewById(R.id.btn_change));
        ChangePhoneActivity change = nextForResult(settings, ChangePhoneActivity.class, 10);
        // change_mobile is answered with status 200 and an error body, so the failure arrives as a
        // normal response, not an HTTP error.
        server.answer("change_mobile", 200, "{\"error\": \"验证码错误\"}");
        ((EditText) change.findViewById(R.id.et_new_phone)).setText("13900000501");
        ((EditText) change.findViewById(R.id.et_verify_code)).setText("0000");
        click(change.findViewById(R.id.tv_save));
        last(server, "change_mobile");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Either no dialog was shown or the latest one is closed, and the phone screen stays open.
        assertTrue(shown == null || !shown.isShowing());
        assertFalse(change.isFinishing());
    }

    /** ME13: from settings: log-out confirmed: the server told, the session cleared, the JS log-in page next. */
    @Test
    public void me13LogOut() throws Exception {
        SchoolServer server = MeOrg.signedIn();
        MainActivity main = MeOrg.meTab();
        MeOrg.pushNative("setting");
        SettingsActivity settings = next(main, SettingsActivity.class);
        StartHarness.touch(settings.findViewById(R.id.btn_logout));
        // The log-out confirmation is the latest AlertDialog, and its positive button confirms.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("POST", last(server, "logout").method);
        StartHarness.settle(500);

        // After settling, auth_token must be gone from the RNSharedPreferences store.
        SharedPreferences rn = app().getSharedPreferences("RNSharedPreferences", 0);
        assertNull(rn.getString("auth_token", null));
        // Started intents are drained in order until one whose class name ends with RNActivity;
        // any starts before it are skipped.
        Intent next = shadowOf(app()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().endsWith("RNActivity")) next = shadowOf(app()).getNextStartedActivity();
        assertTrue(next != null);
    }
}
