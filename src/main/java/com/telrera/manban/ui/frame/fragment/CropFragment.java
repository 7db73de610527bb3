/*
 * Crop tool of the image editor, working on the activity's shared views and bitmaps. onShow puts
 * the activity in crop mode, hides mainImage, loads the current bitmap into mCropPanel with a free
 * frame and rebuilds the ratio list. Tapping a ratio marks it and sets the panel's ratio, and the
 * "原型" entry first restores the first bitmap. applyCropImage maps the panel's frame back to bitmap
 * pixels and replaces the main bitmap; backToMain undoes what onShow changed.
 */
package com.telrera.manban.ui.frame.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.frame.EditImageActivity;
import com.telrera.manban.ui.frame.adapter.BitmapCropAdapter;
import com.telrera.manban.ui.frame.base.BaseEditFragment;
import com.telrera.manban.ui.frame.model.BitmapCrop;

import java.util.ArrayList;

/**
 * The editor's crop tool: a frame of the chosen ratio (free, square, 3:4, 4:3, 9:16, 16:9) over
 * the image; applying it keeps the framed part. "原型" (recovery) goes back to the image as first
 * opened.
 */
public class CropFragment extends BaseEditFragment {
    /**
     * Also the bottomGallery page of this tool, since pages are chosen by mode number.
     */
    public static final int    INDEX = EditImageActivity.MODE_CROP;
    public static final String TAG   = CropFragment.class.getName();

    private static final String CROP_ORIGIN_IMAGE = "原型";

    /** True while "原型" is chosen: finishing then only returns to the main menu. */
    public boolean recovery = false;

    /**
     * Rebuilt by initCropData on each onShow; the adapter holds this same list, so it is only
     * changed in place.
     */
    private final ArrayList<BitmapCrop> bitmapCrops = new ArrayList<>();
    private       BitmapCropAdapter     adapter;
    private       View                  mainView;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_edit_image_crop, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = mainView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new BitmapCropAdapter(bitmapCrops);
        // Only one entry is checked at a time: every entry is cleared, then the tapped one is set.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (position < 0 || position >= bitmapCrops.size()) return;
            for (BitmapCrop crop : bitmapCrops) {
                crop.isChecked = false;
            }
            BitmapCrop crop = bitmapCrops.get(position);
            crop.isChecked = true;
            // Set on every tap, so choosing another ratio after "原型" turns recovery off again.
            recovery = CROP_ORIGIN_IMAGE.equals(crop.title);
            if (recovery) {
                // Puts the first bitmap back as the main one and reloads it into the panel, so a
                // crop after this starts from it.
                activity.changeMainBitmap(activity.getFirstBitmap());
                activity.mCropPanel.addBit(activity.getFirstBitmap(), activity.mainImage.getBitmapRect());
            }
            // A null ratio counts as 0, a free frame; the "原型" entry's 0f also leaves the frame
            // free.
            activity.mCropPanel.setCropRatio(crop.ratio == null ? 0f : crop.ratio);
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
        mainView.findViewById(R.id.ivClose).setOnClickListener(v -> backToMain());
        mainView.findViewById(R.id.ivFinish).setOnClickListener(v -> activity.saveAndUpdateCrop());
    }

    private void initCropData() {
        bitmapCrops.clear();
        // Row order follows this list. Only "自由" starts checked, matching the free frame onShow
        // sets. Ratios are width over height: 3:4 gives 0.75, 16:9 about 1.78.
        bitmapCrops.add(new BitmapCrop(CROP_ORIGIN_IMAGE, false, R.drawable.icon_photo_editor_crop_origin_image_check_true, R.drawable.icon_photo_editor_crop_origin_image_check_false, 0f));
        bitmapCrops.add(new BitmapCrop("自由", true, R.drawable.icon_photo_editor_crop_none_check_true, R.drawable.icon_photo_editor_crop_none_check_false, 0f));
        bitmapCrops.add(new BitmapCrop("正方形", false, R.drawable.icon_photo_editor_crop_square_check_true, R.drawable.icon_photo_editor_crop_square_check_false, 1f));
        bitmapCrops.add(new BitmapCrop("3:4", false, R.drawable.icon_photo_editor_crop_proportion_3_4_check_true, R.drawable.icon_photo_editor_crop_proportion_3_4_check_false, 3f / 4));
        bitmapCrops.add(new BitmapCrop("4:3", false, R.drawable.icon_photo_editor_crop_proportion_4_3_check_true, R.drawable.icon_photo_editor_crop_proportion_4_3_check_false, 4f / 3));
        bitmapCrops.add(new BitmapCrop("9:16", false, R.drawable.icon_photo_editor_crop_proportion_9_16_check_true, R.drawable.icon_photo_editor_crop_proportion_9_16_check_false, 9f / 16));
        bitmapCrops.add(new BitmapCrop("16:9", false, R.drawable.icon_photo_editor_crop_proportion_16_9_check_true, R.drawable.icon_photo_editor_crop_proportion_16_9_check_false, 16f / 9));
        // Before onActivityCreated there is no adapter yet; the filled list is shown once the
        // adapter is made.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onShow() {
        activity.mode = EditImageActivity.MODE_CROP;
        // Each opening starts without recovery, whatever was chosen last time.
        recovery = false;
        initCropData();
        // The panel draws the same bitmap with its frame while mainImage is hidden; backToMain
        // shows mainImage and hides the panel again.
        activity.mainImage.setVisibility(View.GONE);
        // mainImage's bitmap rect tells the panel where the bitmap sits on screen, so the frame
        // lines up with the image shown.
        activity.mCropPanel.addBit(activity.getMainBit(), activity.mainImage.getBitmapRect());
        activity.mCropPanel.reset();
        activity.mCropPanel.setCropRatio(0f);
        activity.mCropPanel.setVisibility(View.VISIBLE);
    }

    /** Keeps the framed part of the image and returns to the main menu. */
    public void applyCropImage() {
        Bitmap source = activity.getMainBit();
        RectF shown = activity.mCropPanel.shownImageRect();
        RectF frame = activity.mCropPanel.getCropRect();
        // With no bitmap or an empty rect there is nothing to map, so the tool just closes.
        if (source == null || shown.isEmpty() || frame.isEmpty()) {
            backToMain();
            return;
        }
        // Screen-to-bitmap factor taken from widths: a 2000-pixel-wide bitmap shown 500 wide gives
        // 4, so a frame 100 right of shown.left starts at x 400.
        float scale = source.getWidth() / shown.width();
        // Clamped at 0, so a frame reaching slightly past the image's left or top edge still gives
        // a valid start.
        int x = Math.max(0, Math.round((frame.left - shown.left) * scale));
        int y = Math.max(0, Math.round((frame.top - shown.top) * scale));
        // Width and height are clipped to what remains right of x and below y, so createBitmap
        // stays in bounds: with width 2000, x 1900 and a mapped width 150, w becomes 100.
        int w = Math.min(source.getWidth() - x, Math.round(frame.width() * scale));
        int h = Math.min(source.getHeight() - y, Math.round(frame.height() * scale));
        // A crop that keeps the whole bitmap changes nothing, so it is neither applied nor counted
        // in mOpTimes.
        if (w > 0 && h > 0 && (w != source.getWidth() || h != source.getHeight())) {
            activity.changeMainBitmap(Bitmap.createBitmap(source, x, y, w, h));
            activity.mOpTimes++;
        }
        backToMain();
    }

    /** Applies the rotate tool's angle (the rotate tool does the work). */
    public void applyRotateImage() {
        // The rotate tool holds the angle, so the work is handed to it.
        activity.mRotateFragment.applyRotateImage();
    }

    @Override
    public void backToMain() {
        activity.mode = EditImageActivity.MODE_NONE;
        activity.bottomGallery.setCurrentItem(EditImageActivity.MODE_NONE);
        activity.mainImage.setVisibility(View.VISIBLE);
        activity.mCropPanel.setCropRatio(-1f);
        activity.mCropPanel.setVisibility(View.GONE);
        // Called after mode and page are set back, so the bottom title matches the main menu.
        activity.refreshBottomTitleAndLayoutStatus();
    }
}
