// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup that opens below its atView, full width, sliding down from it; the shade covers only the screen
 * below the atView, so the atView stays in sight.
 */
public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placePopup(FrameLayout.LayoutParams params) {
        if (popupInfo.atView == null) return;
        int[] location = new int[2];
        popupInfo.atView.getLocationInWindow(location);
        params.topMargin = location[1] + popupInfo.atView.getHeight();
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        PopupAnimator animator = super.getPopupAnimator();
        return animator != null ? animator : animatorFor(PopupAnimation.TranslateFromTop);
    }
}
