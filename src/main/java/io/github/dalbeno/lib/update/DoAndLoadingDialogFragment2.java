/*
 * Shows an AlertDialog from a platform DialogFragment. The dialog body is an inflated layout with
 * a message TextView and a ProgressBar, and it can have up to three buttons. Chained setters store
 * the title, message, button texts and handlers in fields before creation. onCreateDialog reads
 * them once to build the dialog, and onShow then binds action handlers directly to the shown
 * buttons. Each button takes one of two handler kinds. A click callback goes through the builder's
 * listener, after which the dialog closes. An action callback receives this fragment, the bar and
 * the tip, so it can switch between showLoadingUI and showDoUI while the dialog stays open.
 */
package io.github.dalbeno.lib.update;

import com.telrera.manban.R;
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

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.Nullable;

public class DoAndLoadingDialogFragment2 extends DialogFragment implements DialogInterface.OnShowListener {
    public DoAndLoadingDialogFragment2() {
    }
    public static final String TAG = "DoAndLoadingDialogFragment";
    /**
     * Message of the RuntimeException thrown when a button is given both a click callback and an
     * action callback.
     */
    private static final String ERROR_MESSAGE = "\u4e8c\u8005\u53ea\u80fd\u8bbe\u7f6e\u4e00\u4e2a";
    /**
     * Built once by onCreateDialog and reused after that; it is null until then, which is why
     * setCancelOnTouchOutside checks it.
     */
    private AlertDialog dialog;
    /**
     * Click callbacks are called from the builder's button listener, so AlertDialog dismisses
     * itself after them; each one excludes the action callback of the same button.
     */
    private NegativeClickCallback negativeClickListener;
    private NeutralClickCallback neutralClickListener;
    private PositiveClickCallback positiveClickListener;
    /**
     * Action callbacks replace the button's own click listener in onShow, so a click does not
     * dismiss the dialog; each excludes the click callback of the same button.
     */
    private NegativeActionCallback negativeAction;
    private NeutralActionCallback neutralAction;
    private PositiveActionCallback positiveAction;
    /**
     * These views exist only after onCreateDialog, so every method that touches them checks for
     * null first.
     */
    private LinearLayout loadingLayout;
    private ProgressBar loadingBar;
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;
    private TextView loadingTip;
    /**
     * Applied to the tip when the dialog is built, and put back by showDoUI after a loading
     * message.
     */
    private String contentText = null;
    /**
     * A button is added only if its text is non-null when onCreateDialog runs; the action and
     * callback setters set this text too.
     */
    private String positiveText;
    private String titleText = null;
    private String negativeText;
    private String neutralText;
    /**
     * Captured in onShow only for buttons that have an action callback and stay null otherwise, so
     * the text setters and setAttitudeBtnVisibility cannot reach click-callback buttons.
     */
    private Button negativeBtn;
    private Button neutralBtn;
    private Button positiveBtn;
    /**
     * Read only in onCreateDialog; once the dialog exists, use setLoadingBarVisible to change the
     * bar.
     */
    private int progressVisibility = View.GONE;
    private ShowCallback showListener;
    private DismissCallback dismissListener;


    /**
     * No arguments bundle is set, so all configuration lives only in the fields filled by the
     * setters.
     */
    public static DoAndLoadingDialogFragment2 newInstance() {
        DoAndLoadingDialogFragment2 bottomDialogFragment = new DoAndLoadingDialogFragment2();
        return bottomDialogFragment;
    }


    public interface DismissCallback {
        void onDismiss();
    }

    public interface ShowCallback {
        void onShow();
    }

    /**
     * The text is stored before the check, so it is kept even when the method throws because a
     * neutral click callback already exists.
     */
    public DoAndLoadingDialogFragment2 setNeutralAction(@org.jetbrains.annotations.NotNull String text, @org.jetbrains.annotations.NotNull NeutralActionCallback callback) {
        neutralText = text;
        if (neutralClickListener != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.neutralAction = callback;
        return this;
    }

    /**
     * Changes the visible label only if onShow captured the button, which needs a neutral action;
     * otherwise the text matters only if the dialog is not yet built.
     */
    public DoAndLoadingDialogFragment2 setNeutralText(@org.jetbrains.annotations.NotNull String text) {
        neutralText = text;
        if (neutralBtn != null) {
            neutralBtn.setText(text);
        }
        return this;
    }

    public DoAndLoadingDialogFragment2 setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public DoAndLoadingDialogFragment2 setShowListener(ShowCallback showListener) {
        this.showListener = showListener;
        return this;

    }

    public DoAndLoadingDialogFragment2 setPositiveAction(@org.jetbrains.annotations.NotNull String text, @org.jetbrains.annotations.NotNull PositiveActionCallback callback) {
        positiveText = text;
        if (positiveClickListener != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.positiveAction = callback;

        return this;
    }


    public DoAndLoadingDialogFragment2 setPositiveText(@org.jetbrains.annotations.NotNull String text) {
        positiveText = text;
        if (positiveBtn != null) {
            positiveBtn.setText(text);
        }
        return this;
    }

    /**
     * Read only in onCreateDialog, so a title set after the dialog is built is not shown.
     */
    public DoAndLoadingDialogFragment2 setTitle(String title) {
        this.titleText = title;
        return this;
    }


    /**
     * Leaves loading mode: restores contentText in the tip, hides the bar and shows the button
     * container again; it is the counterpart of showLoadingUI.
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
     * Enters loading mode: shows the message and the bar, and hides the button container, which
     * setAttitudeBtnVisibility can find only through a button captured in onShow.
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
        // The guard builds the views and the dialog once per fragment instance; later calls return
        // the cached dialog with its first texts.
        if (dialog == null) {

            AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

            //builder 设置参数
            loadingLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_loading_dialog_lib_update, null);
            loadingTip = loadingLayout.findViewById(R.id.tv_loading_tip);
            loadingBar = (ProgressBar) loadingLayout.findViewById(R.id.progress_bar);
            // Applies the visibility chosen before creation, for example VISIBLE after
            // showProgressMessage, or the default GONE.
            loadingBar.setVisibility(progressVisibility);
            builderSingle.setView(loadingLayout);


            if (null != titleText) {
                builderSingle.setTitle(titleText);
            }
            if (contentText != null) {
                loadingTip.setText(contentText);
            }

            // Each button gets a builder listener even without a click callback, so pressing a
            // button without an action callback still closes the dialog.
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
            // Registering this fragment lets onShow reach the real Button views, which AlertDialog
            // returns from getButton only after it has been shown.
            dialog.setOnShowListener(this);
        }

        return dialog;

    }

    /**
     * The dismiss callback runs before the fragment's own dismissal handling in super.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Runs each time the dialog is shown. It fetches the buttons again, rebinds the action
     * listeners and calls the show callback last.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // The cast holds because onCreateDialog always returns an AlertDialog.
        AlertDialog alertDialog = (AlertDialog) dialog;
        if (negativeAction != null) {
            negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // Setting the Button's own listener overrides the builder's listener, so the builder
            // path is skipped and the dialog stays open after the action runs.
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
     * Null unless the negative button has an action callback and the dialog has been shown at
     * least once.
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
     * Stores the message and marks the bar as visible; the text also reaches an existing tip, but
     * the bar visibility only affects a dialog that has not been built yet.
     */
    public DoAndLoadingDialogFragment2 showProgressMessage(String message) {
        setContentText(message).setProgressVisibility(View.VISIBLE);
        return this;
    }


    public DoAndLoadingDialogFragment2 setProgressVisibility(int visibility) {
        this.progressVisibility = visibility;
        return this;
    }

    /**
     * Shows or hides the whole button container, not single buttons. It uses the first captured
     * button in the order negative, neutral, positive, and changes that button's parent below API
     * 24 or its grandparent from API 24 on. Without a captured button it does nothing.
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
    public DoAndLoadingDialogFragment2 setCancelOnTouchOutside(boolean canTouchOutsideCancleWindow) {
        // Unlike the title and texts, this also updates a dialog that already exists.
        this.canceledOnTouchOutside = canTouchOutsideCancleWindow;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canTouchOutsideCancleWindow);
        }

        return this;
    }


    /**
     * 设置显示消息文本
     */
    public DoAndLoadingDialogFragment2 setContentText(String contentText) {
        // Stored for showDoUI and written to the tip at once if the view exists.
        this.contentText = contentText;
        if (loadingTip != null) {
            loadingTip.setText(contentText);
        }
        return this;
    }

    /**
     * The callback may be null; that clears negativeAction, so the button falls back to the
     * builder listener.
     */
    public DoAndLoadingDialogFragment2 setNegativeAction(@org.jetbrains.annotations.NotNull String text, @Nullable NegativeActionCallback callback) {
        negativeText = text;
        if (negativeClickListener != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.negativeAction = callback;
        return this;
    }

    public DoAndLoadingDialogFragment2 setNegativeText(@org.jetbrains.annotations.NotNull String text) {
        negativeText = text;
        if (negativeBtn != null) {
            negativeBtn.setText(text);
        }
        return this;
    }


    /**
     * 左边回调按钮
     */
    public DoAndLoadingDialogFragment2 setNegativeCallback(@NonNull String negativeText, @NonNull NegativeClickCallback callback) {
        // Throws when a negative action is already set, after the text has been assigned and kept.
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
    public DoAndLoadingDialogFragment2 setNeutralCallback(@org.jetbrains.annotations.NotNull String neutralText, @org.jetbrains.annotations.NotNull NeutralClickCallback callback) {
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
    public DoAndLoadingDialogFragment2 setPositiveCallback(@org.jetbrains.annotations.NotNull String positiveText, @org.jetbrains.annotations.NotNull PositiveClickCallback callback) {
        this.positiveText = positiveText;
        if (this.positiveAction != null) {
            throw new RuntimeException(ERROR_MESSAGE);
        }
        this.positiveClickListener = callback;
        return this;
    }

    /**
     * Changes the bar directly, unlike setProgressVisibility; does nothing before onCreateDialog.
     */
    public void setLoadingBarVisible(int visibility) {
        if (loadingBar != null) {
            loadingBar.setVisibility(visibility);
        }
    }


    public void setLoadingTipText(@StringRes int messageResId) {
        if (loadingTip != null) {
            loadingTip.setText(messageResId);
        }
    }

    public void setLoadingTipText(CharSequence charSequence) {
        if (loadingTip != null) {
            loadingTip.setText(charSequence);
        }
    }

    /**
     * Called from the builder listener with the dialog and the button constant it received.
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
     * Receives this fragment plus the bar and tip views, so the callback can drive the loading and
     * result states itself.
     */
    public interface NeutralActionCallback {
        void onAction(DoAndLoadingDialogFragment2 dialog, View v, ProgressBar probar, TextView prompt);
    }

    public interface NegativeActionCallback {
        void onAction(DoAndLoadingDialogFragment2 dialog, View v, ProgressBar probar, TextView prompt);
    }

    public interface PositiveActionCallback {
        void onAction(DoAndLoadingDialogFragment2 dialog, View v, ProgressBar probar, TextView prompt);
    }


}
