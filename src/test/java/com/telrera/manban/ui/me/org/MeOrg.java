package com.telrera.manban.ui.me.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.me.activity.manage_org.ManageOrgActivity;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.SchoolServer;

/**
 * What the me-area tests share: the signed-in start against the stand-in, MainActivity with its me
 * tab (a page of the JS side), the JS me page's calls into nativePublicModule, and following the
 * screens the app starts.
 */
final class MeOrg {

    private MeOrg() {
    }

    /** The screens this test built, closed after it (their polls and timers stop with them). */
    private static final List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        return c.setup().get();
    }

    /** Closes the screens the test opened, newest first, as leaving them would. */
    static void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException | AssertionError ignored) {
                // already finished or destroyed by the app
            }
        }
        screens.clear();
        StartHarness.settle(100);
    }

    /** Requests before this index were sent by earlier tests (the sandbox keeps its stand-in). */
    private static int baseline;

    /** The paths a test made answer otherwise (put), given back their data at the next test's start. */
    private static final java.util.Set<String> changed = new java.util.HashSet<>();

    /** The stand-in and the device, signed out; requests counted from here. */
    static SchoolServer signedOut() throws IOException {
        SchoolServer server = StartHarness.server();
        StartHarness.device(RuntimeEnvironment.getApplication());
        forgetEarlierApps();
        for (String path : changed) {
            java.nio.file.Path file = SchoolServer.defaultDataDir().resolve(path + ".json");
            server.put(path, java.nio.file.Files.exists(file)
                    ? new String(java.nio.file.Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8) : "{}");
        }
        changed.clear();
        for (String path : failing) server.recover(path);
        failing.clear();
        baseline = server.requests().size();
        return server;
    }

    private static final java.util.Set<String> failing = new java.util.HashSet<>();

    /**
     * The sandbox keeps EventBus's default bus from test to test, and with it each earlier test's
     * MbApplication as a subscriber (an app process has one): only this test's app answers the
     * request errors posted now.
     */
    @SuppressWarnings("unchecked")
    private static void forgetEarlierApps() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            java.util.Map<Object, ?> subscribers = (java.util.Map<Object, ?>) f.get(org.greenrobot.eventbus.EventBus.getDefault());
            for (Object s : new ArrayList<>(subscribers.keySet())) {
                if (s instanceof com.telrera.manban.app.MbApplication && s != app()) org.greenrobot.eventbus.EventBus.getDefault().unregister(s);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes path answer the HTTP status with the {error, ...} body json for this test. */
    static void fail(SchoolServer server, String path, int status, String json) {
        failing.add(path);
        server.fail(path, status, json);
    }

    /** Makes GET path answer json for this test (other data, e.g. another role's). */
    static void put(SchoolServer server, String path, String json) {
        changed.add(path);
        server.put(path, json);
    }

    /** Presses the button of the dialog shown last (the app's AlertDialogs, either kind). */
    static void confirm(int which) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        if (d instanceof android.app.AlertDialog) click(((android.app.AlertDialog) d).getButton(which));
        else click(((androidx.appcompat.app.AlertDialog) d).getButton(which));
        StartHarness.settle(300);
    }

    /** The items of the bottom menu shown over the screen (either kind of menu fragment). */
    @SuppressWarnings("deprecation")
    static List<String> menu(Activity screen) {
        List<String> items = new ArrayList<>();
        for (RecyclerView list : menuLists(screen)) {
            for (int i = 0; i < list.getChildCount(); i++) items.addAll(texts(list.getChildAt(i)));
        }
        return items;
    }

    /** Picks item in the bottom menu shown over the screen. */
    static void pickMenu(Activity screen, String item) {
        for (RecyclerView list : menuLists(screen)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(item)) {
                    click(list.getChildAt(i));
                    StartHarness.settle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + item + " in " + menu(screen));
    }

    @SuppressWarnings("deprecation")
    private static List<RecyclerView> menuLists(Activity screen) {
        StartHarness.settle(300);
        List<View> roots = new ArrayList<>();
        if (screen instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) roots.add(f.getView());
            }
        }
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof android.app.DialogFragment && f.getView() != null) roots.add(f.getView());
        }
        List<RecyclerView> lists = new ArrayList<>();
        for (View root : roots) findLists(root, lists);
        for (RecyclerView l : lists) layout(l);
        return lists;
    }

    private static void findLists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findLists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The stand-in, the device, and the JS login page's part done (the stand-in's first account). */
    static SchoolServer signedIn() throws IOException {
        SchoolServer server = signedOut();
        StartHarness.signIn();
        return server;
    }

    /** The requests to path this test sent. */
    static List<SchoolServer.Recorded> requests(SchoolServer server, String path) {
        List<SchoolServer.Recorded> all = server.requests();
        List<SchoolServer.Recorded> out = new ArrayList<>();
        String p = path.startsWith("/") ? path.substring(1) : path;
        for (int i = Math.min(baseline, all.size()); i < all.size(); i++) {
            if (all.get(i).path.equals(p)) out.add(all.get(i));
        }
        return out;
    }

    /**
     * MainActivity as the start opens it, the screen under the JS me tab. The tab's page is the JS
     * side's (React Native's native libraries don't load here), so its calls are made as it makes them.
     */
    static MainActivity meTab() {
        MainActivity main = build(MainActivity.class, new Intent(app(), MainActivity.class));
        StartHarness.settle(800);
        return main;
    }

    /** The org hub as the JS me page opens it (pushNative org_manage from MainActivity), once it has asked for its configs. */
    static ManageOrgActivity hub(SchoolServer server) {
        MainActivity main = meTab();
        pushNative("org_manage");
        ManageOrgActivity hub = next(main, ManageOrgActivity.class);
        last(server, "org/manage/view_configs");
        return hub;
    }

    /** The JS me page's nativePublicModule.pushNative({nativeName, ...}); key, value pairs after the name. */
    static void pushNative(String nativeName, Object... keysAndValues) {
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("nativeName", nativeName);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof Number) params.putDouble(k, ((Number) v).doubleValue());
            else params.putString(k, (String) v);
        }
        android.app.Activity top = com.telrera.manban.app.MbApplication.getMbApplication().lifecycleCallbacks.getTopActivity();
        assertTrue("the JS side's screen is not on top: " + top, top instanceof MainActivity);
        module().pushNative(nativeName, params);
    }

    static NativePublicModule module() {
        return new NativePublicModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
    }

    /** A tap; idling lets ButterKnife's click debouncer take the next tap. */
    static void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen `from` started last (asserting it is of the given class), created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = build(type, intent);
        StartHarness.settle(600);
        return screen;
    }

    /** The screen `from` started for a result last, with its request code checked. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result from " + from.getClass().getSimpleName(), started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        T screen = build(type, started.intent);
        StartHarness.settle(600);
        return screen;
    }

    /**
     * Back on caller from the screen it started for a result, as Android brings it back: stopped while the other
     * showed, it gets the result set there and comes to the front again (restarted and resumed).
     */
    static void returnTo(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        for (org.robolectric.android.controller.ActivityController<?> c : screens) {
            if (c.get() != caller) continue;
            c.pause().stop();
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
            c.restart().resume();
            StartHarness.settle(600);
            return;
        }
        throw new AssertionError(caller.getClass().getSimpleName() + " was not opened by this test");
    }

    /** Started with this intent, as its caller starts it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = build(type, intent);
        StartHarness.settle(600);
        return screen;
    }

    /** The requests to path, waiting up to 3 s for the first. */
    static List<SchoolServer.Recorded> sent(SchoolServer server, String path) {
        long end = System.currentTimeMillis() + 3000;
        List<SchoolServer.Recorded> r = requests(server, path);
        while (r.isEmpty() && System.currentTimeMillis() < end) {
            StartHarness.settle(100);
            r = requests(server, path);
        }
        return r;
    }

    /** The one request to path (the last, when several), its answer let in. */
    static SchoolServer.Recorded last(SchoolServer server, String path) {
        List<SchoolServer.Recorded> r = sent(server, path);
        for (int i = 0; r.isEmpty() && i < 10; i++) { // a request sent after an answer: give a loaded machine time
            StartHarness.settle(500);
            r = sent(server, path);
        }
        assertFalse("nothing sent to " + path, r.isEmpty());
        StartHarness.settle(400);
        return r.get(r.size() - 1);
    }

    /** The texts a view shows (itself and its children, visible ones). */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText() != null) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The texts the screen shows, its lists laid out first (nested lists too). */
    static List<String> texts(Activity a) {
        View decor = a.getWindow().getDecorView();
        for (int pass = 0; pass < 3; pass++) layoutLists(decor);
        return texts(decor);
    }

    private static void layoutLists(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView) layout((RecyclerView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) layoutLists(g.getChildAt(i));
        }
    }

    /** Lays a list out so that its rows exist as views (Robolectric draws no screen). */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        return list;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
