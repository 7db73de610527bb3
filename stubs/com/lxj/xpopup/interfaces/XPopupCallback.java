// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Told of each step of a popup's life. */
public interface XPopupCallback {
    /** The content was inflated and onCreate ran (once). */
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    /** The show animation has ended. */
    void onShow(BasePopupView popupView);

    /** The popup has left the screen. */
    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    /** Return true to keep the back key from closing the popup. */
    boolean onBackPressed(BasePopupView popupView);

    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    /** A tap landed on the shade outside the content. */
    default void onClickOutside(BasePopupView popupView) {
    }
}
