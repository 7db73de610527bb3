/*
 * Sets the spacing around items in a RecyclerView grid laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager, and fills the gaps with colored strips. getItemOffsets shares the
 * divider width across columns so all columns lose equal space, adds a bottom gap except on the
 * last row, and can then add edge and inner spacing. onDraw paints a strip below and to the right
 * of each visible child. With hideFirst, position 0 is treated as a header: it gets no offsets or
 * strips, and column numbering starts at the next item.
 */
package com.mivolia.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView.ItemDecoration，分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The decoration keeps the builder itself, so later builder changes to sizes or flags take
     * effect, but colors do not.
     */
    Builder builder;
    Paint verticalPaint;
    Paint horizontalPaint;

    public GridItemDecoration(Builder builder) {
        setBuilder(builder);
    }

    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // This skips the child at layout position 0, the header item.
            final View child = parent.getChildAt(i);
            if (builder.hideFirst && parent.getChildLayoutPosition(child) == 0) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - ((ViewGroup.MarginLayoutParams) params).topMargin;
            final int bottom = child.getBottom() + ((ViewGroup.MarginLayoutParams) params).bottomMargin;
            // The strip starts past the child's right margin and is builder.width wide, filling
            // the space left by the right offset.
            final int left = child.getRight() + ((ViewGroup.MarginLayoutParams) params).rightMargin;
            final int right = left + builder.width;
            canvas.drawRect(left, top, right, bottom, verticalPaint);
        }
    }

    /**
     * Colors are copied into the paints here, so a color set on the builder afterwards is not seen
     * until setBuilder is called again.
     */
    void setBuilder(Builder builder) {
        this.builder = builder;
        verticalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        verticalPaint.setStyle(Paint.Style.FILL);
        verticalPaint.setColor(builder.verticalColor);

        horizontalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizontalPaint.setStyle(Paint.Style.FILL);
        horizontalPaint.setColor(builder.horizontalColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 只针对GridLayoutManager和StaggeredGridLayoutManager
        int spanCount = getSpanCount(parent);               // 一行或一列的item数量
        // Total comes from the adapter, not the visible children, so last-row checks use adapter
        // positions.
        int childCount = parent.getAdapter().getItemCount();// item总数
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childPosition = layoutParams.getViewLayoutPosition();
        if (builder.hideFirst) {
            childPosition--;
        }
        // The header keeps the zero offsets set by the superclass.
        if (childPosition < 0) return;
        int columnIndex = childPosition % spanCount;// item处于第几列

        int w = builder.width;

        // Example with w 9 and 3 columns: column 0 gets left 0, right 6; column 1 gets 3 and 3;
        // column 2 gets 6 and 0. Each item gives up 6 in total, and neighbors add to 9. Bottom is
        // 0 on the last row unless hideLastRow is set.
        outRect.set(w * columnIndex / spanCount, 0, w - w * (columnIndex + 1) / spanCount,
                (isLastRow(parent, childPosition, spanCount, childCount) && !builder.hideLastRow)
                        ? 0 : builder.height);

        adjustOffsets(outRect, spanCount, childPosition);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (builder.hideFirst && parent.getChildLayoutPosition(child) == 0) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Extending the strip by builder.width covers the corner where the horizontal and
            // vertical strips meet.
            final int right = child.getRight() + params.rightMargin + builder.width;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + builder.height;
            canvas.drawRect(left, top, right, bottom, horizontalPaint);
        }
    }

    /**
     * Returns -1 for any other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        }
        return spanCount;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            // Gives the position where the last row starts, e.g. 10 items in 3 spans gives 9, so
            // position 9 is in the last row; 9 items gives 6.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (pos >= childCount)
                // 如果是最后一行，则不需要绘制底部
                return true;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {

                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;

            } else {
                // StaggeredGridLayoutManager且横向滚动
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }

    private void adjustOffsets(Rect outRect, int spanCount, int childPosition) {
        Builder builder = this.builder;
        // With no spacing set, the divider offsets from getItemOffsets stand alone.
        if (builder.spacing == 0 && builder.edgeSpacing == 0) {
            return;
        }
        //水平方向
        int totalSpacing = 2 * builder.edgeSpacing + (spanCount - 1) * builder.spacing;
        int singleSpacing = totalSpacing / spanCount;
        int columnIndex = childPosition % spanCount;
        outRect.left += builder.edgeSpacing + columnIndex * (builder.spacing - singleSpacing);
        outRect.right += singleSpacing - builder.edgeSpacing - columnIndex * (builder.spacing - singleSpacing);
    }

    public static class Builder {
        private Context context;
        int verticalColor;
        int horizontalColor;
        int width;
        int height;
        boolean hideLastRow = false;
        boolean hideFirst = false;
        int spacing;
        int edgeSpacing;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the color resource right away, so every color has to be set before build.
         */
        public Builder setColor(@ColorRes int color) {
            this.horizontalColor = context.getResources().getColor(color);
            this.verticalColor = context.getResources().getColor(color);
            return this;
        }

        public Builder setHorizontalColor(@ColorRes int color) {
            this.horizontalColor = context.getResources().getColor(color);
            return this;
        }

        /**
         * Height and width are used as raw pixels in both offsets and drawing.
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setSize(int size) {
            this.height = size;
            this.width = size;
            return this;
        }

        public Builder setVerticalColor(@ColorRes int color) {
            this.verticalColor = context.getResources().getColor(color);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * The flag is applied inverted in getItemOffsets: setting it gives the last row a bottom
         * gap.
         */
        public Builder setHideLastRow(boolean hideLastRow) {
            this.hideLastRow = hideLastRow;
            return this;
        }

        /**
         * @param edgeSpacing 左右边缘间距
         * @param spacing     中间间距
         */
        public Builder setSpacing(int edgeSpacing, int spacing) {
            this.edgeSpacing = edgeSpacing;
            this.spacing = spacing;
            return this;
        }

        public Builder setHideFirst(boolean hideFirst) {
            this.hideFirst = hideFirst;
            return this;
        }

        /**
         * Passes this builder itself rather than a copy.
         */
        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
