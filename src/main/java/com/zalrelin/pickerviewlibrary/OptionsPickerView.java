/*
 * Builds, in code, a bottom dialog with a title bar and one or two NumberPicker wheels. Setters
 * store the lists, labels and positions in fields, and refresh copies them into the views once the
 * dialog exists, so calls made before show take effect when show builds it. Moving the first wheel
 * refills the second from the matching inner list. OK reports wheel positions, not items, and the
 * third position is always 0.
 */
package com.zalrelin.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with one or two wheels of options (the second list may depend on the first) and
 * a label after each wheel; OK reports the chosen positions to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> {

    /**
     * The third position exists only in the signature: this class always passes 0 for it.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private TextView titleView;
    private TextView label1View;
    private TextView label2View;
    private List<T> items1 = new ArrayList<>();
    /**
     * Null means one wheel; otherwise entry i is the list the second wheel shows when the first
     * wheel is at i.
     */
    private List<? extends List<T>> items2;
    /**
     * When true, moving the first wheel resets the second to its first entry; when false, the old
     * position is kept and only clamped to the new list's size.
     */
    private boolean linkage;
    private String title = "";
    private String label1 = "";
    private String label2 = "";
    private int select1;
    private int select2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(List<T> options1Items) {
        this.items1 = options1Items == null ? new ArrayList<>() : options1Items;
        this.items2 = null;
        refresh();
    }

    /** Two wheels: the second shows options2Items.get(first position). */
    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items, boolean linkage) {
        this.items1 = options1Items == null ? new ArrayList<>() : options1Items;
        this.items2 = options2Items;
        this.linkage = linkage;
        refresh();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        refresh();
    }

    public void setLabels(String label1) {
        this.label1 = label1 == null ? "" : label1;
        refresh();
    }

    public void setLabels(String label1, String label2) {
        this.label1 = label1 == null ? "" : label1;
        this.label2 = label2 == null ? "" : label2;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        // Negative positions become 0; positions past the end are clamped later by fill.
        this.select1 = Math.max(option1, 0);
        this.select2 = Math.max(option2, 0);
        refresh();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        // refresh runs on every show, so the wheels reflect any setter called while the dialog was
        // hidden.
        refresh();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOptionsSelect(wheel1.getValue(), items2 == null ? 0 : wheel2.getValue(), 0);
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheel1 = new NumberPicker(context);
        label1View = new TextView(context);
        wheel2 = new NumberPicker(context);
        label2View = new TextView(context);
        wheels.addView(wheel1);
        wheels.addView(label1View);
        wheels.addView(wheel2);
        wheels.addView(label2View);
        root.addView(wheels);
        // Example: the second wheel is at 3 and the first moves to 1, whose inner list has two
        // items. With linkage, select2 becomes 0. Without it, select2 stays 3 and fill clamps it
        // to 1.
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (items2 != null && linkage) {
                select2 = 0;
            }
            select1 = newVal;
            refresh();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> select2 = newVal);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void refresh() {
        // Before build there are no views, and the stored values wait for show.
        if (dialog == null) {
            return;
        }
        titleView.setText(title);
        label1View.setText(label1);
        label2View.setText(label2);
        fill(wheel1, items1, select1);
        // Reads back the clamped position so that select1 is a valid index into items2.
        select1 = wheel1.getValue();
        // When the first position has no inner list, e.g. items2 is shorter than items1, the
        // second wheel is hidden.
        if (items2 != null && select1 < items2.size()) {
            fill(wheel2, items2.get(select1), select2);
            select2 = wheel2.getValue();
            wheel2.setVisibility(NumberPicker.VISIBLE);
        } else {
            wheel2.setVisibility(NumberPicker.GONE);
        }
    }

    private static <E> void fill(NumberPicker wheel, List<E> items, int selected) {
        int size = items == null ? 0 : items.size();
        // An empty or null list still gets one blank row, since the range needs at least one
        // value: size 0 gives labels {""} and range 0..0.
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // Clearing the old labels before the range changes keeps the picker from reading the
        // previous array with new bounds; the new labels go in only after the maximum matches
        // their length.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.min(Math.max(selected, 0), labels.length - 1));
    }
}
