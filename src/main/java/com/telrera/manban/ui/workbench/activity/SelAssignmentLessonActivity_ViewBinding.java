/*
 * Binds the views of the lesson-selection screen's layout into fields of
 * SelAssignmentLessonActivity, and clears them again. The constructor first lets the base binding
 * bind its own fields, then looks up seven views by id in the given root view. unbind reverses
 * this: it nulls the seven fields before handing on to the base unbind, and it may run only once
 * per binding.
 */
package com.telrera.manban.ui.workbench.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

public class SelAssignmentLessonActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
    /**
     * Held so unbind can reach the activity; it is null once unbind has run, which is how a second
     * unbind is detected.
     */
    private SelAssignmentLessonActivity target;

    @UiThread
    public SelAssignmentLessonActivity_ViewBinding(SelAssignmentLessonActivity target) {
        // With no explicit root, the window's decor view is searched, so the activity must already
        // have set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelAssignmentLessonActivity_ViewBinding(SelAssignmentLessonActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is absent or the view is not of the stated class; the
        // quoted text names the field in that error.
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.tvDateStr = Utils.findRequiredViewAsType(source, R.id.tv_date_str, "field 'tvDateStr'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.llCalendarContentView = Utils.findRequiredViewAsType(source, R.id.ll_calendar_content_view, "field 'llCalendarContentView'", InterceptGestureLinearLayout.class);
        target.tvSelectLessonNum = Utils.findRequiredViewAsType(source, R.id.tv_select_lesson_num, "field 'tvSelectLessonNum'", TextView.class);
        target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    }

    @Override // com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding, butterknife.Unbinder
    public void unbind() {
        SelAssignmentLessonActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later call to unbind fails the null check above.
        this.target = null;
        target.calendarView = null;
        target.tvDateStr = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.llCalendarContentView = null;
        target.tvSelectLessonNum = null;
        target.tvNextStep = null;
        // Runs last, after this class's fields are cleared, so the base binding then releases its
        // own fields.
        super.unbind();
    }
}
