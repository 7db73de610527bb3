/*
 * Shows a dialog whose body is an inflated layout holding a tip text and a progress bar, built
 * once into an AlertDialog and cached. Callers configure it through chained setters before it is
 * shown. Title, button labels and listeners are read only in onCreateDialog, while the message,
 * touch-outside cancel and some button labels also reach the live views once they exist. Each
 * button takes either a click listener, which runs through the builder and lets the dialog close
 * as AlertDialog does by default, or a handler, which onShow installs directly on the button so
 * the dialog stays open. Handlers then switch between a loading state and the normal state with
 * showLoading and resetMessage.
 */
package io.github.dalbeno.lib.update;

import com.telrera.manban.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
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

public class DoAndLoadingDialogFragmentX extends DialogFragment implements DialogInterface.OnShowListener {

    public static final String TAG = "DoAndLoadingDialogFragmentX";
    /**
     * Message of the RuntimeException thrown when one button is given both a click listener and a
     * handler.
     */
    private static final String ERROR_ONLY_ONE = "二者只能设置一个";

    /**
     * Button labels; a null label keeps that button out of the builder, so it never appears.
     */
    private String negativeText;
    private String neutralText;
    private String positiveText;

    /**
     * Applied when the dialog is created and again by setCancelableOnTouchOutside whenever the
     * dialog already exists.
     */
    private boolean cancelable = true;
    private boolean autoDismiss = true;

    /**
     * Built once in onCreateDialog and reused; once it is non-null, setters that only change
     * fields (title, new buttons, default progress visibility) no longer affect the dialog.
     */
    private AlertDialog alertDialog;
    /**
     * The stored message that resetMessage restores, so text set with setMessageText,
     * setMessageRes or showLoading lasts only until that call.
     */
    private String message = null;
    private String title = null;

    /**
     * Takes a View visibility constant that is read only when the dialog is built; after that,
     * setProgressVisibility changes the live bar.
     */
    public DoAndLoadingDialogFragmentX setDefaultProgressVisibility(int defaultProgressVisibility) {
        this.defaultProgressVisibility = defaultProgressVisibility;
        return this;
    }

    /**
     * GONE by default, so the bar stays hidden unless showMessage or setDefaultProgressVisibility
     * changes this before creation.
     */
    private int defaultProgressVisibility = View.GONE;

    /**
     * Inflated in onCreateDialog and null until then, so every method that touches these views
     * does nothing before creation.
     */
    private LinearLayout loadingView;
    private TextView tipView;
    private ProgressBar progressBar;

    /**
     * Assigned in onShow only for buttons that have a handler; for listener-only buttons they stay
     * null, which limits the getters, the text setters and setButtonsVisibility.
     */
    private Button positiveButton;
    private Button neutralButton;
    private Button negativeButton;

    /**
     * For each button, at most one of its listener and its handler is set; each setter throws if
     * the other one is already present.
     */
    private NegativeClickListener negativeListener;
    private NeutralClickListener neutralListener;
    private PositiveClickListener positiveListener;


    private NegativeButtonHandler negativeHandler;
    private NeutralButtonHandler neutralHandler;
    private PositiveButtonHandler positiveHandler;
    private ShowListener showListener;
    private DismissListener dismissListener;


    public static DoAndLoadingDialogFragmentX newInstance() {
        return new DoAndLoadingDialogFragmentX();
    }


    /**
     * The label is stored before the check, so a call that throws still changes the label. The
     * listener is invoked from the builder's click callback, after which the dialog dismisses.
     */
    public DoAndLoadingDialogFragmentX setNegativeButton(@NonNull String text, @NonNull NegativeClickListener listener) {
        this.negativeText = text;
        if (negativeHandler != null) {
            throw new RuntimeException(ERROR_ONLY_ONE);
        }
        this.negativeListener = listener;
        return this;
    }

    /**
     * Stored for creation and also pushed to the live dialog if it already exists.
     */
    public DoAndLoadingDialogFragmentX setCancelableOnTouchOutside(boolean cancelable) {
        this.cancelable = cancelable;
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }


    /**
     * Updates the stored message and, once it is inflated, the tip view.
     */
    public DoAndLoadingDialogFragmentX setMessage(String message) {
        this.message = message;
        if (tipView != null) {
            tipView.setText(this.message);
        }
        return this;
    }


    /**
     * Reaches the live button only when onShow captured it, which happens only for a handler
     * button; otherwise the label matters only if the dialog is not yet built.
     */
    public DoAndLoadingDialogFragmentX setNegativeButtonText(@NonNull String negative_text) {
        this.negativeText = negative_text;
        if (negativeButton != null) {
            negativeButton.setText(negative_text);
        }
        return this;
    }


    public DoAndLoadingDialogFragmentX setNeutralButtonText(@NonNull String netural_text) {
        this.neutralText = netural_text;
        if (neutralButton != null) {
            neutralButton.setText(netural_text);
        }
        return this;
    }


    public DoAndLoadingDialogFragmentX setPositiveButtonText(@NonNull String positive_text) {
        this.positiveText = positive_text;
        if (positiveButton != null) {
            positiveButton.setText(positive_text);
        }
        return this;
    }

    public DoAndLoadingDialogFragmentX setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTipView() {
        return tipView;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getNeutralButton() {
        return neutralButton;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built once; later calls return the cached instance with its first
        // configuration.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Needs getActivity() to be non-null, which holds while the fragment is attached.
            loadingView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_loading_dialog_lib_update, null, false);
            tipView = loadingView.findViewById(R.id.tv_loading_tip);
            progressBar = loadingView.findViewById(R.id.progress_bar);

            // The default visibility is applied only here.
            progressBar.setVisibility(defaultProgressVisibility);


            builder.setView(loadingView);
            String title = this.title;
            if (title != null) {
                builder.setTitle(title);
            }
            String message = this.message;
            if (message != null) {
                tipView.setText(message);
            }

            // Every labelled button is added, even one driven by a handler. In that case
            // negativeListener is null, so this callback does nothing, and onShow later replaces
            // the button's click listener.
            String negative_text = this.negativeText;
            if (negative_text != null) {
                builder.setNegativeButton(negative_text, (dialogInterface, buttonIndex) -> {
                    if (negativeListener != null) {
                        this.negativeListener.onClick(dialogInterface, buttonIndex);
                    }
                });
            }

            String netural_text = this.neutralText;
            if (netural_text != null) {
                builder.setNeutralButton(netural_text, (dialogInterface, buttonIndex) -> {
                    if (neutralListener != null) {
                        this.neutralListener.onClick(dialogInterface, buttonIndex);
                    }
                });
            }
            String positive_text = this.positiveText;
            if (positive_text != null) {
                builder.setPositiveButton(positive_text, (dialogInterface, buttonIndex) -> {
                    if (positiveListener != null) {
                        this.positiveListener.onClick(dialogInterface, buttonIndex);
                    }
                });
            }
            // The fragment itself is the show listener, so onShow runs each time the dialog is
            // shown and wires the handler buttons.
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(cancelable);
            alertDialog.setOnShowListener(this);
        }

        return alertDialog;
    }


    /**
     * The dismiss listener runs before the framework's own dismissal handling.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton finds each handler button because the handler setters also store a label, so
        // onCreateDialog added that button.
        AlertDialog dialog = (AlertDialog) dialogInterface;
        if (negativeHandler != null) {
            negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // Replacing the button's own click listener bypasses AlertDialog's dismiss after a
            // click, so the dialog stays open until the handler closes it.
            negativeButton.setOnClickListener(v -> {
                negativeHandler.onButtonClick(this, v, progressBar, tipView);
            });
        }
        if (neutralHandler != null) {
            neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            neutralButton.setOnClickListener(view -> {
                neutralHandler.onButtonClick(this, view, progressBar, tipView);
            });
        }
        if (positiveHandler != null) {
            positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(view -> {
                positiveHandler.onButtonClick(this, view, progressBar, tipView);
            });
        }
        // Called after the handler buttons are wired, so the listener can already use the button
        // getters.
        if (showListener != null) {
            showListener.onShow2();
        }
    }


    /**
     * Undoes showLoading by restoring the stored message, hiding the progress bar and showing the
     * buttons again. For example, a positive handler calls showLoading with "Checking", does its
     * work, then calls resetMessage to bring back the text given to setMessage.
     */
    public void resetMessage() {
        if (tipView != null) {
            tipView.setText(message);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        setButtonsVisibility(View.VISIBLE);
    }

    /**
     * Unlike setDefaultProgressVisibility, this acts on the live bar and does nothing before the
     * dialog is built.
     */
    public void setProgressVisibility(int visibility) {
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * Only the view changes; the stored message is kept for resetMessage.
     */
    public void setMessageRes(@StringRes int resId) {
        if (tipView != null) {
            tipView.setText(resId);
        }
    }


    public DoAndLoadingDialogFragmentX setNeutralButton(@NonNull String neutral_text, @NonNull NeutralClickListener listener) {
        this.neutralText = neutral_text;
        if (neutralHandler != null) {
            throw new RuntimeException(ERROR_ONLY_ONE);
        }
        this.neutralListener = listener;
        return this;
    }

    /**
     * Returns the inflated body, which is null before onCreateDialog runs.
     */
    public LinearLayout getLoadingView(String message) {
        return loadingView;
    }

    /**
     * Leaves the stored message untouched, so a later resetMessage brings it back.
     */
    public void showLoading(CharSequence message) {
        if (tipView != null) {
            tipView.setText(message);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        setButtonsVisibility(View.GONE);
    }


    // Shows or hides the container of the first known button; from API 24 it sits one level higher
    public void setButtonsVisibility(int visibility) {
        // If onShow captured no button field, no branch matches and nothing is shown or hidden.
        if (Build.VERSION.SDK_INT < 24) {
            if (this.negativeButton != null) {
                ((ViewGroup) negativeButton.getParent()).setVisibility(visibility);
            } else if (neutralButton != null) {
                ((ViewGroup) neutralButton.getParent()).setVisibility(visibility);
            } else if (positiveButton != null) {
                ((ViewGroup) positiveButton.getParent()).setVisibility(visibility);
            }
        } else {
            if (this.negativeButton != null) {
                ((ViewGroup) negativeButton.getParent().getParent()).setVisibility(visibility);
            } else if (neutralButton != null) {
                ((ViewGroup) neutralButton.getParent().getParent()).setVisibility(visibility);
            } else if (positiveButton != null) {
                ((ViewGroup) positiveButton.getParent().getParent()).setVisibility(visibility);
            }
        }
    }

    /**
     * As with the other setters, the label is written even when the call throws.
     */
    public DoAndLoadingDialogFragmentX setPositiveButton(@NonNull String positive_text, @NonNull PositiveClickListener listener) {
        this.positiveText = positive_text;
        if (positiveHandler != null) {
            throw new RuntimeException(ERROR_ONLY_ONE);
        }
        this.positiveListener = listener;
        return this;
    }

    /**
     * A null handler is accepted; the button then appears, its builder callback finds no listener,
     * and a click only dismisses the dialog.
     */
    public DoAndLoadingDialogFragmentX setNegativeButtonHandler(@NonNull String negative_text, @Nullable NegativeButtonHandler listener) {
        this.negativeText = negative_text;
        if (negativeListener != null) {
            throw new RuntimeException(ERROR_ONLY_ONE);
        }
        this.negativeHandler = listener;
        return this;
    }

    /**
     * Also sets the progress bar to visible by default, which takes effect only if this is called
     * before the dialog is built.
     */
    public DoAndLoadingDialogFragmentX showMessage(String message) {
        return this.setMessage(message).setDefaultProgressVisibility(View.VISIBLE);
    }


    public DoAndLoadingDialogFragmentX setNeutralButtonHandler(@NonNull String neutral_text, @NonNull NeutralButtonHandler listener) {
        this.neutralText = neutral_text;
        if (neutralListener != null) {
            throw new RuntimeException(ERROR_ONLY_ONE);
        }
        this.neutralHandler = listener;
        return this;
    }

    public DoAndLoadingDialogFragmentX setPositiveButtonHandler(@NonNull String positive_text, @NonNull PositiveButtonHandler listener) {
        this.positiveText = positive_text;
        if (positiveListener != null) {
            throw new RuntimeException(ERROR_ONLY_ONE);
        }
        this.positiveHandler = listener;
        return this;
    }

    /**
     * The listener is called at the end of onShow.
     */
    public DoAndLoadingDialogFragmentX setShowListener(ShowListener showListener) {
        this.showListener = showListener;
        return this;
    }

    /**
     * The listener is called from onDismiss before the fragment's own dismissal runs.
     */
    public DoAndLoadingDialogFragmentX setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;

    }

    /**
     * Like setMessageRes, this changes only the view and not the stored message.
     */
    public void setMessageText(CharSequence text) {
        if (tipView != null) {
            tipView.setText(text);
        }
    }


    /**
     * The click listener interfaces receive the dialog and button index passed to the builder's
     * callback.
     */
    public interface NeutralClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface NegativeClickListener {
        void onClick(DialogInterface dialog, int which);
    }


    public interface PositiveClickListener {
        void onClick(DialogInterface dialog, int which);
    }


    public interface DismissListener {
        void onDismiss();
    }

    public interface ShowListener {
        void onShow2();
    }


    /**
     * Handlers receive this fragment together with the progress bar and tip view, so a click can
     * call showLoading, resetMessage or dismiss.
     */
    public interface NegativeButtonHandler {
        void onButtonClick(DoAndLoadingDialogFragmentX dialog, View view, ProgressBar progressBar, TextView tipView);
    }


    public interface NeutralButtonHandler {
        void onButtonClick(DoAndLoadingDialogFragmentX dialog, View view, ProgressBar progressBar, TextView tipView);
    }

    public interface PositiveButtonHandler {
        void onButtonClick(DoAndLoadingDialogFragmentX dialog, View view, ProgressBar progressBar, TextView tipView);
    }

}
