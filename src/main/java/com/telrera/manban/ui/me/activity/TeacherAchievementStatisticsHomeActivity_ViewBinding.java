/*
 * Binds the statistics home screen's title, right icon, progress root, status bar placeholder and
 * five statistic cards to fields of TeacherAchievementStatisticsHomeActivity, on top of what the
 * back-activity base binding binds. Each card and the iv_setting view get a debounced listener
 * that forwards the clicked view to the same onViewClicked(View). That view is the only thing
 * telling the six sources apart. Each listener view is kept in its own field so that unbind can
 * detach it. unbind then nulls the bound fields and finishes with the base class.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

import com.telrera.manban.R;

public class TeacherAchievementStatisticsHomeActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind uses the null value to refuse a second call.
     */
    private TeacherAchievementStatisticsHomeActivity target;

    /**
     * One field per clickable view, in the order the listeners are attached; each exists only so
     * unbind can clear that view's listener.
     */
    private View view7f0a02e9;
    private View view7f0a02e8;
    private View view7f0a02e7;
    private View view7f0a02e5;
    private View view7f0a02e4;
    private View view7f0a0503;

    @UiThread
    public TeacherAchievementStatisticsHomeActivity_ViewBinding(TeacherAchievementStatisticsHomeActivity target) {
        // Convenience form for an activity: its decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeacherAchievementStatisticsHomeActivity_ViewBinding(final TeacherAchievementStatisticsHomeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // tvTitle and ivRight are bound as fields only; no click handling is set up for them here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        // findRequiredView throws when cv_teach_hour is missing, and castView throws when it is
        // not a CardView, so layout mistakes surface when the binding is created.
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cv_teach_hour, "field 'cvTeachHour' and method 'onViewClicked'");
        target.cvTeachHour = Utils.castView(view, com.telrera.manban.R.id.cv_teach_hour, "field 'cvTeachHour'", CardView.class);
        view7f0a02e9 = view;
        // Debounced: a click that arrives while the previous one is still pending is ignored, so
        // one tap leads to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cv_teach_count, "field 'cvTeachCount' and method 'onViewClicked'");
        target.cvTeachCount = Utils.castView(view, com.telrera.manban.R.id.cv_teach_count, "field 'cvTeachCount'", CardView.class);
        view7f0a02e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cv_consume_class_hour, "field 'cvConsumeClassHour' and method 'onViewClicked'");
        target.cvConsumeClassHour = Utils.castView(view, com.telrera.manban.R.id.cv_consume_class_hour, "field 'cvConsumeClassHour'", CardView.class);
        view7f0a02e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cv_consume_amount_by_class_hour, "field 'cvConsumeAmountByClassHour' and method 'onViewClicked'");
        target.cvConsumeAmountByClassHour = Utils.castView(view, com.telrera.manban.R.id.cv_consume_amount_by_class_hour, "field 'cvConsumeAmountByClassHour'", CardView.class);
        view7f0a02e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.cv_consume_amount_by_class, "field 'cvConsumeAmountByClass' and method 'onViewClicked'");
        target.cvConsumeAmountByClass = Utils.castView(view, com.telrera.manban.R.id.cv_consume_amount_by_class, "field 'cvConsumeAmountByClass'", CardView.class);
        view7f0a02e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound with findRequiredView and no cast, so any View class in the layout is accepted for
        // this field.
        target.statusBarPlaceholder = Utils.findRequiredView(source, com.telrera.manban.R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
        // iv_setting has no field in the activity; the listener reference stored below is the only
        // handle kept for it.
        view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_setting, "method 'onViewClicked'");
        view7f0a0503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        TeacherAchievementStatisticsHomeActivity target = this.target;
        // Rejects a second unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.progressRoot = null;
        target.cvTeachHour = null;
        target.cvTeachCount = null;
        target.cvConsumeClassHour = null;
        target.cvConsumeAmountByClassHour = null;
        target.cvConsumeAmountByClass = null;
        target.statusBarPlaceholder = null;

        // Every listener set in the constructor is removed here, so none of the six views can call
        // onViewClicked on the activity after unbind.
        view7f0a02e9.setOnClickListener(null);
        view7f0a02e9 = null;
        view7f0a02e8.setOnClickListener(null);
        view7f0a02e8 = null;
        view7f0a02e7.setOnClickListener(null);
        view7f0a02e7 = null;
        view7f0a02e5.setOnClickListener(null);
        view7f0a02e5 = null;
        view7f0a02e4.setOnClickListener(null);
        view7f0a02e4 = null;
        view7f0a0503.setOnClickListener(null);
        view7f0a0503 = null;

        // Base bindings are released after this class's own.
        super.unbind();
    }
}
