package com.telrera.manban.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.OtherApi;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.app.push.jiguang.MyReceiver;
import com.telrera.manban.ui.common.activity.SingleEditActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragmentx;
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;
import com.telrera.manban.ui.common.image_displayer.CustomPictureSelectorPreviewFragment;
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia;
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity;
import com.telrera.manban.ui.common.play_video.SimplePlayer;
import com.telrera.manban.ui.common.view.audio.BottomRecordAudioPop;
import com.telrera.manban.ui.common.web_view_activity.H5Params;
import com.telrera.manban.ui.common.web_view_activity.HybridDevelopmentActivity;
import com.telrera.manban.ui.common.web_view_activity.IntegratedOfficialAccountJsInterface;
import com.telrera.manban.ui.common.web_view_activity.StaffDetailJsInterface;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.common.web_view_activity.WebOpenOfficeFileActivity;
import com.telrera.manban.ui.me.activity.AboutActivity;
import com.telrera.manban.ui.me.activity.student_info.AddFollowUpRecordActivity;
import com.telrera.manban.ui.sign.HomeworkJobsTest;
import com.telrera.manban.ui.sign.activity.AskForLeaveDetailActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.MbMedia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

/**
 * Jobs of ui.common (jobs.md §4.7): CM01 web page, CM02 hybrid H5 page, CM03 Office viewer, CM04 picture
 * preview, CM05 video player, CM06 voice clip, CM07 one-field forms, CM08 menus.
 * Web pages are checked by what the screen loads and what its bridge answers (no page is fetched).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    /** A tap; idling lets ButterKnife's click debouncer (static, shared by all screens) take the next tap. */
    private static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts SingleEditActivity the way its callers do and returns it, created and shown. */
    private static SingleEditActivity startSingleEdit(boolean isPhone) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleEditActivity.startForResult(caller, "Name", "Amy", isPhone, 12);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        return Robolectric.buildActivity(SingleEditActivity.class, started.intent).setup().get();
    }

    /** CM07: the form shows the title and the initial text and returns the typed value as result_str. */
    @Test
    public void singleEditReturnsTypedText() {
        SingleEditActivity form = startSingleEdit(false);
        assertEquals("Name", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        EditText et = form.findViewById(R.id.et_text);
        assertEquals("Amy", et.getText().toString());
        assertEquals(3, et.getSelectionStart());

        et.setText("Bob");
        StartHarness.touch(form.findViewById(R.id.tv_save));

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Bob", shadowOf(form).getResultIntent().getStringExtra("result_str"));
    }

    /** CM07: a phone field gets the phone keyboard; back leaves without a result. */
    @Test
    public void singleEditPhoneFieldAndBackGiveNoResult() {
        SingleEditActivity form = startSingleEdit(true);
        assertEquals(InputType.TYPE_CLASS_PHONE, ((EditText) form.findViewById(R.id.et_text)).getInputType());

        StartHarness.touch(form.findViewById(R.id.iv_back));

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertNull(shadowOf(form).getResultIntent());
    }

    private static RecyclerView showMenu(FragmentActivity host, BottomMenuDialogX menu) {
        menu.show(host.getSupportFragmentManager(), "menu");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.getView().findViewById(R.id.rlv_bottom_menu_dialog_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** CM08: the bottom menu lists the items under its title and reports the one picked, then closes. */
    @Test
    public void bottomMenuReportsPickedItemAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomMenuDialogX menu = new BottomMenuDialogX();
        menu.setArgumentsWithUpdate(new ArrayList<>(Arrays.asList("Edit", "Delete")), "Work", "row-7");
        AtomicReference<String> picked = new AtomicReference<>();
        menu.setOnMenuCheckedListener((position, text, update) -> picked.set(position + ":" + text + ":" + update));

        RecyclerView list = showMenu(host, menu);
        assertEquals(3, list.getAdapter().getItemCount()); // title header + 2 items
        assertEquals("Work", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        click(list.getChildAt(2));

        assertEquals("1:Delete:row-7", picked.get());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    /** CM08: cancel tells the dismiss listener and picks nothing. */
    @Test
    public void bottomMenuCancelPicksNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomMenuDialogX menu = new BottomMenuDialogX();
        menu.setArguments(new ArrayList<>(Arrays.asList("Edit")));
        AtomicReference<String> picked = new AtomicReference<>();
        boolean[] dismissed = {false};
        menu.setOnMenuCheckedListener((position, text, update) -> picked.set(text));
        menu.setDismissDialogListener(() -> dismissed[0] = true);

        RecyclerView list = showMenu(host, menu);
        assertEquals(1, list.getAdapter().getItemCount());
        click(menu.getView().findViewById(R.id.tv_cancel));

        assertTrue(dismissed[0]);
        assertNull(picked.get());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    /**
     * CM08: the confirm-then-load dialog (as the class detail's export uses it) stays open on a plain
     * button, turns into loading and back, and closes from the button that dismisses it.
     */
    @Test
    public void doAndLoadingDialogTurnsIntoLoadingAndBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DoAndLoadingDialogFragmentx dialog = new DoAndLoadingDialogFragmentx().setMsg("Export?")
                .setPositiveClick("Export", (d, button, bar, tip) -> d.showLoadingUI("Exporting"))
                .setNeutralClick("Cancel", (d, button, bar, tip) -> d.dismiss());
        dialog.show(host.getSupportFragmentManager(), DoAndLoadingDialogFragmentx.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Export?", dialog.getLoadingTip().getText().toString());
        assertFalse(dialog.isLoading());

        click(dialog.getPositiveBtn());
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.isLoading());
        assertEquals("Exporting", dialog.getLoadingTip().getText().toString());
        assertFalse(dialog.getPositiveBtn().isShown());

        dialog.showDoUI();
        assertEquals("Export?", dialog.getLoadingTip().getText().toString());
        assertFalse(dialog.isLoading());
        click(dialog.getNeutralBtn());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(DoAndLoadingDialogFragmentx.TAG));
    }

    /**
     * CM08: the custom period picker ("自定义时间段"), opened as the birthday list opens it, shows its calendar
     * with the app's figures font and asks the server for the festivals.
     */
    @Test
    public void customPeriodPickerOpens() throws Exception {
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        StartHarness.signIn();
        MyReceiver holder = new MyReceiver();
        MbApplication.getMbApplication().component().inject(holder);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FullScreenTimeSel picker = new FullScreenTimeSel(host, holder.getRetrofit().create(OtherApi.class))
                .setSelMode(FullScreenTimeSel.SelMode.TimeSlot)
                .setTvOkVisibility(View.VISIBLE);
        new XPopup.Builder(host).asCustom(picker).toggle();
        StartHarness.settle(1500);

        assertTrue(picker.isShow());
        assertTrue(((android.view.ViewGroup) picker.findViewById(R.id.calendar_view)).getChildCount() > 0);
        assertFalse(server.requests("calendars/festival").isEmpty());
    }

    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the page's prompt("message") gets back from the screen, as the H5 side asks it. */
    private static String prompt(WebView web, String pageUrl, String message) {
        String[] answer = {null};
        JsPromptResult result = new JsPromptResult(r -> answer[0] = ((JsPromptResult) r).getStringResult());
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, pageUrl, message, "", result));
        return answer[0];
    }

    /** CM01: the page loads the given URL under its title; the token goes only to the start URL's origin. */
    @Test
    public void webPageLoadsUrlAndGivesTokenOnlyToItsOrigin() throws Exception {
        StartHarness.signIn();
        String url = "https://help.school.example/agreement?v=2";
        Activity caller = caller();
        WebActivity.Companion.start(caller, url, R.string.app_name);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.app_name), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(prompt(web, "https://help.school.example/other", "getToken").startsWith("Basic "));
        assertEquals("", prompt(web, "https://evil.example/agreement", "getToken"));
        assertEquals("", prompt(web, url, "unknown"));

        // the user agreement, as the login page and the privacy popup open it: an address on this machine
        WebActivity.Companion.start(caller, R.string.url_user_agreement, R.string.user_agreement_title);
        WebActivity agreement = Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        String address = shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(agreement.getString(R.string.url_user_agreement), address);
        assertTrue(address, address.startsWith("http://127.0.0.1/"));

        // the privacy policy, as the about page opens it from its row
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        StartHarness.touch(about.findViewById(R.id.cti_privacy));
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        WebActivity policy = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertEquals(policy.getString(R.string.privacy), shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** CM01: the share button the page shows opens the share board, and its cancel closes it. */
    @Test
    public void webPageShareBoardClosesOnCancel() throws Exception {
        StartHarness.signIn();
        Activity caller = caller();
        WebActivity.Companion.start(caller, "https://help.school.example/news?id=3", R.string.app_name);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        IntegratedOfficialAccountJsInterface bridge = (IntegratedOfficialAccountJsInterface)
                shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("androidNativeInterface");
        bridge.showShareBtn(true);
        shadowOf(Looper.getMainLooper()).idle();

        StartHarness.touch(page.findViewById(R.id.iv_right));
        Fragment board = page.getSupportFragmentManager().findFragmentByTag("分享");
        assertNotNull("the share board opens", board);
        StartHarness.touch(board.getView().findViewById(R.id.tv_cancel));
        assertNull("cancel closes the share board", page.getSupportFragmentManager().findFragmentByTag("分享"));
    }

    /**
     * CM02: the hybrid page loads the H5 URL under its title, answers the page's parameters, takes the title
     * the page sets, asks the server for the share agent, and closes the number of H5 pages the bridge asks
     * for, passing the rest back.
     */
    @Test
    public void hybridPageAnswersBridgeAndClosesPages() throws Exception {
        StartHarness.signIn();
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        Activity caller = caller();
        H5Params params = new H5Params();
        params.url = "https://h5.school.example/contract?id=5";
        params.title = "Contract";
        params.params = "{\"student_id\":5}";
        HybridDevelopmentActivity.Companion.start(caller, params);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(143, started.requestCode);
        HybridDevelopmentActivity page = Robolectric.buildActivity(HybridDevelopmentActivity.class, started.intent).setup().get();

        WebView web = page.findViewById(R.id.webView);
        assertEquals(params.url, shadowOf(web).getLastLoadedUrl());
        assertEquals(params.params, prompt(web, params.url, "getParams"));
        StaffDetailJsInterface bridge = (StaffDetailJsInterface) shadowOf(web).getJavascriptInterface("androidNativeInterface");
        TextView title = page.findViewById(R.id.tv_title);
        assertEquals("Contract", title.getText().toString());
        bridge.setAppTitle("Contract 5");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contract 5", title.getText().toString());

        bridge.shareH5Url(params.url);
        StartHarness.settle(1500);
        assertFalse(server.requests("wechat_work/self_agent_info").isEmpty());

        bridge.closePagesBasedOnQuantity("{\"finish_count\":2,\"finish_current_page\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("web_activity_finish_count", -1));
    }

    /** CM02: a contract the H5 page downloads through the bridge, answered with no file name, is shared under the default name. */
    @Test
    public void hybridPageSharesDownloadedContract() throws Exception {
        StartHarness.signIn();
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        Activity caller = caller();
        H5Params params = new H5Params();
        params.url = "https://h5.school.example/contract?id=5";
        params.title = "Contract";
        HybridDevelopmentActivity.Companion.start(caller, params);
        HybridDevelopmentActivity page = Robolectric.buildActivity(HybridDevelopmentActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        StaffDetailJsInterface bridge = (StaffDetailJsInterface) shadowOf((WebView) page.findViewById(R.id.webView))
                .getJavascriptInterface("androidNativeInterface");

        while (shadowOf(page).getNextStartedActivity() != null) ; // what opened before the download
        server.put("contract/5/download", "{\"contract\":5}");
        bridge.downloadH5FileUrl("http://127.0.0.1:" + server.port() + "/contract/5/download");
        StartHarness.settle(1500);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertNotNull("the contract is shared", chooser);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(ProgressLayoutKt.isLoadingVisible(page.findViewById(R.id.progress_root)));
    }

    /** CM03: an Office file opens in the online viewer with its address and its name as title. */
    @Test
    public void officeFileOpensInOnlineViewer() {
        String file = "https://files.school.example/org/plan.xlsx";
        Activity caller = caller();
        WebOpenOfficeFileActivity.start(caller, file, "plan.xlsx");
        WebOpenOfficeFileActivity page = Robolectric.buildActivity(WebOpenOfficeFileActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://view.xdocin.com/xdoc?_xdoc=" + file, shadowOf(web).getLastLoadedUrl());
        assertEquals("plan.xlsx", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_right).getVisibility());
    }

    /**
     * CM04: the preview opens the library's preview screen with the app's own fragment: download offered, no
     * edit outside student work / review.
     */
    @Test
    public void picturePreviewOpensAppPreviewFragment() throws Exception {
        StartHarness.device(RuntimeEnvironment.getApplication());
        Activity caller = caller();
        ArrayList<NewLocalMedia> media = new ArrayList<>();
        for (String path : Arrays.asList("https://files.school.example/a.jpg", "https://files.school.example/b.jpg")) {
            NewLocalMedia m = new NewLocalMedia();
            m.setPath(path);
            media.add(m);
        }
        HomeworkJobsTest.freshPicker(); // the guard's last tap, stamped on an earlier test's clock (which starts again)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the library ignores taps within 800 ms of start
        PicturePreviewActivity.start(caller, 1, media);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);

        FragmentActivity preview = (FragmentActivity) Robolectric.buildActivity(classOf(started), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CustomPictureSelectorPreviewFragment fragment = null;
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomPictureSelectorPreviewFragment) fragment = (CustomPictureSelectorPreviewFragment) f;
        }
        assertNotNull(fragment);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tvDownLoadPic).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.tvWorkManage).getVisibility());
        // 下载 asks for the storage permission first
        StartHarness.touch(fragment.getView().findViewById(R.id.tvDownLoadPic));
        assertNotNull(shadowOf(preview).getLastRequestedPermission());

        // a leave request shows its two pictures, and the second opens the same preview
        SchoolServer server = StartHarness.server();
        StartHarness.signIn();
        server.put("ask_for_leave/detail", "{\"ask_for_leave\":{\"id\":31,\"result\":\"waiting\",\"ask_for_reason\":\"Fever\","
                + "\"lesson\":{\"id\":9},\"student\":{\"id\":21,\"name\":\"Amy\"},\"attachments\":["
                + "{\"type\":\"image\",\"url\":\"https://files.school.example/note1.jpg\"},"
                + "{\"type\":\"image\",\"url\":\"https://files.school.example/note2.jpg\"}]}}");
        AskForLeaveDetailActivity.Companion.start(caller, 9, 21, 31);
        AskForLeaveDetailActivity leave = Robolectric.buildActivity(AskForLeaveDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        StartHarness.settle(1500);
        assertEquals("31", server.requests("ask_for_leave/detail").get(0).query.get("ask_for_leave_id"));
        FlexboxLayout pictures = leave.findViewById(R.id.flAttachmentMediaGroup);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StartHarness.touch(pictures.getChildAt(1));
        Intent second = shadowOf(leave).getNextStartedActivity();
        assertNotNull(second);
        assertEquals(started.getComponent(), second.getComponent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** CM05: a remote video offers saving, a local one doesn't; an empty address opens nothing. */
    @Test
    public void videoPlayerOffersSaveOnlyForRemoteVideo() {
        Activity caller = caller();
        SimplePlayer.start(caller, "https://files.school.example/lesson.mp4", null);
        SimplePlayer remote = Robolectric.buildActivity(SimplePlayer.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, remote.findViewById(R.id.tv_save_video).getVisibility());

        SimplePlayer.start(caller, "file:///sdcard/DCIM/lesson.mp4", null);
        SimplePlayer local = Robolectric.buildActivity(SimplePlayer.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, local.findViewById(R.id.tv_save_video).getVisibility());

        SimplePlayer.start(caller, "", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals("无效视频", ShadowToast.getTextOfLatestToast());

        // 保存视频 asks for the storage permission first
        StartHarness.touch(remote.findViewById(R.id.tv_save_video));
        assertNotNull(shadowOf(remote).getLastRequestedPermission());
    }

    /** The microphone: the recorder leaves a file where the app told it to record. */
    @Implements(MediaRecorder.class)
    public static class MicrophoneRecorder extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void stop() {
            super.stop();
            try {
                Files.write(new File(getOutputPath()).toPath(), new byte[]{0, 0, 0, 24});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records a three-second clip on a media form: 音频, start, stop and the popup's ok, each touched at its place. */
    public static void recordThreeSeconds(Activity form) {
        StartHarness.touch(form.findViewById(R.id.tv_choose_audio));
        View pop = form.getWindow().getDecorView();
        StartHarness.touch(pop.findViewById(R.id.iv_record_statrt_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StartHarness.touch(pop.findViewById(R.id.iv_record_stop_btn));
        StartHarness.touch(pop.findViewById(R.id.tv_btn_record_ok));
    }

    private static void waitSeconds(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s * 1000L + 100));
    }

    /** CM06: the recorder left for another app before anything was recorded still offers recording on return. */
    @Test
    public void voiceClipPopupStillRecordsAfterTheAppWasAway() throws Exception {
        StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        BottomRecordAudioPop pop = new BottomRecordAudioPop(host);
        host.getLifecycle().addObserver(pop); // as the RN host opens it
        new XPopup.Builder(host).isDestroyOnDismiss(true).asCustom(pop).show();
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.iv_record_statrt_btn).getVisibility());
        assertEquals("no 确定 without a clip", View.GONE, pop.findViewById(R.id.rl_bottom_record).getVisibility());
    }

    /**
     * CM06: a clip under two seconds is refused and recording starts over; a longer one is handed to
     * the caller with its length, and the popup closes.
     */
    @Test
    @Config(shadows = MicrophoneRecorder.class)
    public void voiceClipRefusesShortClipAndHandsBackLongerOne() throws Exception {
        SchoolServer server = StartHarness.server(); // before the first touch, which asks the app's client whether it is busy
        StartHarness.device(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomRecordAudioPop pop = new BottomRecordAudioPop(host);
        AtomicReference<MbMedia> handed = new AtomicReference<>();
        pop.setRecordPopOkBtnOnclickListener(handed::set);
        new XPopup.Builder(host).isDestroyOnDismiss(true).asCustom(pop).show();
        shadowOf(Looper.getMainLooper()).idle();

        click(pop.findViewById(R.id.iv_record_statrt_btn));
        waitSeconds(1);
        click(pop.findViewById(R.id.iv_record_stop_btn));
        assertEquals("录音时间太短，请重新录制", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.iv_record_statrt_btn).getVisibility());

        click(pop.findViewById(R.id.iv_record_statrt_btn));
        waitSeconds(3);
        click(pop.findViewById(R.id.iv_record_stop_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.iv_record_play_btn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the buttons show 300 ms after the stop
        StartHarness.touch(pop.findViewById(R.id.tv_btn_record_ok));

        assertNotNull(handed.get());
        String clip = handed.get().getLocalMedia().getPath();
        assertTrue(clip, clip.startsWith(new File(host.getExternalCacheDir(), "audio_cache").getPath()) && clip.endsWith(".m4a"));
        assertEquals(3, handed.get().getLocalMedia().getDuration());
        assertFalse(pop.isShow());

        // a form's recording (BaseAddSubActivity, here a follow-up record) goes to OSS with the clip's length
        StartHarness.signIn();
        server.put("aliyun/oss/sts", "{\"accessKeyId\":\"STS.cm06\",\"accessKeySecret\":\"secret\",\"securityToken\":\"st-cm06\","
                + "\"bucketName\":\"org-main\",\"faceBucketName\":\"org-face\",\"expiration\":\"2099-01-01T00:00:00Z\"}");
        Activity caller = caller();
        AddFollowUpRecordActivity.Companion.start(caller, 21);
        AddFollowUpRecordActivity form = Robolectric.buildActivity(AddFollowUpRecordActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        form.openRecordPop();
        shadowOf(Looper.getMainLooper()).idle();
        View window = form.getWindow().getDecorView();
        click(window.findViewById(R.id.iv_record_statrt_btn));
        waitSeconds(3);
        click(window.findViewById(R.id.iv_record_stop_btn));
        shadowOf(Looper.getMainLooper()).idle();
        click(window.findViewById(R.id.tv_btn_record_ok));
        StartHarness.settle(2000);

        List<SchoolServer.Recorded> callbacks = server.requests("oss/upload/callback");
        assertFalse(callbacks.isEmpty());
        JSONObject sent = new JSONObject(callbacks.get(callbacks.size() - 1).body);
        assertEquals("audio", sent.getString("x:file_type"));
        assertEquals("3", sent.getString("x:duration"));
        assertEquals(Integer.valueOf(3), form.getAttachmentModels().get(0).duration);
    }
}
