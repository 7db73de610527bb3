/*
 * Binds the class settings screen's views to fields of ClassSettingsActivity and sends every bound
 * click to its single onViewClicked(View) handler. The constructor looks up each view by id under
 * the given root and fails if a required one is absent. It assigns typed fields on the activity
 * and keeps its own references to each clickable view so that unbind can detach their listeners.
 * unbind may run only once; it clears the activity fields, removes the listeners, and then lets
 * the base binding clean up. Clicks go through DebouncingOnClickListener, which drops clicks that
 * arrive too close together.
 */
package com.telrera.manban.ui.mclass.activity.class_setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout;

public class ClassSettingsActivity_ViewBinding extends BaseBackActivity_ViewBinding {
    /**
     * Set in the constructor and set to null in unbind; a null value is how unbind detects a
     * second call.
     */
    private ClassSettingsActivity target;

    /**
     * Clickable views kept only so that unbind can remove their listeners; cliUpdateClassView,
     * cliModifyRecordView and tvDelView have no matching field on the activity.
     */
    private View cliTeacherView;
    private View cliClassRoomView;
    private View cliSignUseCountView;
    private View cliClassNoResortView;
    private View ctiAppointmentSettingView;
    private View ivLeftView;
    private View cliUpdateClassView;
    private View cliModifyRecordView;
    private View tvDelView;

    @UiThread
    public ClassSettingsActivity_ViewBinding(ClassSettingsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassSettingsActivity_ViewBinding(final ClassSettingsActivity target, View source) {
        // Lets the base binding run on the same root before this class binds its own views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class; the quoted text names the field in that error.
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
        target.tvNotifyRules = Utils.findRequiredViewAsType(source, R.id.tv_notify_rules, "field 'tvNotifyRules'", TextView.class);
        target.tvConsumeRules = Utils.findRequiredViewAsType(source, R.id.tv_consume_rules, "field 'tvConsumeRules'", TextView.class);
        // For clickable views, the lookup and the cast are split so that the untyped View can be
        // stored for unbind and also given a listener.
        view = Utils.findRequiredView(source, R.id.cli_teacher, "field 'cliTeacher' and method 'onViewClicked'");
        target.cliTeacher = Utils.castView(view, R.id.cli_teacher, "field 'cliTeacher'", CommonListItem.class);
        cliTeacherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same method, so onViewClicked must tell the clicked
                // view apart by the id of v.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_classroom, "field 'cliClassRoom' and method 'onViewClicked'");
        target.cliClassRoom = Utils.castView(view, R.id.cli_classroom, "field 'cliClassRoom'", CommonListItem.class);
        cliClassRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_sign_use_count, "field 'cliSignUseCount' and method 'onViewClicked'");
        target.cliSignUseCount = Utils.castView(view, R.id.cli_sign_use_count, "field 'cliSignUseCount'", CommonListItem.class);
        cliSignUseCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_class_no_resort, "field 'cliClassNoResort' and method 'onViewClicked'");
        target.cliClassNoResort = Utils.castView(view, R.id.cli_class_no_resort, "field 'cliClassNoResort'", CommonListItem.class);
        cliClassNoResortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // csiAppointmentSwitch gets no listener here, unlike ctiAppointmentSetting just after it.
        target.csiAppointmentSwitch = Utils.findRequiredViewAsType(source, R.id.csiAppointmentSwitch, "field 'csiAppointmentSwitch'", CommonSwitchItem.class);
        view = Utils.findRequiredView(source, R.id.ctiAppointmentSetting, "field 'ctiAppointmentSetting' and method 'onViewClicked'");
        target.ctiAppointmentSetting = Utils.castView(view, R.id.ctiAppointmentSetting, "field 'ctiAppointmentSetting'", CommonTextItem.class);
        ctiAppointmentSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", LibPlRelativeLayout.class);
        // These last three views are looked up only to receive the click listener; the activity
        // gets no field for them.
        view = Utils.findRequiredView(source, R.id.cli_update_class, "method 'onViewClicked'");
        cliUpdateClassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_modify_record, "method 'onViewClicked'");
        cliModifyRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
        tvDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ClassSettingsActivity target = this.target;
        // A second call fails here rather than working on a binding that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means any later call hits the check above.
        this.target = null;

        target.switchButton = null;
        target.tvNotifyRules = null;
        target.tvConsumeRules = null;
        target.cliTeacher = null;
        target.cliClassRoom = null;
        target.cliSignUseCount = null;
        target.cliClassNoResort = null;
        target.csiAppointmentSwitch = null;
        target.ctiAppointmentSetting = null;
        target.ivLeft = null;
        target.tvTitle = null;
        target.progressRoot = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so these
        // views no longer keep it reachable.
        cliTeacherView.setOnClickListener(null);
        cliTeacherView = null;
        cliClassRoomView.setOnClickListener(null);
        cliClassRoomView = null;
        cliSignUseCountView.setOnClickListener(null);
        cliSignUseCountView = null;
        cliClassNoResortView.setOnClickListener(null);
        cliClassNoResortView = null;
        ctiAppointmentSettingView.setOnClickListener(null);
        ctiAppointmentSettingView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        cliUpdateClassView.setOnClickListener(null);
        cliUpdateClassView = null;
        cliModifyRecordView.setOnClickListener(null);
        cliModifyRecordView = null;
        tvDelView.setOnClickListener(null);
        tvDelView = null;

        // Base cleanup runs last, after this class has released its own views.
        super.unbind();
    }
}
