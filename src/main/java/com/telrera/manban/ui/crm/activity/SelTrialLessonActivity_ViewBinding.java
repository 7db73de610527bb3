/*
 * Connects each bound view field of SelTrialLessonActivity to its view by resource id after the
 * base binding has bound its own views. Every lookup is required and typed, so a missing id or a
 * wrong view type fails as soon as the binding is created. unbind nulls the same fields and then
 * lets the base class release its own.
 */
package com.telrera.manban.ui.crm.activity;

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

public class SelTrialLessonActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
	private SelTrialLessonActivity target;

	@UiThread
	public SelTrialLessonActivity_ViewBinding(SelTrialLessonActivity target) {
		// Looks up views in the activity's whole window decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SelTrialLessonActivity_ViewBinding(SelTrialLessonActivity target, View source) {
		super(target, source);

		this.target = target;

		target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
		target.tvDateStr = Utils.findRequiredViewAsType(source, R.id.tv_date_str, "field 'tvDateStr'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
		target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
		target.llCalendarContentView = Utils.findRequiredViewAsType(source, R.id.ll_calendar_content_view, "field 'llCalendarContentView'", InterceptGestureLinearLayout.class);
		target.tvSimulateTopTip = Utils.findRequiredViewAsType(source, R.id.layout_simulate_top_tip, "field 'tvSimulateTopTip'", TextView.class);
		target.btn_look_class = Utils.findRequiredViewAsType(source, R.id.btn_look_class, "field 'btn_look_class'", TextView.class);
	}

	@Override
	public void unbind() {
		SelTrialLessonActivity target = this.target;
		// Clearing target first makes a second unbind fail with an exception instead of running
		// silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.calendarView = null;
		target.tvDateStr = null;
		target.recyclerView = null;
		target.llEmptyView = null;
		target.refreshLayout = null;
		target.nestScrollView = null;
		target.llCalendarContentView = null;
		target.tvSimulateTopTip = null;
		target.btn_look_class = null;

		super.unbind();
	}
}
