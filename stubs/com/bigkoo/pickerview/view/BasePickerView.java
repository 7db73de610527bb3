// Stand-in for Android-PickerView 4.1.9 (com.contrarywind:Android-PickerView by Bigkoo), which no registry here
// serves: only the members this app calls.
// The picker shows in a dialog: a title bar (cancel, title, confirm) over the wheels, or the app's own layout
// (setLayoutRes) with the wheels put into its "optionspicker"/"timepicker" container, or under it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    /** Holds the picker's content; its parent is a FrameLayout. */
    protected final LinearLayout contentContainer;
    private final FrameLayout rootView;
    private final Dialog dialog;
    private TextView titleView;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
        this.context = options.context;
        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!options.isDialog) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /** Lays out the title bar or the custom layout, then the wheels built by the subclass. */
    protected void initViews(View wheels) {
        if (mPickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int containerId = context.getResources().getIdentifier(
                    mPickerOptions.pickerType == PickerOptions.TYPE_PICKER_TIME ? "timepicker" : "optionspicker",
                    "id", context.getPackageName());
            View container = containerId != 0 ? custom.findViewById(containerId) : null;
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).addView(wheels, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                contentContainer.addView(wheels);
            }
            if (mPickerOptions.customListener != null) mPickerOptions.customListener.customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            Button cancel = new Button(context);
            cancel.setText(mPickerOptions.textContentCancel);
            cancel.setOnClickListener(v -> dismiss());
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(mPickerOptions.textContentTitle);
            Button submit = new Button(context);
            submit.setText(mPickerOptions.textContentConfirm);
            submit.setOnClickListener(v -> {
                returnData(v);
                dismiss();
            });
            bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentContainer.addView(bar);
            contentContainer.addView(wheels);
        }
    }

    /** Hands the chosen value to the select listener. */
    abstract void returnData(View clickView);

    public void setTitleText(String text) {
        mPickerOptions.textContentTitle = text;
        if (titleView != null) titleView.setText(text);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The dialog the picker shows in. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The container of the picker's content, inside a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
