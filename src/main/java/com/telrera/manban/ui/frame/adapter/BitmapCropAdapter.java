/*
 * Binds crop-proportion options into list rows. Each row's background and title colour follow the
 * item's isChecked flag.
 */
package com.telrera.manban.ui.frame.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ext.event.QuickAdapterUtil;
import com.telrera.manban.ui.frame.model.BitmapCrop;

import java.util.List;

public class BitmapCropAdapter extends BaseQuickAdapter<BitmapCrop, BaseViewHolder> {

    public BitmapCropAdapter(@Nullable List<BitmapCrop> data) {
        super(R.layout.layout_photo_editor_crop_root_view, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BitmapCrop bitmapCrop) {
        // A null item leaves the row showing whatever it was last bound to.
        if (bitmapCrop == null){
            return;
        }
        ImageView ivBg = baseViewHolder.getView(R.id.ivBg);
        // Each item carries its own pair of drawable ids, and isChecked picks one of them. Both
        // branches set a background, so a recycled row never keeps the previous item's state.
        ivBg.setBackground(bitmapCrop.isChecked ? mContext.getDrawable(bitmapCrop.checkTrueDrawableId) : mContext.getDrawable(bitmapCrop.checkFalseDrawableId));
        QuickAdapterUtil.setTextOrGone(baseViewHolder, R.id.tvCropProportionTitle, bitmapCrop.title);

        // A checked title uses color0091FF and an unchecked one uses colorFFFFFF. Both cases are
        // set on every bind for the same recycling reason.
        baseViewHolder.setTextColor(R.id.tvCropProportionTitle, bitmapCrop.isChecked ? mContext.getResources().getColor(R.color.color0091FF) : mContext.getResources().getColor(R.color.colorFFFFFF));
    }
}
