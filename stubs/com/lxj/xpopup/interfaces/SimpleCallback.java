// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * An XPopupCallback that does nothing unless overridden. The no-argument beforeShow/onShow/beforeDismiss/onDismiss
 * are the older form of the same steps: the popup calls them through the forms with the popup view.
 */
public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated(BasePopupView popupView) {
    }

    @Override
    public void beforeShow(BasePopupView popupView) {
        beforeShow();
    }

    @Override
    public void onShow(BasePopupView popupView) {
        onShow();
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        onDismiss();
    }

    @Override
    public void beforeDismiss(BasePopupView popupView) {
        beforeDismiss();
    }

    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    @Override
    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
    }

    @Override
    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
    }

    @Override
    public void onClickOutside(BasePopupView popupView) {
    }

    public void beforeShow() {
    }

    public void onShow() {
    }

    public void beforeDismiss() {
    }

    public void onDismiss() {
    }
}
