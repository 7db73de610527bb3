// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * A popup whose content fills the whole screen and slides up from the bottom. As in XPopup 2.x it is a
 * CenterPopupView without the width limit.
 */
public class FullScreenPopupView extends CenterPopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }

    /** No width limit unless the builder set one. */
    @Override
    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        PopupAnimator animator = popupInfo == null || popupInfo.popupAnimation == null
                ? null : animatorFor(popupInfo.popupAnimation);
        return animator != null ? animator : animatorFor(PopupAnimation.TranslateFromBottom);
    }
}
