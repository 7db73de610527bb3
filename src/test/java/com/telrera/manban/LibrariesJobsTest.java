/*
 * Robolectric tests for the library packages the app builds with. Each test builds a real Activity
 * through activity(), drives one library component the way a screen would, and checks the result
 * through Robolectric shadows: the download manager, started activities and their results, the
 * log, popup windows, dialogs and permission requests. progressRoot() builds the overlay roots,
 * and StartHarness.touch taps a control the way a finger would. The log test changes a static
 * level and restores it in a finally block, so later tests still log at INFO.
 */
package com.telrera.manban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.query.Criteria;
import app.query.Session;
import app.query.builder.PrimaryBuilder;
import app.request.builder.SimpleBuilder;
import app.request.model.Bound;
import app.request.model.Channel;
import app.request.model.Scope;
import app.tlog.LogLevel;
import app.tlog.TLogBridge;

import com.mivolia.media.FolderPopup;
import com.mivolia.media.bean.Folder;
import com.mivolia.media.media.FocusView;
import com.mivolia.media.media.VideoRecordBtn;
import com.mivolia.media.provider.MediaProvider;
import com.mivolia.media.view.TitleBar;
import com.telrera.androidutils.PermissionHelper;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.SpUtils;
import com.zalrelin.pickerviewlibrary.adapter.ListWheelAdapter;
import com.zalrelin.pickerviewlibrary.adapter.NumericWheelAdapter;

import io.github.dalbeno.lib.update.AndroidOPermissionActivity;
import io.github.dalbeno.lib.update.AppUpdate;
import io.github.dalbeno.libprogresslayout.LibPlFrameLayout;
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs of the library-like packages (jobs.md §4.11) that the build compiles: LB01 APK update, LB02
 * loading overlays, LB03 logging bridge, LB04 request/query beans, LB05 wheel adapters, LB06 media
 * widgets, LB07 utils.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrariesJobsTest {

    /**
     * setup() takes the activity through create, start and resume, so each test gets its own
     * window and context, and views built on it can be measured, shown and drawn.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** LB01: the update downloads one APK through DownloadManager, once. */
    @Test
    public void appUpdateEnqueuesOneApkDownload() throws Exception {
        Activity a = activity();
        // The local file name is expected to end the download destination, and the notification
        // title becomes the request title.
        AppUpdate update = AppUpdate.Companion.newBuilder(new WeakReference<>(a))
                .withLocalFileName("manban.apk").withNotificationTitle("Update").build();
        update.downloadFile("http://localhost/files/manban.apk");

        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        // Polls up to 100 times, 20 ms apart (about two seconds), until the shadow DownloadManager
        // holds a request, in case enqueueing happens off the test thread; reading the count at
        // once could still see 0.
        for (int i = 0; i < 100 && dm.getRequestCount() == 0; i++) Thread.sleep(20);
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request request = dm.getRequest(0);
        assertEquals("http://localhost/files/manban.apk", shadowOf(request).getUri().toString());
        assertEquals("Update", shadowOf(request).getTitle().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("manban.apk"));
        // A second downloadFile on the same AppUpdate must throw a RuntimeException; the empty
        // catch is the passing case.
        try {
            update.downloadFile("http://localhost/files/manban.apk");
            fail("a second download must be refused");
        } catch (RuntimeException expected) {
        }
    }

    /** LB01: allowing installs in the unknown-sources setting and coming back (settings answers "cancelled") installs. */
    @Test
    public void installPermissionGrantedInSettingsRunsInstall() {
        Activity host = activity();
        boolean[] installed = {false};
        // The one-element array lets the install callback change a value the test reads
        // afterwards; the callback returns Unit because it is a Kotlin function type.
        AndroidOPermissionActivity.Companion.start(host, "权限请求", "请在设置中打开 “未知来源” 开关", "授权", "取消", Color.BLACK,
                () -> { installed[0] = true; return Unit.INSTANCE; });
        // Builds the permission activity from the intent the host started, just as the system
        // would launch it.
        AndroidOPermissionActivity ask = Robolectric.buildActivity(AndroidOPermissionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // touch lays the window out and sends DOWN and UP at the button's centre, so a hidden,
        // zero-sized or covered button fails here.
        StartHarness.touch(ask.findViewById(R.id.btnPositive));
        Intent settings = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // The install permission is granted before the result comes back, and the result code is
        // RESULT_CANCELED, so the install must follow from the permission check and not from the
        // result code.
        shadowOf(ask.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(ask).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(installed[0]);
        assertTrue(ask.isFinishing());
    }

    /**
     * The root holds a single child, the title divider, so showLoadingLayout has an anchor id to
     * place the overlay below, and the child count starts at 1.
     */
    private static LibPlRelativeLayout progressRoot(Activity a, boolean withLoadingLayout) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
        // This attribute is the only thing that gives the agent a loading layout; without it,
        // showing loading is expected to add nothing.
        if (withLoadingLayout) attrs.addAttribute(R.attr.loadingCustomLayout, "@layout/loading_for_activity");
        LibPlRelativeLayout root = new LibPlRelativeLayout(a, attrs.build());
        View divider = new View(a);
        divider.setId(R.id.view_title_divider);
        root.addView(divider);
        return root;
    }

    /** LB02: showLoadingLayout, as screens call it, puts the loading view below the title and hides it again. */
    @Test
    public void loadingOverlaySitsBelowTitleAndHides() {
        LibPlRelativeLayout root = progressRoot(activity(), true);

        ProgressLayoutKt.showLoadingLayout(root, R.id.view_title_divider);
        assertTrue(ProgressLayoutKt.isLoadingVisible(root));
        View loading = ProgressLayoutKt.getLoadingView(root);
        assertSame(root, loading.getParent());
        // The RelativeLayout rules array stores the anchor's id at index BELOW, so this confirms
        // the overlay is anchored to the divider.
        assertEquals(R.id.view_title_divider,
                ((RelativeLayout.LayoutParams) loading.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

        ProgressLayoutKt.hideLoading(root);
        assertFalse(ProgressLayoutKt.isLoadingVisible(root));
        // Showing again after hiding must return the same view and keep two children (the divider
        // plus one overlay), so repeated calls never stack overlays.
        ProgressLayoutKt.showLoadingLayout(root, R.id.view_title_divider);
        assertSame(loading, ProgressLayoutKt.getLoadingView(root)); // same place: the view is reused
        assertEquals(2, root.getChildCount());
    }

    /** LB02: without a loading layout nothing shows; a "below" overlay needs a relative root. */
    @Test
    public void loadingOverlayNeedsLayoutAndRelativeRoot() {
        Activity a = activity();
        LibPlRelativeLayout bare = progressRoot(a, false);
        // With no loading layout, the call is a no-op: nothing becomes visible and the divider
        // stays the only child.
        ProgressLayoutKt.showLoadingLayout(bare, R.id.view_title_divider);
        assertFalse(ProgressLayoutKt.isLoadingVisible(bare));
        assertEquals(1, bare.getChildCount());
        try {
            // FrameLayout params have no "below" rule, so anchoring an overlay below a view in a
            // frame root is expected to throw.
            ProgressLayoutKt.showLoadingLayout(new LibPlFrameLayout(a), R.id.view_title_divider);
            fail("a frame root has no 'below'");
        } catch (RuntimeException expected) {
        }
    }

    /** LB03: the TLog bridge writes a module's lines at or above the level set through it. */
    @Test
    public void tlogBridgeWritesAtOrAboveLevel() {
        // ShadowLog collects every log line in the sandbox, so it is cleared first to keep earlier
        // tests' lines out of the counts.
        ShadowLog.clear();
        TLogBridge.logInfo("NativePublicModule", "RN", "page opened");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NativePublicModule");
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        // The written message joins the second argument and the text with ": ".
        assertEquals("RN: page opened", logs.get(0).msg);
        try {
            // At ERROR, the info line is dropped and the error is written, so the count becomes 2:
            // the earlier info line plus the error, which carries the exception's message.
            TLogBridge.setLogLevel(LogLevel.ERROR);
            TLogBridge.logInfo("NativePublicModule", "RN", "dropped");
            TLogBridge.logErrorWithThrowable("NativePublicModule", "RN", new IllegalStateException("boom"));
            logs = ShadowLog.getLogsForTag("NativePublicModule");
            assertEquals(2, logs.size());
            assertEquals(Log.ERROR, logs.get(1).type);
            assertTrue(logs.get(1).msg.contains("boom"));
        } finally {
            TLogBridge.setLogLevel(LogLevel.INFO);
        }
    }

    /** LB04: a query builder and the request parts it carries survive serialization as one value. */
    @Test
    public void requestBeansSurviveSerialization() throws Exception {
        // The query nests criteria, scope, session and channel beans; the getOrCreate calls below
        // fill in the optional parts too, so every part has to survive serialization.
        PrimaryBuilder query = new PrimaryBuilder().withName("lessons").withLimit(20)
                .withCriteria(new Criteria().withScope(new Scope()).withLabel("org"))
                .withSession(new Session().withChannel(new Channel()).withPort(8080));
        query.getOrCreateLimits().withBound(new Bound()).withTag("page");
        query.getOrCreateFilter();
        query.getOrCreateRequest();
        SimpleBuilder ids = new SimpleBuilder("ids").addItems(1, 2);
        ids.getOrCreateSettings();
        ids.getOrCreateHeaders();

        // Both builders go into one stream and come back out in the same order; any part that is
        // not Serializable makes writeObject throw NotSerializableException.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(query);
            out.writeObject(ids);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        PrimaryBuilder copy = (PrimaryBuilder) in.readObject();
        assertEquals("lessons", copy.getName());
        assertEquals("org", copy.getCriteria().getLabel());
        assertEquals("page", copy.getLimits().getTag());
        assertNotNull(copy.getLimits().getBound());
        assertEquals(Integer.valueOf(8080), copy.getSession().getPort());
        // The second readObject returns the SimpleBuilder because it was written second; its items
        // must come back in order.
        assertEquals(Arrays.asList(1, 2), ((SimpleBuilder) in.readObject()).getItems());
    }

    /** LB05: the wheel adapters map rows to values and back, and give blanks past either end. */
    @Test
    public void wheelAdaptersMapRowsToValues() {
        // Over 1..12 there are 12 rows: row 3 holds 1 + 3 = 4, indexOf(4) gives 3, and row 12, one
        // past the end, gives 0.
        NumericWheelAdapter months = new NumericWheelAdapter(1, 12);
        assertEquals(12, months.getSize());
        assertEquals(4, months.getItem(3));
        assertEquals(3, months.indexOf(4));
        assertEquals(0, months.getItem(12));

        // For list adapters, the blank past either end is the empty string, and indexOf returns -1
        // for a value the list lacks.
        ListWheelAdapter<String> units = new ListWheelAdapter<>(new ArrayList<>(Arrays.asList("min", "hour")));
        assertEquals("hour", units.getItem(1));
        assertEquals("", units.getItem(-1));
        assertEquals(-1, units.indexOf("day"));
    }

    /** LB06: the picker's title bar shows what its attributes say; the focus frame is a fifth of the screen. */
    @Test
    public void mediaWidgetsFollowAttributesAndScreen() {
        Activity a = activity();
        // Only the centre and right texts are set, so the right text shows and the left icon,
        // which has no attribute, is expected to be GONE.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.centerText, "Pick a logo").addAttribute(R.attr.rightText, "Done").build();
        TitleBar bar = new TitleBar(a, attrs);
        assertEquals("Pick a logo", ((TextView) bar.findViewById(R.id.tvCenter)).getText().toString());
        TextView right = bar.findViewById(R.id.tvRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("Done", right.getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.ivLeft).getVisibility());

        FocusView focus = new FocusView(a);
        // The view is measured at an exact 1000 x 1000, yet its side must come from the screen
        // width: for example, a 1080 px wide screen gives 1080 / 5 = 216 by integer division.
        focus.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        int side = DeviceUtils.getScreenWidth(a) / 5;
        assertEquals(side, focus.getMeasuredWidth());
        assertEquals(side, focus.getMeasuredHeight());
    }

    /** LB06: the record button, set to record by itself, records while held once camera and mic are granted. */
    @Test
    public void recordButtonRecordsWhileHeld() {
        Activity a = activity();
        // Camera and microphone are granted before the button is built and touched, since
        // recording is expected to need both.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordBtn button = new VideoRecordBtn(a);
        button.enabled = false;
        // The list records the listener's callbacks in order, so a missing start, a missing end or
        // a swapped order all fail the check.
        List<String> events = new ArrayList<>();
        button.setOnRecordListener(new VideoRecordBtn.RecordListener() {
            @Override public void onRecordStart() { events.add("start"); }
            @Override public void onRecordEnd() { events.add("end"); }
        });
        // DOWN at 0 ms and UP at 10 ms stand for a short hold: the listener must hear start on the
        // press and end on the release.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Arrays.asList("start", "end"), events);
    }

    /** LB06: choosing a folder in the folder popup selects it in the picker's media and tells the listener. */
    @Test
    public void folderPopupSelectsTheChosenFolder() {
        Activity a = activity();
        // The folder goes into the provider's shared folder list, which the popup reads its rows
        // from; its count of 3 should show as "(3)".
        MediaProvider.getInstance().getFolders().add(new Folder("Camera", null, 3));
        FolderPopup popup = new FolderPopup(a);
        List<String> told = new ArrayList<>();
        popup.show(a.getWindow().getDecorView(), () -> told.add("selected"));
        RecyclerView list = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand so RecyclerView creates its view holders;
        // without a layout pass, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("(3)", ((TextView) row.findViewById(R.id.tvCount)).getText().toString());
        // One click must select the folder in the provider, call the listener exactly once, and
        // dismiss the popup.
        row.performClick();
        assertEquals("Camera", MediaProvider.getInstance().getSelectedFolder().getName());
        assertEquals(Arrays.asList("selected"), told);
        assertFalse(popup.isShowing());
    }

    /** LB07: SpUtils.forRN writes where the RN side reads (the signed-in state); other types store nothing. */
    @Test
    public void spUtilsForRnSharesThePreferencesOfTheRnSide() {
        Activity a = activity();
        // A String and a Long are written through forRN; only the String is expected to be stored.
        SpUtils.forRN(a).put("auth_token", "tok-1");
        SpUtils.forRN(a).put("init_sdks", 5L);
        // REF_RN names the preferences file forRN writes to, so reading it directly shows exactly
        // what the RN side would see.
        SharedPreferences rn = a.getSharedPreferences(SpUtils.REF_RN, Context.MODE_PRIVATE);
        assertEquals("tok-1", rn.getString("auth_token", null));
        assertFalse(rn.contains("init_sdks"));
        // A key that holds nothing reads back as "", and plain SpUtils uses different preferences,
        // so the token written through forRN is not visible there.
        assertEquals("", SpUtils.forRN(a).getString("init_sdks"));
        assertEquals("", new SpUtils(a).getString("auth_token"));
    }

    /** LB07: a refused permission (CreateOrgActivity's storage) skips the action and offers the settings page. */
    @Test
    public void refusedPermissionOffersTheSettingsPage() {
        Activity a = activity();
        PermissionHelper helper = new PermissionHelper(a);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> ran = new ArrayList<>();
        helper.requestPermissions(storage, "no storage", () -> ran.add("upload"));
        // Robolectric records the request instead of asking anyone, so the test answers it by hand
        // with DENIED, as the system dialog would.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ran.isEmpty());

        // After the refusal, a dialog shows the given message; its right button opens this app's
        // details page in settings and closes the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("no storage", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        dialog.findViewById(R.id.tvRight).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());

        // Once the permission is granted, a fresh request runs the action right away; the list
        // holding exactly one entry shows the refused request never ran it.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        helper.requestPermissions(storage, "no storage", () -> ran.add("upload"));
        assertEquals(Arrays.asList("upload"), ran);
    }
}
