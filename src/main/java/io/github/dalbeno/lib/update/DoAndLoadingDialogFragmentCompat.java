/*
 * Has the same members and behavior as DoAndLoadingDialogFragment2, but extends the androidx
 * DialogFragment. Chained setters store the title, message, button texts and handlers in fields.
 * onCreateDialog turns them into an AlertDialog once and registers this fragment as its show
 * listener. When the dialog appears, onShow attaches action callbacks straight to the buttons.
 * These callbacks keep the dialog open and receive this fragment, the bar and the message view.
 * Click callbacks go through the builder's listener instead, and the dialog closes after them.
 * Each button can hold only one handler kind.
 */
package io.github.dalbeno.lib.update;

import com.telrera.manban.R;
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
import androidx.annotation.StringRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class DoAndLoadingDialogFragmentCompat extends DialogFragment implements DialogInterface.OnShowListener {
    public DoAndLoadingDialogFragmentCompat() {
    }
    public static final String TAG = "DoAndLoadingDialogFragmentX";
    /**
     * Used as the message of the RuntimeException thrown when both handler kinds are set for one
     * button.
     */
    private static final String ERROR_MESSAGE = "\u4e8c\u8005\u53ea\u80fd\u8bbe\u7f6e\u4e00\u4e2a";
    /**
     * Created lazily by onCreateDialog; null before that, which setCancelOnTouchOutside checks
     * for.
     */
    private AlertDialog dialog;
    /**
     * Called from the builder's button listener, after which AlertDialog dismisses itself; each
     * excludes the action callback of the same button.
     */
    private NegativeClickCallback negativeClickListener;
    private NeutralClickCallback neutralClickListener;
    private PositiveClickCallback positiveClickListener;
    /**
     * Bound in onShow as the button's own listener, so a click leaves the dialog open; each
     * excludes the click callback of the same button.
     */
    private NegativeActionCallback negativeAction;
    private NeutralActionCallback neutralAction;
    private PositiveActionCallback positiveAction;
    /**
     * Null until onCreateDialog inflates the layout, so the methods that use these views check for
     * null.
     */
    private LinearLayout loadingLayout;
    private ProgressBar loadingBar;
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;
    private TextView loadingTip;
    /**
     * Shown when the dialog is built, and restored by showDoUI after a loading message.
     */
    private String contentText = null;
    /**
     * A button is created only if its text is non-null at onCreateDialog time; the action and
     * callback setters set it too.
     */
    private String positiveText;
    private String titleText = null;
    private String negativeText;
    private String neutralText;
    /**
     * Filled in onShow only for buttons that have an action callback; for click-callback buttons
     * they stay null.
     */
    private Button negativeBtn;
    private Button neutralBtn;
    private Button positiveBtn;
    /**
     * Only onCreateDialog reads this; after creation, setLoadingBarVisible is the way to change
     * the bar.
     */
    private int progressVisibility = View.GONE;
    private ShowCallback showListener;
    private DismissCallback dismissListener;


    /**
     * No arguments bundle is attached; all settings are held in instance fields.
     */
    public static DoAndLoadingDialogFragmentCompat newInstance() {
        DoAndLoadingDialogFragmentCompat bottomDialogFragment = new DoAndLoadingDialogFragmentCompat();
        return bottomDialogFragment;
    }


    public interface DismissCallback {
        void onDismiss();
    }

    public interface ShowCallback {
        void onShow();
    }

    /**
     * Relabels the visible button only if onShow captured it, which needs a negative action;
     * otherwise the text counts only before the dialog is built.
     */
    public DoAndLoadingDialogFragmentCompat setNegativeText(@org.jetbrains.annotations.NotNull String text) {
        negativeText = text;
        if (negativeBtn != null) {
            negativeBtn.setText(text);
        }
        return this;
    }

    /**
     * The text is assigned before the check, so it stays even when a neutral click callback makes
     * the method throw.
     */
    public DoAndLoadingDialogFragmentCompat setNeutralAction(@org.jetbrains.annotations.NotNull String text, @org.jetbrains.annotations.NotNull NeutralActionCallback callback) {
        neutralText = text;
        if (neutralClickListener != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.neutralAction = callback;
        return this;
    }

    public DoAndLoadingDialogFragmentCompat setNeutralText(@org.jetbrains.annotations.NotNull String text) {
        neutralText = text;
        if (neutralBtn != null) {
            neutralBtn.setText(text);
        }
        return this;
    }

    public DoAndLoadingDialogFragmentCompat setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public DoAndLoadingDialogFragmentCompat setShowListener(ShowCallback showListener) {
        this.showListener = showListener;
        return this;

    }

    public DoAndLoadingDialogFragmentCompat setPositiveAction(@org.jetbrains.annotations.NotNull String text, @org.jetbrains.annotations.NotNull PositiveActionCallback callback) {
        positiveText = text;
        if (positiveClickListener != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.positiveAction = callback;

        return this;
    }


    public DoAndLoadingDialogFragmentCompat setPositiveText(@org.jetbrains.annotations.NotNull String text) {
        positiveText = text;
        if (positiveBtn != null) {
            positiveBtn.setText(text);
        }
        return this;
    }

    /**
     * Has an effect only if called before onCreateDialog.
     */
    public DoAndLoadingDialogFragmentCompat setTitle(String title) {
        this.titleText = title;
        return this;
    }


    /**
     * Restores contentText in the tip, hides the bar and brings the button container back; it
     * undoes showLoadingUI.
     */
    public void showDoUI() {
        if (loadingTip != null) {
            loadingTip.setText(contentText);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(ViewGroup.GONE);
        }
        setAttitudeBtnVisibility(ViewGroup.VISIBLE);
    }

    /**
     * Puts the message in the tip, shows the bar and hides the button container; hiding needs a
     * button that was captured in onShow.
     */
    public void showLoadingUI(CharSequence message) {
        if (loadingTip != null) {
            loadingTip.setText(message);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(ViewGroup.VISIBLE);
        }
        setAttitudeBtnVisibility(ViewGroup.GONE);

    }


    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views and dialog are created once per instance; later calls return the cached dialog
        // unchanged.
        if (dialog == null) {

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

            //builder 设置参数
            loadingLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_loading_dialog_lib_update, null);
            loadingTip = loadingLayout.findViewById(R.id.tv_loading_tip);
            loadingBar = (ProgressBar) loadingLayout.findViewById(R.id.progress_bar);
            // Uses the visibility set before creation, which is GONE unless showProgressMessage or
            // setProgressVisibility changed it.
            loadingBar.setVisibility(progressVisibility);
            builderSingle.setView(loadingLayout);


            if (null != titleText) {
                builderSingle.setTitle(titleText);
            }
            if (contentText != null) {
                loadingTip.setText(contentText);
            }

            // A builder listener is installed even without a click callback, so a button without
            // an action callback always closes the dialog.
            if (null != negativeText) {
                builderSingle.setNegativeButton(negativeText, (dialog, which) -> {
                    if (negativeClickListener != null) {
                        negativeClickListener.onDefNegativeClick(dialog, which);
                    }
                });
            }

            if (null != neutralText) {
                builderSingle.setNeutralButton(neutralText, (dialog, which) -> {
                    if (neutralClickListener != null) {
                        neutralClickListener.onDefNeutralClick(dialog, which);
                    }
                });
            }
            if (null != positiveText) {
                builderSingle.setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveClickListener != null) {
                        positiveClickListener.onDefPositiveClick(dialog, which);
                    }
                });
            }
            dialog = builderSingle.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Lets onShow reach the Button views, which getButton provides only once the dialog is
            // shown.
            dialog.setOnShowListener(this);
        }

        return dialog;

    }

    /**
     * Notifies the dismiss callback before the androidx fragment handles the dismissal.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Runs on every show: fetches the buttons, rebinds each action listener, then calls the show
     * callback.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Safe to cast, because onCreateDialog only ever returns an AlertDialog.
        AlertDialog alertDialog = (AlertDialog) dialog;
        if (negativeAction != null) {
            negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // Replacing the Button's listener bypasses the builder's listener, so the dialog is
            // not dismissed and the click callback path is skipped.
            negativeBtn.setOnClickListener(v -> {
                negativeAction.onAction(this, v, loadingBar, loadingTip);
            });
        }
        if (neutralAction != null) {
            neutralBtn = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralBtn.setOnClickListener(v -> {
                neutralAction.onAction(this, v, loadingBar, loadingTip);
            });
        }
        if (positiveAction != null) {
            positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveBtn.setOnClickListener(v -> {
                positiveAction.onAction(this, v, loadingBar, loadingTip);

            });
        }
        if (showListener != null) {
            showListener.onShow();
        }
    }


    public ProgressBar getLoadingBar() {
        return loadingBar;
    }

    public LinearLayout getLoadingLayout(String loadTip) {
        return loadingLayout;
    }

    public TextView getLoadingTip() {
        return loadingTip;
    }

    /**
     * Null unless a negative action exists and the dialog has been shown.
     */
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
     * Sets the message at once if the tip exists, but the bar visibility only matters for a dialog
     * not yet created.
     */
    public DoAndLoadingDialogFragmentCompat showProgressMessage(String message) {
        setContentText(message).setProgressVisibility(View.VISIBLE);
        return this;
    }


    public DoAndLoadingDialogFragmentCompat setProgressVisibility(int visibility) {
        this.progressVisibility = visibility;
        return this;
    }

    /**
     * Toggles the container of the buttons: it takes the first captured button among negative,
     * neutral and positive, and sets its parent below API 24 or its grandparent from API 24 on.
     * Without a captured button nothing changes.
     */
    public void setAttitudeBtnVisibility(int visibility) {
        if (android.os.Build.VERSION.SDK_INT < 24) {
            if (negativeBtn != null) {
                ((ViewGroup) negativeBtn.getParent()).setVisibility(visibility);
            } else if (neutralBtn != null) {
                ((ViewGroup) neutralBtn.getParent()).setVisibility(visibility);
            } else if (positiveBtn != null) {
                ((ViewGroup) positiveBtn.getParent()).setVisibility(visibility);
            }
        } else {
            if (negativeBtn != null) {
                ((ViewGroup) negativeBtn.getParent().getParent()).setVisibility(visibility);
            } else if (neutralBtn != null) {
                ((ViewGroup) neutralBtn.getParent().getParent()).setVisibility(visibility);
            } else if (positiveBtn != null) {
                ((ViewGroup) positiveBtn.getParent().getParent()).setVisibility(visibility);
            }
        }
    }


    /**
     * 设置点击空白处是否取消窗口 默认为true
     */
    public DoAndLoadingDialogFragmentCompat setCancelOnTouchOutside(boolean canTouchOutsideCancleWindow) {
        // Also updates an existing dialog, unlike the title and button texts.
        this.canceledOnTouchOutside = canTouchOutsideCancleWindow;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canTouchOutsideCancleWindow);
        }

        return this;
    }


    /**
     * 设置显示消息文本
     */
    public DoAndLoadingDialogFragmentCompat setContentText(String contentText) {
        // Kept for showDoUI and shown immediately when the tip exists.
        this.contentText = contentText;
        if (loadingTip != null) {
            loadingTip.setText(contentText);
        }
        return this;
    }

    /**
     * A null callback leaves negativeAction null, so the button uses the builder listener only.
     */
    public DoAndLoadingDialogFragmentCompat setNegativeAction(@org.jetbrains.annotations.NotNull String text, @Nullable NegativeActionCallback callback) {
        negativeText = text;
        if (negativeClickListener != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.negativeAction = callback;
        return this;
    }


    /**
     * 左边回调按钮
     */
    public DoAndLoadingDialogFragmentCompat setNegativeCallback(@NonNull String negativeText, @NonNull NegativeClickCallback callback) {
        // The text is kept even when this throws because a negative action is already set.
        this.negativeText = negativeText;
        if (this.negativeAction != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.negativeClickListener = callback;
        return this;
    }

    /**
     * 中间回调按钮
     */
    public DoAndLoadingDialogFragmentCompat setNeutralCallback(@org.jetbrains.annotations.NotNull String neutralText, @org.jetbrains.annotations.NotNull NeutralClickCallback callback) {
        this.neutralText = neutralText;
        if (this.neutralAction != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.neutralClickListener = callback;
        return this;
    }

    /**
     * 右边回调本按钮
     */
    public DoAndLoadingDialogFragmentCompat setPositiveCallback(@org.jetbrains.annotations.NotNull String positiveText, @org.jetbrains.annotations.NotNull PositiveClickCallback callback) {
        this.positiveText = positiveText;
        if (this.positiveAction != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.positiveClickListener = callback;
        return this;
    }

    /**
     * Changes the live bar, unlike setProgressVisibility; does nothing before the views exist.
     */
    public void setLoadingBarVisible(int visibility) {
        if (loadingBar != null) {
            loadingBar.setVisibility(visibility);
        }
    }

    public void setLoadingTipText(CharSequence charSequence) {
        if (loadingTip != null) {
            loadingTip.setText(charSequence);
        }
    }

    /**
     * Receives the dialog and the button constant passed to the builder's listener.
     */
    public interface NegativeClickCallback {
        void onDefNegativeClick(DialogInterface dialog, int which);
    }

    public interface NeutralClickCallback {
        void onDefNeutralClick(DialogInterface dialog, int which);
    }

    public interface PositiveClickCallback {
        void onDefPositiveClick(DialogInterface dialog, int which);
    }

    /**
     * Receives this fragment and the bar and tip views, so the callback can switch loading states
     * itself.
     */
    public interface NeutralActionCallback {
        void onAction(DoAndLoadingDialogFragmentCompat dialog, View v, ProgressBar probar, TextView prompt);
    }

    public interface NegativeActionCallback {
        void onAction(DoAndLoadingDialogFragmentCompat dialog, View v, ProgressBar probar, TextView prompt);
    }

    public interface PositiveActionCallback {
        void onAction(DoAndLoadingDialogFragmentCompat dialog, View v, ProgressBar probar, TextView prompt);
    }


    public void setLoadingTipText(@StringRes int messageResId) {
        if (loadingTip != null) {
            loadingTip.setText(messageResId);
        }
    }


}
