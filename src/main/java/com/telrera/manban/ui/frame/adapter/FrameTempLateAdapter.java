/*
 * Binds frame-template thumbnails. Each row loads the item's icon into an image view, shows three
 * indicator views only for the checked template, and then copies the image view's layout size onto
 * its container. Rows are marked non-recyclable, so every bind works on a fresh holder.
 */
package com.telrera.manban.ui.frame.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.frame.model.FrameTemplate;

import java.util.List;

public class FrameTempLateAdapter extends BaseQuickAdapter<FrameTemplate, BaseViewHolder> {

    public FrameTempLateAdapter(@Nullable List<FrameTemplate> data) {
        super(R.layout.layout_photo_edittor_frame_root_view, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FrameTemplate frameTemplate) {
        if (frameTemplate == null || baseViewHolder == null){
            return;
        }
        //item 尺寸随模板动态变化，不复用
        baseViewHolder.setIsRecyclable(false);
        ConstraintLayout clFrameTemplateSketchGroup = baseViewHolder.getView(R.id.clFrameTemplateSketchGroup);
        ImageView ivFrameTemplateSketch = baseViewHolder.getView(R.id.ivFrameTemplateSketch);
        ImageLoader2.loadImageDp(ivFrameTemplateSketch, frameTemplate.icon, 80, 54, 4);

        // Each flag is a visibility flag: the tag, label and background are VISIBLE when isChecked
        // is true and GONE otherwise.
        baseViewHolder.setGone(R.id.ivAdjustmentTag,frameTemplate.isChecked)
                .setGone(R.id.tvAdjustment, frameTemplate.isChecked)
                .setGone(R.id.ivBg,frameTemplate.isChecked);

        // The container takes the image view's width and height exactly as they are at this point.
        // For example, 200 by 135 pixels copies as 200 by 135, and the MATCH_PARENT or
        // WRAP_CONTENT constants (-1 and -2) carry over as the same rules. The container's other
        // params are left unchanged.
        ViewGroup.LayoutParams layoutParams = clFrameTemplateSketchGroup.getLayoutParams();
        ViewGroup.LayoutParams ivFrameTemplateSketchLayoutParams = ivFrameTemplateSketch.getLayoutParams();
        layoutParams.width = ivFrameTemplateSketchLayoutParams.width;
        layoutParams.height = ivFrameTemplateSketchLayoutParams.height;
        // Setting the params again requests a new layout. Changing width and height on the object
        // alone would not make the container resize.
        clFrameTemplateSketchGroup.setLayoutParams(layoutParams);
    }
}
