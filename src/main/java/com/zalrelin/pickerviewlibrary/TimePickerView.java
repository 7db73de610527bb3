/*
 * Builds, in code, a bottom dialog with a DatePicker and, for types that have a time, a 24-hour
 * TimePicker. One Calendar, selected, carries the moment through every step. setTime writes it and
 * pushes it into any pickers that exist, build starts the pickers from it, and OK writes the
 * pickers back into it and passes its Date to the listener. The dialog and its views are made on
 * the first show and reused afterwards.
 */
package com.zalrelin.pickerviewlibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom dialog that picks a date (and a time for the types that have one); OK reports the
 * chosen moment to the OnTimeSelectListener.
 */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    /**
     * Starts as the moment of creation. Fields no picker sets, such as seconds, keep their values
     * from here or from setTime; so do hour and minute for date-only types.
     */
    private final Calendar selected = Calendar.getInstance();
    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView titleView;
    private Button submitButton;
    private String title = "";
    /**
     * Null means the platform's OK text.
     */
    private String submitText;
    private float lineSpacingMultiplier = 1.6f;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
        // After build, a null text leaves the button's current text unchanged.
        if (submitButton != null && submitText != null) {
            submitButton.setText(submitText);
        }
    }

    /** The spacing between the rows of the wheels, as a multiple of the text height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setTime(Date date) {
        // A null date keeps the stored moment but still copies it into the pickers, if they are
        // built.
        if (date != null) {
            selected.setTime(date);
        }
        if (datePicker != null) {
            datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                    selected.get(Calendar.DAY_OF_MONTH));
        }
        if (timePicker != null) {
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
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

    /**
     * Every type, YEAR_MONTH included, shows the date picker; only these three add the time
     * picker.
     */
    private boolean hasTime() {
        return type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
    }

    /**
     * Called once, from the first show; values set before it are read here from the fields.
     */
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
        titleView.setText(title);
        submitButton = new Button(context);
        submitButton.setText(submitText != null ? submitText : context.getString(android.R.string.ok));
        submitButton.setOnClickListener(v -> {
            // Month is zero-based in both DatePicker and Calendar, so it passes through unchanged.
            selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            // timePicker is null for date-only types, so hour and minute stay as they were, e.g.
            // the time of day when the view was made.
            if (timePicker != null) {
                selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                selected.set(Calendar.MINUTE, timePicker.getMinute());
            }
            dismiss();
            if (listener != null) {
                // getTime returns a new Date, so later changes to the Calendar don't alter what
                // the listener received.
                listener.onTimeSelect(selected.getTime());
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitButton);
        root.addView(bar);

        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        if (hasTime()) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(selected.get(Calendar.MINUTE));
            root.addView(timePicker);
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
