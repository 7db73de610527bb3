/*
 * A horizontal row of equal item shapes, one per page, with a rounded selected rectangle drawn
 * over them that tracks a ViewPager. setupWithViewPager builds the items and attaches a page
 * listener. Layout then takes the first item's bounds as the rectangle and the item spacing as the
 * step. The listener or moveIndicatorTo turns a page position into a horizontal offset kept in a
 * shared field, and dispatchDraw paints the rectangle shifted by that offset. Positions are
 * reduced modulo the item count, so a pager with more pages than items still maps onto the row.
 */
package com.telrera.manban.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.telrera.manban.R;

public class RectIndicator extends LinearLayout {
    private static final String TAG = "RectIndicator";

    private Paint paint;
    private int itemWidth;
    private int itemHeight;
    private int itemMargin;
    private int normalColor;
    private int selectedColor;
    private int cornerRadius;
    private boolean followScroll;
    private int offset;
    private RectF indicatorRect;
    private ViewPager viewPager;
    private int itemCount;
    private int itemStep;
    private PageListener pageListener;

    public RectIndicator(Context context) {
        this(context, null);
    }

    public RectIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Attributes are read by their position in the styleable array. The pixel defaults are
        // margin 20, width 100, height 50 and corner radius 10, with gray items, a white selected
        // shape and scroll-following on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RectIndicator);
        itemMargin = typedArray.getDimensionPixelSize(2, 20);
        itemWidth = typedArray.getDimensionPixelSize(6, 100);
        normalColor = typedArray.getColor(3, Color.GRAY);
        selectedColor = typedArray.getColor(5, Color.WHITE);
        followScroll = typedArray.getBoolean(0, true);
        itemHeight = typedArray.getDimensionPixelSize(1, 50);
        cornerRadius = typedArray.getDimensionPixelSize(4, 10);
        typedArray.recycle();

        indicatorRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        // The paint only ever carries the selected color; items get their normal color from their
        // own backgrounds.
        paint.setColor(selectedColor);
    }

    /**
     * 根据选中的条目移动指示器的位置
     */
    private void moveIndicatorTo(int position) {
        // Wraps pages past the row: with 5 items and a step of 120, position 7 becomes 2 and the
        // offset 240. itemCount is nonzero here, because items and the listener exist only after
        // setupWithViewPager with a nonzero count.
        position = position % itemCount;
        offset = position * itemStep;

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 初始化指示器在屏幕中的位置
        ImageView view = (ImageView) getChildAt(0);
        // Until the first item exists there is no first child, so the rectangle stays empty and
        // dispatchDraw skips it.
        if (view != null) {
            float left = view.getLeft();
            float top = view.getTop();
            float right = left + view.getMeasuredWidth();
            float bottom = top + view.getMeasuredHeight();
            indicatorRect.set(left, top, right, bottom);
            // 条目距离
            itemStep = itemMargin + itemWidth;
            // 移动指示器到当前条目的位置
            moveIndicatorTo(viewPager != null ? viewPager.getCurrentItem() : 0);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the rectangle on top of the item beneath it.
        super.dispatchDraw(canvas);

        if (indicatorRect.isEmpty()) return;

        // 绘制选中矩形
        canvas.save();
        canvas.translate(offset, 0);
        canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    /**
     * One instance is kept and moved between pagers, so repeated setup with a nonzero count
     * attaches it only once to the current pager.
     */
    class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 跟手滑动
            if (followScroll) {
                // On the last item, a positive offset means scrolling on toward a page that wraps
                // to the first item, so the rectangle jumps to the start instead of sliding past
                // the row. Otherwise it slides by the fraction: with 5 items, step 120, position 1
                // and offset 0.5, it sits at 180.
                if (position % itemCount == itemCount - 1) {
                    if (positionOffset > 0) {
                        offset = 0;
                    } else {
                        offset = (int) (positionOffset * itemStep + position % itemCount * itemStep);
                    }
                } else {
                    offset = (int) (positionOffset * itemStep + position % itemCount * itemStep);
                }
                invalidate();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When following the scroll, onPageScrolled already places the rectangle, so selection
            // only moves it in jump mode.
            if (!followScroll) {
                moveIndicatorTo(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    public void setupWithViewPager(int count, ViewPager viewPager) {
        // Old items are removed before the count check, so a zero count leaves the row without
        // items.
        removeAllViews();
        if (count == 0) return;
        this.itemCount = count;
        if (this.viewPager != null && pageListener != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;

        // One drawable is shared as every item's background, and wrap-content sizing lets its set
        // width and height decide each item's size.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setSize(itemWidth, itemHeight);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(normalColor);

        for (int i = 0; i< itemCount; i++) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each item gets a left margin and the last also a right one, so the gap between items
            // is itemMargin and the step is itemMargin plus itemWidth.
            if (i == itemCount - 1) {
                layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
            } else {
                layoutParams.setMargins(itemMargin, 0, 0, 0);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setBackground(gradientDrawable);
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }
        if (viewPager != null) {
            if (pageListener == null) {
                pageListener = new PageListener();
            }
            viewPager.addOnPageChangeListener(pageListener);
        }
    }


    /**
     * Only the selected color reaches the paint at once. Nothing is invalidated or rebuilt here,
     * so item colors and sizes take effect when setupWithViewPager next builds the items, and the
     * step when the next layout recomputes it.
     */
    public void applyConfig(IndicatorConfig config) {

        if (config.followScroll != this.followScroll) {
            followScroll = config.followScroll;
        }
        if (config.normalColor != -2) {
            normalColor = config.normalColor;
        }

        if (config.selectedColor != -2) {
            selectedColor = config.selectedColor;
            paint.setColor(selectedColor);
        }

        if (config.itemMargin != 0) {
            itemMargin = config.itemMargin;
        }

        if (config.itemWidth != 0) {
            itemWidth = config.itemWidth;
        }

        if (config.itemHeight != 0) {
            itemHeight = config.itemHeight;
        }

        if (config.cornerRadius != 0) {
            cornerRadius = config.cornerRadius;
        }

    }
}
