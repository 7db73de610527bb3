/*
 * Insets each child of a RecyclerView by the size of a divider drawable and paints that drawable
 * into the gap: below the item in a vertical list, to its right in a horizontal one.
 * getItemOffsets and onDraw both ask hasDivider per child, so the space reserved and the divider
 * drawn follow one rule. The drawable starts as the theme's listDivider and can be replaced
 * through setDrawable. The static create methods set the given drawable and turn the last item's
 * divider off.
 */
package com.telrera.manban.ext.utils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawable between the items of a linear list (vertical or horizontal, as its layout
 * manager), with or without one after the last item. The list screens make one through createDivider.
 */
public class DividerDecorationFactory extends RecyclerView.ItemDecoration {

    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int orientation;
    /**
     * Null when the theme has no listDivider. hasDivider then says no for every child, so no space
     * is reserved and onDraw returns early.
     */
    private Drawable divider;
    private boolean showLastDivider = true;
    /**
     * Reused for every child in onDraw, so drawing makes no new Rect per item.
     */
    private final Rect bounds = new Rect();

    public DividerDecorationFactory(Context context, int orientation) {
        this.orientation = orientation;
        // the platform's list divider until setDrawable gives another
        android.content.res.TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // Index 0 is the single attribute asked for; the result is null when the theme leaves it
        // unset.
        divider = a.getDrawable(0);
        // The TypedArray is recycled only after the drawable has been read from it.
        a.recycle();
    }

    /** A divider of drawableRes after every item but the last. */
    public static DividerDecorationFactory createDivider(Context context, int orientation, @DrawableRes int drawableRes) {
        DividerDecorationFactory decoration = new DividerDecorationFactory(context, orientation);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // A null drawable keeps the theme divider rather than leaving the field null.
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        // Every decoration built through the static methods leaves the last item without a gap or
        // line.
        decoration.setShowLastDivider(false);
        return decoration;
    }

    public static DividerDecorationFactory create(Context context, int orientation, @DrawableRes int drawableRes) {
        return createDivider(context, orientation, drawableRes);
    }

    public static DividerDecorationFactory createDividerDecoration(Context context, int orientation, @DrawableRes int drawableRes) {
        return createDivider(context, orientation, drawableRes);
    }

    public static DividerDecorationFactory createSectionDivider(Context context, int orientation, @DrawableRes int drawableRes) {
        return createDivider(context, orientation, drawableRes);
    }

    public void setDrawable(@NonNull Drawable drawable) {
        this.divider = drawable;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        setShowLastDivider(drawLastDivider);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        if (divider == null) {
            return false;
        }
        if (showLastDivider) {
            return true;
        }
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, or for a child without an adapter position, the divider stays.
        // Otherwise only positions before the last get one: with 5 items, positions 0 to 3.
        return adapter == null || position == RecyclerView.NO_POSITION || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap is as tall as the drawable's intrinsic height, at the bottom where onDraw
            // paints.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        // The canvas state is saved and restored around the loop.
        canvas.save();
        int childCount = parent.getChildCount();
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The divider spans the list's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!hasDivider(child, parent)) {
                    continue;
                }
                // The bounds include decoration insets and margins, so their bottom is the bottom
                // of the gap reserved in getItemOffsets.
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding the translation makes the divider follow an item while it is animated.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // With bottom 300 and a 2 px drawable, the divider fills rows 298 to 300, inside
                // the item's own gap.
                divider.setBounds(left, bottom - divider.getIntrinsicHeight(), right, bottom);
                divider.draw(canvas);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (!hasDivider(child, parent)) {
                    continue;
                }
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), top, right, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }
}
