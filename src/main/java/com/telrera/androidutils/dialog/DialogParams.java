package com.telrera.androidutils.dialog;

/**
 * What a two-button dialog of TxyDialogUtils shows: a null title hides the title, a null listener
 * makes that button only dismiss.
 */
public class DialogParams {
    public final String title;
    public final String message;
    public final String leftText;
    public final String rightText;
    public final DialogClickListener leftListener;
    public final DialogClickListener rightListener;

    public DialogParams(String title, String message, String leftText, String rightText,
                        DialogClickListener leftListener, DialogClickListener rightListener) {
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }
}
