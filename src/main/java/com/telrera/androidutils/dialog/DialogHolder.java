/*
 * Finds the title, message and three buttons in the inherited view after super(context) returns,
 * and switches the dialog between a two-button form and a single-confirm form. layoutResId names
 * the layout those views are found in. TxyDialogUtils fills the views through bind or bindMessage.
 */
package com.telrera.androidutils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrera.manban.R;

/**
 * Views of a TxyDialogUtils dialog: a title, a message, and either two buttons (bind) or one
 * confirm button (bindMessage).
 */
public class DialogHolder extends BaseHolder {

    final TextView titleView;
    final TextView messageView;
    final TextView leftButton;
    final TextView rightButton;
    final TextView confirmButton;

    public DialogHolder(Context context) {
        super(context);
        titleView = view.findViewById(R.id.tvTitle);
        messageView = view.findViewById(R.id.tvMessage);
        leftButton = view.findViewById(R.id.tvLeft);
        rightButton = view.findViewById(R.id.tvRight);
        confirmButton = view.findViewById(R.id.tv_confirm);
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_txy_dialog;
    }

    /**
     * bindMessage must run first: bind then overrides its button visibility. In the other order
     * the confirm button would show and the pair would stay hidden.
     */
    void bind(String title, String message, String leftText, String rightText) {
        bindMessage(title, message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
    }

    void bindMessage(String title, String message) {
        titleView.setText(title);
        // Only null hides the title; an empty string leaves an empty title visible.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }
}
