/*
 * Binds canvas-background swatches. Each row gets an oval filled with the item's colour, an
 * optional icon over it, and a check marker shown only for the selected item.
 */
package com.telrera.manban.ui.frame.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ui.frame.model.CanvasBgBean;

import java.util.List;

public class FrameCanvasColorAdapter extends BaseQuickAdapter<CanvasBgBean, BaseViewHolder> {
    public FrameCanvasColorAdapter(@Nullable List<CanvasBgBean> data) {
        super(R.layout.layout_photo_edittor_canvas_bg_root_view, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CanvasBgBean canvasBgBean) {
        if (canvasBgBean == null || baseViewHolder == null) {
            return;
        }
        ConstraintLayout clAutoColorGroup = baseViewHolder.getView(R.id.clAutoColorGroup);
        ImageView ivBgTip = baseViewHolder.getView(R.id.ivBgTip);

        // A fresh drawable on every bind keeps rows from sharing one mutable background.
        GradientDrawable drawable = new GradientDrawable();
        // colorId is passed straight to setColor, so it is treated as a colour value, not a
        // resource id. A value of 0 falls back to the white resource, so fully transparent black
        // can never be shown.
        if (canvasBgBean.colorId != 0) {
            drawable.setColor(canvasBgBean.colorId);
        } else {
            drawable.setColor(ContextCompat.getColor(mContext, R.color.colorFFFFFF));
        }
        drawable.setShape(GradientDrawable.OVAL);
        clAutoColorGroup.setBackground(drawable);

        // An icon id of 0 means no icon. GONE hides the view and also frees the space it would
        // take up.
        if (canvasBgBean.iconDrawableId != 0) {
            ivBgTip.setVisibility(View.VISIBLE);
            ivBgTip.setImageDrawable(mContext.getDrawable(canvasBgBean.iconDrawableId));
        } else {
            ivBgTip.setVisibility(View.GONE);
        }
        // In this adapter library, the flag means visible: the marker is VISIBLE when isCheck is
        // true and GONE otherwise.
        baseViewHolder.setGone(R.id.viewColorCheckTip, canvasBgBean.isCheck);
    }
}
