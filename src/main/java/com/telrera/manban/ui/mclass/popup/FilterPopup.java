/*
 * A small fixed-size drop-down of two or three text options, shown below a given anchor at offsets
 * fixed in the constructor. The window and its view bindings are built on the first show and
 * reused, and each show rewrites the texts and click listeners, so only the latest call's
 * listeners act. The two-option show marks which option is selected and forwards a tap only when
 * it lands on the other option. The three-option show labels all three options and forwards each
 * tap to its listener when that listener is not null. Every tap dismisses the window.
 */
package com.telrera.manban.ui.mclass.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;

/**
 * 排序的筛选
 */

public class FilterPopup {
    @BindView(R.id.tv_first)
    protected TextView mFirstTextView;

    @BindView(R.id.tv_second)
    protected TextView mSecondTextView;

    @BindView(R.id.tv_third)
    protected TextView mThirdTextView;

    private View anchorView;
    private int offsetX, offsetY;
    private PopupWindow mPopupWindow;
    private Context mContext;

    /**
     * This only stores the anchor and offsets; nothing is inflated until the first show.
     */
    public FilterPopup(View anchorView, int offsetX, int offsetY) {
        mContext = anchorView.getContext();
        this.anchorView = anchorView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    private void generatePop() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_two_item_filter, null, false);
        ButterKnife.bind(this, view);
        // The size is fixed in dp converted to pixels, whatever the content.
        mPopupWindow = new PopupWindow(view, DeviceUtils.dpToPx(mContext, 120),
                DeviceUtils.dpToPx(mContext, 169));
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * This sets the second option's text to title and leaves the third view's text and listener as
     * any earlier call left them.
     */
    public void show(String title, boolean isFirstSelected, View.OnClickListener otherClickListener) {
        if (mPopupWindow == null) {
            generatePop();
        }
        mSecondTextView.setText(title);
        mFirstTextView.setSelected(isFirstSelected);
        mSecondTextView.setSelected(!isFirstSelected);

        mFirstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isFirstSelected true, tapping the first option only dismisses, while
                // tapping the second calls otherClickListener with that view and then dismisses.
                if (!isFirstSelected) {// 防止重复点击

                    otherClickListener.onClick(v);
                }
                mPopupWindow.dismiss();
            }
        });
        mSecondTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFirstSelected) {

                    otherClickListener.onClick(v);
                }
                mPopupWindow.dismiss();
            }
        });
        // If the window is already showing, the texts and listeners above are updated in place and
        // it is not shown again.
        if (mPopupWindow.isShowing()) {
            return;
        }
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchorView, offsetX, offsetY, Gravity.NO_GRAVITY);
    }


    public void show(String fitstText, String secondText, String thirdText, View.OnClickListener firstListener,
                     View.OnClickListener secondListener, View.OnClickListener thirdListener) {
        if (mPopupWindow == null) {
            generatePop();
        }
        mFirstTextView.setText(fitstText);
        mSecondTextView.setText(secondText);
        mThirdTextView.setText(thirdText);

        mFirstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap only dismiss.
                if (firstListener != null) {
                    firstListener.onClick(v);
                }
                mPopupWindow.dismiss();
            }
        });
        mSecondTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondListener != null) {
                    secondListener.onClick(v);
                }
                mPopupWindow.dismiss();
            }
        });
        mThirdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdListener != null) {
                    thirdListener.onClick(v);
                }
                mPopupWindow.dismiss();
            }
        });

        // An already showing window keeps its place and just takes the new texts and listeners.
        if (mPopupWindow.isShowing()) {
            return;
        }
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchorView, offsetX, offsetY, Gravity.NO_GRAVITY);
    }

}
