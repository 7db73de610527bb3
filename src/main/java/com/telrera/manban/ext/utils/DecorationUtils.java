/*
 * Every method here passes context, orientation and drawableRes unchanged to
 * DividerDecorationFactory.createDivider and returns the decoration it makes, so all five give the
 * same divider for the same arguments. They share no state, and a change to how dividers look
 * belongs in the factory rather than in any of these names.
 */
package com.telrera.manban.ext.utils;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;

/**
 * The list dividers under the names the screens call them by; DividerDecorationFactory makes them.
 */
public class DecorationUtils {

    /**
     * orientation and drawableRes are not checked here; whatever the factory does with an unknown
     * orientation or a missing drawable is what callers get.
     */
    public static RecyclerView.ItemDecoration createDividerDecoration(Context context, int orientation, @DrawableRes int drawableRes) {
        return DividerDecorationFactory.createDivider(context, orientation, drawableRes);
    }

    public static RecyclerView.ItemDecoration createDivider(Context context, int orientation, @DrawableRes int drawableRes) {
        return DividerDecorationFactory.createDivider(context, orientation, drawableRes);
    }

    public static RecyclerView.ItemDecoration getDividerDecoration(Context context, int orientation, @DrawableRes int drawableRes) {
        return DividerDecorationFactory.createDivider(context, orientation, drawableRes);
    }

    public static RecyclerView.ItemDecoration create(Context context, int orientation, @DrawableRes int drawableRes) {
        return DividerDecorationFactory.createDivider(context, orientation, drawableRes);
    }

    public static RecyclerView.ItemDecoration createDecoration(Context context, int orientation, @DrawableRes int drawableRes) {
        return DividerDecorationFactory.createDivider(context, orientation, drawableRes);
    }
}
