/*
 * Connects SubmitApplyCardActivity's fields to views found by id under a root view, after the base
 * binding runs. Five of them (back icon, right-hand title text, the two lesson-count inputs and
 * the start time item) also get click listeners. Every one of those listeners forwards to the
 * activity's single onViewClicked, passing the clicked view. unbind clears every bound field,
 * detaches those five listeners and then calls the base unbind, and it throws if called a second
 * time.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class SubmitApplyCardActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    private SubmitApplyCardActivity target;

    /**
     * These views are kept only so that unbind can remove the click listeners it installed.
     */
    private View ivLeftView;
    private View tvRightView;
    private View etLessonCountDayView;
    private View etLessonCountDateView;
    private View ctiStartTimeView;

    @UiThread
    public SubmitApplyCardActivity_ViewBinding(SubmitApplyCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubmitApplyCardActivity_ViewBinding(final SubmitApplyCardActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a layout change that drops the
        // view fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        ivLeftView = view;
        // The debouncing listener suppresses rapid repeat taps, so onViewClicked cannot open the
        // same screen twice from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // findRequiredViewAsType also checks the class, so the view must be a TextView or binding
        // throws.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.etLessonCount = Utils.findRequiredViewAsType(source, R.id.et_lesson_count, "field 'etLessonCount'", EditText.class);
        target.csiExpireDate = Utils.findRequiredViewAsType(source, R.id.csi_expire_date, "field 'csiExpireDate'", CommonSwitchItem.class);
        view = Utils.findRequiredView(source, R.id.et_lesson_count_day, "field 'etLessonCountDay' and method 'onViewClicked'");
        // Although this is an EditText, a click on it is also routed to onViewClicked, so the
        // activity can handle a tap rather than typing.
        target.etLessonCountDay = Utils.castView(view, R.id.et_lesson_count_day, "field 'etLessonCountDay'", EditText.class);
        etLessonCountDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.et_lesson_count_date, "field 'etLessonCountDate' and method 'onViewClicked'");
        target.etLessonCountDate = Utils.castView(view, R.id.et_lesson_count_date, "field 'etLessonCountDate'", TextView.class);
        etLessonCountDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tlExpireDateGroup = Utils.findRequiredViewAsType(source, R.id.tl_expire_date_group, "field 'tlExpireDateGroup'", TableLayout.class);
        target.ceiUsedLessonCount = Utils.findRequiredViewAsType(source, R.id.cei_used_lesson_count, "field 'ceiUsedLessonCount'", CommonEditItem2.class);
        target.ceiPrice = Utils.findRequiredViewAsType(source, R.id.cei_price, "field 'ceiPrice'", CommonEditItem2.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        // Bound as a plain View with no cast, since any view type suits the placeholder field.
        target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
        target.tvLessonCountTip = Utils.findRequiredViewAsType(source, R.id.tv_lesson_count_tip, "field 'tvLessonCountTip'", TextView.class);
        target.ivLessonCountDivider = Utils.findRequiredViewAsType(source, R.id.iv_lesson_count_divider, "field 'ivLessonCountDivider'", ImageView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cti_start_time, "field 'ctiStartTime' and method 'onViewClicked'");
        target.ctiStartTime = Utils.castView(view, R.id.cti_start_time, "field 'ctiStartTime'", CommonTextItem.class);
        ctiStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvExpectDeadline = Utils.findRequiredViewAsType(source, R.id.tv_expect_deadline, "field 'tvExpectDeadline'", TextView.class);
    }

    @Override
    public void unbind() {
        SubmitApplyCardActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.etLessonCount = null;
        target.csiExpireDate = null;
        target.etLessonCountDay = null;
        target.etLessonCountDate = null;
        target.tlExpireDateGroup = null;
        target.ceiUsedLessonCount = null;
        target.ceiPrice = null;
        target.progressRoot = null;
        target.statusBarPlaceholder = null;
        target.tvLessonCountTip = null;
        target.ivLessonCountDivider = null;
        target.tvCardName = null;
        target.ctiStartTime = null;
        target.tvExpectDeadline = null;

        // Listeners are removed after the fields are cleared, so the views no longer hold the
        // activity through the captured target.
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        etLessonCountDayView.setOnClickListener(null);
        etLessonCountDayView = null;
        etLessonCountDateView.setOnClickListener(null);
        etLessonCountDateView = null;
        ctiStartTimeView.setOnClickListener(null);
        ctiStartTimeView = null;

        super.unbind();
    }
}
