package com.telrera.manban.ui.student;

import static com.telrera.manban.ui.student.StudentKit.click;
import static com.telrera.manban.ui.student.StudentKit.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.StartHarness;

import java.util.ArrayList;
import java.util.List;

/** The bottom menus, lists and switches the second share's screens use (w-student2's tests). */
final class MenuKit {

    private MenuKit() {
    }

    /** The list as its screen lays it out (a list not yet laid out gets its window's next frame); a list with no size fails. */
    static RecyclerView laidOut(RecyclerView list) {
        if (list.getWidth() == 0 || list.getHeight() == 0) StartHarness.settle(300);
        assertTrue("the list has no size on its screen: " + list, list.getWidth() > 0 && list.getHeight() > 0);
        return list;
    }

    /** The row of the list (its direct child) that shows the text, the list scrolled to it as a user scrolls. */
    static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = StudentKit.scrollTo(list, i);
            if (row != null) for (String t : texts(row)) if (t.contains(text)) return row;
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The first list under root whose rows show the text. */
    static RecyclerView listWith(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof RecyclerView && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0) {
                for (String t : texts(v)) if (t.contains(text)) return (RecyclerView) v;
            }
        }
        throw new AssertionError("no list shows " + text + " in " + texts(root));
    }

    static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i)));
        }
        return out;
    }

    /** Taps the item of the bottom menu (an androidx DialogFragment: BottomMenuDialogX) the activity shows. */
    static void pickMenu(FragmentActivity a, String item) {
        StartHarness.settle(300);
        for (Fragment f : fragments(a.getSupportFragmentManager())) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) {
                RecyclerView menu = f.getView().findViewById(R.id.rlv_bottom_menu_dialog_recycler);
                if (menu != null && texts(laidOut(menu)).contains(item)) {
                    click(row(menu, item));
                    StartHarness.settle(1500);
                    return;
                }
            }
        }
        throw new AssertionError("no menu with " + item);
    }

    /** Taps the item of the bottom menu (an android.app dialog fragment: BottomMenuDialog) the activity shows. */
    static void pickAppMenu(Activity a, String item) {
        StartHarness.settle(300);
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f.getView() == null) continue;
            View menu = f.getView().findViewById(R.id.rlv_bottom_menu_dialog_recycler);
            if (menu == null) menu = f.getView().findViewById(R.id.recyclerView);
            if (menu instanceof RecyclerView && texts(laidOut((RecyclerView) menu)).contains(item)) {
                click(row((RecyclerView) menu, item));
                StartHarness.settle(1500);
                return;
            }
        }
        throw new AssertionError("no menu with " + item);
    }

    static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) out.addAll(fragments(f.getChildFragmentManager()));
        }
        return out;
    }

    /** A tap on the view (a radio button's too), then the screen settles, its requests answered. */
    static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        StartHarness.settle(1000);
    }

    /** A finger's tap (down, then up) on the view, for views that act on touches rather than clicks. */
    static void touch(View v) {
        assertNotNull(v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        StartHarness.settle(1500);
    }
}
