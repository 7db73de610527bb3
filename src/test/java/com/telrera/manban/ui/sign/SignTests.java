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

    /**
     * A fresh stand-in for the next test: the sandbox (and StartHarness's stand-in in it) lives on from test to
     * test of a class, so what one test made the stand-in answer, and the requests it recorded, would reach the next.
     */
    static void freshStandIn() throws Exception {
        java.lang.reflect.Field f = StartHarness.class.getDeclaredField("server");
        f.setAccessible(true);
        SchoolServer old = (SchoolServer) f.get(null);
        if (old != null) old.stop();
        f.set(null, null);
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

    /** A plain screen to start others from (as their callers do with the app's start methods). */
    static androidx.fragment.app.FragmentActivity caller() {
        return Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
    }

    /** The sign list of a lesson detail, laid out. */
    static RecyclerView signList(Activity detail) {
        RecyclerView list = null;
        for (View v : all(detail.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof com.telrera.manban.ui.sign.adapter.StudentSignAdapter) list = (RecyclerView) v;
        }
        assertNotNull("no sign list", list);
        return laidOut(list);
    }

    /** The row of the list that shows the text (the first one). */
    static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // rows off the screen: brought in one by one
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int p = 0; p < count; p++) {
            list.scrollToPosition(p);
            laidOut(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder != null && texts(holder.itemView).contains(text)) return holder.itemView;
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /**
     * Touches, at its place on screen, the row of the list that shows the text (or those words, when they take the
     * tap themselves), as a user does: the list is laid out in its window again (laidOut lays it out at a phone's
     * size off the screen), scrolled to the row, and tapped with room below it (a bottom bar lies over a list's foot).
     */
    static void touchRow(RecyclerView list, String text) {
        list.requestLayout();
        StartHarness.settle(200);
        View found = shownRow(list, text);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int p = 0; found == null && p < count; p++) {
            list.scrollToPosition(p);
            StartHarness.settle(100);
            found = shownRow(list, text);
        }
        assertNotNull("no row with " + text + " in " + texts(list), found);
        // the words themselves when they take the tap (a footer's line), else the row
        for (View v : all(found)) {
            if (v instanceof TextView && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString())) found = v;
        }
        touchAt(found);
    }

    private static View shownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Touches the view at its place on screen as a user does (StartHarness.touch), brought into sight first with room
     * below it (the lesson detail's bottom bar lies over the foot of its sign list).
     */
    static void touchAt(View v) {
        StartHarness.settle(100);
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight() * 3), true);
        StartHarness.touch(v);
    }

    /** Draws the window a few frames on, as a phone does: a pager's page slides in only as it is drawn (ViewPager.computeScroll). */
    static void frames(Activity a) {
        View root = a.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            root.draw(canvas);
            StartHarness.settle(100);
        }
    }

    static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The (first) visible view showing exactly this text. */
    static TextView withText(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    static TextView withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    /** Taps the item of the bottom menu (BottomMenuDialogX) now shown by the activity. */
    static void pickMenu(androidx.fragment.app.FragmentActivity a, String item) {
        StartHarness.settle(300);
        for (androidx.fragment.app.Fragment f : fragments(a.getSupportFragmentManager())) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) {
                RecyclerView menu = f.getView().findViewById(com.telrera.manban.R.id.rlv_bottom_menu_dialog_recycler);
                if (menu != null && texts(laidOut(menu)).contains(item)) {
                    click(row(menu, item));
                    StartHarness.settle(1500);
                    return;
                }
            }
        }
        throw new AssertionError("no menu with " + item);
    }

    static List<androidx.fragment.app.Fragment> fragments(androidx.fragment.app.FragmentManager fm) {
        List<androidx.fragment.app.Fragment> out = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) out.addAll(fragments(f.getChildFragmentManager()));
        }
        return out;
    }

    /** Taps the item of the bottom menu (an android.app BottomMenuDialog) now shown by the activity. */
    static void pickAppMenu(Activity a, String item) {
        StartHarness.settle(300);
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f.getView() == null) continue;
            View menu = f.getView().findViewById(com.telrera.manban.R.id.rlv_bottom_menu_dialog_recycler);
            if (menu == null) menu = f.getView().findViewById(com.telrera.manban.R.id.recyclerView);
            if (menu instanceof RecyclerView && texts(laidOut((RecyclerView) menu)).contains(item)) {
                click(row((RecyclerView) menu, item));
                StartHarness.settle(1500);
                return;
            }
        }
        throw new AssertionError("no menu with " + item);
    }

    /** The shown android.app dialog fragment of that type. */
    static <T extends android.app.Fragment> T appDialog(Activity a, Class<T> type) {
        StartHarness.settle(300);
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** In the option picker now shown (bigkoo OptionsPickerView), turns a wheel to the value and confirms. */
    static void pickOption(String value) {
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
        View root = picker.getWindow().getDecorView();
        boolean found = false;
        for (View v : all(root)) {
            if (v instanceof com.contrarywind.view.WheelView) {
                com.contrarywind.view.WheelView wheel = (com.contrarywind.view.WheelView) v;
                @SuppressWarnings("unchecked")
                int i = wheel.getAdapter() == null ? -1 : wheel.getAdapter().indexOf(value);
                if (i >= 0) {
                    wheel.setCurrentItem(i);
                    found = true;
                }
            }
        }
        assertTrue("no wheel with " + value, found);
        android.widget.Button confirm = null;
        for (View v : all(root)) if (v instanceof android.widget.Button) confirm = (android.widget.Button) v;
        click(confirm);
        StartHarness.settle(1500);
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

    /** The parameters of a React Native page the intent opens in RNActivity (pageName and the page's own). */
    @SuppressWarnings("unchecked")
    static java.util.Map<String, Object> rnParams(Intent intent) {
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("RNActivity"));
        return (java.util.Map<String, Object>) org.parceler.Parcels.unwrap(intent.getParcelableExtra("rn_native_params_map"));
    }

    /** The shown dialog fragment of that type. */
    static <T extends androidx.fragment.app.Fragment> T dialog(androidx.fragment.app.FragmentActivity a, Class<T> type) {
        StartHarness.settle(300);
        for (androidx.fragment.app.Fragment f : fragments(a.getSupportFragmentManager())) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The intent the app started last (null if none). */
    static Intent started(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view or, when it takes no taps itself, the nearest parent that does (a row around a label). */
    static void tap(View v) {
        View t = v;
        while (t != null && !t.hasOnClickListeners()) t = t.getParent() instanceof View ? (View) t.getParent() : null;
        assertNotNull("nothing tappable around " + v, t);
        click(t);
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
