package com.telrera.manban.ui.widget.span;

import android.content.Context;

import com.telrera.manban.ui.common.span.CenteredImageSpan;

/**
 * A class's tag in its name line: the tag text it covers is drawn as the tag's icon, centred on the line.
 */
public class ClassTagSpan extends CenteredImageSpan {

    public ClassTagSpan(Context context, int iconResId) {
        super(context, iconResId);
    }
}
