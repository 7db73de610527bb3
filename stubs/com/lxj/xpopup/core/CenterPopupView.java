// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/** A popup whose content sits in the middle of the screen, at most 80% of its width unless set. */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        if (popupInfo.maxWidth != 0) return popupInfo.maxWidth;
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        PopupAnimator animator = super.getPopupAnimator();
        return animator != null ? animator : animatorFor(PopupAnimation.ScaleAlphaFromCenter);
    }
}
