/*
 * Confirm dialog that builds its layout in code rather than from a resource. Callers configure it
 * through chained setters before showing it, and onCreateView then creates the message, a hidden
 * progress bar and the two buttons from the stored values. A button with a listener hands control
 * to that listener along with the dialog and its views. showProgress and hideProgress switch the
 * confirm button between busy and normal, while the cancel button hides and returns.
 */
package com.telrera.manban.ui.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Confirmation dialog (android.app): a message, a cancel and a confirm button. The confirm
 * listener gets the dialog, its content view, a progress bar (hidden until used) and the pressed
 * button, so it can show progress while its request runs and dismiss when done. A cancel button
 * without a listener just dismisses.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * Called instead of dismissing, so the listener decides when the dialog closes.
     */
    public interface OnPositiveClickListener {
        void onClick(ConfirmDialog dialog, View content, ProgressBar progressBar, TextView button);
    }

    public interface OnNegativeClickListener {
        void onClick(ConfirmDialog dialog, View content, ProgressBar progressBar, TextView button);
    }

    private CharSequence            message;
    /**
     * Defaults used when no text is set. They are read when the view is built.
     */
    private String                  negativeText = "取消";
    private String                  positiveText = "确定";
    private OnNegativeClickListener negativeListener;
    private OnPositiveClickListener positiveListener;
    /**
     * Kept so hideProgress can restore the cancel button to the caller's choice instead of always
     * making it VISIBLE.
     */
    private int                     cancelVisibility = View.VISIBLE;

    private View        content;
    private TextView    tvMessage;
    private TextView    tvNegative;
    private TextView    tvPositive;
    private ProgressBar progressBar;

    public ConfirmDialog() {
    }

    /**
     * Stores the text and, once the view exists, also updates it, so it works both before and
     * after showing.
     */
    public ConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        if (tvMessage != null) tvMessage.setText(message);
        return this;
    }

    public ConfirmDialog setContent(CharSequence content) {
        return setMessage(content);
    }

    /**
     * Button texts and listeners are read in onCreateView, so a change made after the view exists
     * shows only when the view is built again.
     */
    public ConfirmDialog setNegativeButton(String text, OnNegativeClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialog setCancelButton(String text, OnNegativeClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public ConfirmDialog setPositiveButton(String text, OnPositiveClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    /**
     * setOkButton and setConfirmButton are other names for setPositiveButton.
     */
    public ConfirmDialog setOkButton(String text, OnPositiveClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public ConfirmDialog setConfirmButton(String text, OnPositiveClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public void setCancelVisibility(int visibility) {
        this.cancelVisibility = visibility;
        if (tvNegative != null) tvNegative.setVisibility(visibility);
    }

    /** Shows the progress bar with [text] on the confirm button, and hides the cancel button. */
    public void showProgress(String text) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        if (tvPositive != null) {
            tvPositive.setText(text);
            // A disabled button ignores taps, so the confirm action cannot start again while it
            // runs.
            tvPositive.setEnabled(false);
        }
        if (tvNegative != null) tvNegative.setVisibility(View.GONE);
    }

    public void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (tvPositive != null) {
            tvPositive.setText(positiveText);
            tvPositive.setEnabled(true);
        }
        if (tvNegative != null) tvNegative.setVisibility(cancelVisibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists when the view is created, so the title is removed and a white
        // background is set before content is attached.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        // 20 dp on three sides and 8 dp at the bottom, which keeps the button row nearer the edge.
        int pad = dp(20);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));

        tvMessage = new TextView(inflater.getContext());
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setTextColor(Color.parseColor("#222222"));
        tvMessage.setText(message);
        root.addView(tvMessage);

        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        // Fixed at 32 dp square and gone until showProgress is called.
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(32), dp(32)));

        LinearLayout buttons = new LinearLayout(inflater.getContext());
        // END gravity puts the buttons at the trailing side, with cancel before confirm.
        buttons.setGravity(Gravity.END);
        tvNegative = button(inflater, negativeText);
        tvNegative.setVisibility(cancelVisibility);
        tvPositive = button(inflater, positiveText);
        buttons.addView(tvNegative);
        buttons.addView(tvPositive);
        root.addView(buttons);
        // Kept so listeners receive the whole layout, not just the button.
        content = root;

        // Without a listener a tap just dismisses. With one, nothing closes until the listener
        // closes it.
        tvNegative.setOnClickListener(v -> {
            if (negativeListener != null) negativeListener.onClick(this, content, progressBar, tvNegative);
            else dismiss();
        });
        tvPositive.setOnClickListener(v -> {
            if (positiveListener != null) positiveListener.onClick(this, content, progressBar, tvPositive);
            else dismiss();
        });
        return root;
    }

    private TextView button(LayoutInflater inflater, String text) {
        TextView tv = new TextView(inflater.getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#0D73FC"));
        tv.setPadding(dp(16), dp(12), dp(16), dp(12));
        return tv;
    }

    private int dp(int value) {
        // Converts dp to px with the display density and truncates. For example, 20 dp at density
        // 1.5 gives 30 px, and 13 dp gives 19 px because 19.5 is cut down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
