/*
 * Drives the editor's adjustments panel: a row of canvas background colours, a brightness slider
 * and a filter on/off switch. All three read and write the host activity's frameTemplateDetail and
 * ask the activity to repaint. onCreateView inflates the view and keeps it in mainView.
 * onActivityCreated runs the base lookup of the host, wires every control, attaches the adapter
 * and only then fills the colour list. onShow and backToMain switch the shared bottom gallery
 * between this panel's 250dp height and the main 140dp height.
 */
package com.telrera.manban.ui.frame.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ui.frame.adapter.FrameCanvasColorAdapter;
import com.telrera.manban.ui.frame.base.BaseEditFragment;
import com.telrera.manban.ui.frame.model.CanvasBgBean;
import com.telrera.manban.ui.frame.utils.ListUtil;

import java.util.ArrayList;

public class AdjustmentsFragment extends BaseEditFragment {
    /**
     * Written into activity.mode by onShow so the host knows this panel is active.
     */
    public static final int INDEX = 3;
    public static final String TAG = AdjustmentsFragment.class.getName();
    private View mainView;

    /**
     * Backs the colour adapter; index 0 is always the auto-colour entry, and a template colour,
     * when present, is inserted at index 1.
     */
    private ArrayList<CanvasBgBean> canvasBgBeans = new ArrayList<>();
    public FrameCanvasColorAdapter adapter;

    /**
     * The adapter is created once, but each call installs a fresh click listener that replaces the
     * previous one.
     */
    private FrameCanvasColorAdapter initAdapter() {
        if (adapter == null) {
            adapter = new FrameCanvasColorAdapter(canvasBgBeans);
        }
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores stale positions, such as a click arriving after the list was rebuilt
            // shorter.
            if (position < 0 || position >= canvasBgBeans.size())
                return;
            if (!ListUtil.isEmpty(canvasBgBeans)) {
                for (CanvasBgBean canvasBgBean : canvasBgBeans) {
                    canvasBgBean.isCheck = false;
                }
            }
            CanvasBgBean item = canvasBgBeans.get(position);
            item.isCheck = true;
            // Without a template, the click only moves the check mark and nothing is applied to
            // the canvas.
            if (activity.frameTemplateDetail != null) {
                //点击自动配色
                activity.frameTemplateDetail.isAutoColor = position == 0;
                activity.frameTemplateDetail.canvasBgColor = item.colorId;
                activity.updateCanvasBackgroundColor();
            }
            // The whole list is refreshed because the previously checked item can be anywhere.
            adapter.notifyDataSetChanged();
        });
        return adapter;
    }

    private void initData() {
        canvasBgBeans.clear();
        // Falls back to white when there is no template or its autoColor is 0; for example,
        // autoColor 0 gives the auto entry a white swatch.
        int autoColor = activity.frameTemplateDetail != null && activity.frameTemplateDetail.autoColor != 0 ? activity.frameTemplateDetail.autoColor : Color.parseColor("#FFFFFF");
        canvasBgBeans.add(new CanvasBgBean(R.drawable.icon_photo_editor_adjustment_auto_color, autoColor));
        canvasBgBeans.add(new CanvasBgBean("#FA6A45"));
        canvasBgBeans.add(new CanvasBgBean("#F8992D"));
        canvasBgBeans.add(new CanvasBgBean("#F7CA3B"));
        canvasBgBeans.add(new CanvasBgBean("#F7D067"));
        canvasBgBeans.add(new CanvasBgBean("#F6DDA5"));
        canvasBgBeans.add(new CanvasBgBean("#F7EDC7"));
        canvasBgBeans.add(new CanvasBgBean("#FCFE45"));
        canvasBgBeans.add(new CanvasBgBean("#E85F56"));
        canvasBgBeans.add(new CanvasBgBean("#E97B7E"));
        canvasBgBeans.add(new CanvasBgBean("#ECB0B7"));
        canvasBgBeans.add(new CanvasBgBean("#CCB2E1"));
        canvasBgBeans.add(new CanvasBgBean("#775E95"));
        canvasBgBeans.add(new CanvasBgBean("#0402FD"));
        canvasBgBeans.add(new CanvasBgBean("#90C8D7"));
        canvasBgBeans.add(new CanvasBgBean("#536F77"));
        canvasBgBeans.add(new CanvasBgBean("#ABD09C"));
        canvasBgBeans.add(new CanvasBgBean("#A5C769"));
        canvasBgBeans.add(new CanvasBgBean("#396D23"));
        canvasBgBeans.add(new CanvasBgBean("#389775"));

        if (activity.frameTemplateDetail != null) {
            String canvas_bg = "";
            // A blank canvas_bg or the literal "auto" adds nothing; otherwise the template's own
            // colour sits right after the auto entry, shifting the fixed palette by one so the
            // list holds 21 entries instead of 20.
            if (!TextUtils.isEmpty(activity.frameTemplateDetail.canvas_bg) && !"auto".equals(activity.frameTemplateDetail.canvas_bg)) {
                canvas_bg = activity.frameTemplateDetail.canvas_bg;
                CanvasBgBean canvasBgBean = new CanvasBgBean(canvas_bg);
                canvasBgBeans.add(1, canvasBgBean);
            }
            if (activity.frameTemplateDetail.isAutoColor) {
                canvasBgBeans.get(0).isCheck = true;
            } else {
                canvasBgBeans.get(0).isCheck = false;
                // Every entry whose colorId equals canvasBgColor is checked, so a colour listed
                // twice, such as a template colour repeating a palette one, shows two checks.
                for (CanvasBgBean canvasBgBean : canvasBgBeans) {
                    canvasBgBean.isCheck = canvasBgBean.colorId == activity.frameTemplateDetail.canvasBgColor;
                }
            }
        }
        // Needs the adapter to exist already, which is why onActivityCreated calls initData only
        // after setAdapter(initAdapter()).
        adapter.notifyDataSetChanged();
    }

    public static AdjustmentsFragment newInstance() {
        return new AdjustmentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After this call the base class has cached the host in activity, so the listeners below
        // can use it; mainView was set earlier by onCreateView.
        super.onActivityCreated(savedInstanceState);
        ImageView btnAdjustmentsCancelEditImage = mainView.findViewById(R.id.idAdjustmentsCancelEdit);
        btnAdjustmentsCancelEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        ImageView btnAdjustmentsFinishEditImage = mainView.findViewById(R.id.ivFinish);
        btnAdjustmentsFinishEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.saveAndUpdateCrop();
            }
        });
        SeekBar seekBrightness = mainView.findViewById(R.id.sbBrightness);
        // Progress 0..200 maps to brightness -1..1 with 100 as neutral; brightness 0.25 becomes
        // 0.25*100+100 = 125, and the int cast truncates any finer fraction.
        seekBrightness.setMax(200);
        if (activity.frameTemplateDetail != null && activity.frameTemplateDetail.adjustments != null && activity.frameTemplateDetail.adjustments.brightness != null) {
            int progress = (int) (activity.frameTemplateDetail.adjustments.brightness * 100) + 100;
            seekBrightness.setProgress(progress);
        } else {
            seekBrightness.setProgress(100);
        }

        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Brightness is applied only when the finger lifts, not while dragging; progress
                // 40 gives (40-100)/100 = -0.6.
                int progress = seekBar.getProgress();
                float brightness = (float) (progress - 100) / 100;
                // With template adjustments, the value is stored and the whole filter chain is
                // rebuilt; otherwise only a brightness filter is applied and nothing is saved in a
                // template.
                if (activity.frameTemplateDetail != null && activity.frameTemplateDetail.adjustments != null) {
                    activity.frameTemplateDetail.adjustments.brightness = brightness;
                    activity.addFiltersToGpuImage();
                } else {
                    activity.addBrightnessFilter(brightness);
                }
            }
        });

        ConstraintLayout clContainer = mainView.findViewById(R.id.clFilterSwitchGroup);
        SwitchButton sbFilter = mainView.findViewById(R.id.sbFilter);
        // The switch group is visible only when the template has LUTs, though the listener below
        // is attached either way.
        if (activity.frameTemplateDetail != null && !ListUtil.isEmpty(activity.frameTemplateDetail.luts)) {
            clContainer.setVisibility(View.VISIBLE);
            // 滤镜开关
            sbFilter.setChecked(activity.frameTemplateDetail != null && activity.frameTemplateDetail.filterSwitch);
        } else {
            clContainer.setVisibility(View.GONE);
        }

        // Toggling stores the flag in the template and re-applies the filters; without a template
        // the toggle changes nothing in the image.
        sbFilter.setOnCheckedChangeListener((view, isChecked) -> {
            if (activity.frameTemplateDetail != null) {
                activity.frameTemplateDetail.filterSwitch = isChecked;
                activity.addFiltersToGpuImage();
            }
        });

        RecyclerView rlvRadioButton = mainView.findViewById(R.id.rlvRadioButton);
        rlvRadioButton.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rlvRadioButton.setAdapter(initAdapter());
        initData();
    }


    @Override
    public void onShow() {
        // Also disables pinch scaling on the main image and hides the title bar while this panel
        // is open.
        activity.mode = INDEX;

        ViewGroup.LayoutParams layoutParams = activity.bottomGallery.getLayoutParams();
        layoutParams.height = DeviceUtils.dpToPx(getContext(), 250);
        activity.bottomGallery.setLayoutParams(layoutParams);

        activity.mainImage.setScaleEnabled(false);
        activity.titleGroup.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mainView = inflater.inflate(R.layout.fragment_edit_image_adjustments, null);
        return mainView;
    }

    @Override
    public void backToMain() {
        // Restores the main state: mode 0, crop panel hidden, scaling off, gallery on page 0,
        // title visible and the gallery back to 140dp.
        activity.mode = 0;
        activity.mCropPanel.setVisibility(View.GONE);
        activity.mainImage.setScaleEnabled(false);
        activity.bottomGallery.setCurrentItem(0);

        activity.refreshBottomTitleAndLayoutStatus();
        activity.bottomGallery.setCurrentItem(0);
        activity.titleGroup.setVisibility(View.VISIBLE);


        ViewGroup.LayoutParams layoutParams = activity.bottomGallery.getLayoutParams();
        layoutParams.height = DeviceUtils.dpToPx(getContext(), 140);
        activity.bottomGallery.setLayoutParams(layoutParams);
    }
}
