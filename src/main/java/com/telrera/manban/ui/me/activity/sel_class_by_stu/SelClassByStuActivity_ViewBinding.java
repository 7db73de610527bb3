/*
 * Binds SelClassByStuActivity's tip images, tab rows and pager from a view tree, and routes both
 * tab rows' clicks to target.onViewClicked. It keeps the two clicked views so unbind can detach
 * their listeners. unbind clears every bound field, then hands over to the parent binding. It may
 * run only once.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class SelClassByStuActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private SelClassByStuActivity target;
    private View view7f0a05fb;
    private View view7f0a060e;

    @UiThread
    public SelClassByStuActivity_ViewBinding(SelClassByStuActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelClassByStuActivity_ViewBinding(final SelClassByStuActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The required lookups throw when a view with that id is missing or of the wrong type. The
        // text names the field in that error.
        target.ivGroupClassTip = Utils.findRequiredViewAsType(source, R.id.iv_group_class_tip, "field 'ivGroupClassTip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_group_class_tab, "field 'llGroupClassTab' and method 'onViewClicked'");
        target.llGroupClassTab = Utils.castView(view, R.id.ll_group_class_tab, "field 'llGroupClassTab'",
                LinearLayout.class);
        view7f0a05fb = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // double tap switches the page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivOneOnOneClassTip = Utils.findRequiredViewAsType(source, R.id.iv_one_on_one_class_tip, "field 'ivOneOnOneClassTip'",
                ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_one_on_one_class_tab, "field 'llOneOnOneClassTab' and method 'onViewClicked'");
        target.llOneOnOneClassTab = Utils.castView(view, R.id.ll_one_on_one_class_tab, "field 'llOneOnOneClassTab'",
                LinearLayout.class);
        view7f0a060e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SelClassByStuActivity target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGroupClassTip = null;
        target.llGroupClassTab = null;
        target.ivOneOnOneClassTip = null;
        target.llOneOnOneClassTab = null;
        target.viewPager = null;

        // Removing the listeners drops their references to the activity, so the views no longer
        // call back into it.
        view7f0a05fb.setOnClickListener(null);
        view7f0a05fb = null;
        view7f0a060e.setOnClickListener(null);
        view7f0a060e = null;

        // The parent unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
