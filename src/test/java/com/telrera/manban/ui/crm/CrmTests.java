package com.telrera.manban.ui.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.SchoolServer;

/** What the crm and workbench tests share: the signed-in start, taps, started screens, texts, menus. */
public final class CrmTests {

    private CrmTests() {
    }

    /** Signed in as the stand-in's account, with a device; the stand-in of this sandbox. */
    public static SchoolServer signedIn() throws Exception {
        StartHarness.signIn();
        StartHarness.device(RuntimeEnvironment.getApplication());
        return StartHarness.server();
    }

    /** MainActivity as the start opens it (signed in), settled. */
    public static MainActivity main() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartHarness.settle(1500);
        return main;
    }

    /** Starts the activity the app started last (as Android would), shown and settled. */
    public static <T extends Activity> T next(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartHarness.settle(1500);
        return activity;
    }

    /** The activity the caller started for a result last, with its request code checked. */
    public static Intent nextForResult(Activity caller, Class<? extends Activity> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** Gives the caller the result its picker would give. */
    public static void result(Activity caller, Intent started, Intent data) {
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, data);
        StartHarness.settle(800);
    }

    public static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out at a phone's size so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    /** The visible texts under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The bottom menu shown under tag, with its rows laid out. */
    public static BottomMenuDialogX menu(FragmentActivity host, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        BottomMenuDialogX menu = (BottomMenuDialogX) host.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no menu " + tag, menu);
        laidOut(menu.getView().findViewById(R.id.rlv_bottom_menu_dialog_recycler));
        return menu;
    }

    /** Taps the row of a list that shows the text. */
    public static void clickRow(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The dialog shown last (platform or AppCompat), its positive button pressed. */
    public static void confirm() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View ok = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        click(ok);
    }

    /** Picks the menu row with that text. */
    public static void pick(BottomMenuDialogX menu, String item) {
        RecyclerView list = laidOut(menu.getView().findViewById(R.id.rlv_bottom_menu_dialog_recycler));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(item)) {
                click(list.getChildAt(i));
                StartHarness.settle(800);
                return;
            }
        }
        throw new AssertionError("no item " + item + " in " + texts(list));
    }

    private static final List<String> changed = new ArrayList<>();

    /** Makes GET path answer json for this test (restoreAll() takes it back). */
    public static void put(SchoolServer server, String path, String json) {
        changed.add(path);
        server.put(path, json);
    }

    /** Makes path fail with an HTTP status for this test (restoreAll() takes it back). */
    public static void fail(SchoolServer server, String path, int status, String json) {
        changed.add(path);
        server.fail(path, status, json);
    }

    /** After each test: the paths a test changed answer from their data again (the stand-in outlives the test). */
    public static void restoreAll() throws Exception {
        SchoolServer server = StartHarness.server();
        for (String path : changed) {
            server.recover(path);
            java.nio.file.Path data = SchoolServer.defaultDataDir().resolve(path + ".json");
            server.put(path, java.nio.file.Files.exists(data) ? new String(java.nio.file.Files.readAllBytes(data), "UTF-8") : "{}");
        }
        changed.clear();
    }

    /** Runs the main looper until the condition holds (a reply in, a screen filled), at most 20 s. */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            StartHarness.settle(200);
        }
        StartHarness.settle(300);
    }

    /** Runs the main looper until the stand-in has had a request to path (beyond the given count). */
    public static SchoolServer.Recorded sent(SchoolServer server, String path, int before) {
        until(() -> server.requests(path).size() > before);
        return last(server, path);
    }

    public static SchoolServer.Recorded sent(SchoolServer server, String path) {
        return sent(server, path, 0);
    }

    /** The texts of a list, laid out, once it shows the given one. */
    public static List<String> shows(RecyclerView list, String text) {
        try {
            until(() -> texts(laidOut(list)).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(list));
        }
        return texts(laidOut(list));
    }

    /** The last request to a path, failing if there was none. */
    public static SchoolServer.Recorded last(SchoolServer server, String path) {
        List<SchoolServer.Recorded> all = server.requests(path);
        assertTrue("no request to " + path + "; got " + server.requests(), !all.isEmpty());
        return all.get(all.size() - 1);
    }
}
