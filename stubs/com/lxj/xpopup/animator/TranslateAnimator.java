// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** Slides the content in from one edge of the popup (fading in as well for the TranslateAlpha kinds). */
public class TranslateAnimator extends PopupAnimator {
    private float startX, startY;
    private final boolean fade;

    public TranslateAnimator(View target, int animationDuration, PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
        fade = popupAnimation == PopupAnimation.TranslateAlphaFromBottom;
    }

    @Override
    public void initAnimator() {
        View parent = targetView.getParent() instanceof View ? (View) targetView.getParent() : targetView;
        startX = 0;
        startY = 0;
        switch (popupAnimation) {
            case TranslateFromLeft:
                startX = -(targetView.getLeft() + targetView.getWidth());
                break;
            case TranslateFromRight:
                startX = parent.getWidth() - targetView.getLeft();
                break;
            case TranslateFromTop:
                startY = -(targetView.getTop() + targetView.getHeight());
                break;
            case TranslateAlphaFromBottom:
                startY = targetView.getHeight() / 2f;
                break;
            default:
                startY = parent.getHeight() - targetView.getTop();
        }
        targetView.setTranslationX(startX);
        targetView.setTranslationY(startY);
        if (fade) targetView.setAlpha(0f);
    }

    @Override
    public void animateShow() {
        targetView.animate().translationX(0).translationY(0).alpha(1f).setDuration(animationDuration).start();
    }

    @Override
    public void animateDismiss() {
        targetView.animate().translationX(startX).translationY(startY).alpha(fade ? 0f : 1f)
                .setDuration(animationDuration).start();
    }
}
