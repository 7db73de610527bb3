package com.telrera.manban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.room.MultiInstanceInvalidationService;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

import server.SchoolServer;

/**
 * Starts the app as Android does, under Robolectric, against the school server stand-in: the
 * Application from the manifest, then the launcher activity, then each activity the app starts
 * itself, until the flow rests or reaches the JS host (RNActivity). Used by StartApp (the start
 * command) and the start tests.
 */
public final class StartHarness {

    /** The app's classes on the start path, by name: the test sources compile whatever part of the app does. */
    public static final String SPLASH = "com.telrera.manban.ui.SplashActivity";
    public static final String MAIN = "com.telrera.manban.ui.MainActivity";
    public static final String RN_HOST = "com.telrera.manban.ui.reactnative.activity.RNActivity";
    /** the RN side's preferences (SpUtils.forRN) */
    private static final String RN_PREFS = "RNSharedPreferences";

    /** One screen the flow reached. */
    public static final class Screen {
        public final String activity;
        /** for RNActivity: the JS page it opens */
        public final String rnPage;
        public final List<String> texts;
        public final File png;
        public final Activity instance;

        Screen(String activity, String rnPage, List<String> texts, File png, Activity instance) {
            this.activity = activity;
            this.rnPage = rnPage;
            this.texts = texts;
            this.png = png;
            this.instance = instance;
        }
    }

    private static SchoolServer server;

    private StartHarness() {
    }

    /** the port of the stand-in that answers now, read by the JVM-wide proxy setting below */
    private static final String PORT = "manban.stand-in.port";

    /**
     * The stand-in of this Robolectric sandbox (each sandbox loads its own copy of this class). The app's base
     * URL is R.string.scheme://R.string.host (this machine, no port): one JVM-wide proxy setting sends the app's
     * http requests to the stand-in that server() last handed out, so each test talks to its own.
     */
    public static synchronized SchoolServer server() throws IOException {
        if (server == null) {
            SchoolServer s = new SchoolServer(SchoolServer.defaultDataDir());
            try {
                s.start(80);
            } catch (IOException busyOrNotAllowed) {
                s.start(0);
            }
            server = s;
        }
        if (System.getProperty(PORT) == null) {
            final ProxySelector fallback = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("http".equals(uri.getScheme())) {
                        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                                java.net.InetAddress.getLoopbackAddress(), Integer.parseInt(System.getProperty(PORT)))));
                    }
                    return fallback != null ? fallback.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
        }
        System.setProperty(PORT, String.valueOf(server.port()));
        Application app = RuntimeEnvironment.getApplication();
        if (app != testApp) {
            // a new test (each has its own application): what an earlier test of this sandbox set stays behind
            // in statics, the stand-in's answers, the app's double-tap guard (stamped on the earlier test's
            // clock, which starts again), FileProvider's roots, the OSS token and the message database, so they start as a
            // fresh run has them
            testApp = app;
            server.reset();
            try {
                java.lang.reflect.Field last = com.telrera.manban.app.MbDoubleUtil.class.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(null, 0L);
                // FileProvider keeps the roots it read, which name the earlier test's own cache folders
                java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((java.util.Map<?, ?>) roots.get(null)).clear();
                // and the OSS token an earlier test's server handed out (a fresh process keeps none)
                java.lang.reflect.Field token = com.telrera.manban.app.oss.OssClientUtils.class.getDeclaredField("stsToken");
                token.setAccessible(true);
                token.set(null, null);
                // and the message database an earlier test's application opened (MsgDatabase keeps it in a static,
                // bound to that application): this test's application opens its own, as a new process does
                java.lang.reflect.Field db = com.telrera.manban.app.room.msg.MsgDatabase.class.getDeclaredField("INSTANCE");
                db.setAccessible(true);
                db.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    private static Application testApp;

    /**
     * Does the JS login page's part for the stand-in's first account: the token and profile in the
     * RN preferences, the org id and org in the default ones.
     */
    public static void signIn() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Path data = SchoolServer.defaultDataDir();
        JsonArray accounts = JsonParser.parseString(read(data.resolve("accounts.json"))).getAsJsonArray();
        JsonObject account = accounts.get(0).getAsJsonObject();
        JsonObject org = JsonParser.parseString(read(data.resolve("org/current_org.json"))).getAsJsonObject()
                .getAsJsonObject("org");

        SharedPreferences rn = app.getSharedPreferences(RN_PREFS, Context.MODE_PRIVATE);
        rn.edit().putString("auth_token", account.get("auth_token").getAsString())
                .putString("profile", account.getAsJsonObject("profile").toString()).commit();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putInt("current_org_id", account.get("org_id").getAsInt())
                .putString("cur_org", org.toString()).commit();
    }

    /**
     * What a device has and Robolectric doesn't: an Android id (the app sends it as X-Device-ID), and the
     * binder of a bound service handed to its connection (Room's invalidation service, which the app's
     * databases bind).
     */
    public static void device(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        ComponentName room = new ComponentName(app, MultiInstanceInvalidationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(room,
                Robolectric.buildService(MultiInstanceInvalidationService.class).create().get().onBind(new Intent()));
    }

    /** Runs the main looper for the given wall-clock time, letting network replies come in. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        // a request still on its way (a slow, loaded machine) is waited for, its answer let in
        long limit = System.currentTimeMillis() + 10_000;
        while (requestsRunning() && System.currentTimeMillis() < limit) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap at the view's centre, as a user taps it: the view is brought into sight (its scrolling
     * parents scroll to it), then DOWN and UP go to its window at that point, so whatever lies on top there
     * takes the touch. A control with no size, hidden, or off its window fails here; one under another view
     * that takes touches misses, and the job's own check fails. The window is laid out at its own size first: a
     * test that read a list laid it out by hand at another size, which no user sees.
     */
    public static void touch(View v) {
        relayout(v.getRootView());
        settle(100);
        if (!v.isShown()) throw new AssertionError("not shown: " + v);
        if (v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError("no size: " + v);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
        View root = v.getRootView();
        Rect seen = new Rect();
        if (!v.getGlobalVisibleRect(seen) || !seen.contains(x, y) || x >= root.getWidth() || y >= root.getHeight())
            throw new AssertionError("off its window (" + root.getWidth() + "x" + root.getHeight() + "): centre " + x + "," + y + " of " + v);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // in a pager whose touch hook (HorScrollViewPager.ScrollTouchHook) hands it the DOWN again in place of an UP that
        // follows no downward move, a perfectly still tap never clicks: the finger drifts 1 px down, as a fingertip does
        int up = inHookedPager(v) ? y + 1 : y;
        if (up != y) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x, up, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, up, 0));
        settle(1000);
    }

    /**
     * A finger's pull down from the view's top edge, as a user pulls a list or a screen to reload it: DOWN just inside
     * its top, moves 300 dp down and UP, sent to its window, so whatever lies there takes the drag. A pull far enough
     * starts a SwipeRefreshLayout's ring, whose move to its place is an animation: Robolectric runs its steps but never
     * tells the ring's view that it ended, as a phone's drawn frame does, so that is told here to the ring of each
     * SwipeRefreshLayout holding the view, and the layout tells its listener. Then the answers come in.
     */
    public static void pull(View v) {
        relayout(v.getRootView());
        settle(100);
        Rect seen = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(seen)) throw new AssertionError("not shown: " + v);
        float dp = v.getResources().getDisplayMetrics().density;
        int x = seen.centerX(), y = seen.top + Math.min((int) (10 * dp), seen.height() / 2);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 10 * dp, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 31 * 16, MotionEvent.ACTION_UP, x, y + 300 * dp, 0));
        settle(500);
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (!(p instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout)) continue;
            for (int i = 0; i < ((ViewGroup) p).getChildCount(); i++) {
                View ring = ((ViewGroup) p).getChildAt(i);
                if (!ring.getClass().getSimpleName().equals("CircleImageView")) continue;
                try {
                    java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(ring);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        settle(1000);
    }

    /** Lets the stand-in's held answers go and the screen take them, so that none lands in the next test. */
    public static void release() {
        server.release();
        settle(500);
    }

    /**
     * While the screen's answer is on the way (held at the stand-in): its loading layer shows in its progress_root,
     * and its back, touched at its place, still closes it.
     */
    public static void backClosesWhileLoading(Activity screen, int back) {
        View layer = io.github.dalbeno.libprogresslayout.ProgressLayoutKt.getLoadingView((ViewGroup) screen.findViewById(com.telrera.manban.R.id.progress_root));
        if (layer == null || !layer.isShown()) throw new AssertionError("no loading layer shown on " + screen);
        touch(screen.findViewById(back));
        if (!screen.isFinishing()) throw new AssertionError("its back left it open: " + screen);
    }

    /**
     * The window draws under the see-through status bar, the gap (the placeholder sized to the status bar) is the
     * status bar's height, and the view below it starts right at the gap's bottom.
     */
    public static void belowStatusBarGap(View gap, View below) {
        if ((gap.getRootView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
            throw new AssertionError("the window doesn't draw under the status bar");
        }
        int height = com.telrera.manban.ext.utils.StatusBarUtils.getCachedStatusBarHeight(gap.getContext());
        if (height <= 0 || gap.getHeight() != height) {
            throw new AssertionError("the gap is " + gap.getHeight() + " high, the status bar " + height);
        }
        int[] gapAt = new int[2], belowAt = new int[2];
        gap.getLocationInWindow(gapAt);
        below.getLocationInWindow(belowAt);
        if (belowAt[1] != gapAt[1] + height) throw new AssertionError("not right below the status-bar gap: " + below);
    }

    private static boolean inHookedPager(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof com.telrera.manban.view.HorScrollViewPager
                    && ((com.telrera.manban.view.HorScrollViewPager) p).getDispatchTouchEventHook() != null) return true;
        }
        return false;
    }

    /** Asks every view of the window for a new measure and layout, so the next pass lays all out at the window's size. */
    private static void relayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) relayout(((ViewGroup) v).getChildAt(i));
        }
        v.requestLayout();
    }

    /** Whether the app's Api client (the Retrofit the Dagger component hands out) has calls running that the stand-in doesn't hold back. */
    private static boolean requestsRunning() {
        try {
            okhttp3.Call.Factory client = com.telrera.manban.app.MbApplication.getMbApplication().component().retrofit().callFactory();
            return client instanceof okhttp3.OkHttpClient
                    && ((okhttp3.OkHttpClient) client).dispatcher().runningCallsCount() > (server == null ? 0 : server.waiting());
        } catch (RuntimeException notStarted) {
            return false;
        }
    }

    /**
     * Launches the launcher activity and follows the activities the app starts, printing each screen
     * to out and writing its PNG under target/start/. Stops at RNActivity (the JS host) or when no
     * further activity is started.
     */
    public static List<Screen> run(PrintStream out, String label) throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        List<Screen> screens = new ArrayList<>();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            // the launcher entry is the enabled activity-alias of SplashActivity
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app.getPackageName(), "com.telrera.manban.tag_manban");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(SPLASH);
        device(app);
        Activity activity = Robolectric.buildActivity(splash, launch).setup().get();
        for (int step = 0; step < 8; step++) {
            settle(step == 0 ? 1500 : 2500);
            screens.add(describe(out, activity, null, label, step));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) break;
            String cls = next.getComponent().getClassName();
            if (cls.equals(RN_HOST)) {
                String page = rnPage(next);
                out.println("-> RNActivity, the JS host's door: page \"" + page + "\" (the JS side is not here; the start stops)");
                screens.add(new Screen(cls, page, Collections.emptyList(), null, null));
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    private static String rnPage(Intent intent) {
        Parcelable wrapped = intent.getParcelableExtra("rn_native_params_map");
        if (wrapped == null) return null;
        Object params = Parcels.unwrap(wrapped);
        return params instanceof Map ? String.valueOf(((Map<String, Object>) params).get("pageName")) : null;
    }

    /** Prints the activity and the texts it shows, and writes its PNG. */
    public static Screen describe(PrintStream out, Activity activity, String rnPage, String label, int step) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        File png = new File("target/start/" + label + "-" + step + "-" + activity.getClass().getSimpleName() + ".png");
        writePng(root, png);
        out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String t : texts) out.println("   " + t);
        out.println("   [" + png.getPath() + "]");
        return new Screen(activity.getClass().getName(), rnPage, texts, png, activity);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static void writePng(View root, File file) throws IOException {
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
