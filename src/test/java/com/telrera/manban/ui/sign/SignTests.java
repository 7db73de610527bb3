package com.telrera.manban.ui.sign;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/** What the sign-area tests share: the signed-in start, taps, the texts a screen shows. */
final class SignTests {

    private SignTests() {
    }

    /** Signed in as the stand-in's account, with a device; the stand-in of this sandbox. */
    static SchoolServer signedIn() throws Exception {
        StartHarness.signIn();
        StartHarness.device(RuntimeEnvironment.getApplication());
        return StartHarness.server();
    }

    /** MainActivity as the start opens it, on its first tab (the timetable), with the day's lessons in. */
    static MainActivity main() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartHarness.settle(2500);
        return main;
    }

    /** Starts the activity the caller started last (as Android would), shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity caller, Class<T> type) throws Exception {
        Intent intent = shadowOf(caller.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartHarness.settle(1500);
        return activity;
    }

    /** The intent the app started last (null if none). */
    static Intent started(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out at a phone's size so that its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    /** The visible texts under a view. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static List<String> texts(Activity a) {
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

    /** The popup of that type shown over the activity (XPopup adds it to the decor view). */
    static <T extends View> T popup(Activity a, Class<T> type) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) return type.cast(decor.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The back key, as the user presses it over a popup; then the popup's dismissal runs. */
    static void back(View popup) {
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartHarness.settle(800);
    }

    /** The last request to a path, failing if there was none. */
    static SchoolServer.Recorded last(SchoolServer server, String path) {
        List<SchoolServer.Recorded> all = server.requests(path);
        assertTrue("no request to " + path + "; got " + server.requests(), !all.isEmpty());
        return all.get(all.size() - 1);
    }
}
