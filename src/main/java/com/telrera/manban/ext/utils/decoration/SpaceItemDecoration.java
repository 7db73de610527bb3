/*
 * Sets item offsets from a fixed spacing and draws nothing, so the list's background shows in the
 * gaps. The one-argument constructor gives a list mode that reads the layout manager's orientation
 * on each call. The other two constructors give a grid mode that works by column index. The
 * Context constructor converts dp to pixels once, at construction.
 */
package com.telrera.manban.ext.utils.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even space between the items of a list: with one argument, space after each item but the last
 * (in the list's direction); with a span count, the cells of a grid spaced evenly, the outer edges
 * too when includeEdge.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final boolean grid;

    public SpaceItemDecoration(int space) {
        this.spanCount = 1;
        this.spacing = space;
        this.includeEdge = false;
        this.grid = false;
    }

    public SpaceItemDecoration(int spanCount, int spacingPx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacingPx;
        this.includeEdge = includeEdge;
        this.grid = true;
    }

    public SpaceItemDecoration(Context context, int spanCount, int spacingDp, boolean includeEdge) {
        this(spanCount, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()), includeEdge);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Items without an adapter position, as during removal, get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (!grid) {
            int count = state.getItemCount();
            // state.getItemCount is the count for the current layout pass, so only the last item
            // there goes without space.
            if (position < count - 1) {
                RecyclerView.LayoutManager lm = parent.getLayoutManager();
                if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    outRect.right = spacing;
                } else {
                    outRect.bottom = spacing;
                }
            }
            return;
        }
        // The column assumes each item takes one span and rows fill in order.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and 10/30.
            // The outer edges are then 30, and each gap between cells is 10+20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top space, while every row gets bottom space. Rows are thus
            // spacing apart, and the top and bottom edges match the sides.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, columns get 0/20, 10/10 and 20/0. Gaps between
            // cells are 30, with nothing at the outer sides.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Rows after the first get top space, so there are gaps between rows and none above
            // the first.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
