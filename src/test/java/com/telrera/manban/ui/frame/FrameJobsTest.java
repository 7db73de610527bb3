package com.telrera.manban.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.frame.fragment.MainMenuFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import server.SchoolServer;

/**
 * Jobs of ui.frame (jobs.md §4.8): FR01 the image editor, FR02 crop and rotate. Each screen is
 * started with its own start(activity, path, rc), as the picture preview starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameJobsTest {

    /** A wide PNG in the app's cache, as the picker hands the editors a file path. */
    private static String widePicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file.getAbsolutePath();
    }

    private static <T extends Activity> T started(Activity caller, Class<T> cls, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    private static String savedPath(Activity editor) {
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String path = shadowOf(editor).getResultIntent().getStringExtra("photo_editor_bitmap_file_path");
        assertTrue(path, new File(path).isFile());
        return path;
    }

    /** A frame picture as the server sends it: a PNG in base64. */
    private static String framePng() {
        Bitmap frame = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * FR01: the editor loads the frame templates, then the chosen template's detail, and on save
     * returns the file of its canvas (the picture in that frame), which holds the user's pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editImageAppliesTheChosenFrameAndReturnsTheSavedFile() throws Exception {
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        server.put("image_beautify/frame_templates", "{\"frames\":[{\"id\":\"5\",\"name\":\"Plain\",\"icon\":\"\"}]}");
        server.put("image_beautify/frame_templates/5", "{\"frame_template\":{\"id\":\"5\",\"canvas_bg\":\"#FFFFFF\","
                + "\"canvas_w\":600,\"canvas_h\":400,\"canvas_left_padding\":20,\"canvas_top_padding\":20,"
                + "\"canvas_right_padding\":20,\"canvas_bottom_padding\":20,\"image_corner\":4,\"raw_frame\":\"" + framePng() + "\","
                + "\"raw_frame_size\":{\"width\":30,\"height\":30},\"resize_inset\":{\"left\":10,\"top\":10,\"right\":10,\"bottom\":10},"
                + "\"inner_inset\":{\"left\":2,\"top\":2,\"right\":2,\"bottom\":2}}}");
        // the device has OpenGL ES 2, which the editor's GPUImageView asks for
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditImageActivity.start(caller, widePicture(), 31);
        EditImageActivity editor = started(caller, EditImageActivity.class, 31);
        StartHarness.settle(1500);
        assertEquals(1, server.requests("image_beautify/frame_templates").size());

        // the user taps the frame in the menu's list, then 保存
        RecyclerView frames = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment) frames = f.requireView().findViewById(R.id.recyclerView);
        }
        assertNotNull(frames);
        StartHarness.touch(frames.getChildAt(0));
        assertEquals(600, editor.frameTemplateDetail.canvas_w);

        StartHarness.touch(editor.tvSaveBtn);
        StartHarness.settle(1500);
        Bitmap saved = BitmapFactory.decodeFile(savedPath(editor));
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Integer.toHexString(middle), Color.blue(middle) > 200 && Color.red(middle) < 60 && Color.green(middle) < 60);
    }

    /**
     * FR02: rotating the picture a quarter turn and finishing returns a file of the turned picture
     * (taller than wide), which the screen remembers.
     */
    @Test
    public void cropAndRotateReturnsTheRotatedFileAndRemembersIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CropAndRotateImageActivity.start(caller, widePicture(), 32);
        CropAndRotateImageActivity screen = started(caller, CropAndRotateImageActivity.class, 32);
        StartHarness.settle(300);

        StartHarness.touch(screen.tvRotate);
        StartHarness.touch(screen.tvRotateRight90);
        StartHarness.touch(screen.ivFinish);
        StartHarness.settle(1500);

        String path = savedPath(screen);
        Bitmap turned = BitmapFactory.decodeFile(path);
        assertTrue(turned.getWidth() + "x" + turned.getHeight(), turned.getHeight() > turned.getWidth());
        assertEquals(path, MvpSpUtils.getString(CropAndRotateImageActivity.ROTATE_BITMAP_PATH));
    }

    /** FR02: after a rotate was saved, the screen opens on the picture it is given, not on the rotated file. */
    @Test
    public void cropAndRotateOpensThePictureItIsGivenAfterAnEarlierRotate() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CropAndRotateImageActivity.start(caller, widePicture(), 32);
        CropAndRotateImageActivity screen = started(caller, CropAndRotateImageActivity.class, 32);
        StartHarness.settle(300);
        StartHarness.touch(screen.tvRotate);
        StartHarness.touch(screen.tvRotateRight90);
        StartHarness.touch(screen.ivFinish);
        StartHarness.settle(1500);
        savedPath(screen);

        CropAndRotateImageActivity.start(caller, widePicture(), 33);
        Bitmap shown = started(caller, CropAndRotateImageActivity.class, 33).getMainBit();
        assertEquals("120x40", shown.getWidth() + "x" + shown.getHeight());
    }
}
