// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** The settings a popup is shown with (set through XPopup.Builder). */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    /** Whether a list popup closes after an entry is picked. */
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public Boolean enableDrag = true;
    public boolean hasStatusBarShadow = false;
    public boolean isRequestFocus = true;
    /** Whether the first text field of the content takes the focus once the popup is shown. */
    public boolean autoFocusEditText = true;
    public boolean isDestroyOnDismiss = false;
    /** The popup always lives in the activity's window as a view; kept for the callers that set it. */
    public boolean isViewMode = false;
    public boolean isLightNavigationBar = false;
    /** The view that attach and part-shadow popups are placed against. */
    public View atView;
    public PopupAnimation popupAnimation;
    public XPopupCallback xPopupCallback;
    public int maxWidth;
    public int maxHeight;
    /** In ms; below 0 the global XPopup duration is used. */
    public int animationDuration = -1;
}
