package com.telrera.manban.ui.crm;

import static com.telrera.manban.ui.crm.CrmTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.crm.activity.AddSmartFormActivity;
import com.telrera.manban.ui.crm.activity.EditSmartFormActivity;
import com.telrera.manban.ui.crm.activity.SmartFormActivity;
import com.telrera.manban.ui.crm.activity.SmartFormQrCodeActivity;
import com.telrera.manban.ui.sign.HomeworkJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * Smart forms (jobs.md §4.4): CR14 the list and its status and delete actions, CR15 create and edit, CR16 the
 * QR code. The list has no native caller (the JS side's smart-form pages replaced it): started by its start().
 */
@RunWith(RobolectricTestRunner.class)
public class SmartFormJobsTest {

    @After
    public void restore() throws Exception {
        restoreAll();
    }

    private static JsonObject json(SchoolServer.Recorded r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    private static SmartFormActivity list() throws Exception {
        MainActivity main = main();
        SmartFormActivity.Companion.start(main);
        SmartFormActivity forms = next(main, SmartFormActivity.class);
        shows(forms.findViewById(R.id.recyclerView), "暑期钢琴体验课报名");
        return forms;
    }

    /** A form's row tapped, one action of its menu picked. */
    private static void act(SmartFormActivity forms, String title, String action) {
        clickRow(forms.findViewById(R.id.recyclerView), title);
        pick(menu(forms, "点击智能表单 item "), action);
    }

    /** CR14: the org's forms are listed; "停用" turns a form off and "删除", once confirmed, deletes one. */
    @Test
    public void CR14_formsListedTurnedOffAndDeleted() throws Exception {
        SmartFormActivity forms = list();
        SchoolServer server = StartHarness.server();
        SchoolServer.Recorded asked = last(server, "crm/smart_form");
        assertEquals("1001", asked.query.get("org_id"));
        assertTrue(texts(forms.findViewById(R.id.recyclerView)).contains("美术作品展预约"));

        act(forms, "暑期钢琴体验课报名", "停用");
        JsonObject status = json(sent(server, "crm/smart_form/update_status.json"));
        assertEquals(6001, status.get("smart_form_id").getAsInt());
        assertEquals("expired", status.get("status").getAsString());

        act(forms, "美术作品展预约", "删除");
        confirm();
        assertEquals(6002, json(sent(server, "crm/smart_form/delete.json")).get("smart_form_id").getAsInt());
        RecyclerView rows = forms.findViewById(R.id.recyclerView);
        until(() -> !texts(laidOut(rows)).contains("美术作品展预约"));
    }

    /** CR15: "+" creates a form with the title typed (a form with no title is not sent). */
    @Test
    public void CR15_newFormIsCreatedWithItsTitle() throws Exception {
        SmartFormActivity forms = list();
        SchoolServer server = StartHarness.server();
        click(forms.findViewById(R.id.iv_right));
        Intent started = nextForResult(forms, AddSmartFormActivity.class, 103);
        AddSmartFormActivity add = Robolectric.buildActivity(AddSmartFormActivity.class, started).setup().get();
        StartHarness.settle(500);

        click(add.findViewById(R.id.tvRight));
        StartHarness.settle(500);
        assertTrue(server.requests("crm/smart_form/create.json").isEmpty());

        ((CommonEditItem2) add.findViewById(R.id.ceiTitle)).setRightText("秋季美术体验课");
        click(add.findViewById(R.id.tvRight));
        JsonObject form = json(sent(server, "crm/smart_form/create.json"));
        assertEquals("秋季美术体验课", form.get("title").getAsString());
        assertTrue(form.getAsJsonArray("cells").toString(), form.getAsJsonArray("cells").toString().contains("mobile"));
        assertTrue(form.get("share_qr_code_as_follower").getAsBoolean());
        until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /** "编辑" on the list's summer piano form: the edit screen it starts, for result 102. */
    private static EditSmartFormActivity edit(SmartFormActivity forms) {
        act(forms, "暑期钢琴体验课报名", "编辑");
        Intent started = nextForResult(forms, EditSmartFormActivity.class, 102);
        EditSmartFormActivity edit = Robolectric.buildActivity(EditSmartFormActivity.class, started).setup().get();
        StartHarness.settle(500);
        return edit;
    }

    /** CR15: "编辑" opens the form with its title and sends the changed title for that form. */
    @Test
    public void CR15_formIsEditedAndUpdated() throws Exception {
        SmartFormActivity forms = list();
        SchoolServer server = StartHarness.server();
        EditSmartFormActivity edit = edit(forms);
        CommonEditItem2 title = edit.findViewById(R.id.ceiTitle);
        assertEquals("暑期钢琴体验课报名", title.getRightText());

        title.setRightText("暑期钢琴体验课（第二期）");
        click(edit.findViewById(R.id.tvRight));
        JsonObject form = json(sent(server, "crm/smart_form/update.json"));
        assertEquals(6001, form.get("id").getAsInt());
        assertEquals("暑期钢琴体验课（第二期）", form.get("title").getAsString());
        until(edit::isFinishing);
    }

    /** A finger's swipe up the middle of the view, from near its foot to near its top. */
    private static void swipeUp(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, from = at[1] + v.getHeight() * 4 / 5, to = at[1] + v.getHeight() / 5;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
        StartHarness.settle(500);
    }

    /** The view's whole height shows in its window. */
    private static boolean wholeOnScreen(View v) {
        Rect seen = new Rect();
        return v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight();
    }

    /**
     * CR15: the form edited is scrolled by a finger to 图片/视频 below 表单描述; a picture picked there is uploaded and
     * 提交 sends it with the update. The 手机号 switch, touched, says it is required and stays on.
     */
    @Test
    public void CR15_editedFormScrolledToItsPicturesSendsOne() throws Exception {
        HomeworkJobsTest.freshPicker();
        SmartFormActivity forms = list();
        SchoolServer server = StartHarness.server();
        EditSmartFormActivity edit = edit(forms);

        SwitchButton mobile = edit.findViewById(R.id.switch_button_mobile);
        assertTrue(texts(edit).contains("手机号"));
        StartHarness.touch(mobile);
        assertEquals("必选项,无法取消", ShadowToast.getTextOfLatestToast());
        assertTrue(mobile.isChecked());

        View image = edit.findViewById(R.id.tv_choose_image);
        for (int i = 0; i < 5 && !wholeOnScreen(image); i++) {
            swipeUp(edit.findViewById(R.id.nest_scroll_view));
        }
        assertTrue("图片/视频 not scrolled on screen", wholeOnScreen(image));
        StartHarness.touch(image);
        HomeworkJobsTest.pick(HomeworkJobsTest.picture("piano.png"));

        StartHarness.touch(edit.findViewById(R.id.tvRight));
        JsonObject form = json(sent(server, "crm/smart_form/update.json"));
        assertEquals(6001, form.get("id").getAsInt());
        String key = form.getAsJsonArray("attachments").get(0).getAsJsonObject().get("image").getAsString();
        assertNotNull(server.oss().object("manban-org-1001", key));
        until(edit::isFinishing);
    }

    /** CR16: "二维码" opens the form's QR code, downloaded for that form and shown under its title. */
    @Test
    public void CR16_qrCodeIsDownloadedAndShown() throws Exception {
        SmartFormActivity forms = list();
        SchoolServer server = StartHarness.server();
        act(forms, "暑期钢琴体验课报名", "二维码");
        SmartFormQrCodeActivity qr = next(forms, SmartFormQrCodeActivity.class);

        assertEquals("6001", sent(server, "crm/smart_form/qr_code").query.get("smart_form_id"));
        assertEquals("暑期钢琴体验课报名", ((TextView) qr.findViewById(R.id.tvQRTitle)).getText().toString());
        ImageView code = qr.findViewById(R.id.ivCode);
        until(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap() != null);
        assertEquals(84, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
    }
}
