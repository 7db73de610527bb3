package com.telrera.androidutils.dialog;

import android.view.View;

/**
 * Click on a button of a dialog from TxyDialogUtils; the dialog dismisses itself after it runs.
 */
public interface DialogClickListener {
    void onClick(View view);
}
