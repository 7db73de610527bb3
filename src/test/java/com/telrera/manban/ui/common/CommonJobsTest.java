package com.telrera.manban.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.activity.SingleEditActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragmentx;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs of ui.common (jobs.md §4.7) that the build compiles: CM07 one-field forms, CM08 menus.
 * A plain Application stands in while app.MbApplication is left out of the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonJobsTest {

    /** A tap; idling lets ButterKnife's click debouncer (static, shared by all screens) take the next tap. */
    private static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts SingleEditActivity the way its callers do and returns it, created and shown. */
    private static SingleEditActivity startSingleEdit(boolean isPhone) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleEditActivity.startForResult(caller, "Name", "Amy", isPhone, 12);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        return Robolectric.buildActivity(SingleEditActivity.class, started.intent).setup().get();
    }

    /** CM07: the form shows the title and the initial text and returns the typed value as result_str. */
    @Test
    public void singleEditReturnsTypedText() {
        SingleEditActivity form = startSingleEdit(false);
        assertEquals("Name", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        EditText et = form.findViewById(R.id.et_text);
        assertEquals("Amy", et.getText().toString());
        assertEquals(3, et.getSelectionStart());

        et.setText("Bob");
        click(form.findViewById(R.id.tv_save));

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("Bob", shadowOf(form).getResultIntent().getStringExtra("result_str"));
    }

    /** CM07: a phone field gets the phone keyboard; back leaves without a result. */
    @Test
    public void singleEditPhoneFieldAndBackGiveNoResult() {
        SingleEditActivity form = startSingleEdit(true);
        assertEquals(InputType.TYPE_CLASS_PHONE, ((EditText) form.findViewById(R.id.et_text)).getInputType());

        click(form.findViewById(R.id.iv_back));

        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertNull(shadowOf(form).getResultIntent());
    }

    private static RecyclerView showMenu(FragmentActivity host, BottomMenuDialogX menu) {
        menu.show(host.getSupportFragmentManager(), "menu");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = menu.getView().findViewById(R.id.rlv_bottom_menu_dialog_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** CM08: the bottom menu lists the items under its title and reports the one picked, then closes. */
    @Test
    public void bottomMenuReportsPickedItemAndCloses() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomMenuDialogX menu = new BottomMenuDialogX();
        menu.setArgumentsWithUpdate(new ArrayList<>(Arrays.asList("Edit", "Delete")), "Work", "row-7");
        AtomicReference<String> picked = new AtomicReference<>();
        menu.setOnMenuCheckedListener((position, text, update) -> picked.set(position + ":" + text + ":" + update));

        RecyclerView list = showMenu(host, menu);
        assertEquals(3, list.getAdapter().getItemCount()); // title header + 2 items
        assertEquals("Work", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        click(list.getChildAt(2));

        assertEquals("1:Delete:row-7", picked.get());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    /** CM08: cancel tells the dismiss listener and picks nothing. */
    @Test
    public void bottomMenuCancelPicksNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BottomMenuDialogX menu = new BottomMenuDialogX();
        menu.setArguments(new ArrayList<>(Arrays.asList("Edit")));
        AtomicReference<String> picked = new AtomicReference<>();
        boolean[] dismissed = {false};
        menu.setOnMenuCheckedListener((position, text, update) -> picked.set(text));
        menu.setDismissDialogListener(() -> dismissed[0] = true);

        RecyclerView list = showMenu(host, menu);
        assertEquals(1, list.getAdapter().getItemCount());
        click(menu.getView().findViewById(R.id.tv_cancel));

        assertTrue(dismissed[0]);
        assertNull(picked.get());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    /**
     * CM08: the confirm-then-load dialog (as the class detail's export uses it) stays open on a plain
     * button, turns into loading and back, and closes from the button that dismisses it.
     */
    @Test
    public void doAndLoadingDialogTurnsIntoLoadingAndBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DoAndLoadingDialogFragmentx dialog = new DoAndLoadingDialogFragmentx().setMsg("Export?")
                .setPositiveClick("Export", (d, button, bar, tip) -> d.showLoadingUI("Exporting"))
                .setNeutralClick("Cancel", (d, button, bar, tip) -> d.dismiss());
        dialog.show(host.getSupportFragmentManager(), DoAndLoadingDialogFragmentx.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Export?", dialog.getLoadingTip().getText().toString());
        assertFalse(dialog.isLoading());

        click(dialog.getPositiveBtn());
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.isLoading());
        assertEquals("Exporting", dialog.getLoadingTip().getText().toString());
        assertFalse(dialog.getPositiveBtn().isShown());

        dialog.showDoUI();
        assertEquals("Export?", dialog.getLoadingTip().getText().toString());
        assertFalse(dialog.isLoading());
        click(dialog.getNeutralBtn());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(DoAndLoadingDialogFragmentx.TAG));
    }
}
