package com.telrera.manban.ui.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.telrera.manban.ui.reactnative.modules.BatchReviewDraftDatabaseModule;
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
 * RN11 batch-review drafts, RN12 printer encoding.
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

    /**
     * RN05 rules: the server's error goes to the fail callback with its status and its error text, and
     * a call without an address sends nothing and calls neither callback.
     */
    @Test
    public void rn05ServerErrorsGoToTheFailCallback() {
        JsHost js = new JsHost();
        NativeNetWorkModule request = js.module("RequestModule");
        server.put("crm/leads/3", 422, "{\"error\":\"线索已被删除\"}");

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
     * RN06: paying from JS on a phone with neither WeChat nor Alipay: WeChat Pay tells the user to
     * install WeChat and sends no request; neither payment answers the JS page "success".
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
}
