/*
 * A FrameLayout that is always square, with its height taken from its width. It measures its width
 * from the incoming spec, then measures itself and its children again with that width as an exact
 * width and height.
 */
package com.mivolia.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SameHWLayout extends FrameLayout {
	public SameHWLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public SameHWLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SameHWLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 yields the spec's size, or 0 when the width is unspecified.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthMeasureSpec;
		int childHeightMeasureSpec;
		childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.EXACTLY);
		// Reusing the width as an exact height makes a 300px-wide spec give 300 by 300, whatever
		// height was asked for.
		childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
	}
}
