/*
 * Shows a drop-down filter that lists either classes, which can be multi-selected, or time ranges,
 * plus start and end date fields for a custom range. The caller fills the rows through setList
 * with a filter type; the same list backs the adapter and is read by the click handler. Picking a
 * row updates the class selection map or the start and end date strings, and then toggle closes
 * the popup. The caller reads the outcome afterwards through getClassIDs, getStartDate, getEndDate
 * and getTimeFilterTipStr. Row 0 is the "no limit" row in both modes and clears that mode's
 * filter.
 */
package com.telrera.manban.ui.me.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.CollectionUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class StudentSignsFilterPopup extends PartShadowPopupView implements View.OnClickListener {
	/**
	 * Time options in display order; the first entry fills row 0, which the adapter always renders
	 * as the no-limit row.
	 */
	public static final List<Object> timeFilterList = CollectionUtils3.toArrayList("不限", "本季度", "本月", "本周");
	public static final String string_no_limit = "不限", string_cur_quarter = "本季度", string_cur_month = "本月", string_cur_week = "本周", string_custom = "自定义", string_start_end = "起止时间",
			string_start_date = "开始时间", string_end_date = "结束时间";
	public static final int CLASS_FILTER_TYPE = 0; // 按班级筛选
	public static final int TIME_FILTER_TYPE = 1; // 按时间筛选
	private RecyclerView recyclerView;

	/**
	 * Shared with the adapter as its data, so clicks read rows by the same position the adapter
	 * renders.
	 */
	private List<Object> list = new ArrayList<>();

	protected LinearLayoutManager layoutManager;

	/**
	 * Filled from the previous rows during setList, so an incoming class whose id is already shown
	 * reuses the existing object and keeps its selected flag.
	 */
	private Map<Integer, MClass> allClassMap = new ArrayMap<>();
	/**
	 * Keyed by class id; values are the same objects held in list, so clearing their flags here
	 * also resets the rows.
	 */
	private ArrayMap<Integer, MClass> classSel = new ArrayMap<>();

	private TextView tvStartDate, tvEndDate, tvBtnOk;

	/**
	 * Dates are yyyy-MM-dd strings; null means no time limit. The tip string is the label of the
	 * active time filter.
	 */
	private String startDate = null, endDate = null, timeFilterTipStr = string_start_end;

	private LinearLayoutManager linearLayoutManager;
	private TimePickerView pvTime;

	private FilterAdapter adapter = new FilterAdapter(list);

	public StudentSignsFilterPopup(@NonNull Context context) {
		super(context);

		adapter.setOnItemClickListener((adapter1, view, i) -> {
			switch (adapter.getFilterType()) {
				case CLASS_FILTER_TYPE:
					if (i == 0) {
						for (int i1 = 0; i1 < classSel.size(); i1++) {
							// Flags are reset before the map is cleared; otherwise a reused object
							// would still read selected, and the next tap on it would deselect
							// instead of select.
							classSel.valueAt(i1).selected = false;
						}
						classSel.clear();
						adapter.notifyDataSetChanged();
						toggle();
					} else {
						MClass mClass = (MClass) list.get(i);

						// Example: an unselected class with id 7 becomes selected and is stored
						// under key 7; a second tap removes key 7.
						boolean selected = !mClass.selected;
						mClass.selected = selected;

						if (selected) {
							classSel.put(mClass.id, mClass);
						} else {
							classSel.remove(mClass.id);
						}

						adapter.notifyItemChanged(i);
					}
					break;
				case TIME_FILTER_TYPE:
					if (i == 0) {
						endDate = null;
						startDate = null;
						timeFilterTipStr = string_start_end;
						initTvTimeView();
						toggle();
					} else {
						String label = (String) list.get(i);
						timeFilterTipStr = label;

						LocalDate startDateTemp, endDateTemp;

						// Labels must equal the constants exactly; any other text is logged and
						// falls back to today for both ends.
						switch (label) {
							case string_cur_month:
								startDateTemp = DateUtils.getFirstDayOfMonth();
								endDateTemp = DateUtils.getLastDayOfMonth();
								break;
							case string_cur_quarter:
								startDateTemp = DateUtils.getFirstDayOfQuarter();
								endDateTemp = DateUtils.getLastDayOfQuarter();
								break;
							case string_cur_week:
								startDateTemp = DateUtils.getDayOfThisWeek(DayOfWeek.MONDAY);
								endDateTemp = DateUtils.getDayOfThisWeek(DayOfWeek.SUNDAY);
								break;
							default:
								Logger.e("err please check");
								startDateTemp = LocalDate.now(ZoneId.systemDefault());
								endDateTemp = startDateTemp;
						}

						// LocalDate.toString yields ISO yyyy-MM-dd, the same format the OK button
						// produces.
						startDate = startDateTemp.toString();// 格式: yyyy-MM-dd
						endDate = endDateTemp.toString(); // 同上

						Calendar startCal = Calendar.getInstance(Locale.getDefault()), endCal = Calendar.getInstance(Locale.getDefault());

						// Calendars are kept as view tags so the picker opens on these dates and
						// OK can reformat them.
						startCal.setTimeInMillis(DateUtils.toStartOfDay(startDateTemp).toEpochMilli());
						endCal.setTimeInMillis(DateUtils.toStartOfDay(endDateTemp).toEpochMilli());

						tvStartDate.setText(startDate);
						tvEndDate.setText(endDate);

						tvStartDate.setTag(startCal);
						tvEndDate.setTag(endCal);

						toggle();
					}
					break;
				default:
					if (i == 0) {
						toggle();
					}
					break;
			}
		});
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		recyclerView = findViewById(R.id.recycler_view);
		tvStartDate = findViewById(R.id.tv_start_date);
		tvEndDate = findViewById(R.id.tv_end_date);
		tvBtnOk = findViewById(R.id.tv_btn_ok);

		// setList skips visibility while the views are unbound, so it is applied here from the
		// type already stored in the adapter.
		timeDataSelectorVisible(adapter.getFilterType());

		initTvTimeView();

		tvStartDate.setOnClickListener(this);
		tvEndDate.setOnClickListener(this);
		tvBtnOk.setOnClickListener(this);

		// Built after the date views are bound, because the picker's change listener writes into
		// them.
		initTimePinkerView();
		//设置适配器
		linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);

		// Used only to supply the orientation of the divider decoration.
		layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

		DividerDecorationFactory ddf = new DividerDecorationFactory(getContext(), layoutManager.getOrientation());
		ddf.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
		ddf.setShowLastDivider(false);

		recyclerView.addItemDecoration(ddf);
	}

	/**
	 * Builds a dialog-mode picker with only the year, month and day wheels. onTimeSelect only
	 * logs; the change listener writes each scrolled value straight into whichever date field is
	 * selected, so no confirm step is needed to update the field.
	 */
	private void initTimePinkerView() {
		//时间选择器
		pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				Log.i("pvTime", "onTimeSelect");
				Logger.e(DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS"));
			}
		}).setTimeSelectChangeListener(date -> {
			Logger.d(DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS"));
			// The selected flags set in onClick decide which field receives the date; if neither
			// or both are selected, nothing is written.
			if (tvStartDate.isSelected() && !tvEndDate.isSelected()) {
				tvStartDate.setText(DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd"));
				Calendar instance = Calendar.getInstance(Locale.getDefault());
				instance.setTime(date);
				tvStartDate.setTag(instance);
			} else if (!tvStartDate.isSelected() && tvEndDate.isSelected()) {
				tvEndDate.setText(DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd"));
				Calendar instance = Calendar.getInstance(Locale.getDefault());
				instance.setTime(date);
				tvEndDate.setTag(instance);
			}
		}).setType(new boolean[]{true, true, true, false, false, false}).isDialog(true).
				build();

		// In dialog mode the container is stretched to full width and the window is anchored at
		// the bottom with a light dim.
		Dialog mDialog = pvTime.getDialog();

		if (mDialog != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			params.leftMargin = 0;
			params.rightMargin = 0;
			pvTime.getDialogContainerLayout().setLayoutParams(params);
			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
				dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
				dialogWindow.setDimAmount(0.1f);
			}
		}
	}

	private void initTvTimeView() {
		// Both fields share one Calendar for today, so the picker opens on the current date until
		// a field is changed.
		Calendar nowCal = Calendar.getInstance(Locale.getDefault());
		tvStartDate.setTag(nowCal);
		tvEndDate.setTag(nowCal);
		tvStartDate.setText("开始时间");
		tvEndDate.setText("结束时间");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_btn_ok:
				// 0: 按班级筛选 1: 按时间筛选
				int filterType = adapter.getFilterType();
				if (filterType == TIME_FILTER_TYPE) {
					// The placeholder texts match those set in initTvTimeView; after a preset pick
					// the fields hold dates, so this check passes.
					if (tvStartDate.getText().equals("开始时间") || (tvStartDate.getTag() == null)) {
						ToastUtils3.showToast("请选择开始时间");
						return;
					}

					if (tvEndDate.getText().equals("结束时间") || (tvEndDate.getTag() == null)) {
						ToastUtils3.showToast("请选择结束时间");
						return;
					}

					// Both tags are reformatted to yyyy-MM-dd; the label then becomes the custom
					// one, even if the dates came from a preset.
					String startTimeStr = DateUtils.formatMillis((((Calendar) tvStartDate.getTag()).getTimeInMillis()), "yyyy-MM-dd");
					String endTimeStr = DateUtils.formatMillis((((Calendar) tvEndDate.getTag()).getTimeInMillis()), "yyyy-MM-dd");
					startDate = startTimeStr;
					endDate = endTimeStr;
					timeFilterTipStr = string_custom;
				}

				// In class mode the selection is already applied on each tap, so OK only closes.
				toggle();
				break;
			case R.id.tv_start_date:
				// These flags route the picker's changes to the start field.
				tvStartDate.setSelected(true);
				tvEndDate.setSelected(false);
				Object startTimeTag = tvStartDate.getTag();
				if (startTimeTag != null) {
					Calendar startCal = (Calendar) startTimeTag;
					pvTime.setDate(startCal);
				}

				pvTime.show();
				break;
			case R.id.tv_end_date:
				tvStartDate.setSelected(false);
				tvEndDate.setSelected(true);
				Object endTimeTag = tvEndDate.getTag();
				if (endTimeTag != null) {
					Calendar endCal = (Calendar) endTimeTag;
					pvTime.setDate(endCal);
				}

				pvTime.show();
				break;
		}
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.layout_student_sign_filter_popup;
	}

	public void setList(List<Object> list, int filterType) {
		if (tvStartDate != null && tvEndDate != null) {
			timeDataSelectorVisible(filterType);
		}

		adapter.setFilterType(filterType);

		// A null or empty list keeps the current rows, but the new filter type still applies.
		if (!CollectionUtils3.isEmpty(list)) {
			switch (filterType) {
				case CLASS_FILTER_TYPE:
					// 替换内存地址一致的班级
					allClassMap.clear();

					// String rows are skipped; only class objects are indexed by id.
					for (Object o : this.list) {
						if (o instanceof String) {
							continue;
						}

						if (o instanceof MClass)
							this.allClassMap.put(((MClass) o).id, (MClass) o);
					}

					this.list.clear();

					// Consumes the caller's list by removing from its front, leaving it empty. The
					// loop stops at a null element or when the list runs out, and it drops
					// elements that are neither String nor MClass.
					Object element = list.remove(0);
					while (element != null) {
						if (element instanceof String)
							this.list.add(element);
						else if (element instanceof MClass) {
							MClass item = (MClass) element;
							MClass mClass = allClassMap.get(item.id);
							if (mClass == null)
								this.list.add(item);
							else
								this.list.add(mClass);
						}

						if (list.size() > 0) {
							element = list.remove(0);
						} else {
							break;
						}
					}
					break;
				case TIME_FILTER_TYPE:
					this.list.clear();
					this.list.addAll(list);
					break;
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Copies the rows as given without reusing existing class objects, so selected flags come from
	 * the incoming objects.
	 */
	public void setList_back(List<Object> list, int filterType) {
		if (tvStartDate != null && tvEndDate != null) {
			timeDataSelectorVisible(filterType);
		}

		adapter.setFilterType(filterType);

		if (!CollectionUtils3.isEmpty(list)) {
			this.list.clear();
			this.list.addAll(list);
		}

		adapter.notifyDataSetChanged();
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getTimeFilterTipStr() {
		return timeFilterTipStr;
	}

	public String getClassIDs() {
		// Returns null when no class is selected; otherwise the selected ids are passed in
		// ArrayMap key order.
		return CollectionUtils3.isEmpty(classSel) ? null : CollectionUtils.toBracketedString(classSel.keySet(), false);
	}

	/**
	 * Only the two known types change visibility; any other value leaves the fields as they are.
	 */
	private void timeDataSelectorVisible(int filterType) {
		switch (filterType) {
			case CLASS_FILTER_TYPE:
				tvStartDate.setVisibility(View.GONE);
				tvEndDate.setVisibility(View.GONE);
				break;
			case TIME_FILTER_TYPE:
				tvStartDate.setVisibility(View.VISIBLE);
				tvEndDate.setVisibility(View.VISIBLE);
				break;
		}
	}

	public class FilterAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
		private int filterType;

		FilterAdapter(List<Object> data) {
			super(R.layout.item_lv_student_sign_filter, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, Object item) {
			// Position is found with equals on the shared list; the first row always shows the
			// no-limit text whatever it holds.
			int indexOf = list.indexOf(item);
			if (indexOf == 0) {
				helper.setVisible(R.id.tv_select, false);
				helper.setText(R.id.tv_text, StudentSignsFilterPopup.string_no_limit);
				return;
			}

			switch (filterType) {
				case CLASS_FILTER_TYPE:
					helper.setVisible(R.id.tv_select, true);
					MClass mClass = (MClass) item;
					helper.setText(R.id.tv_text, mClass.name);
					// The check mark follows membership in classSel, not the object's own flag.
					helper.getView(R.id.tv_select).setSelected(classSel.get(mClass.id) != null);
					break;
				case TIME_FILTER_TYPE:
					helper.setVisible(R.id.tv_select, false);
					helper.setText(R.id.tv_text, (String) item);
					break;
			}
		}

		int getFilterType() {
			return filterType;
		}

		void setFilterType(int filterType) {
			this.filterType = filterType;
		}
	}
}
