/*
 * Connects ClassRoomSettingActivity's @BindView fields and @OnClick handler to views in its
 * layout, on top of the base class's own bindings. The constructor looks up each view by id and
 * fails if a required view is missing or has the wrong type. Clicks on the back icon and the add
 * button are routed to onViewClicked through debouncing listeners. Both clickable views are kept
 * in fields so unbind can detach their listeners; unbind clears every field it set and then lets
 * the base class unbind.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

public class ClassRoomSettingActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
    private ClassRoomSettingActivity target;

    private View view7f090439;
    private View view7f09098b;

    @UiThread
    public ClassRoomSettingActivity_ViewBinding(ClassRoomSettingActivity target) {
        // Without an explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassRoomSettingActivity_ViewBinding(final ClassRoomSettingActivity target, View source) {
        // The base class binds its own fields before this class binds its fields.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
        view7f090439 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        target.tv_empty_tip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tv_empty_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_add_classroom, "field 'tv_add_classroom' and method 'onViewClicked'");
        target.tv_add_classroom = Utils.castView(view, R.id.tv_btn_add_classroom, "field 'tv_add_classroom'", TextView.class);
        view7f09098b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.srl_control = Utils.findRequiredViewAsType(source, R.id.srl_control, "field 'srl_control'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ClassRoomSettingActivity target = this.target;
        // A second unbind fails with IllegalStateException because target has already been set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.tvTitle = null;
        target.progressRoot = null;
        target.tv_empty_tip = null;
        target.tv_add_classroom = null;
        target.srl_control = null;

        // Listeners are removed from the stored views so they no longer reach the activity through
        // target.
        view7f090439.setOnClickListener(null);
        view7f090439 = null;
        view7f09098b.setOnClickListener(null);
        view7f09098b = null;

        super.unbind();
    }
}
