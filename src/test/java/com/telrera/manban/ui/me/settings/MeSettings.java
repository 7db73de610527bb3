package com.telrera.manban.ui.me.settings;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.reactnative.modules.NativePublicModule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/**
 * How the me-tab settings tests start the app's screens: signed in against the stand-in, from the me
 * tab's JS page (nativePublicModule.pushNative, with MainActivity on top as the tab hosts it), or from
 * the screen that opens them; and what they read back (texts shown, requests recorded).
 */
final class MeSettings {

    private MeSettings() {
    }

    /** How many requests the stand-in had when the test signed in: the test looks at the later ones. */
    private static int baseline;

    /** Signs in (the JS login page's part) and returns this sandbox's stand-in. */
    static SchoolServer signedIn() throws Exception {
        StartHarness.signIn();
        SchoolServer server = StartHarness.server();
        baseline = server.requests().size();
        StartHarness.device(RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * Closes the message database the main screen opened and forgets it: MsgDatabase keeps it in a
     * static, which outlives this test's application in the sandbox and would serve the next test a
     * database of a finished application.
     */
    static void closeMessageDatabase() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = com.telrera.manban.app.room.msg.MsgDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object db = instance.get(null);
        if (db != null) ((androidx.room.RoomDatabase) db).close();
        instance.set(null, null);
    }

    /** The main screen with its tabs, as the start leaves it; the me tab's page is the JS side's. */
    static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartHarness.settle(500);
        return main;
    }

    /**
     * What the me tab's JS page does to open a native screen: nativePublicModule.pushNative with the
     * nativeName and its parameters in one map. Returns the screen it starts, created and shown.
     */
    static Activity pushNative(String nativeName, Object... keysAndValues) {
        return open(pushed(nativeName, keysAndValues));
    }

    /** The Intent that the JS side's pushNative call starts, not yet opened. */
    static Intent pushed(String nativeName, Object... keysAndValues) {
        Application app = RuntimeEnvironment.getApplication();
        Object[] all = new Object[keysAndValues.length + 2];
        all[0] = "nativeName";
        all[1] = nativeName;
        System.arraycopy(keysAndValues, 0, all, 2, keysAndValues.length);
        new NativePublicModule(new ReactApplicationContext(app)).pushNative(nativeName, JavaOnlyMap.of(all));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("pushNative " + nativeName + " started nothing", next);
        return next;
    }

    /** Creates and shows the activity the intent names, and lets its first requests come back. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            StartHarness.settle(800);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen `from` started last, opened. */
    static <T extends Activity> T next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        return open(intent);
    }

    /** The screen `from` started last for a result, opened, with its request code. */
    static <T extends Activity> T nextForResult(Activity from, int requestCode) {
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", started);
        org.junit.Assert.assertEquals(requestCode, started.requestCode);
        return open(started.intent);
    }

    /** Hands `done`'s result back to the screen that started it for requestCode. */
    static void returnResult(Activity caller, int requestCode, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(new Intent(caller, done.getClass()), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
        StartHarness.settle(500);
    }

    /** A tap; idling lets ButterKnife's click debouncer take the next tap. */
    static void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition, long maxMillis, java.util.function.Supplier<String> shown) {
        try {
            waitFor(condition, maxMillis);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + shown.get());
        }
    }

    /** Runs the main looper until the condition holds (network replies come in meanwhile). */
    static void waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) StartHarness.settle(100);
        if (!condition.getAsBoolean()) {
            StringBuilder why = new StringBuilder("timed out; last toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            try {
                why.append("; requests: ").append(StartHarness.server().requests());
            } catch (java.io.IOException e) {
                why.append(e);
            }
            throw new AssertionError(why.toString());
        }
    }

    /** The requests to path since the test signed in. */
    static List<SchoolServer.Recorded> since(SchoolServer server, String path) {
        List<SchoolServer.Recorded> all = server.requests();
        List<SchoolServer.Recorded> out = new ArrayList<>();
        String p = path.startsWith("/") ? path.substring(1) : path;
        for (SchoolServer.Recorded r : all.subList(Math.min(baseline, all.size()), all.size())) if (r.path.equals(p)) out.add(r);
        return out;
    }

    /** The last request to path since the test signed in, once it came. */
    static SchoolServer.Recorded request(SchoolServer server, String path) {
        waitFor(() -> !since(server, path).isEmpty(), 5000);
        List<SchoolServer.Recorded> all = since(server, path);
        return all.get(all.size() - 1);
    }

    /** Every text the activity shows (its lists laid out first). */
    static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    static List<String> texts(View root) {
        layout(root);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Asserts the screen shows each of the texts (somewhere within one of its texts). */
    static void assertShows(Activity activity, String... expected) {
        List<String> shown = texts(activity);
        for (String e : expected) {
            boolean found = false;
            for (String s : shown) if (s.contains(e)) found = true;
            assertTrue("'" + e + "' not in " + shown, found);
        }
    }

    /** The list's row at position (laid out), e.g. to tap it. */
    static View row(RecyclerView list, int position) {
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The list's row of the data item at position (after the adapter's headers). */
    static View item(RecyclerView list, int position) {
        return row(list, position + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount());
    }

    /** Taps the item of the bottom menu (either kind) the activity shows now. */
    @SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
    static void pickMenu(Activity activity, String item) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getView() != null) roots.add(f.getView());
            }
        }
        android.app.FragmentManager platform = activity.getFragmentManager();
        for (android.app.Fragment f : platformFragments(platform)) if (f.getView() != null) roots.add(f.getView());
        for (View root : roots) {
            RecyclerView menu = root.findViewById(R.id.rlv_bottom_menu_dialog_recycler);
            if (menu == null) continue;
            com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) menu.getAdapter();
            List<Object> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                Object o = data.get(i);
                String text = o instanceof String ? (String) o : String.valueOf(o);
                if (text.equals(item) || (o instanceof java.util.Map && ((java.util.Map) o).containsValue(item))) {
                    adapter.getOnItemClickListener().onItemClick(adapter, menu, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu with '" + item + "' on " + activity.getClass().getSimpleName());
    }

    @SuppressWarnings("deprecation")
    private static List<android.app.Fragment> platformFragments(android.app.FragmentManager fm) {
        List<android.app.Fragment> out = new ArrayList<>();
        try {
            java.lang.reflect.Method m = fm.getClass().getMethod("getFragments");
            for (Object f : (List<?>) m.invoke(fm)) if (f != null) out.add((android.app.Fragment) f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** Taps the view showing text (or the nearest parent of it that takes taps). */
    static void clickText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        View found = find(root, text);
        assertNotNull("no '" + text + "' on " + activity.getClass().getSimpleName() + ": " + texts(activity), found);
        View v = found;
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        click(v != null ? v : found);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View f = find(group.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The JSON body of a request. */
    static com.google.gson.JsonObject json(SchoolServer.Recorded r) {
        return com.google.gson.JsonParser.parseString(r.body).getAsJsonObject();
    }

    static String dataTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Waits (briefly) and returns the latest toast's text. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
