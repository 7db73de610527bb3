package com.telrera.manban.ui.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Base64;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.melmeno.jserror.reporter.EmasJsErrorReporterModule;
import com.melmeno.monitor.perf.EmasMonitorPerfModule;
import com.telrera.manban.app.room.student.StudentViewModel;
import com.telrera.manban.ui.reactnative.modules.ActionSheetModule;
import com.telrera.manban.ui.reactnative.modules.BatchReviewDraftDatabaseModule;
import com.telrera.manban.ui.reactnative.modules.CalendarSelectModule;
import com.telrera.manban.ui.reactnative.modules.MultipleUploadMediaModule;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;
import com.telrera.manban.ui.reactnative.modules.RNAliyunOSSModule;
import com.telrera.manban.ui.reactnative.modules.SelectDateModule;
import com.telrera.manban.ui.reactnative.modules.SelectStudentListModule;
import com.telrera.manban.ui.reactnative.modules.StudentDatabaseModule;
import com.telrera.manban.ui.reactnative.modules.ThreeWheelPickerViewModule;
import com.telrera.manban.ui.reactnative.modules.UMLoginModule;
import com.telrera.manban.ui.reactnative.modules.MultipleImagePickerModule;
import com.telrera.manban.ui.reactnative.modules.NativeNetWorkModule;
import com.telrera.manban.ui.reactnative.modules.PayModule;
import com.telrera.manban.ui.reactnative.modules.PrinterModule;
import com.telrera.manban.ui.reactnative.modules.SaveAlbumModule;
import com.telrera.manban.ui.reactnative.modules.ShareModule;
import com.telrera.manban.ui.reactnative.modules.SingleImagePickerModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * The bridge modules the JS pages call (jobs.md §4.9): RN05 requests, RN06 pay, RN07 share, RN08 media,
 * RN09 OSS upload, RN10 pickers, RN11 batch-review drafts, RN12 printer encoding, RN13 EMAS reports; and
 * the registered modules of RN03/RN04 (one-tap sign-in, the student database).
 */
@RunWith(RobolectricTestRunner.class)
public class RnModulesJobsTest {

    private Application app;
    private SchoolServer server;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StartHarness.server();
        StartHarness.device(app);
        StartHarness.signIn();
        StartHarness.settle(600);
        // each test starts as a fresh app process does, with no OSS token kept (OssClientUtils keeps it in a static field)
        java.lang.reflect.Field kept = com.telrera.manban.app.oss.OssClientUtils.class.getDeclaredField("stsToken");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    /** An RN screen on top, as the JS pages that call these modules are. */
    private RNActivity rnScreen(JsHost js) {
        RNActivity.Companion.startAppLaunch(app);
        return js.open();
    }

    private SchoolServer.Recorded last(String path) {
        List<SchoolServer.Recorded> all = server.requests(path);
        assertFalse(path + " was not requested", all.isEmpty());
        return all.get(all.size() - 1);
    }

    /**
     * RN05: RequestModule.request sends the JS page's GET (query) and POST (form, or a JSON body for a
     * .json address) to the school server with X-RN-REQUEST, hands the answer to the success callback as
     * a JS object, and saves a downloaded file under the name the address gives.
     */
    @Test
    public void rn05RequestsReachTheServerAndAnswerTheCallbacks() throws Exception {
        JsHost js = new JsHost();
        NativeNetWorkModule request = js.module("RequestModule");

        JsHost.Answer ok = new JsHost.Answer();
        JsHost.Answer fail = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "org/current_org", "method", "get", "params", "{\"org_id\":1001}"), ok, fail));
        ReadableMap answer = (ReadableMap) ok.first(3000);
        assertEquals("小树苗艺术培训中心", answer.getMap("org").getString("name"));
        assertEquals("sign", answer.getArray("tabs").getString(0));
        SchoolServer.Recorded get = last("org/current_org");
        assertEquals("GET", get.method);
        assertEquals("1001", get.query.get("org_id"));
        assertEquals("1", get.header("X-RN-REQUEST"));
        assertTrue(fail.calls.isEmpty());

        JsHost.Answer posted = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "crm/leads/follow_up", "method", "POST",
                "params", "{\"leads_id\":3,\"content\":\"已电话沟通\"}"), posted, new JsHost.Answer()));
        posted.await(3000);
        SchoolServer.Recorded form = last("crm/leads/follow_up");
        assertEquals("POST", form.method);
        assertEquals("已电话沟通", form.form.get("content"));
        assertEquals("3", form.form.get("leads_id"));

        JsHost.Answer json = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "org/app_messages/click.json", "method", "POST",
                "params", "{\"msg_ids\":[41,42]}"), json, new JsHost.Answer()));
        json.await(3000);
        SchoolServer.Recorded body = last("org/app_messages/click.json");
        assertEquals("{\"msg_ids\":[41,42]}", body.body);
        assertTrue(body.header("Content-Type").startsWith("application/json"));

        server.put("exports/2026-01/attendance.csv", "name,signed\n张小明,12\n");
        String address = app.getString(R.string.scheme) + "://" + app.getString(R.string.host) + "/exports/2026-01/attendance.csv";
        JsHost.Answer saved = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", address, "method", "downloadFile", "params", "{}"), saved, new JsHost.Answer()));
        String path = (String) saved.first(3000);
        assertTrue(path, path.endsWith("/attendance.csv"));
        assertEquals("name,signed\n张小明,12\n", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** RN05 rule: on a phone set to Turkish, an export asked for as "getExportFile" is still downloaded and saved. */
    @Test
    public void rn05ExportInTurkishLocaleIsDownloaded() throws Exception {
        JsHost js = new JsHost();
        NativeNetWorkModule request = js.module("RequestModule");
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            JsHost.Answer saved = new JsHost.Answer();
            js.run(() -> request.request(JsHost.map("url", "statics/classsign/excel", "method", "getExportFile", "params", "{}"),
                    saved, new JsHost.Answer()));
            Object path = saved.first(3000);
            assertEquals("GET", last("statics/classsign/excel").method);
            assertTrue(String.valueOf(path), String.valueOf(path).endsWith("/excel.xlsx"));
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/server/data/statics/classsign/excel.xlsx").toPath()),
                    Files.readAllBytes(new File((String) path).toPath())));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /**
     * RN05 rules: the server's error goes to the fail callback with its status and its error text, and
     * a call without an address sends nothing and calls neither callback.
     */
    @Test
    public void rn05ServerErrorsGoToTheFailCallback() {
        JsHost js = new JsHost();
        NativeNetWorkModule request = js.module("RequestModule");
        server.answer("crm/leads/3", 422, "{\"error\":\"线索已被删除\"}");

        JsHost.Answer ok = new JsHost.Answer();
        JsHost.Answer fail = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "crm/leads/3", "method", "GET", "params", "{}"), ok, fail));
        Object[] error = fail.await(3000);
        assertEquals("422", error[0]);
        assertEquals("线索已被删除", error[1]);
        assertTrue(ok.calls.isEmpty());

        int sent = server.requests().size();
        JsHost.Answer none = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "", "method", "GET", "params", "{}"), none, none));
        StartHarness.settle(300);
        assertEquals(sent, server.requests().size());
        assertTrue(none.calls.isEmpty());
    }

    /**
     * RN05 rules: the fail callback carries the error text of its own request only: none for a request
     * that got no answer, after an earlier one's error; the plain text of an error answer that is not JSON.
     */
    @Test
    public void rn05ErrorTextsBelongToTheirOwnRequest() {
        JsHost js = new JsHost();
        NativeNetWorkModule request = js.module("RequestModule");
        server.answer("crm/leads/3", 422, "{\"error\":\"线索已被删除\"}");
        server.answer("crm/leads/4", 502, "Bad Gateway");

        JsHost.Answer deleted = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "crm/leads/3", "method", "GET", "params", "{}"), new JsHost.Answer(), deleted));
        assertEquals("线索已被删除", deleted.await(3000)[1]);

        JsHost.Answer unreachable = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "https://127.0.0.1:9/crm/leads/3", "method", "GET", "params", "{}"),
                new JsHost.Answer(), unreachable));
        assertNull(unreachable.await(5000)[1]);

        JsHost.Answer gateway = new JsHost.Answer();
        js.run(() -> request.request(JsHost.map("url", "crm/leads/4", "method", "GET", "params", "{}"), new JsHost.Answer(), gateway));
        assertEquals("Bad Gateway", gateway.await(3000)[1]);
    }

    /**
     * RN06: paying from JS on a phone with neither WeChat nor Alipay: WeChat Pay tells the user to
     * install WeChat (the code answers the JS page only from WeChat's pay result, which never comes);
     * neither payment answers the JS page "success".
     */
    @Test
    public void rn06PayWithoutWechatOrAlipayNeverSucceeds() {
        JsHost js = new JsHost();
        rnScreen(js);
        PayModule pay = js.module("payModule");

        JsHost.Answer wx = new JsHost.Answer();
        js.run(() -> pay.wxPay("{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n1\",\"timestamp\":1767196800,\"sign\":\"s1\"}", wx));
        StartHarness.settle(300);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.calls.isEmpty());

        JsHost.Answer ali = new JsHost.Answer();
        js.run(() -> pay.aliPay("app_id=2021&biz_content=%7B%22total_amount%22%3A%22100.00%22%7D&sign=abc", ali));
        StartHarness.settle(3000);
        for (JsHost.Answer answer : new JsHost.Answer[]{wx, ali}) {
            for (Object[] call : answer.calls) assertFalse("success".equals(call[0]));
        }
    }

    /** A picture the JS page holds, as a file:// address. */
    private File picture(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        return f;
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * RN07: sharing from JS to WeChat (a picture, a web page) on a phone without WeChat: the share
     * stand-ins say the app is not installed, and the user is told.
     */
    @Test
    public void rn07SharesSayWechatIsNotInstalled() throws Exception {
        JsHost js = new JsHost();
        rnScreen(js);
        ShareModule share = js.module("RNShareModule");
        File poster = picture("poster.png");

        js.run(() -> share.shareUrlToWechat("http://localhost/notice/9", "上课通知", "钢琴A班第3节课", "", "0"));
        StartHarness.settle(200);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        js.run(() -> share.shareImageToWechat("file://" + poster.getAbsolutePath(), "1"));
        StartHarness.settle(200);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(JsHost.started().isEmpty());
    }

    /**
     * RN08: the camera from JS writes the photo where the app's FileProvider points it and hands its
     * path back; the picker hands back the chosen picture's path; a picture saved to the album from
     * base64 is written and the user told.
     */
    @Test
    public void rn08CameraPickerAndAlbumHandBackThePictures() throws Exception {
        JsHost js = new JsHost();
        RNActivity screen = rnScreen(js);
        SingleImagePickerModule single = js.module("RNSingleImagePickerModule");

        JsHost.Answer photo = new JsHost.Answer();
        js.run(() -> single.openCamera(photo));
        StartHarness.settle(200);
        Intent camera = JsHost.started().get(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.telrera.manban.fileprovider", output.getAuthority());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ReadableMap taken = (ReadableMap) photo.await(1000)[1];
        assertTrue(taken.getString("path").startsWith("file:///"));
        assertTrue(taken.getString("path").endsWith(output.getLastPathSegment()));

        File chosen = picture("chosen.png");
        MultipleImagePickerModule multiple = js.module("RNMultipleImagePickerModule");
        JsHost.Answer picked = new JsHost.Answer();
        js.run(() -> multiple.showImagePicker(JsHost.map("type", "image", "max_count", 9.0), picked));
        StartHarness.settle(300);
        LocalMedia media = LocalMedia.generateLocalMedia(app, chosen.getAbsolutePath());
        ArrayList<LocalMedia> selection = new ArrayList<>();
        selection.add(media);
        // the user picks one picture in the picker (the library answers its listener)
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(selection);
        Object[] images = picked.await(1000);
        ReadableArray list = (ReadableArray) images[1];
        assertEquals(1, list.size());
        assertEquals("file:///" + chosen.getAbsolutePath(), list.getMap(0).getString("path"));
        assertTrue(list.getMap(0).getString("fileId").startsWith("image-"));

        SaveAlbumModule album = js.module("SaveAlbumModule");
        js.run(() -> album.saveImageToAlbum(PNG));
        StartHarness.settle(300);
        // written to the album (MediaStore) and the user told
        assertTrue(ShadowToast.showedToast("保存文件成功"));
        assertTrue(ShadowToast.showedToast("保存成功！"));
    }

    /** RN08: the single picker from JS, no camera asked, opens the album for one picture, not fifteen. */
    @Test
    public void rn08SinglePickerTakesOnePicture() throws Exception {
        JsHost js = new JsHost();
        rnScreen(js);
        SingleImagePickerModule single = js.module("RNSingleImagePickerModule");
        js.run(() -> single.showImagePicker(JsHost.map("openCamera", false), new JsHost.Answer()));
        StartHarness.settle(300);
        assertEquals(1, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);
    }

    /**
     * RN11: the batch-review drafts are kept by lesson, read back for that lesson only, and removed.
     */
    @Test
    public void rn11BatchReviewDraftsAreKeptByLesson() {
        JsHost js = new JsHost();
        BatchReviewDraftDatabaseModule drafts = js.module("batchReviewDraftDatabaseModule");
        js.run(() -> drafts.saveDraft("{\"11\":\"音准进步明显\"}", 9));
        js.run(() -> drafts.saveDraft("{\"12\":\"节奏稳定\"}", 10));
        js.run(() -> drafts.saveDraft("{\"11\":\"音准进步明显，注意手型\"}", 9));

        JsHost.Answer nine = new JsHost.Answer();
        js.run(() -> drafts.getDraft(9, nine));
        assertEquals("{\"11\":\"音准进步明显，注意手型\"}", nine.first(1000));
        JsHost.Answer ten = new JsHost.Answer();
        js.run(() -> drafts.getDraft(10, ten));
        assertEquals("{\"12\":\"节奏稳定\"}", ten.first(1000));

        js.run(() -> drafts.removeDraft(9));
        JsHost.Answer gone = new JsHost.Answer();
        js.run(() -> drafts.getDraft(9, gone));
        assertEquals("", gone.first(1000));
    }

    /** RN12: the printer page gets its text's GB2312 bytes (signed, comma-separated). */
    @Test
    public void rn12PrinterTextIsEncodedAsGb2312Bytes() {
        JsHost js = new JsHost();
        PrinterModule printer = js.module("printerModule");
        assertEquals("65, 49, -42, -48", js.call(() -> printer.getTextByte("A1中")));
        assertEquals("", js.call(() -> printer.getTextByte("")));
    }

    private static final String STS = "{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"st\","
            + "\"bucketName\":\"org-main\",\"faceBucketName\":\"org-face\",\"expiration\":\"2020-01-01T00:00:00Z\"}";

    /**
     * RN09: the JS page's OSS bucket comes from the STS token the school server gives; an upload whose
     * token request fails rejects the JS promise with code 500 and the failure.
     */
    @Test
    public void rn09OssTokenFromTheServerAndUploadRejectedOnFailure() throws Exception {
        JsHost js = new JsHost();
        rnScreen(js);
        server.put("aliyun/oss/sts", STS);
        NativePublicModule m = js.module("nativePublicModule");
        assertEquals("org-face", js.call(() -> m.getOssBucket("face")));
        assertEquals("org-main", js.call(() -> m.getOssBucket("")));

        int asked = server.requests("aliyun/oss/sts").size();
        server.answer("aliyun/oss/sts", 500, "{\"error\":\"sts unavailable\"}");
        File face = picture("face.png");
        RNAliyunOSSModule oss = js.module("RNAliyunOSSModule");
        JsHost.Pending upload = new JsHost.Pending();
        js.run(() -> oss.asyncUploadWithFile(JsHost.map("path", "file:///" + face.getAbsolutePath(), "bucketType", "face"), upload.promise));
        assertFalse(upload.await(5000));
        ReadableMap error = (ReadableMap) upload.rejected.first(0);
        assertEquals("500", error.getString("code"));
        assertTrue(error.getString("message"), error.getString("message").contains("500"));
        // the token expired (2020), so the upload asked for a new one
        assertEquals(asked + 1, server.requests("aliyun/oss/sts").size());
    }

    /**
     * RN09: a picture uploaded from JS goes to OSS with the token the school server hands out: the promise
     * is resolved with the object's key, the address the server's callback answer gives, and "success";
     * the bytes are kept at the OSS stand-in under that key in the face bucket the JS page asked for.
     */
    @Test
    public void rn09UploadResolvesWithTheObjectsKey() throws Exception {
        JsHost js = new JsHost();
        rnScreen(js);
        File face = picture("face-ok.png");
        RNAliyunOSSModule oss = js.module("RNAliyunOSSModule");
        JsHost.Pending upload = new JsHost.Pending();
        js.run(() -> oss.asyncUploadWithFile(JsHost.map("path", "file:///" + face.getAbsolutePath(), "bucketType", "face"), upload.promise));
        assertTrue(upload.await(10000));
        ReadableMap done = (ReadableMap) upload.resolved.first(0);
        assertEquals("success", done.getString("status"));
        String key = done.getString("objectKey");
        byte[] bytes = server.oss().object("manban-face-1001", key);
        assertNotNull(key, bytes);
        assertEquals(key, com.telrera.manban.app.oss.Md5Utils.getMD5String(bytes));
        assertEquals("http://127.0.0.1/manban-face-1001/" + key, done.getString("url"));
        assertEquals(key, new org.json.JSONObject(last("oss/upload/callback").body).getString("object"));
    }

    /**
     * RN09: a batch upload from JS (MultipleUploadMediaModule) hands each media to the RN screen, which
     * reports its progress to JS: a picture whose token request fails is reported failed, by its fileId.
     */
    @Test
    public void rn09BatchUploadReportsEachMediaToJs() throws Exception {
        JsHost js = new JsHost();
        rnScreen(js);
        server.answer("aliyun/oss/sts", 500, "{\"error\":\"sts unavailable\"}");
        File work = picture("work.png");
        MultipleUploadMediaModule upload = js.module("MultipleUploadMediaModule");
        js.run(() -> upload.startUploadWithMedias(JsHost.array(JsHost.mapOf(
                "fileId", "image-1", "type", "image", "path", "file:///" + work.getAbsolutePath(), "is_local", true))));

        ReadableMap failed = null;
        for (int i = 0; i < 50 && failed == null; i++) {
            for (JsHost.Event e : js.events("refreshUploadMediaProgress", 200)) {
                ReadableMap body = (ReadableMap) e.body;
                if ("failed".equals(body.getString("status"))) failed = body;
            }
        }
        assertNotNull(failed);
        assertEquals("image-1", failed.getString("fileId"));
        assertEquals("file:///" + work.getAbsolutePath(), failed.getString("path"));
    }

    /** A picker's dialog, the latest shown; the confirm button clicked as the user does. */
    private static void confirm() {
        StartHarness.settle(200);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        clickText(dialog.getWindow().getDecorView(), "确定");
        StartHarness.settle(200);
    }

    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            android.view.View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof android.view.View) {
                target = (android.view.View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static long seconds(java.time.LocalDateTime t) {
        return t.atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * RN10: the date picker starts at the JS page's date and hands back the chosen one in seconds; with
     * a minute interval it offers hours and minutes in those steps and hands back today at that time.
     */
    @Test
    public void rn10DatePickerHandsBackTheChosenTime() {
        JsHost js = new JsHost();
        rnScreen(js);
        SelectDateModule dates = js.module("SelectDateModule");
        long lessonDay = seconds(java.time.LocalDateTime.of(2026, 3, 5, 0, 0));

        JsHost.Answer day = new JsHost.Answer();
        js.run(() -> dates.show(JsHost.map("title", "上课日期", "selectDate", String.valueOf(lessonDay)), day));
        confirm();
        assertEquals(String.valueOf(lessonDay), day.first(1000));

        long nineThirty = seconds(java.time.LocalDate.now().atTime(9, 30));
        JsHost.Answer time = new JsHost.Answer();
        js.run(() -> dates.show(JsHost.map("minuteInterval", 15.0, "selectDate", String.valueOf(nineThirty)), time));
        confirm();
        assertEquals(String.valueOf(nineThirty), time.first(1000));
    }

    /**
     * RN10: the action sheet shows the JS page's options and hands back the chosen one's number
     * (counting from 1), or 0 when it is dismissed.
     */
    @Test
    public void rn10ActionSheetHandsBackTheChosenOption() {
        JsHost js = new JsHost();
        rnScreen(js);
        ActionSheetModule sheet = js.module("ActionSheetModule");

        JsHost.Answer chosen = new JsHost.Answer();
        js.run(() -> sheet.showActionSheetWithOptions(JsHost.map("title", "学员操作",
                "options", java.util.Arrays.asList("编辑", "复制", "删除"), "destructiveButtons", java.util.Arrays.asList("删除")), chosen));
        StartHarness.settle(300);
        assertTrue(clickInDialogs("删除"));
        assertEquals(3, chosen.first(1000));

        JsHost.Answer dismissed = new JsHost.Answer();
        js.run(() -> sheet.showActionSheetWithOptions(JsHost.map("options", java.util.Arrays.asList("编辑")), dismissed));
        StartHarness.settle(300);
        assertTrue(clickInDialogs("取消"));
        assertEquals(0, dismissed.first(1000));
    }

    private static boolean clickInDialogs(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && clickText(d.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    /**
     * RN10: the three-wheel picker shows the JS page's three lists at its start positions and hands back
     * the chosen items joined.
     */
    @Test
    public void rn10ThreeWheelsHandBackTheChoice() {
        JsHost js = new JsHost();
        rnScreen(js);
        ThreeWheelPickerViewModule wheels = js.module("ThreeWheelPickerViewModule");
        JsHost.Answer remind = new JsHost.Answer();
        js.run(() -> wheels.show(JsHost.map("title", "提醒时间", "option1List", java.util.Arrays.asList("1", "2", "3"),
                "option2List", java.util.Arrays.asList("天", "周"), "option3List", java.util.Arrays.asList(),
                "optionIndex1", 1.0, "optionIndex2", 1.0), remind));
        confirm();
        assertEquals("2周", remind.first(1000));

    }

    /** The day cell of the shown calendar popup for this date (its container, as the calendar binds it). */
    private static android.view.View dayCell(android.view.View view, org.threeten.bp.LocalDate date) {
        Object tag = view.getTag();
        if (tag instanceof com.telrera.manban.ui.common.dialog.TimeSel.DayViewContainer) {
            com.kizitonwose.calendarview.model.CalendarDay day = org.robolectric.util.ReflectionHelpers.getField(tag, "day");
            if (day != null && day.getOwner() == com.kizitonwose.calendarview.model.DayOwner.THIS_MONTH
                    && day.getDate().equals(date)) return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View cell = dayCell(g.getChildAt(i), date);
                if (cell != null) return cell;
            }
        }
        return null;
    }

    private static long selected(Object[] answer, String key) {
        return ((Number) ((ReadableMap) answer[0]).toHashMap().get(key)).longValue();
    }

    /**
     * RN10: the calendar popup hands back the days the user taps: a start and an end day confirmed with
     * OK as {start_time, end_time}, or one day (single style, no OK) as {select_time}, each the day's
     * start in seconds.
     */
    @Test
    public void rn10CalendarHandsBackTheChosenDays() {
        JsHost js = new JsHost();
        RNActivity screen = rnScreen(js);
        CalendarSelectModule calendar = js.module("CalendarSelectModule");
        org.threeten.bp.LocalDate tenth = org.threeten.bp.LocalDate.now().withDayOfMonth(10);
        org.threeten.bp.LocalDate twelfth = tenth.withDayOfMonth(12);
        android.view.View window = screen.getWindow().getDecorView();

        JsHost.Answer period = new JsHost.Answer();
        js.run(() -> calendar.show(JsHost.map("single_style", false), period));
        StartHarness.settle(1000);
        assertTrue(dayCell(window, tenth).performClick());
        StartHarness.settle(100);
        assertTrue(dayCell(window, twelfth).performClick());
        StartHarness.settle(100);
        assertTrue(window.findViewById(R.id.tv_ok).performClick());
        Object[] chosen = period.await(1000);
        assertEquals(seconds(java.time.LocalDate.of(tenth.getYear(), tenth.getMonthValue(), 10).atStartOfDay()), selected(chosen, "start_time"));
        assertEquals(seconds(java.time.LocalDate.of(tenth.getYear(), tenth.getMonthValue(), 12).atStartOfDay()), selected(chosen, "end_time"));
        StartHarness.settle(1000);

        JsHost.Answer day = new JsHost.Answer();
        js.run(() -> calendar.show(JsHost.map("single_style", true), day));
        StartHarness.settle(1000);
        assertTrue(dayCell(window, twelfth).performClick());
        assertEquals(seconds(java.time.LocalDate.of(tenth.getYear(), tenth.getMonthValue(), 12).atStartOfDay()),
                selected(day.await(1000), "select_time"));
    }

    /**
     * RN10: the single-day calendar opened on a day the JS page gives as a number (seconds, which the
     * bridge hands over as a double) shows and hands back the day tapped.
     */
    @Test
    public void rn10CalendarOpensOnADayGivenAsANumber() {
        JsHost js = new JsHost();
        RNActivity screen = rnScreen(js);
        CalendarSelectModule calendar = js.module("CalendarSelectModule");
        org.threeten.bp.LocalDate tenth = org.threeten.bp.LocalDate.now().withDayOfMonth(10);
        double twelfth = seconds(java.time.LocalDate.of(tenth.getYear(), tenth.getMonthValue(), 12).atStartOfDay());

        JsHost.Answer day = new JsHost.Answer();
        js.run(() -> calendar.show(JsHost.map("single_style", true, "start_date", twelfth), day));
        StartHarness.settle(1000);
        assertTrue(dayCell(screen.getWindow().getDecorView(), tenth).performClick());
        assertEquals(seconds(java.time.LocalDate.of(tenth.getYear(), tenth.getMonthValue(), 10).atStartOfDay()),
                selected(day.await(1000), "select_time"));
    }

    /**
     * RN10: the student picker for moving rights opens the student list and hands the chosen student
     * back to JS as JSON.
     */
    @Test
    public void rn10StudentPickerHandsBackTheChosenStudent() {
        JsHost js = new JsHost();
        RNActivity screen = rnScreen(js);
        SelectStudentListModule students = js.module("SelectStudentListModule");
        JsHost.Answer picked = new JsHost.Answer();
        js.run(() -> students.show("move_rights", picked));
        StartHarness.settle(200);
        Intent list = JsHost.started().get(0);
        assertEquals("com.telrera.manban.ui.student.activity.sel_stu.SelStu4MoveRights", list.getComponent().getClassName());
        Student chosen = new Student();
        chosen.id = 11;
        chosen.name = "张小明";
        shadowOf(screen).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("student", Parcels.wrap(chosen)));
        String json = (String) picked.first(1000);
        assertTrue(json, json.contains("\"id\":11") && json.contains("张小明"));
    }

    /**
     * RN13: a JS error is reported to EMAS with its code, id and message; a page's load (start, first
     * update, end) is buffered for sending with its page name and durations.
     */
    @Test
    public void rn13JsErrorsAndPageTimesAreReported() throws Exception {
        JsHost js = new JsHost();
        rnScreen(js);
        // the EMAS SDK set up as the app does at the user's consent (MbApplication.initSdks)
        com.telrera.manban.app.ali_emas.AliEMAS.INSTANCE.init();

        EmasJsErrorReporterModule errors = new EmasJsErrorReporterModule(js.context);
        js.run(() -> errors.sendJsError("TypeError", "lesson_detail-1", "{\"message\":\"undefined is not a function\"}"));
        String report = null;
        for (int i = 0; i < 30 && report == null; i++) {
            StartHarness.settle(100);
            for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("BizErrorReporter")) {
                if (item.msg.contains("lesson_detail-1")) report = item.msg;
            }
        }
        assertNotNull(report);
        assertTrue(report, report.contains("REACT_NATIVE_ERROR") && report.contains("code=TypeError")
                && report.contains("detail=undefined is not a function"));

        com.melmeno.monitor.perf.db.SenderLiteDb buffer = new com.melmeno.monitor.perf.db.SenderLiteDb(app);
        buffer.clear();
        EmasMonitorPerfModule perf = new EmasMonitorPerfModule(js.context);
        js.run(() -> perf.pageStart("lesson_detail"));
        js.run(() -> perf.pageUpdate("lesson_detail"));
        js.run(() -> perf.pageEnd("lesson_detail"));
        List<String> records = buffer.readAll();
        assertEquals(1, records.size());
        org.json.JSONObject record = new org.json.JSONObject(records.get(0));
        assertEquals("lesson_detail", record.getJSONObject("attributes").getString("pageName"));
        assertTrue(record.getJSONObject("attributes").getLong("loadDuration") >= 0);
        assertTrue(record.getJSONObject("times").has("procedureEndTime"));
        assertFalse(record.getString("appKey").isEmpty());
    }

    /**
     * RN03: one-tap sign-in from the JS login page asks U-Verify for a token; on this phone (no SIM data
     * connection) the SDK's failure, with its code, is handed to the JS page.
     */
    @Test
    public void rn03OneTapSignInHandsBackTheSdksAnswer() throws Exception {
        JsHost js = new JsHost();
        rnScreen(js);
        UMLoginModule login = js.module("UMLoginModule");
        JsHost.Answer token = new JsHost.Answer();
        js.run(() -> login.getLoginToken(5000, token));
        org.json.JSONObject answer = new org.json.JSONObject((String) token.first(2000));
        assertEquals("600008", answer.getString("code"));
    }

    /**
     * RN04: the JS pages read the org's students from the local student database the student list
     * keeps, by id.
     */
    @Test
    public void rn04StudentDatabaseReadsTheOrgsStudents() throws Exception {
        StudentViewModel cache = new StudentViewModel(app);
        java.util.List<Student> list = new ArrayList<>();
        for (Object[] s : new Object[][]{{11, "张小明"}, {12, "李小红"}, {13, "王小刚"}}) {
            Student st = new Student();
            st.id = (Integer) s[0];
            st.org_id = 1001;
            st.name = (String) s[1];
            list.add(st);
        }
        JsHost js = new JsHost();
        rnScreen(js);
        js.run(() -> cache.insertStudentList(list));
        StudentDatabaseModule db = js.module("StudentDatabaseModule");
        JsHost.Answer found = new JsHost.Answer();
        js.run(() -> db.getStudentByStudentIds(JsHost.array(11.0, 13.0), found));
        String json = (String) found.first(1000);
        assertTrue(json, json.contains("张小明") && json.contains("王小刚"));
        assertFalse(json.contains("李小红"));
    }
}
