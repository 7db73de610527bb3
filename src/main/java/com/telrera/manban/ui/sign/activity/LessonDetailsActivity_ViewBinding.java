/*
 * Binds the views of LessonDetailsActivity's layout into the activity's fields and routes clicks
 * on eight views to the activity's single onViewClicked method, then undoes both in unbind. The
 * constructor first lets BaseRefreshActivity2_ViewBinding bind its own part, then looks up each id
 * under the source view, casting where a typed field needs it. Clickable views are also kept in
 * this class's view fields so unbind can detach their listeners. unbind clears the activity's
 * fields, then the listeners, and calls the base unbind last; it succeeds only once per instance.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class LessonDetailsActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
    /**
     * Activity being bound. The constructor sets it and the first unbind nulls it, which is how a
     * repeated unbind is detected.
     */
    private LessonDetailsActivity target;

    /**
     * Click-bound views, kept only so unbind can remove their listeners. Three of them also back
     * activity fields; the tv_right, tv_batch_sign, btn_notify, tv_edit and tv_modify views are
     * held only here.
     */
    private View viewUsedCount;
    private View viewSetNameContent;
    private View viewNotify;
    private View viewRight;
    private View viewBatchSign;
    private View viewAppointmentStatus;
    private View viewEdit;
    private View viewModify;

    /**
     * Uses the activity's window decor view as the search root, so every id is looked up across
     * the whole window content. The content view must already be set, or the required lookups
     * fail.
     */
    @UiThread
    public LessonDetailsActivity_ViewBinding(LessonDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LessonDetailsActivity_ViewBinding(final LessonDetailsActivity target, View source) {
        // The base binding runs first, so the inherited fields are set before this class's own
        // lookups.
        super(target, source);

        this.target = target;

        // Reused for each view that gets a click listener, whether or not it also backs a field.
        View view;
        // findRequiredViewAsType fails with an error carrying the quoted description if the id is
        // missing or the view has another type, so the layout and the field types must agree.
        target.tvNotifyCount = Utils.findRequiredViewAsType(source, R.id.tv_notify_count, "field 'tvNotifyCount'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Looked up untyped first because the same view serves both the cast field below and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.tv_used_count, "field 'tvUsedCount' and method 'onViewClicked'");
        target.tvUsedCount = Utils.castView(view, R.id.tv_used_count, "field 'tvUsedCount'", TextView.class);
        viewUsedCount = view;
        // Debounced ButterKnife listener. Every click handler in this class forwards to the
        // activity's one onViewClicked and passes the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
        // Bound as a plain View, so no type check is made for llTeacher.
        target.llTeacher = Utils.findRequiredView(source, R.id.ll_teacher, "field 'llTeacher'");
        target.tvSubstitute = Utils.findRequiredViewAsType(source, R.id.tv_substitute, "field 'tvSubstitute'", TextView.class);
        // Same two-step lookup as tv_used_count: the field cast and the listener share one view
        // instance.
        view = Utils.findRequiredView(source, R.id.tv_set_name_content, "field 'tvSetNameContent' and method 'onViewClicked'");
        target.tvSetNameContent = Utils.castView(view, R.id.tv_set_name_content, "field 'tvSetNameContent'", TextView.class);
        viewSetNameContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNameContent = Utils.findRequiredViewAsType(source, R.id.tv_name_content, "field 'tvNameContent'", TextView.class);
        target.llNameContent = Utils.findRequiredViewAsType(source, R.id.ll_name_content, "field 'llNameContent'", FrameLayout.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        // statusBarPlaceholder is also bound untyped.
        target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
        target.llListTitleTop = Utils.findRequiredViewAsType(source, R.id.ll_list_title_top, "field 'llListTitleTop'", LinearLayout.class);
        target.llListTitleBottom = Utils.findRequiredViewAsType(source, R.id.ll_list_title_bottom, "field 'llListTitleBottom'", LinearLayout.class);
        target.llSearchTitleView = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'llSearchTitle'", LinearLayout.class);
        target.llTwoTitleGroup = Utils.findRequiredViewAsType(source, R.id.fl_two_title_group, "field 'flTwoTitleGroup'", FrameLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
        target.llClassInfo = Utils.findRequiredViewAsType(source, R.id.ll_class_info, "field 'llClassInfo'", LinearLayout.class);
        target.viewTitleDivider = Utils.findRequiredView(source, R.id.view_title_divider, "field 'viewTitleDivider'");
        target.ivClearSearchWords = Utils.findRequiredViewAsType(source, R.id.iv_clear_search_words, "field 'ivClearSearchWords'", AppCompatImageView.class);
        target.llSearchGray = Utils.findRequiredViewAsType(source, R.id.ll_search_gray, "field 'llSearchGray'", LinearLayout.class);
        target.tvSearchCancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tvSearchCancel'", TextView.class);
        target.etSearchView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        // The third and last view in this class that is both an activity field and a click target.
        view = Utils.findRequiredView(source, R.id.tv_appointment_status, "field 'tvAppointmentStatus' and method 'onViewClicked'");
        target.tvAppointmentStatus = Utils.castView(view, R.id.tv_appointment_status, "field 'tvAppointmentStatus'", TextView.class);
        viewAppointmentStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBottomOperateGroup = Utils.findRequiredViewAsType(source, R.id.ll_bottom_operate_group, "field 'llBottomOperateGroup'", LinearLayout.class);
        // This view has no activity field. Only the viewRight field keeps it, so that unbind can
        // clear its listener.
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_batch_sign, "method 'onViewClicked'");
        viewBatchSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_notify, "method 'onViewClicked'");
        viewNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_modify, "method 'onViewClicked'");
        viewModify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the target field be nulled before the clearing starts, so a second
        // call finds null and throws IllegalStateException.
        LessonDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each activity field is nulled so the activity no longer holds views of the torn-down
        // hierarchy.
        target.tvNotifyCount = null;
        target.tvDate = null;
        target.tvTime = null;
        target.tvUsedCount = null;
        target.tvTeacher = null;
        target.llTeacher = null;
        target.tvSubstitute = null;
        target.tvSetNameContent = null;
        target.tvNameContent = null;
        target.llNameContent = null;
        target.progressRoot = null;
        target.statusBarPlaceholder = null;
        target.llListTitleTop = null;
        target.llListTitleBottom = null;
        target.llSearchTitleView = null;
        target.llTwoTitleGroup = null;
        target.nestedScrollView = null;
        target.llClassInfo = null;
        target.viewTitleDivider = null;
        target.ivClearSearchWords = null;
        target.llSearchGray = null;
        target.tvSearchCancel = null;
        target.etSearchView = null;
        target.tvAppointmentStatus = null;
        target.llBottomOperateGroup = null;

        // Removing each listener drops the anonymous DebouncingOnClickListener, which captures the
        // activity, from the view. The view field is nulled afterwards.
        viewUsedCount.setOnClickListener(null);
        viewUsedCount = null;
        viewSetNameContent.setOnClickListener(null);
        viewSetNameContent = null;
        viewAppointmentStatus.setOnClickListener(null);
        viewAppointmentStatus = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewBatchSign.setOnClickListener(null);
        viewBatchSign = null;
        viewNotify.setOnClickListener(null);
        viewNotify = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewModify.setOnClickListener(null);
        viewModify = null;

        // The base unbind runs last, the reverse of the constructor, where the base binds first.
        super.unbind();
    }
}
