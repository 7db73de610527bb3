/*
 * Binds the views of SelShiftLessonActivity: a calendar, a date label, a list with its empty view
 * and refresh layout, a scroll view, the calendar's container, and several text views. No
 * listeners are attached here, so the activity handles every event itself. The constructor fills
 * the activity's fields, and unbind() sets them back to null, once only.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarView;
import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

/**
 * The swipe-refresh base binding handles the views it shares with other screens, so both the
 * constructor and unbind() call super.
 */
public class SelShiftLessonActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
    private SelShiftLessonActivity target;

    @UiThread
    public SelShiftLessonActivity_ViewBinding(SelShiftLessonActivity selShiftLessonActivity) {
        // The window decor view is the search root, so every id must be in the activity's layout.
        this(selShiftLessonActivity, selShiftLessonActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        SelShiftLessonActivity selShiftLessonActivity = this.target;
        if (selShiftLessonActivity == null) {
            // A second unbind() fails here because target was already set to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released before the activity's fields are
        // cleared.
        this.target = null;
        selShiftLessonActivity.calendarView = null;
        selShiftLessonActivity.tvDateStr = null;
        selShiftLessonActivity.recyclerView = null;
        selShiftLessonActivity.llEmptyView = null;
        selShiftLessonActivity.refreshLayout = null;
        selShiftLessonActivity.nestScrollView = null;
        selShiftLessonActivity.llCalendarContentView = null;
        selShiftLessonActivity.tvSimulateTopTip = null;
        selShiftLessonActivity.btn_look_class = null;
        selShiftLessonActivity.tvOrgName = null;
        // The base binding is released after this class's fields.
        super.unbind();
    }

    @UiThread
    public SelShiftLessonActivity_ViewBinding(SelShiftLessonActivity selShiftLessonActivity, View view) {
        // The base binding runs before this class's lookups.
        super(selShiftLessonActivity, view);
        this.target = selShiftLessonActivity;
        // Each lookup throws IllegalStateException if the id is absent or the view has the wrong
        // type, naming the field in the message. A layout missing any of these views therefore
        // fails at bind time rather than later.
        selShiftLessonActivity.calendarView = Utils.findRequiredViewAsType(view, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        selShiftLessonActivity.tvDateStr = Utils.findRequiredViewAsType(view, R.id.tv_date_str, "field 'tvDateStr'", TextView.class);
        selShiftLessonActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        selShiftLessonActivity.llEmptyView = Utils.findRequiredViewAsType(view, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
        selShiftLessonActivity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        selShiftLessonActivity.nestScrollView = Utils.findRequiredViewAsType(view, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
        // The calendar container is bound as InterceptGestureLinearLayout, so the layout must
        // declare that type for this id.
        selShiftLessonActivity.llCalendarContentView = Utils.findRequiredViewAsType(view, R.id.ll_calendar_content_view, "field 'llCalendarContentView'", InterceptGestureLinearLayout.class);
        selShiftLessonActivity.tvSimulateTopTip = Utils.findRequiredViewAsType(view, R.id.tv_simulate_top_tip, "field 'tvSimulateTopTip'", TextView.class);
        selShiftLessonActivity.btn_look_class = Utils.findRequiredViewAsType(view, R.id.btn_look_class, "field 'btn_look_class'", TextView.class);
        selShiftLessonActivity.tvOrgName = Utils.findRequiredViewAsType(view, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    }
}
