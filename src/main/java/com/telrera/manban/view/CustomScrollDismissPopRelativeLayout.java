package com.telrera.manban.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a full-screen popup: a tap on its background (not on a child that handles the tap)
 * goes to the listener given to setViewOnClickListener, which closes the popup.
 */
public class CustomScrollDismissPopRelativeLayout extends RelativeLayout {

    public CustomScrollDismissPopRelativeLayout(Context context) {
        super(context);
    }

    public CustomScrollDismissPopRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollDismissPopRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
