/*
 * Shows a loading layout, a progress bar plus a tip text, inside an AlertDialog with up to three
 * buttons, and can switch between a busy state and a state with the buttons shown. Chained setters
 * called before showing store the title, message, labels and listeners in fields. onCreateDialog
 * reads them once to build the AlertDialog, and onShow then fetches the real buttons and attaches
 * the custom listeners. Each button takes either a "Def" listener, passed to the builder so the
 * click also dismisses the dialog, or a custom listener set in onShow that gets the fragment, bar
 * and tip and leaves the dialog open. Setting both kinds for one button throws.
 */
package com.telrera.manban.ui.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.telrera.manban.R;

import org.jetbrains.annotations.NotNull;

public class DoAndLoadingDialogFragmentx extends DialogFragment implements DialogInterface.OnShowListener {
    public static final String TAG = "DoAndLoadingDialogFragmentx";
    /**
     * Message of the RuntimeException thrown when a Def listener and a custom listener are both
     * set for the same button.
     */
    private static final String TIP = "二者只能设置一个";
    /**
     * These strings are read only when onCreateDialog builds the dialog; a null button label means
     * that button is not added at all.
     */
    private  String            strMsg   = null;
    private  String            strTitle = null;
    private  String            strNegative;
    private  String            strNeutral;
    private  String            strPositive;
    private NegativeClickListener   negativeClickListener;
    private NeutralClickListener    neutralClickListener;
    private PositiveClickListener   positiveClickListener;

    private DefNegativeClickListener   defNegativeClickListener;
    private DefNeutralClickListener    defNeutralClickListener;
    private DefPositiveClickListener   defPositiveClickListener;

    /**
     * Called at the end of onShow, after any custom button listeners are attached.
     */
    private OnShowListener onShowListener;
    /**
     * Built once and reused on later onCreateDialog calls, so title, label or listener changes
     * made after the first build do not reach it.
     */
    private AlertDialog    alertDialog;
    private boolean canceledOnTouchOutside = true;

    private ProgressBar loadingBar;
    private LinearLayout   loadingLayout;
    private TextView       loadingTip;
    /**
     * Applied to the bar only when the dialog is built; after that the bar is changed through
     * setLoadingBarVisible, showDoUI or showLoadingUI.
     */
    private int  progressBarVisibility = View.GONE;

    /**
     * Set only in onShow, and only for buttons that have a custom listener; a button with just a
     * Def listener leaves its field null.
     */
    private Button positiveBtn;
    private Button neutralBtn;
    private Button negativeBtn;

    public static DoAndLoadingDialogFragmentx getInstance() {
        return new DoAndLoadingDialogFragmentx();
    }

    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    /**
     * Returns the inflated layout, which is null until onCreateDialog has run.
     */
    public LinearLayout getLoadingLayout(String tip) {
        return loadingLayout;
    }

    public TextView getLoadingTip() {
        return loadingTip;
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

    /**
     * False before the dialog is built, because the bar is only created then.
     */
    public boolean isLoading(){
        return loadingBar!=null && loadingBar.getVisibility()== View.VISIBLE;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder path runs only on the first call; see the alertDialog field.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The layout must contain tv_loading_tip and progress_bar; both are kept in fields so
            // the state switches can reach them later.
            loadingLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_loading_dialog_app, null);
            loadingTip = loadingLayout.findViewById(R.id.tv_loading_tip);
            loadingBar = loadingLayout.findViewById(R.id.progress_bar);
            loadingBar.setVisibility(progressBarVisibility);
            builder.setView(loadingLayout);

            if (strTitle != null) {
                builder.setTitle(strTitle);
            }
            // The message goes into the tip view of the custom layout rather than the builder's
            // message, so it sits next to the progress bar.
            if (strMsg != null) {
                loadingTip.setText(strMsg);
            }

            // The Def listener is looked up at click time and may be null; in either case the
            // builder-made button dismisses the dialog after the click.
            if (strNegative != null) {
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
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Needed because AlertDialog.getButton returns the buttons only once the dialog is
            // shown, so custom listeners can't be attached earlier.
            alertDialog.setOnShowListener(this);
        }
        return alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        // Replacing the button's own OnClickListener stops the automatic dismiss, so the callback
        // decides when to close, for example after showing progress through the bar and tip it
        // receives.
        if (negativeClickListener != null) {
            negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeBtn.setOnClickListener(v -> {
                negativeClickListener.onNegativeClick(this, v, loadingBar, loadingTip);
            });
        }
        if (neutralClickListener != null) {
            neutralBtn = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralBtn.setOnClickListener(v -> {
                neutralClickListener.onNeutralClick(this, v, loadingBar, loadingTip);
            });
        }
        if (positiveClickListener != null) {
            positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveBtn.setOnClickListener(v -> {
                positiveClickListener.onPositiveClick(this, v, loadingBar, loadingTip);
            });
        }
        // Runs last, so a listener here can already use the button getters.
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }

    /**
     * 当只用于单纯有旋转菊花加载时，直接用这个方法吧
     */
    public DoAndLoadingDialogFragmentx onlyLoading(String tip){
        // Sets the tip text and makes the bar visible from the start; with no button labels set,
        // the dialog shows only the loading layout.
        return this.setMsg(tip).progressBarVisibility(View.VISIBLE);
    }

    /**
     * ProgressBar 的 visibility ： View.GONE  or  View.VISIBLE
     */
    public DoAndLoadingDialogFragmentx progressBarVisibility(int visibility) {
        // Only affects a dialog built after this call.
        this.progressBarVisibility = visibility;
        return this;
    }

    /**
     * 设置 负/中/正 三态按钮外层框架 ViewGroup 的 visibility  值： View.GONE  or  View.VISIBLE
     */
    public void setAttitudeBtnVisibility(int visibility) {
        /**
         * 注意： 这里是按 负/中/正 的顺序查找的。 与用户按键的逻辑是有区别的。
         * 用户通常按 正 键最优先，UI上把通常优先差点的设为 负。
         *
         */
        if (negativeBtn != null) {
            ((ViewGroup) (negativeBtn.getParent().getParent())).setVisibility(visibility);
        } else if (neutralBtn != null) {
            ((ViewGroup) (neutralBtn.getParent().getParent())).setVisibility(visibility);
        } else if (positiveBtn != null) {
            ((ViewGroup) (positiveBtn.getParent().getParent())).setVisibility(visibility);
        }
    }

    /**
     * 点击其他区域是否可以关闭
     */
    public DoAndLoadingDialogFragmentx setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // If the dialog already exists, the new value is applied to it at once; otherwise it is
        // used when the dialog is built.
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        return this;
    }

    /**
     * 设置 负 按钮
     */
    public DoAndLoadingDialogFragmentx setDefNegativeClick(@NonNull String negative, @NonNull final DefNegativeClickListener clickListener) {
        // The label is stored before the conflict check, so a call that throws still replaces the
        // label.
        this.strNegative = negative;
        // A button takes only one kind of listener: this Def setter throws if the custom listener
        // for the same button is already set, and the custom setter checks the reverse.
        if (negativeClickListener != null) {
            throw new RuntimeException(TIP);
        }
        this.defNegativeClickListener = clickListener;
        return this;
    }

    public DoAndLoadingDialogFragmentx setDefNeutralClick(@NotNull String neutral, @NotNull final DefNeutralClickListener clickListener) {
        this.strNeutral = neutral;
        if (neutralClickListener != null) {
            throw new RuntimeException(TIP);
        }
        this.defNeutralClickListener = clickListener;
        return this;
    }

    /**
     * 设置 正 按钮
     */
    public DoAndLoadingDialogFragmentx setDefPositiveClick(@NotNull String positive, @NotNull final DefPositiveClickListener clickListener) {
        this.strPositive = positive;
        if (positiveClickListener != null) {
            throw new RuntimeException(TIP);
        }
        this.defPositiveClickListener = clickListener;
        return this;
    }

    /**
     * 外部可以设置 loading 的可见度
     */
    public void setLoadingBarVisible(int visibility) {
        // Does nothing before onCreateDialog, when the bar does not exist yet.
        if (loadingBar != null) {
            loadingBar.setVisibility(visibility);
        }
    }

    /**
     * 可在外部设置 TextView 提示信息
     */
    public void setLoadingTipText(CharSequence charSequence) {
        if (loadingTip != null) {
            loadingTip.setText(charSequence);
        }
    }
    /**
     * 可在外部设置 TextView 提示信息
     *
     * @param strRes 字符串资源 id
     */
    public void setLoadingTipText(@StringRes int strRes) {
        if (loadingTip != null) {
            loadingTip.setText(strRes);
        }
    }

    /**
     * Stores the text for the build and also updates the tip view if it already exists.
     */
    public DoAndLoadingDialogFragmentx setMsg(String msg) {
        this.strMsg = msg;
        if (loadingTip != null) {
            loadingTip.setText(msg);
        }
        return this;
    }

    /**
     * 设置 负 按钮
     */
    public DoAndLoadingDialogFragmentx setNegativeClick(@NotNull String negative, @Nullable final NegativeClickListener clickListener) {
        this.strNegative = negative;
        // Passing a null listener leaves the button with the builder's default handling, so a
        // click just dismisses the dialog.
        if (defNegativeClickListener != null) {
            throw new RuntimeException(TIP);
        }
        this.negativeClickListener = clickListener;
        return this;
    }

    public DoAndLoadingDialogFragmentx setNeutralClick(@NotNull String neutral, @NotNull final NeutralClickListener clickListener) {
        this.strNeutral = neutral;
        if (defNeutralClickListener != null) {
            throw new RuntimeException(TIP);
        }
        this.neutralClickListener = clickListener;
        return this;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * 设置 正 按钮
     */
    public DoAndLoadingDialogFragmentx setPositiveClick(@NotNull String positive, @NotNull final PositiveClickListener clickListener) {
        this.strPositive = positive;
        if (defPositiveClickListener != null) {
            throw new RuntimeException(TIP);
        }
        this.positiveClickListener = clickListener;
        return this;
    }

    public DoAndLoadingDialogFragmentx setTitle(String title) {
        this.strTitle = title;
        return this;
    }

    /**
     * 显示最终处理 UI 界面
     */
    public void showDoUI() {
        // Restores the stored message, hides the bar and shows the buttons; the buttons change
        // only if onShow captured at least one custom-listener button.
        if (loadingTip != null) {
            loadingTip.setText(strMsg);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
        setAttitudeBtnVisibility(View.VISIBLE);
    }
    /**
     * 显示加载界面
     */
    public void showLoadingUI(CharSequence tip) {
        // Showing the tip, showing the bar and hiding the buttons lets the dialog show progress
        // without accepting further clicks.
        if (loadingTip != null) {
            loadingTip.setText(tip);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        setAttitudeBtnVisibility(View.GONE);
    }

    /**
     * 显示 弹窗 的几个 按钮 回调接口
     */
    public interface NegativeClickListener {
        /**
         * Receives the dialog, the clicked button and the loading views, so the handler can call
         * showLoadingUI or dismiss as its work needs.
         */
        void onNegativeClick(DoAndLoadingDialogFragmentx onlyDialog, View button, ProgressBar loadingBar, TextView loadingTip);
    }

    public interface NeutralClickListener {
        void onNeutralClick(DoAndLoadingDialogFragmentx onlyDialog, View button, ProgressBar loadingBar, TextView loadingTip);
    }

    public interface PositiveClickListener {
        void onPositiveClick(DoAndLoadingDialogFragmentx onlyDialog, View button, ProgressBar loadingBar, TextView loadingTip);
    }

    public interface DefNegativeClickListener {
        /**
         * Same arguments as DialogInterface.OnClickListener, because it is called from the
         * builder's button callback.
         */
        void onDefNegativeClick(DialogInterface dialog, int which);
    }

    public interface DefNeutralClickListener {
        void onDefNeutralClick(DialogInterface dialog, int which);
    }

    /**
     * Same as setMsg.
     */
    public DoAndLoadingDialogFragmentx setContent(String msg) {
        return setMsg(msg);
    }

    public DoAndLoadingDialogFragmentx setNegativeButton(@NotNull String negative, @Nullable NegativeClickListener clickListener) {
        return setNegativeClick(negative, clickListener);
    }

    public DoAndLoadingDialogFragmentx setPositiveButton(@NotNull String positive, @NotNull PositiveClickListener clickListener) {
        return setPositiveClick(positive, clickListener);
    }

    /**
     * Same as setAttitudeBtnVisibility.
     */
    public void setButtonsVisibility(int visibility) {
        setAttitudeBtnVisibility(visibility);
    }

    public interface DefPositiveClickListener {
        void onDefPositiveClick(DialogInterface dialog, int which);
    }

    public interface OnShowListener {
        void onShow();
    }
}
