// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** A list of text entries (with optional icons) shown just below its atView; a tap picks one. */
public class AttachListPopupView extends BasePopupView {

    private String[] data = new String[0];
    private int[] iconIds = new int[0];
    private OnSelectListener selectListener;

    public AttachListPopupView(Context context) {
        super(context);
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data == null ? new String[0] : data;
        this.iconIds = iconIds == null ? new int[0] : iconIds;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float density = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView entry = new TextView(getContext());
            entry.setText(data[i]);
            entry.setTextColor(Color.parseColor("#333333"));
            entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            entry.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (15 * density);
            entry.setPadding(padding, padding * 2 / 3, padding, padding * 2 / 3);
            if (i < iconIds.length && iconIds[i] != 0) {
                entry.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                entry.setCompoundDrawablePadding((int) (8 * density));
            }
            entry.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(position, data[position]);
                if (!Boolean.FALSE.equals(popupInfo.autoDismiss)) dismiss();
            });
            list.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ((ViewGroup) getPopupContentView()).addView(list);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.START;
        // With no atView this stub centres the list; XPopup's attach popups throw instead when
        // neither atView nor a touch point is set.
        if (popupInfo.atView == null) {
            params.gravity = Gravity.CENTER;
            return;
        }
        // The stub always puts the list right under atView, with no check for room, while XPopup
        // shows it above atView when there is too little space below.
        int[] location = new int[2];
        popupInfo.atView.getLocationInWindow(location);
        params.leftMargin = location[0];
        params.topMargin = location[1] + popupInfo.atView.getHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        PopupAnimator animator = super.getPopupAnimator();
        return animator != null ? animator : animatorFor(PopupAnimation.ScaleAlphaFromCenter);
    }
}
