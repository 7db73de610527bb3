/*
 * A LinearLayout with only the two standard constructors, so it can be created in code or from
 * XML.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class MyProgressBar extends LinearLayout {

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
