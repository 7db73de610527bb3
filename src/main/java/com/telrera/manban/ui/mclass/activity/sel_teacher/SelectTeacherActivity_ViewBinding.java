/*
 * Connects SelectTeacherActivity to its views with ButterKnife. The constructor looks up the
 * RecyclerView and the back, OK and add-teacher views, failing if any of them is absent. It routes
 * each view's clicks to the activity's onClick through a debounced listener. The three views are
 * kept in fields so unbind can detach their listeners. unbind then clears the activity's field and
 * finally the parent bindings.
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class SelectTeacherActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    private SelectTeacherActivity target;
    private View ivBackView;
    private View tvOkView;
    private View tvAddTeacherView;

    @UiThread
    public SelectTeacherActivity_ViewBinding(SelectTeacherActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectTeacherActivity_ViewBinding(SelectTeacherActivity target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        // Each required lookup throws if the id is absent from the layout; the message names the
        // onClick method that needs the view.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        this.ivBackView = view;
        // DebouncingOnClickListener ignores a click that arrives before an earlier one has
        // finished, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        this.tvOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_teacher, "method 'onClick'");
        this.tvAddTeacherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectTeacherActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        this.ivBackView.setOnClickListener(null);
        this.ivBackView = null;
        this.tvOkView.setOnClickListener(null);
        this.tvOkView = null;
        this.tvAddTeacherView.setOnClickListener(null);
        this.tvAddTeacherView = null;
        // Parent bindings are cleared last, after this class's own references.
        super.unbind();
    }
}
