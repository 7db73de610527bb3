/*
 * Connects CourseDetailsActivity to its layout. The constructor finds the empty-state container
 * inside the given root view and stores it on the activity. It also finds the create-class button
 * and sends debounced clicks on it to onViewClicked(). unbind() undoes both steps and then lets
 * the parent binding release its own views.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;

public class CourseDetailsActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private CourseDetailsActivity target;

    private View createClassView;

    @UiThread
    public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
        // With no root view given, the activity window's decor view is searched, so both ids must
        // exist in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseDetailsActivity_ViewBinding(final CourseDetailsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.llEmptyView = Utils.findRequiredView(source, R.id.ll_empty_view, "field 'llEmptyView'");
        view = Utils.findRequiredView(source, R.id.btn_create_class, "method 'onViewClicked'");
        createClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CourseDetailsActivity target = this.target;
        // Because target is cleared first, a second unbind() throws here instead of nulling the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llEmptyView = null;

        createClassView.setOnClickListener(null);
        createClassView = null;

        super.unbind();
    }
}
