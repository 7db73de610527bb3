/*
 * Shows the lessons of one class in a list and lets the user switch into a selection mode to act
 * on several lessons at once. loadLessons fetches the class's lessons, and showLessons keeps both
 * the full list and its not-signed subset. It then copies one of them into lessonItems, the list
 * the adapter draws, according to selectMode. In selection mode, taps toggle ids in selectedIds,
 * which every batch action (delete, time change, postponement, hours per lesson, teacher change)
 * reads. The delete, hours and teacher callbacks clear the selection and reload, and results from
 * started screens come back through onActivityResult.
 */
package com.telrera.manban.ui.mclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.Lessons;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.body.LessonIdsQuery;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.activity.ApiClient;
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLessonActivity;
import com.telrera.manban.ui.mclass.activity.sel_teacher.SelectTeacherActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithoutTvRight;
import com.telrera.manban.ui.sign.activity.modify_lesson_time.ModifyLessonTimeActivity;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassLessonsActivity extends BaseActivity {

	@BindView(R.id.tv_center_title)
	TextView tvCenterTitle;
	@BindView(R.id.ll_add_edit)
	LinearLayout llAddEdit;
	@BindView(R.id.tv_add)
	TextView tvAdd;
	@BindView(R.id.tv_cancel)
	TextView tvCancel;
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.tv_select_all)
	TextView tvSelectAll;
	@BindView(R.id.tv_select_num)
	TextView tvSelectNum;

	/**
	 * Passes the class id under "class_id"; onCreate reads it back with -1 as the default when the
	 * extra is absent.
	 */
	public static void start(Context context, int classId) {
		Intent intent = new Intent(context, ClassLessonsActivity.class);
		intent.putExtra("class_id", classId);
		context.startActivity(intent);
	}

	/**
	 * Backing list handed to the adapter. It is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the same instance.
	 */
	private List<Lesson> lessonItems = new ArrayList<>();
	/**
	 * Ids of selected lessons, stored as both key and value so the map works as a set; only its
	 * keys are read.
	 */
	private Map<Integer, Integer> selectedIds = new HashMap<>();
	/**
	 * Teachers last returned by the teacher picker, passed back into it as the preselection the
	 * next time it opens.
	 */
	private ArrayList<Teacher> selectedTeachers = new ArrayList<>();

	private LessonSignAdapter lessonAdapter;
	private boolean selectMode;
	private LinearLayoutManager layoutManager;
	/**
	 * Scroll position taken from the loaded data and reused when leaving selection mode.
	 */
	private int scrollPosition;

	private LessonApi lessonApi;
	private int classId;
	private Lessons lessonsData;
	/**
	 * Full lesson list from the last load, and below it the not-signed subset that selection mode
	 * shows and selects from; both stay null until the first load completes.
	 */
	private List<Lesson> lessons;
	private List<Lesson> noSignLessons;
	private BottomMenuDialog menuDialog;
	private OptionsPickerView<String> timePicker;
	private ArrayList<String> timeOptions;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_lesson);
		ButterKnife.bind(this);
		lessonApi = ApiClient.create(LessonApi.class);
		classId = getIntent().getIntExtra("class_id", -1);
		initViews();
		// initViews must run first, because showLessons uses layoutManager and lessonAdapter.
		loadLessons();
	}

	private void initViews() {
		layoutManager = verticalLayoutManager();
		recyclerView.setLayoutManager(layoutManager);
		lessonAdapter = new LessonSignAdapter(lessonItems);
		recyclerView.setAdapter(lessonAdapter);
		lessonAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
	}

	/**
	 * In selection mode, the position indexes noSignLessons, which matches lessonItems only
	 * because selection mode fills lessonItems from it. A tap flips the row's isSelected flag and
	 * adds or removes its id. Select-all is then marked when every not-signed lesson is selected:
	 * with 3 not-signed lessons, picking the third gives a count of 3 and marks it. Outside
	 * selection mode, the tap opens that lesson's detail screen.
	 */
	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (selectMode) {
			Lesson lesson = noSignLessons.get(position);
			lesson.isSelected = !lesson.isSelected;
			lessonAdapter.notifyItemChanged(position);
			if (selectedIds.containsKey(lesson.id)) {
				selectedIds.remove(lesson.id);
				Logger.i("map.remove");
			} else {
				selectedIds.put(lesson.id, lesson.id);
				Logger.i("map.put");
			}
			tvSelectAll.setSelected(selectedIds.size() == noSignLessons.size());
			tvSelectNum.setText(String.format(Locale.CHINA, "已选%d节课", selectedIds.size()));
		} else {
			LessonDetailActivityWithoutTvRight.Companion.start(this, lessonItems.get(position).id, null);
		}
	}

	private void loadLessons() {
		// showLessons runs on the success path and ApiCallbacks.onDone on completion;
		// ApiCallbacks.onError() is passed as the second argument of both async steps.
		lessonApi.getLessonsByClass(classId).as(ApiCallbacks.future())
				.thenAcceptAsync(lessons -> showLessons(lessons), ApiCallbacks.onError())
				.whenCompleteAsync(ApiCallbacks.onDone(), ApiCallbacks.onError());
	}

	/**
	 * Replaces the cached lists with the fresh data and refills lessonItems for the current mode,
	 * so a reload while selecting still shows only not-signed lessons. The title counts all
	 * lessons, not just the visible ones.
	 */
	private void showLessons(Lessons lessons) {
		lessonsData = lessons;
		this.lessons = lessons.lessons;
		this.noSignLessons = lessons.getNoSignLessons();
		lessonItems.clear();
		tvCenterTitle.setText(String.format(Locale.CHINA, "所有课节(%d课节)", this.lessons.size()));
		if (selectMode) {
			if (!CollectionUtils3.isEmpty(noSignLessons)) {
				lessonItems.addAll(noSignLessons);
			}
		} else {
			if (!CollectionUtils3.isEmpty(this.lessons)) {
				lessonItems.addAll(this.lessons);
			}
		}
		scrollPosition = lessons.getScrollPosition();
		layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
		lessonAdapter.notifyDataSetChanged();
	}

	@OnClick({
			R.id.iv_back, R.id.tv_edit, R.id.tv_add, R.id.tv_cancel, R.id.tv_batch_del, R.id.tv_edit_more, R.id.tv_select_all
	})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_add:
				AddLessonActivity.start(this, classId);
				break;
			case R.id.tv_edit:
				enterSelection();
				break;
			case R.id.tv_cancel:
				cancelSelection();
				break;
			case R.id.tv_select_all:
				toggleSelectAll();
				break;
			case R.id.tv_batch_del:
				batchDelete();
				break;
			case R.id.tv_edit_more:
				// Every menu action works on selectedIds, so an empty selection stops here with a
				// toast.
				if (selectedIds.size() == 0) {
					ToastUtils2.show("请至少选择一节课！", this);
					return;
				}
				// The dialog is built once, on first use, and reused afterwards.
				if (menuDialog == null) {
					initMenu();
				}
				menuDialog.show(getFragmentManager(), "menus");
				break;
		}
	}

	/**
	 * The button's selected state is flipped first, even when there is nothing to select. Each
	 * not-signed lesson whose flag differs is updated, and only that row is redrawn, using its
	 * index as the adapter position; this holds while lessonItems mirrors noSignLessons.
	 * selectedIds is then rebuilt from scratch, so it holds all not-signed ids or none, and the
	 * count label follows.
	 */
	private void toggleSelectAll() {
		tvSelectAll.setSelected(!tvSelectAll.isSelected());
		if (CollectionUtils3.isEmpty(noSignLessons)) {
			return;
		}
		boolean selectAll = tvSelectAll.isSelected();
		for (int i = 0; i < noSignLessons.size(); i++) {
			Lesson lesson = noSignLessons.get(i);
			if (lesson.isSelected != selectAll) {
				lesson.isSelected = selectAll;
				lessonAdapter.notifyItemChanged(i);
			}
		}
		selectedIds.clear();
		if (selectAll) {
			for (Lesson lesson : noSignLessons) {
				selectedIds.put(lesson.id, lesson.id);
			}
		}
		tvSelectNum.setText(String.format(Locale.CHINA, "已选%d节课", selectedIds.size()));
	}

	/**
	 * Sends all selected ids in one request; on success, onBatchDeleteDone resets the selection
	 * and reloads.
	 */
	private void batchDelete() {
		if (selectedIds.size() == 0) {
			ToastUtils2.show("请至少选择一节课！", this);
		} else {
			ArrayList<Integer> ids = CollectionUtils3.keysToList(selectedIds);
			lessonApi.batchDeleteLessons(new LessonIdsQuery(ids)).as(ApiCallbacks.future())
					.thenAcceptAsync(response -> onBatchDeleteDone(response), ApiCallbacks.onError())
					.whenCompleteAsync(ApiCallbacks.onDone(), ApiCallbacks.onError());
		}
	}

	/**
	 * Resets the select-all button, count label and selectedIds, then reloads; showLessons keeps
	 * whichever mode is current.
	 */
	private void onBatchDeleteDone(Object response) {
		tvSelectAll.setSelected(false);
		tvSelectNum.setText("已选0节课");
		selectedIds.clear();
		ToastUtils2.show("删除成功！", this);
		loadLessons();
	}

	/**
	 * Leaves selection mode. It clears the ids and every not-signed lesson's isSelected flag, so
	 * re-entering starts clean. It then restores the add/edit bar and the full list and returns to
	 * the stored scroll position.
	 */
	private void cancelSelection() {
		selectMode = false;
		selectedIds.clear();
		tvSelectAll.setSelected(false);
		if (!CollectionUtils3.isEmpty(noSignLessons)) {
			for (Lesson lesson : noSignLessons) {
				lesson.isSelected = false;
			}
		}
		llAddEdit.setVisibility(View.VISIBLE);
		tvAdd.setVisibility(View.VISIBLE);
		tvCancel.setVisibility(View.GONE);
		lessonItems.clear();
		if (!CollectionUtils3.isEmpty(lessons)) {
			lessonItems.addAll(lessons);
		}
		lessonAdapter.notifyDataSetChanged();
		layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
		tvSelectNum.setText("已选0节课");
	}

	/**
	 * Hides the add/edit controls and shows only not-signed lessons; existing isSelected flags and
	 * selectedIds are kept as they are.
	 */
	private void enterSelection() {
		selectMode = true;
		llAddEdit.setVisibility(View.GONE);
		tvAdd.setVisibility(View.GONE);
		tvCancel.setVisibility(View.VISIBLE);
		lessonItems.clear();
		if (!CollectionUtils3.isEmpty(noSignLessons)) {
			lessonItems.addAll(noSignLessons);
		}
		lessonAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 7 and 8 reload and clear the selection, and 10 only reloads. Code 2
		// carries the chosen teachers under "teachers" and applies them to the selected lessons.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 7:
				case 8:
					loadLessons();
					resetSelection();
					break;
				case 10:
					loadLessons();
					break;

				case 2:
					// The chosen teachers are kept so the next pick starts from them; both id
					// lists are comma-joined before the request.
					selectedTeachers = Parcels.unwrap(data.getParcelableExtra("teachers"));
					String lessonIds = joinIds(CollectionUtils3.keysToList(selectedIds));
					String teacherIds = joinTeacherIds();
					batchUpdateTeachers(lessonIds, teacherIds);
					break;
			}
		}
	}

	/**
	 * Menu positions 0 to 3 map to the cases in onMenuItemSelected, so the order of these items
	 * must match that switch.
	 */
	private void initMenu() {
		menuDialog = new BottomMenuDialog();
		List<String> datas = CollectionUtils3.toArrayList(new String[]{
				"修改上课时间",
				"向后顺延",
				"修改每节课时数",
				"修改老师",
		});
		menuDialog.setStringItems((ArrayList<String>) datas);
		menuDialog.setOnItemSelectedListener((pos, content, extra) -> onMenuItemSelected(pos, content, extra));
	}

	private void onMenuItemSelected(int position, String content, Object extra) {
		switch (position) {
			case 0://修改上课时间
				// Set.toString renders keys as "[4, 9]", and trimming the brackets gives "4, 9":
				// ids separated by a comma and a space, unlike joinIds. The order is the HashMap's
				// iteration order.
				String keyString = selectedIds.keySet().toString();
				String lessonIds = keyString.substring(1, keyString.length() - 1);
				ModifyLessonTimeActivity.startSection(this, lessonIds, ModifyLessonTimeActivity.ChangeLessonTimeSection.ONLY_TIME, null);
				break;
			case 1://向后顺延
				keyString = selectedIds.keySet().toString();
				lessonIds = keyString.substring(1, keyString.length() - 1);
				ModifyLessonTimeActivity.startSection(this, lessonIds, ModifyLessonTimeActivity.ChangeLessonTimeSection.ONLY_DATE, null);
				break;
			case 2://修改每节课时数
				// Built once on first use, which also fills the timeOptions that onTimeSelected
				// reads.
				if (timePicker == null) {
					initTimePicker();
				}
				timePicker.show();
				break;
			case 3://修改老师
				SelectTeacherActivity.startForResult(this, selectedTeachers);
				break;
		}
	}

	/**
	 * Offers 17 values in half steps from 0.0 to 8.0: i = 3 gives "1.5" and i = 16 gives "8.0".
	 */
	private void initTimePicker() {
		timeOptions = new ArrayList<>();
		for (int i = 0; i < 17; i++) {
			timeOptions.add(String.valueOf(i * 0.5));
		}
		timePicker = new OptionsPickerView<>(this);
		timePicker.setTitle("设置课节的每节课时数");
		timePicker.setPicker(timeOptions);
		timePicker.setLabels("课时");
		timePicker.setOnoptionsSelectListener((option1, option2, option3) -> onTimeSelected(option1, option2, option3));
	}

	/**
	 * Only option1 is used, as an index into timeOptions; picking index 3 sends uses_count "1.5"
	 * for the comma-joined selected ids.
	 */
	private void onTimeSelected(int option1, int option2, int option3) {
		String lessonIds = joinIds(CollectionUtils3.keysToList(selectedIds));
		String uses_count = String.valueOf(timeOptions.get(option1));
		lessonApi.batchLessonsUseCount(lessonIds, uses_count, null, null).as(ApiCallbacks.future())
				.thenAcceptAsync(response -> onUseCountUpdated(response), ApiCallbacks.onError())
				.whenCompleteAsync(ApiCallbacks.onDone(), ApiCallbacks.onError());
	}

	private void onUseCountUpdated(Object response) {
		tvSelectAll.setSelected(false);
		tvSelectNum.setText("已选0节课");
		selectedIds.clear();
		ToastUtils2.show("修改成功！", this);
		loadLessons();
	}

	/**
	 * Joins ids with commas and no spaces, so [4, 9, 12] gives "4,9,12"; an empty list gives an
	 * empty string.
	 */
	private String joinIds(ArrayList<Integer> ids) {
		StringBuilder idsBuilder = new StringBuilder();
		if (CollectionUtils3.isEmpty(ids)) {
			return idsBuilder.toString();
		}
		for (int i = 0; i < ids.size(); i++) {
			if (i != 0) {
				idsBuilder.append(',').append(ids.get(i));
			} else {
				idsBuilder.append(ids.get(i));
			}
		}
		return idsBuilder.toString();
	}

	/**
	 * Joins the ids of selectedTeachers the same way; with no teachers, the result is an empty
	 * string.
	 */
	private String joinTeacherIds() {
		StringBuilder idsBuilder = new StringBuilder();
		if (CollectionUtils3.isEmpty(selectedTeachers)) {
			return idsBuilder.toString();
		}
		for (int i = 0; i < selectedTeachers.size(); i++) {
			if (i != 0) {
				idsBuilder.append(',').append(selectedTeachers.get(i).id);
			} else {
				idsBuilder.append(selectedTeachers.get(i).id);
			}
		}
		return idsBuilder.toString();
	}

	private void batchUpdateTeachers(String lessonIds, String teachers) {
		lessonApi.batchLessonsTeacher(lessonIds, teachers, null).as(ApiCallbacks.future())
				.thenAcceptAsync(response -> onTeacherUpdated(response), ApiCallbacks.onError())
				.whenCompleteAsync(ApiCallbacks.onDone(), ApiCallbacks.onError());
	}

	/**
	 * Same reset and reload as after a delete or an hours change.
	 */
	private void onTeacherUpdated(Object response) {
		tvSelectAll.setSelected(false);
		tvSelectNum.setText("已选0节课");
		selectedIds.clear();
		ToastUtils2.show("修改成功！", this);
		loadLessons();
	}

	/**
	 * Clears the selection state without reloading or leaving selection mode; lesson isSelected
	 * flags are left unchanged.
	 */
	private void resetSelection() {
		tvSelectAll.setSelected(false);
		tvSelectNum.setText("已选0节课");
		selectedIds.clear();
	}

	/**
	 * Draws one lesson row. It reads the outer selectMode, so the notifyDataSetChanged after a
	 * mode change is what shows or hides the check marks.
	 */
	public class LessonSignAdapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {

		LessonSignAdapter(@Nullable List<Lesson> data) {
			super(R.layout.item_lv_lesson_sign, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, Lesson item) {
			String signNum = String.format(Locale.CHINA, "签到%d", item.signed_count);
			// setGone shows the view when its flag is true and hides it otherwise. The topic
			// appears only when non-empty, and the no-teacher label only when the lesson has no
			// teachers. The inner divider shows on every row but the last, the bottom divider only
			// on the last, and the check mark only in selection mode. Lessons not yet started show
			// a not-started label instead of the sign-in count.
			helper.setGone(R.id.tv_lesson_topic, !TextUtils.isEmpty(item.topic))
					.setText(R.id.tv_lesson_no, String.valueOf(item.lesson_no))
					.setText(R.id.tv_lesson_topic, item.topic)
					.setGone(R.id.tv_no_teacher, CollectionUtils3.isEmpty(item.teachers))
					.setText(R.id.tv_start_md_week, item.getyMdWeek() + '\n' + item.getstart_end_hm())
					.setText(R.id.tv_teacher_and_count, item.getTeacherAndCount())
					.setText(R.id.tv_sign_num, !item.hasStarted() ? "未开始" : signNum)
					.setGone(R.id.divider, helper.getLayoutPosition() != mData.size() - 1)
					.setGone(R.id.bottom_divider, helper.getLayoutPosition() == mData.size() - 1)
					.setGone(R.id.iv_select, selectMode);
			// The row is marked selected when the lesson starts today, separately from the check
			// mark's own selected state.
			helper.getView(R.id.rootView).setSelected(DateUtils.isToday(item.start_time));
			helper.getView(R.id.iv_select).setSelected(item.isSelected);
		}
	}
}
