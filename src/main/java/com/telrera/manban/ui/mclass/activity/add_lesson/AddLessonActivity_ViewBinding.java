/*
 * Connects AddLessonActivity's views to its fields and its single click handler. The constructor
 * first lets the base binding do its part, then looks each view up by id under the source root,
 * casts it to the expected type and stores it in the activity's field. Every clickable view gets a
 * debouncing listener that forwards to target.onViewClicked(v), so that method must tell the views
 * apart by the view or id it receives. The clickable views are also kept in this object so unbind
 * can remove their listeners. unbind clears the activity's fields, detaches those listeners and
 * then calls the base unbind; it works only once.
 */
package com.telrera.manban.ui.mclass.activity.add_lesson;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseCancelActivity_ViewBinding;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonTextItem;

public class AddLessonActivity_ViewBinding extends BaseCancelActivity_ViewBinding {
    /**
     * Set by the constructor and cleared first in unbind; a null value means this binding has
     * already been unbound.
     */
    private AddLessonActivity target;

    /**
     * One field for each view that gets a click listener, kept only so unbind can remove that
     * listener and drop the reference.
     */
    private View cliDateView;
    private View cliStartTimeView;
    private View cliEndTimeView;
    private View cliRecycleView;
    private View cliTemplateView;
    private View cliTeacherView;
    private View ctiCourseNameView;
    private View cliAssistantView;
    private View cliClassroomView;
    private View cliUseCountView;
    private View tvHowManageLessonsView;
    /**
     * Holds the tv_right view, which only forwards clicks and is not stored in any activity field.
     */
    private View clickOnlyView;

    @UiThread
    public AddLessonActivity_ViewBinding(AddLessonActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddLessonActivity_ViewBinding(AddLessonActivity target, View source) {
        // The base binding runs first, so its fields are set before this class binds the ones it
        // adds.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the description string when the id is missing, and castView
        // fails when the view is not a CommonTextItem, so the layout must contain every id below
        // with the right type.
        view = Utils.findRequiredView(source, R.id.cli_date, "field 'cliDate' and method 'onViewClicked'");
        target.cliDate = Utils.castView(view, R.id.cli_date, "field 'cliDate'", CommonTextItem.class);
        cliDateView = view;
        // Rapid repeat clicks are filtered by the debouncing listener, so onViewClicked is not run
        // again for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_startTime, "field 'cliStartTime' and method 'onViewClicked'");
        target.cliStartTime = Utils.castView(view, R.id.cli_startTime, "field 'cliStartTime'", CommonTextItem.class);
        cliStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_endTime, "field 'cliEndTime' and method 'onViewClicked'");
        target.cliEndTime = Utils.castView(view, R.id.cli_endTime, "field 'cliEndTime'", CommonTextItem.class);
        cliEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_recycle, "field 'cliRecycle' and method 'onViewClicked'");
        target.cliRecycle = Utils.castView(view, R.id.cli_recycle, "field 'cliRecycle'", CommonTextItem.class);
        cliRecycleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switch is only stored, without a listener; its state must be read by the activity
        // itself.
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'switchButton'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.cli_template, "field 'cliTemplate' and method 'onViewClicked'");
        target.cliTemplate = Utils.castView(view, R.id.cli_template, "field 'cliTemplate'", CommonTextItem.class);
        cliTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The repeat-count field is an editable item and gets no click forwarding.
        target.cliRepeatCount = Utils.findRequiredViewAsType(source, R.id.cli_repeat_count, "field 'cliRepeatCount'", CommonEditItem2.class);
        view = Utils.findRequiredView(source, R.id.cli_teacher, "field 'cliTeacher' and method 'onViewClicked'");
        target.cliTeacher = Utils.castView(view, R.id.cli_teacher, "field 'cliTeacher'", CommonTextItem.class);
        cliTeacherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cti_course_name, "field 'ctiCourseName' and method 'onViewClicked'");
        target.ctiCourseName = Utils.castView(view, R.id.cti_course_name, "field 'ctiCourseName'", CommonTextItem.class);
        ctiCourseNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_assistant, "field 'cliAssistant' and method 'onViewClicked'");
        target.cliAssistant = Utils.castView(view, R.id.cli_assistant, "field 'cliAssistant'", CommonTextItem.class);
        cliAssistantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_classroom, "field 'cliClassRoom' and method 'onViewClicked'");
        target.cliClassRoom = Utils.castView(view, R.id.cli_classroom, "field 'cliClassRoom'", CommonTextItem.class);
        cliClassroomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cli_use_count, "field 'cliUseCount' and method 'onViewClicked'");
        target.cliUseCount = Utils.castView(view, R.id.cli_use_count, "field 'cliUseCount'", CommonTextItem.class);
        cliUseCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Kept as a plain View, so the activity can only use View methods on it unless it casts.
        target.llNotify = Utils.findRequiredView(source, R.id.ll_notify, "field 'llNotify'");
        target.tvTipInfo = Utils.findRequiredViewAsType(source, R.id.tv_tip_info, "field 'tvTipInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_how_manage_lessons, "field 'tvHowManageLessons' and method 'onViewClicked'");
        target.tvHowManageLessons = Utils.castView(view, R.id.tv_how_manage_lessons, "field 'tvHowManageLessons'", TextView.class);
        tvHowManageLessonsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
        target.tvSignUseCountTip = Utils.findRequiredViewAsType(source, R.id.tv_sign_use_count_tip, "field 'tvSignUseCountTip'", TextView.class);
        // Only a click hookup: there is no matching field, and the view is reachable afterwards
        // only through clickOnlyView.
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        clickOnlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddLessonActivity target = this.target;
        // A second call to unbind reaches this line, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target before anything else means a failure further down still leaves this
        // binding marked as unbound.
        this.target = null;

        // Nulling the activity's fields stops it from holding views after unbinding; any code that
        // runs later and reads them gets null.
        target.cliDate = null;
        target.cliStartTime = null;
        target.cliEndTime = null;
        target.cliRecycle = null;
        target.switchButton = null;
        target.cliTemplate = null;
        target.cliRepeatCount = null;
        target.cliTeacher = null;
        target.ctiCourseName = null;
        target.cliAssistant = null;
        target.cliClassRoom = null;
        target.cliUseCount = null;
        target.llNotify = null;
        target.tvTipInfo = null;
        target.tvHowManageLessons = null;
        target.progressRoot = null;
        target.tvSignUseCountTip = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // listener's captured target. These views are assumed non-null here because the
        // constructor set all of them.
        cliDateView.setOnClickListener(null);
        cliDateView = null;
        cliStartTimeView.setOnClickListener(null);
        cliStartTimeView = null;
        cliEndTimeView.setOnClickListener(null);
        cliEndTimeView = null;
        cliRecycleView.setOnClickListener(null);
        cliRecycleView = null;
        cliTemplateView.setOnClickListener(null);
        cliTemplateView = null;
        cliTeacherView.setOnClickListener(null);
        cliTeacherView = null;
        ctiCourseNameView.setOnClickListener(null);
        ctiCourseNameView = null;
        cliAssistantView.setOnClickListener(null);
        cliAssistantView = null;
        cliClassroomView.setOnClickListener(null);
        cliClassroomView = null;
        cliUseCountView.setOnClickListener(null);
        cliUseCountView = null;
        tvHowManageLessonsView.setOnClickListener(null);
        tvHowManageLessonsView = null;
        clickOnlyView.setOnClickListener(null);
        clickOnlyView = null;

        // The base unbind runs last, after this class's own bindings are gone, which is the
        // reverse of the constructor's order.
        super.unbind();
    }
}
