package com.telrera.manban.ui.mclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.class_group_list.CourseDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/** What the classes-area tests share: the class tab, the screens it opens, the texts and rows they show. */
final class ClassKit {

    private ClassKit() {
    }

    /** MainActivity with the class tab picked, its first load come in. */
    static MainActivity classTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartHarness.settle(1000);
        click(main.findViewById(R.id.fl_main_class));
        StartHarness.settle(1500);
        return main;
    }

    /** The class tab, a course row, a class row: the class detail of 少儿美术进阶班 (the stand-in answers class 2001). */
    static ClassDetailActivity classDetail() {
        MainActivity main = classTab();
        click(row(main, "少儿美术"));
        CourseDetailsActivity course = next(main, CourseDetailsActivity.class);
        click(row(course, "少儿美术进阶班"));
        return next(course, ClassDetailActivity.class);
    }

    /** The view of the detail fragment the class detail shows. */
    static View detailView(ClassDetailActivity detail) {
        return detail.getSupportFragmentManager().getFragments().get(0).requireView();
    }

    static void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one started last, as Android would, and lets its requests come in. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Starts the activity of the intent as Android would and lets its requests come in. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T started = Robolectric.buildActivity(type, intent).setup().get();
        StartHarness.settle(1500);
        return started;
    }

    /** The intent the activity started last, of the given screen. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static boolean shows(List<String> texts, String part) {
        for (String t : texts) if (t.contains(part)) return true;
        return false;
    }

    static void assertShows(Activity activity, String... parts) {
        List<String> texts = texts(activity);
        for (String part : parts) assertTrue(part + " not in " + texts, shows(texts, part));
    }

    /** The row, of a list shown in the activity, whose text contains the given part. */
    static View row(Activity activity, String part) {
        return row(activity.getWindow().getDecorView(), part);
    }

    static View row(View root, String part) {
        List<RecyclerView> lists = new ArrayList<>();
        recyclers(root, lists);
        for (RecyclerView list : lists) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2400);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> t = new ArrayList<>();
                collect(list.getChildAt(i), t);
                if (shows(t, part)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + part);
    }

    private static void recyclers(View view, List<RecyclerView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) recyclers(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The row showing the given text of a list in the activity, as its window lays it out (for a tap at its place). */
    static View rowOnScreen(Activity activity, String part) {
        List<RecyclerView> lists = new ArrayList<>();
        recyclers(activity.getWindow().getDecorView(), lists);
        for (RecyclerView list : lists) list.requestLayout();   // undoes row()'s own measuring
        StartHarness.settle(200);
        for (RecyclerView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> t = new ArrayList<>();
                collect(list.getChildAt(i), t);
                if (shows(t, part)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row on screen with " + part);
    }

    /** The view under root showing exactly the given text. */
    static View withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the given text (in a list row or a footer), or the nearest parent that takes taps. */
    static void tapText(Activity activity, String text) {
        View row = row(activity, text);
        View v = withText(row, text);
        while (v != null && !v.hasOnClickListeners() && v != row) v = (View) v.getParent();
        click(v != null && v.hasOnClickListeners() ? v : row);
    }

    /** Taps the view showing the given text in the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        View root = dialog.getWindow().getDecorView();
        // lay the dialog out, so that its lists have their rows
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        View v = withText(root, text);
        if (v == null) {
            List<RecyclerView> lists = new ArrayList<>();
            recyclers(root, lists);
            for (RecyclerView list : lists) {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 2400);
            }
            v = withText(root, text);
        }
        assertNotNull(text + " not in the dialog " + texts(dialog.getWindow().getDecorView()), v);
        // a menu row takes the tap on the row, not on its text
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        click(target.hasOnClickListeners() ? target : v);
    }

    /** Confirms the alert dialog (a time or date picker) shown last. */
    static void confirmAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            click(((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        } else {
            // the option and time pickers' own confirm, or the platform date picker's
            Dialog latest = ShadowDialog.getLatestDialog();
            tapInDialog(withText(latest.getWindow().getDecorView(), "确定") != null ? "确定" : "OK");
        }
    }

    static SchoolServer.Recorded last(SchoolServer server, String path) {
        List<SchoolServer.Recorded> r = server.requests(path);
        assertFalse("no request to " + path + " in " + server.requests(), r.isEmpty());
        return r.get(r.size() - 1);
    }
}
