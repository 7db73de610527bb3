/*
 * Connects MakeUpScheduleActivity to its layout. The constructor stores the empty-state container
 * and its text on the activity. It also binds three clickable views, each sending debounced clicks
 * to onViewClicked(View) with the clicked view, so the activity can switch on its id. Two of
 * these, the empty-state button and the add button, are also stored as TextView fields. unbind()
 * clears the fields and listeners, then lets the parent release its views.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;

public class MakeUpScheduleActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private MakeUpScheduleActivity target;

    private View lookClassView;
    private View addMakeUpView;
    private View makeUpScheduleView;

    @UiThread
    public MakeUpScheduleActivity_ViewBinding(MakeUpScheduleActivity target) {
        // Without an explicit root, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MakeUpScheduleActivity_ViewBinding(final MakeUpScheduleActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
        target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
        // btn_look_class is looked up once. The same view is cast to TextView for the
        // btnEmptyAddMakeUp field and also given the click listener.
        view = Utils.findRequiredView(source, R.id.btn_look_class, "field 'btnEmptyAddMakeUp' and method 'onViewClicked'");
        target.btnEmptyAddMakeUp = Utils.castView(view, R.id.btn_look_class, "field 'btnEmptyAddMakeUp'", TextView.class);
        lookClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_make_up, "field 'tvAddMakeUp' and method 'onViewClicked'");
        target.tvAddMakeUp = Utils.castView(view, R.id.tv_add_make_up, "field 'tvAddMakeUp'", TextView.class);
        addMakeUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // tv_make_up_schedule gets only a click listener and no field on the activity.
        view = Utils.findRequiredView(source, R.id.tv_make_up_schedule, "method 'onViewClicked'");
        makeUpScheduleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MakeUpScheduleActivity target = this.target;
        // target is nulled before anything else, so a repeated unbind() throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llEmptyView = null;
        target.tvEmptyText = null;
        target.btnEmptyAddMakeUp = null;
        target.tvAddMakeUp = null;

        // Each stored view has its listener removed before the reference is dropped.
        lookClassView.setOnClickListener(null);
        lookClassView = null;
        addMakeUpView.setOnClickListener(null);
        addMakeUpView = null;
        makeUpScheduleView.setOnClickListener(null);
        makeUpScheduleView = null;

        super.unbind();
    }
}
