/*
 * A dialog fragment that shows an optional title, a text line with a spinner, and up to three
 * buttons, and can switch between a loading state and an action state while open. Callers chain
 * setters that store texts, visibility and listeners in fields. onCreateDialog builds one
 * AlertDialog from these fields and caches it, and onShow then looks up the buttons and attaches
 * the custom listeners. Each button takes either a default listener, with AlertDialog behaviour,
 * or a custom one that receives this fragment, the button, the bar and the tip, but not both.
 */
package com.telrera.manban.ui.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrera.manban.R;

import org.jetbrains.annotations.NotNull;

/**
 * 可以显示文字和 图标加载动画，带两个或单个(正向反向三向)按钮
 */

@Deprecated
public class DoAndLoadingDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    public static final String TAG = "DoAndLoadingDialogFragment";
    /**
     * Message of the exception thrown when one button gets both a default and a custom listener;
     * the text says only one of the two may be set.
     */
    private static final String TIP = "二者只能设置一个";
    /**
     * Built on the first onCreateDialog and reused afterwards, so a title, button text or listener
     * set later never reaches it.
     */
    private AlertDialog alertDialog;
    private LinearLayout loadingLayout;
    private TextView loadingTip;
    private ProgressBar loadingBar;
    private PositiveClickListener positiveClickListener;
    /**
     * negativeBtn, neutralBtn and positiveBtn stay null until onShow, and are filled only for
     * buttons that have a custom listener.
     */
    private Button positiveBtn;
    private DefPositiveClickListener defPositiveClickListener;
    private boolean canceledOnTouchOutside = true;
    private String strPositive;
    private String strNegative;
    private String strTitle = null;
    private String strMsg = null;
    /**
     * Applied to the spinner only when the dialog is built; after that, change it through
     * setLoadingBarVisible or the show*UI methods.
     */
    private int progressBarVisibility = View.GONE;
    private NegativeClickListener negativeClickListener;
    private Button negativeBtn;
    private String strNeutral;
    private NeutralClickListener neutralClickListener;
    private Button neutralBtn;
    private DefNegativeClickListener defNegativeClickListener;
    private DefNeutralClickListener defNeutralClickListener;
    private OnShowListener onShowListener;

    public DoAndLoadingDialogFragment() {
    }

    public static DoAndLoadingDialogFragment getInstance() {
        return new DoAndLoadingDialogFragment();
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    /**
     * Has no effect before the dialog is created, since loadingBar is assigned only in
     * onCreateDialog.
     */
    public void setLoadingBarVisible(int visible) {
        if (loadingBar != null) {
            loadingBar.setVisibility(visible);
        }
    }

    // 参数未使用
    public LinearLayout getLoadingLayout(String text) {
        return loadingLayout;
    }

    public TextView getLoadingTip() {
        return loadingTip;
    }

    public void setLoadingTipText(CharSequence text) {
        if (loadingTip != null) {
            loadingTip.setText(text);
        }
    }

    public Button getNegativeBtn() {
        return negativeBtn;
    }

    public Button getNeutralBtn() {
        return neutralBtn;
    }

    public Button getPositiveBtn() {
        return positiveBtn;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A second call returns the same dialog without reading the fields again.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            loadingLayout = (LinearLayout) getActivity().getLayoutInflater()
                    .inflate(R.layout.layout_loading_dialog_app, null);
            loadingTip = loadingLayout.findViewById(R.id.txv_loading_tip);
            loadingBar = (ProgressBar) loadingLayout.findViewById(R.id.progress_bar);
            loadingBar.setVisibility(progressBarVisibility);
            builder.setView(loadingLayout);
            // 设置初始文字
            if (strTitle != null) builder.setTitle(strTitle);
            // The message goes into the tip TextView, not the AlertDialog message area, which lets
            // setMsg update it while the dialog is open.
            if (strMsg != null) loadingTip.setText(strMsg);


            // 设置初始按钮
            if (strNegative != null) {
                // A button exists only if its text was set. This handler calls only the default
                // listener, and AlertDialog dismisses the dialog after it returns; with a custom
                // listener, onShow replaces the handler.
                builder.setNegativeButton(strNegative, (dialog, which) -> {
                    if (defNegativeClickListener != null) {
                        defNegativeClickListener.onDefNegativeClick(dialog, which);
                    }
                });
            }
            if (strNeutral != null) {
                builder.setNeutralButton(strNeutral, (dialog, which) -> {
                    if (defNeutralClickListener != null) {
                        defNeutralClickListener.onDefNeutralClick(dialog, which);
                    }
                });
            }
            if (strPositive != null) {
                builder.setPositiveButton(strPositive, (dialog, which) -> {
                    if (defPositiveClickListener != null) {
                        defPositiveClickListener.onDefPositiveClick(dialog, which);
                    }
                });
            }

            alertDialog = builder.create();
            // Applies the stored value; once the dialog exists, setCanceledOnTouchOutside also
            // updates it directly.
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            alertDialog.setOnShowListener(this);
        }
        return alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog ad = (AlertDialog) dialog;
        if (negativeClickListener != null) {
            negativeBtn = ad.getButton(AlertDialog.BUTTON_NEGATIVE);
            // Buttons exist only after show, hence this step. Replacing the button's own click
            // listener skips AlertDialog's automatic dismiss, so a custom listener can keep the
            // dialog open and show progress, and must dismiss the fragment itself.
            negativeBtn.setOnClickListener(v -> {
                // The listener receives the fragment, the clicked button, the spinner and the tip,
                // so it can call showLoadingUI or dismiss.
                negativeClickListener.onNegativeClick(DoAndLoadingDialogFragment.this,
                        v, loadingBar, loadingTip);
            });
        }
        if (neutralClickListener != null) {
            neutralBtn = ad.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralBtn.setOnClickListener(v -> {
                neutralClickListener.onNeutralClick(DoAndLoadingDialogFragment.this,
                        v, loadingBar, loadingTip);
            });
        }

        if (positiveClickListener != null) {
            positiveBtn = ad.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveBtn.setOnClickListener(v -> {
                positiveClickListener.onPositiveClick(DoAndLoadingDialogFragment.this,
                        v, loadingBar, loadingTip);
            });
        }
        if (onShowListener != null) onShowListener.onShow();
    }

    /**
     * 设置提示文字并显示加载动画
     */
    public DoAndLoadingDialogFragment onlyLoading(String msg) {
        // Example: onlyLoading("Saving") stores the message and marks the spinner VISIBLE for
        // creation; it sets no button texts.
        return setMsg(msg).progressBarVisibility(View.VISIBLE);
    }

    /**
     * 是否显示加载动画
     * <p>
     * View.INVISIBLE  View.GONE  View.VISIBLE
     */
    public DoAndLoadingDialogFragment progressBarVisibility(int progressBarVisibility) {
        this.progressBarVisibility = progressBarVisibility;
        return this;
    }

    /**
     * 设置正向、反向、三向按钮的显示隐藏  自动匹配父布局
     */
    public void setAttitudeBtnVisibility(int visibility) {
        // Changes the visibility of the button's grandparent view rather than the button itself.
        // The first non-null of negative, neutral and positive decides which view. Nothing happens
        // if no custom listener was set, because those fields stay null.
        if (negativeBtn != null) {
            ViewGroup parent = (ViewGroup) negativeBtn.getParent().getParent();
            parent.setVisibility(visibility);
        } else if (neutralBtn != null) {
            ViewGroup parent = (ViewGroup) neutralBtn.getParent().getParent();
            parent.setVisibility(visibility);
        } else if (positiveBtn != null) {
            ViewGroup parent = (ViewGroup) positiveBtn.getParent().getParent();
            parent.setVisibility(visibility);
        }
    }

    /**
     * 设置弹窗外部区域点击是否消失
     */
    public DoAndLoadingDialogFragment setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // Before the dialog is created, the value waits in the field for onCreateDialog.
        if (alertDialog != null) alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    // 设置默认监听
    public DoAndLoadingDialogFragment setDefNegativeClick(@NonNull String text, @NonNull DefNegativeClickListener listener) {
        this.strNegative = text;
        // Throws if this button already has a custom listener; setNegativeClick makes the reverse
        // check.
        if (negativeClickListener != null) {
            throw new RuntimeException(TIP);
        }
        defNegativeClickListener = listener;
        return this;
    }

    // 设置默认监听
    public DoAndLoadingDialogFragment setDefNeutralClick(@NotNull String text, @NotNull DefNeutralClickListener listener) {
        this.strNeutral = text;
        if (neutralClickListener != null) {
            throw new RuntimeException(TIP);
        }
        defNeutralClickListener = listener;
        return this;
    }

    // 设置默认监听
    public DoAndLoadingDialogFragment setDefPositiveClick(@NotNull String text, @NotNull DefPositiveClickListener listener) {
        this.strPositive = text;
        if (positiveClickListener != null) {
            throw new RuntimeException(TIP);
        }
        defPositiveClickListener = listener;
        return this;
    }

    /**
     * 设置信息
     *
     * @param msg 提示文字
     */
    public DoAndLoadingDialogFragment setMsg(String msg) {
        // Stored for creation and for showDoUI, which restores this text after a loading phase.
        strMsg = msg;
        if (loadingTip != null) {
            loadingTip.setText(msg);
        }
        return this;
    }

    /**
     * The listener may be null. The button still appears with its text but gets no custom handler,
     * so a click just dismisses the dialog.
     */
    public DoAndLoadingDialogFragment setNegativeClick(@NotNull String text, @Nullable NegativeClickListener listener) {
        this.strNegative = text;
        if (defNegativeClickListener != null) {
            throw new RuntimeException(TIP);
        }
        negativeClickListener = listener;
        return this;
    }

    public DoAndLoadingDialogFragment setNeutralClick(@NotNull String text, @NotNull NeutralClickListener listener) {
        this.strNeutral = text;
        if (defNeutralClickListener != null) {
            throw new RuntimeException(TIP);
        }
        neutralClickListener = listener;
        return this;
    }

    /**
     * 将显示，这个监听后回调
     */
    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    public DoAndLoadingDialogFragment setPositiveClick(@NotNull String text, @NotNull PositiveClickListener listener) {
        this.strPositive = text;
        if (defPositiveClickListener != null) {
            throw new RuntimeException(TIP);
        }
        positiveClickListener = listener;
        return this;
    }

    /**
     * Read only in onCreateDialog, so a title set after the dialog is built is not shown.
     */
    public DoAndLoadingDialogFragment setTitle(String titl) {
        this.strTitle = titl;
        return this;
    }

    public void setLoadingTipText(@StringRes int id) {
        if (loadingTip != null) {
            loadingTip.setText(id);
        }
    }

    /**
     * 将加载条消失并显示信息
     */
    public void showDoUI() {
        // Example: after setMsg("Delete file?"), showLoadingUI("Deleting") shows the spinner and
        // hides the buttons. showDoUI() then hides the spinner and puts "Delete file?" back,
        // because showLoadingUI never changes strMsg.
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
        if (loadingTip != null) loadingTip.setText(strMsg);
        setAttitudeBtnVisibility(View.VISIBLE);
    }

    /**
     * 将显示请求加载信息
     */
    public void showLoadingUI(CharSequence msg) {
        if (loadingTip != null) loadingTip.setText(msg);
        if (loadingBar != null) loadingBar.setVisibility(View.VISIBLE);
        setAttitudeBtnVisibility(View.GONE);
    }

    /**
     * content, negative and positive are short aliases of setMsg and the click setters, with the
     * same checks.
     */
    public DoAndLoadingDialogFragment content(String msg) {
        return setMsg(msg);
    }

    public DoAndLoadingDialogFragment negative(@NotNull String text, @Nullable NegativeClickListener listener) {
        return setNegativeClick(text, listener);
    }

    public DoAndLoadingDialogFragment positive(@NotNull String text, @NotNull PositiveClickListener listener) {
        return setPositiveClick(text, listener);
    }

    /**
     * The confirm action that positive() callers implement: a PositiveClickListener.
     */
    public interface ConfirmListener extends PositiveClickListener {
    }

    /**
     * Default listeners receive the standard DialogInterface callback arguments, and AlertDialog
     * dismisses the dialog after they return.
     */
    public interface DefPositiveClickListener {
        void onDefPositiveClick(DialogInterface dialog, int which);
    }

    public interface DefNeutralClickListener {
        void onDefNeutralClick(DialogInterface dialog, int which);
    }

    public interface DefNegativeClickListener {
        void onDefNegativeClick(DialogInterface dialog, int which);
    }

    /**
     * Called once the dialog is showing, after the custom button listeners are attached, so the
     * buttons can already be fetched through the getters.
     */
    public interface OnShowListener {
        void onShow();
    }

    /**
     * Custom listeners get the fragment with its spinner and tip, and the dialog stays open unless
     * they dismiss it.
     */
    public interface PositiveClickListener {
        void onPositiveClick(DoAndLoadingDialogFragment f, View btn, ProgressBar bar, TextView tip);
    }

    public interface NegativeClickListener {
        void onNegativeClick(DoAndLoadingDialogFragment f, View btn, ProgressBar bar, TextView tip);
    }

    public interface NeutralClickListener {
        void onNeutralClick(DoAndLoadingDialogFragment f, View btn, ProgressBar bar, TextView tip);
    }
}
