/*
 * Main menu of the image editor. A horizontal list shows the frame templates given to
 * addDataToList; tapping one makes it the only checked entry and hands it to
 * getFrameTemplateDetail. Three buttons switch bottomGallery to the crop, rotate or adjustment
 * page and call that tool's onShow. onShow and backToMain set the activity's mode back to
 * MODE_NONE.
 */
package com.telrera.manban.ui.frame.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrera.manban.R;
import com.telrera.manban.ui.frame.EditImageActivity;
import com.telrera.manban.ui.frame.adapter.FrameTempLateAdapter;
import com.telrera.manban.ui.frame.base.BaseEditFragment;
import com.telrera.manban.ui.frame.model.FrameTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's main menu: the photo-frame templates (tapping one loads and applies it) and the
 * buttons that open the crop, rotate and adjustment tools.
 */
public class MainMenuFragment extends BaseEditFragment {
    /**
     * Also the bottomGallery page of this menu, since pages are chosen by mode number.
     */
    public static final int    INDEX = EditImageActivity.MODE_NONE;
    public static final String TAG   = MainMenuFragment.class.getName();

    /**
     * The adapter holds this same list, so addDataToList changes it in place instead of replacing
     * it.
     */
    private final ArrayList<FrameTemplate> frameTemplates = new ArrayList<>();
    private       FrameTempLateAdapter     adapter;
    private       View                     mainView;

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_edit_image_main_menu, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = mainView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new FrameTempLateAdapter(frameTemplates);
        adapter.setOnItemClickListener((a, view, position) -> {
            // A position outside the list, such as one from a tap during a data change, is
            // ignored.
            if (position < 0 || position >= frameTemplates.size()) return;
            for (FrameTemplate template : frameTemplates) {
                template.isChecked = false;
            }
            FrameTemplate template = frameTemplates.get(position);
            template.isChecked = true;
            adapter.notifyDataSetChanged();
            // The check marks are redrawn first, so the new choice shows while the template detail
            // is fetched.
            activity.getFrameTemplateDetail(template);
        });
        recyclerView.setAdapter(adapter);

        mainView.findViewById(R.id.tvCrop).setOnClickListener(v -> openTool(EditImageActivity.MODE_CROP, activity.mCropFragment));
        mainView.findViewById(R.id.tvRotate).setOnClickListener(v -> openTool(EditImageActivity.MODE_ROTATE, activity.mRotateFragment));
        mainView.findViewById(R.id.tvAdjustment).setOnClickListener(v -> openTool(EditImageActivity.MODE_ADJUSTMENTS, activity.mAdjustmentsFragment));
    }

    /**
     * The page changes first, then onShow prepares the tool; for crop, onShow sets the mode and
     * loads the bitmap into the crop panel.
     */
    private void openTool(int mode, BaseEditFragment tool) {
        activity.bottomGallery.setCurrentItem(mode);
        tool.onShow();
    }

    /** Replaces the templates shown with the given list. */
    public void addDataToList(List<FrameTemplate> frames) {
        // A null list leaves the menu empty. Before onActivityCreated there is no adapter yet; the
        // list is shown once the adapter is made.
        frameTemplates.clear();
        if (frames != null) frameTemplates.addAll(frames);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onShow() {
        activity.mode = EditImageActivity.MODE_NONE;
    }

    @Override
    public void backToMain() {
        // Only mode and page change here; the main menu hides no views that need showing again.
        activity.mode = EditImageActivity.MODE_NONE;
        activity.bottomGallery.setCurrentItem(EditImageActivity.MODE_NONE);
    }
}
