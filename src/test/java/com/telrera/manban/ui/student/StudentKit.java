package com.telrera.manban.ui.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;
import com.telrera.manban.ui.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** What the student-area tests share: the signed-in start, the student tab, following the screens the app starts. */
final class StudentKit {

    /** The phone screen (as robolectric.properties): a list longer than it is scrolled to the row a test needs. */
    static final String SCREEN = "w360dp-h640dp";

    private StudentKit() {
    }

    /** The stand-in of this sandbox, signed in as its first account, on a device with an Android id. */
    static SchoolServer server() throws IOException {
        SchoolServer server = StartHarness.server();
        StartHarness.signIn();
        StartHarness.device(RuntimeEnvironment.getApplication());
        return server;
    }

    /** MainActivity as the start leaves it, switched to the student tab (学员), its main page loaded. */
    static MainActivity studentTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartHarness.settle(1000);
        click(main.findViewById(R.id.fl_main_student));
        StartHarness.settle(1500);
        return main;
    }

    /** The fragment the tab shows. */
    static StudentFragment studentFragment(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentFragment) return (StudentFragment) f;
        }
        throw new AssertionError("no StudentFragment shown");
    }

    /** A tap; idling lets ButterKnife's click debouncer take the next tap. */
    static void click(View v) {
        assertNotNull(v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last (by startActivity), created as Android would create it, its data loaded. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The activity that from started for a result, with the request code it used. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> type, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no activity started for result", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return open(type, started.intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartHarness.settle(1500);
        return activity;
    }

    /** The intent of the activity started last, or null. */
    static Intent nextIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The params map of an RNActivity launch (the JS page and its arguments). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> rnParams(Intent intent) {
        assertNotNull("no activity started", intent);
        assertEquals(StartHarness.RN_HOST, intent.getComponent().getClassName());
        Parcelable wrapped = intent.getParcelableExtra("rn_native_params_map");
        return (Map<String, Object>) Parcels.unwrap(wrapped);
    }

    /** The last request to path, which must have been sent. */
    static SchoolServer.Recorded last(SchoolServer server, String path) {
        List<SchoolServer.Recorded> all = server.requests(path);
        assertFalse("no request to " + path + "; sent: " + server.requests(), all.isEmpty());
        return all.get(all.size() - 1);
    }

    /** How many requests went to path so far. */
    static int count(SchoolServer server, String path) {
        return server.requests(path).size();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the activity shows (visible TextViews, in order). */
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
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (scrollable(view)) {
            // a list shows its rows as the user scrolls through it
            throughRows((RecyclerView) view, (i, row) -> {
                collect(row, out);
                return false;
            });
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Whether any shown text contains the part. */
    static boolean shows(Activity activity, String part) {
        for (String t : texts(activity)) if (t.contains(part)) return true;
        return false;
    }

    /** The first visible view whose text contains text; a list is scrolled to the row that shows it. */
    static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (scrollable(root)) {
            View[] found = {null};
            throughRows((RecyclerView) root, (i, row) -> (found[0] = viewWithText(row, text)) != null);
            return found[0];
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWithText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Whether the view is a list a user scrolls through: laid out on the screen with rows from its adapter in a
     * linear (or grid) layout, so a row off the window is reached by scrolling to it.
     */
    private static boolean scrollable(View v) {
        return v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getLayoutManager() instanceof LinearLayoutManager
                && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** The row at the adapter position, scrolled into the list's window and laid out, as a user's swipe brings it; null if none. */
    static View scrollTo(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            layOut(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder == null ? null : holder.itemView;
    }

    /**
     * Goes through the list's rows as a user scrolls through it: each row in turn (its adapter position and the row,
     * scrolled into the list's window) until seen answers true, where the list stays; else it goes back where it was.
     */
    private static void throughRows(RecyclerView list, BiPredicate<Integer, View> seen) {
        Parcelable at = list.getLayoutManager().onSaveInstanceState();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = scrollTo(list, i);
            if (row != null && seen.test(i, row)) return;
        }
        list.getLayoutManager().onRestoreInstanceState(at);
        layOut(list);
    }

    /** The list laid out again at its own place and size, as the next frame does after a scroll. */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Taps the list row (the RecyclerView's child) that shows text, the list scrolled to it. */
    static void clickRow(View root, String text) {
        View v = viewWithText(root, text);
        assertNotNull("no row shows " + text + " in " + texts(root), v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            assertTrue("not in a list: " + text, v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        click(v);
    }

    static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Prints the view tree (debugging aid). */
    static void dump(View v, String indent) {
        String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /** A plain screen of the app's process to start others from, as a caller does. */
    static androidx.appcompat.app.AppCompatActivity host() {
        return Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    }

    /** The JSON body of a request. */
    static com.google.gson.JsonObject json(SchoolServer.Recorded r) {
        return com.google.gson.JsonParser.parseString(r.body).getAsJsonObject();
    }

    /** Types text into the field with the id. */
    static void type(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes path answer its data file again (after a test's put). */
    static void restore(SchoolServer server, String path) throws IOException {
        java.nio.file.Path file = SchoolServer.defaultDataDir().resolve(path + ".json");
        server.put(path, new String(java.nio.file.Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Picks the item with text in the bottom menu (BottomMenuDialogX, or the older BottomMenuDialogs) shown last. */
    static void pickMenu(FragmentActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = null;
        List<View> roots = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.getView() != null) roots.add(f.getView());
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) if (f.getView() != null) roots.add(f.getView());
        for (View root : roots) {
            for (int id : new int[]{R.id.rlv_bottom_menu_dialog_recycler, R.id.recyclerView}) {
                View v = root.findViewById(id);
                if (v instanceof androidx.recyclerview.widget.RecyclerView
                        && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null
                        && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() > 0) {
                    list = (androidx.recyclerview.widget.RecyclerView) v;
                }
            }
        }
        assertNotNull("no bottom menu shown", list);
        clickRow(list, text);
    }

    /** Hands the result the finished screen set back to the screen that started it for that result. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The XPopup popup the screen shows last (its decor view's last popup child). */
    static com.lxj.xpopup.core.BasePopupView latestPopup(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof com.lxj.xpopup.core.BasePopupView) {
                return (com.lxj.xpopup.core.BasePopupView) decor.getChildAt(i);
            }
        }
        throw new AssertionError("no popup shown");
    }

    /** Taps the last list row showing text (a list may show it twice, e.g. a held card and its card type), scrolled to. */
    static void clickLastRow(View root, String text) {
        List<Object[]> rows = new ArrayList<>();
        collectRows(root, text, rows);
        assertFalse("no row shows " + text, rows.isEmpty());
        Object[] last = rows.get(rows.size() - 1);
        click(scrollTo((RecyclerView) last[0], (Integer) last[1]));
    }

    /** Each list row (its list and adapter position) that shows text, the lists scrolled through. */
    private static void collectRows(View v, String text, List<Object[]> rows) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (scrollable(v)) {
            RecyclerView list = (RecyclerView) v;
            throughRows(list, (i, row) -> {
                if (viewWithText(row, text) != null) rows.add(new Object[]{list, i});
                return false;
            });
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectRows(g.getChildAt(i), text, rows);
        }
    }
}
