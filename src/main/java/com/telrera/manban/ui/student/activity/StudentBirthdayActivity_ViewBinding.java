/*
 * Connects StudentBirthdayActivity's annotated view fields to the views with matching ids, after
 * the base binding has bound the inherited fields. unbind clears those references in reverse and
 * then hands off to the base class.
 */
package com.telrera.manban.ui.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonSwitchItem;

public class StudentBirthdayActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {

    private StudentBirthdayActivity target;

    @UiThread
    public StudentBirthdayActivity_ViewBinding(StudentBirthdayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentBirthdayActivity_ViewBinding(StudentBirthdayActivity target, View viewSource) {
        super(target, viewSource);
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout that lacks any of these five views fails at bind time.
        target.ivLeft = Utils.findRequiredViewAsType(viewSource, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.progressRoot = Utils.findRequiredViewAsType(viewSource, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        target.csiMsgSwitch = Utils.findRequiredViewAsType(viewSource, R.id.csiMsgSwitch, "field 'csiMsgSwitch'", CommonSwitchItem.class);
        target.tvFilter = Utils.findRequiredViewAsType(viewSource, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        target.tvStudentCount = Utils.findRequiredViewAsType(viewSource, R.id.tv_student_count, "field 'tvStudentCount'", TextView.class);
    }

    @Override
    public void unbind() {
        StudentBirthdayActivity target = this.target;
        // A second unbind call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.progressRoot = null;

        target.csiMsgSwitch = null;
        target.tvFilter = null;
        target.tvStudentCount = null;

        super.unbind();
    }
}
