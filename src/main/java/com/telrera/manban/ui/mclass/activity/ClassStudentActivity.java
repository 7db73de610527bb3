/*
 * Shows a class's student roster, either its current students or its past students, depending on
 * the "start by" extra given to start. Setup runs through initDefCallOrder, and getDataFromNet
 * reloads the shared list on every resume and pull-to-refresh, then notifies the adapter. In
 * current-student mode a selection mode lets the user tick students. The picks live in selStu
 * (student id to stream id), survive reloads, and feed the batch transfer and batch quit screens
 * opened from a bottom menu. A successful result from either screen clears the selection.
 */
package com.telrera.manban.ui.mclass.activity;

import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.ClassStuS;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.app.exception.ErrorReport;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.DecorationUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.adapter.ClassStudentAdapter;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStuToClassActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class ClassStudentActivity extends BaseRefreshActivity2<ClassStuS> {

    /**
     * The two mode values are compared against the "start by" extra in every switch below, and a
     * mode matching neither adds no footers and no title.
     */
    private static final String startBy_classStu      = "班级学员";
    private static final String startBy_classHistoryStu = "历史学员";

    /**
     * Menu labels shown by the bottom dialog; the dialog listener compares the chosen name against
     * these same strings to pick the screen to open.
     */
    private static final String item_batchTransfer = "批量转班";
    private static final String item_batchQuite    = "批量退班";

    private ClassesApi classesApi;
    private int        classId;

    private String startBy;

    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_edit_more)
    TextView tvEditMore;
    @BindView(R.id.ll_bottom_sel_panel)
    LinearLayout llBottomSelPanel;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.cb_sel_all)
    CheckBox cbSelAll;

    /**
     * Footer showing the history count in current-student mode; it stays null in history mode,
     * where it is never touched.
     */
    private TextView tvFinishInfo;
    private boolean classDel;
    private boolean classClosed;

    private BottomMenuDialog bottomMenuDialog;

    /**
     * Defaults to the current-student mode.
     */
    public static void start(Context context, int classId, boolean isDeleted, boolean isClosed) {
        start(context, startBy_classStu, classId, isDeleted, isClosed);
    }

    /**
     * The extra keys here must match the ones read in getDataFromLastContext, or the activity
     * falls back to class id -1 and a null mode.
     */
    public static void start(Context context, @NotNull String startBy, int classId, boolean isDeleted, boolean isClosed) {
        Intent intent = new Intent(context, ClassStudentActivity.class);
        intent.putExtra("start by", startBy);
        intent.putExtra("class_id", classId);
        intent.putExtra("class delete", isDeleted);
        intent.putExtra("class closed", isClosed);
        context.startActivity(intent);
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        // -1 marks a missing class id; the add button checks for it before opening the student
        // picker.
        classId = intent.getIntExtra("class_id", -1);
        classDel = intent.getBooleanExtra("class delete", false);
        classClosed = intent.getBooleanExtra("class closed", false);
        startBy = intent.getStringExtra("start by");
    }

    @Override
    protected void initData() {
        // Runs last in initDefCallOrder, after the views exist; the first load comes from
        // onResume, which follows creation.
        classesApi = retrofit.create(ClassesApi.class);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DecorationUtils.createDivider(this,
                    layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l65dp_r0_ffffff));

            // 关闭Change动画
            if (recyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }

        // The mode decides the footers: current students get the clickable history footer plus a
        // blank spacer, history students get a shorter blank spacer only.
        if (startBy != null) {
            switch (startBy) {
                case startBy_classStu:
                    tvFinishInfo = (TextView) DeviceUtils.inflateStyledTextView(ClassStudentActivity.this, R.layout.layout_width_match_left_text_view, R.id.tv_text, null, 60, R.color.transparent,
                            R.color.color4285F4, 16f);
                    tvFinishInfo.setOnClickListener(v -> {// 点击查看历史学员
                        // The footer text is set to null when history_count is 0, so a click then
                        // does nothing instead of opening an empty history screen.
                        if (!TextUtils.isEmpty(tvFinishInfo.getText())) {
                            start(ClassStudentActivity.this, startBy_classHistoryStu, classId, classDel, classClosed);
                        }
                    });
                    adapter.addFooterView(tvFinishInfo);
                    adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 100, R.color.transparent));
                    break;
                case startBy_classHistoryStu:
                    adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent));
                    break;
            }
        }
        // Tapping a row toggles selection while the adapter is in selection mode, and otherwise
        // opens the record screen for that row's stream id.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Guards against positions beyond the data list.
            if (position >= list.size()) {
                return;
            }

            ClassStuS item = list.get(position);

            if (item == null) {
                return;
            }

            Student student = item.student;
            if (student == null) {
                return;
            }

            if (((ClassStudentAdapter) adapter).isSel()) {
                if (student.checked) {
                    student.checked = false;
                    selStu.remove(student.id);
                } else {
                    student.checked = true;
                    // The stream id is stored as the value because the batch quit screen takes
                    // stream ids, while the keys (student ids) are also needed for transfer.
                    selStu.put(student.id, item.stream_id);
                }
                statisSelNum();
                // Adapter positions include header rows, so the header count is added. For
                // example, with one header, data row 2 sits at adapter position 3.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            } else {
                RNActivity.Companion.startClassRecord(this, item.stream_id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataFromNet();
    }

    /**
     * Only greys out the right title button and the add button. The click handlers still check
     * classClosed and classDel themselves and show a toast.
     */
    private void refuseOpt() {
        if (classClosed || classDel) {
            if (tvRight != null) {
                tvRight.setTextColor(getResources().getColor(R.color.color8b8b8b));
            }

            tvAdd.setBackgroundResource(R.drawable.bg_8b8b8b_corner_4dp);
            tvAdd.setTextColor(getResources().getColor(R.color.colorffffff));
        }
    }

    @Override
    protected void getDataFromNet() {
        // A raw Observable, so both branches can share the subscribe call below; the UI work runs
        // in doOnNext on the main thread, so the subscriber's onNext is an empty consumer.
        Observable api = null;

        switch (startBy) {

            case startBy_classStu:
                api = classesApi.getClassStu(classId).subscribeOn(Schedulers.io())//请求代码在子线程，
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(students -> {
                            if (students == null) return;

                            // 把当前学员总数显示在标题上
                            if (tvTitle != null) {
                                tvTitle.setText(String.format(Locale.getDefault(), "班级学员(%d名)", students.current_count));
                            }

                            // An empty footer text also disables its click handler.
                            if (students.history_count == 0) {
                                tvFinishInfo.setText(null);
                            } else {
                                tvFinishInfo.setText(String.format(Locale.getDefault(), "历史学员(%d名)", students.history_count));
                            }

                            // The list is cleared before refilling so a reload replaces rows
                            // rather than appending to them.
                            list.clear();
                            if (!CollectionUtils3.isNullOrEmpty(students.list)) {

                                // With nothing selected the rows are copied straight in. Otherwise
                                // the selection is rebuilt against the fresh rows, because the new
                                // Student objects arrive with checked unset.
                                if (CollectionUtils3.isEmpty(selStu)) {
                                    list.addAll(students.list);
                                } else {

                                    // 获得已选学员的副本
                                    SimpleArrayMap<Integer, Integer> clone = new ArrayMap<>(selStu);
                                    // selStu is emptied and refilled only with students still
                                    // present, so students who left the class drop out of the
                                    // selection. Example: selected ids {5, 7} and a reload
                                    // returning 5 and 9 leaves only 5 selected and checked.
                                    selStu.clear();

                                    for (ClassStuS item : students.list) {

                                        if (item == null) {
                                            continue;
                                        }

                                        Student student = item.student;
                                        if (student == null) {
                                            continue;
                                        }

                                        // Null items and items without a student are skipped, so
                                        // they are never shown in this branch.
                                        list.add(item);

                                        // 被选中了
                                        Integer removed = clone.remove(student.id);
                                        // A non-null result from the copy means this student was
                                        // selected before the reload; the stored stream id is
                                        // taken from the fresh item.
                                        if (removed != null) {
                                            student.checked = true;
                                            // 保证还保存着
                                            selStu.put(student.id, item.stream_id);
                                        }
                                    }
                                }
                            }

                            // Hides the loading layout shown in initOtherView once the first
                            // result has been drawn.
                            adapter.notifyDataSetChanged();
                            ProgressLayoutKt.hideLoading(progressRoot);
                        });
                break;
            case startBy_classHistoryStu:
                api = classesApi.getClassHistoryStu(classId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(listStudents -> {
                            if (listStudents == null) return;

                            list.clear();
                            // History mode keeps no selection, so rows are copied straight in, and
                            // the title count is taken from the list size rather than a server
                            // count.
                            list.addAll(listStudents.list);

                            if (tvTitle != null) {
                                tvTitle.setText(String.format(Locale.getDefault(), "历史学员(%d名)", list.size()));
                            }
                            adapter.notifyDataSetChanged();
                            ProgressLayoutKt.hideLoading(progressRoot);
                        });
                break;
        }

        // Errors go to RequestUiUtils, which also receives the refresh and progress views;
        // completion stops the refresh indicator.
        if (api != null)
            addDisposable(api
                    .subscribe(Functions.emptyConsumer(),
                            (Consumer<Throwable>) throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot),
                            () -> {
                                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                            }
                    ));
    }

    /**
     * getDataFromLastContext must run before initTitleGroup, initRecyclerView and initOtherView,
     * since all three switch on startBy.
     */
    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView();
        initData();
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new ClassStudentAdapter(list);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_class_stu;
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();

        // Shown until the first successful response calls hideLoading in getDataFromNet.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        switch (startBy) {
            case startBy_classStu:
                tvAdd.setVisibility(View.VISIBLE);
                llBottomSelPanel.setVisibility(View.GONE);
                try {
                    // Loads the add button's text color selector by hand. From API 23 the overload
                    // that takes a theme is used, with null passed as the theme.
                    XmlResourceParser xml = getResources().getXml(R.color.selector_text_color_true_0d73fc_false_ffffff);
                    ColorStateList colorStateList;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        colorStateList = ColorStateList.createFromXml(getResources(), xml, null);
                    } else {
                        colorStateList = ColorStateList.createFromXml(getResources(), xml);
                    }
                    tvAdd.setTextColor(colorStateList);
                } catch (Throwable e) {
                    // 被资源文件弄崩了
                    ErrorReport.INSTANCE.reportUM(e);
                }
                // Runs after the selector is applied so the grey disabled colors replace it for a
                // closed or deleted class.
                refuseOpt();
                break;
            case startBy_classHistoryStu:
                tvAdd.setVisibility(View.GONE);
                llBottomSelPanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        switch (startBy) {
            case startBy_classStu:
                if (tvTitle != null) {
                    tvTitle.setText("班级学员");
                }
                // The batch button is wired only when AppConstants.isDebugEnabled() returns false.
                if (!AppConstants.isDebugEnabled()) {
                    if (tvRight != null) {
                        tvRight.setText("批量");

                        tvRight.setOnClickListener(v -> {
                            // Deleted is checked before closed, so a class that is both shows the
                            // deleted message.
                            if (classDel) {
                                ToastUtils3.showToast("班级已删除，无法选择");
                                return;
                            }
                            if (classClosed) {
                                ToastUtils3.showToast("班级已完结，无法选择");
                                return;
                            }

                            // Toggles selection mode: the bottom panel and the add button swap
                            // visibility, and the whole list is redrawn so rows can show or hide
                            // their checkboxes.
                            if (((ClassStudentAdapter) adapter).isSel()) {
                                ((ClassStudentAdapter) adapter).setSel(false);
                                tvRight.setText("选择");
                                llBottomSelPanel.setVisibility(View.GONE);
                                tvAdd.setVisibility(View.VISIBLE);
                            } else {
                                ((ClassStudentAdapter) adapter).setSel(true);
                                tvRight.setText("取消");
                                llBottomSelPanel.setVisibility(View.VISIBLE);
                                tvAdd.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        });
                    }
                }
                break;
            case startBy_classHistoryStu:
                if (tvTitle != null) {
                    tvTitle.setText("历史学员");
                }
                break;
        }

    }

    /**
     * Insertion-ordered by ArrayMap's key sorting rather than list order; keys are student ids and
     * values stream ids. It is filled by row taps and select-all, and is rebuilt on reload.
     */
    private ArrayMap<Integer, Integer> selStu = new ArrayMap<>();//选中学生的id,还有stream_id，批量退班要使用这个stream_id,

    //统计选中人数
    private void statisSelNum() {
        tvSelectNum.setText(String.format(Locale.getDefault(), "已选%d学员", selStu.size()));
        // Select-all is shown checked only when the counts match, for example 3 selected of 3
        // rows. Deselecting one row unchecks it again.
        cbSelAll.setChecked(selStu.size() == list.size());
    }

    /**
     * Bound through the activity's view binding, which sends all three clicks here.
     */
    @OnClick({R.id.tv_edit_more, R.id.tv_add, R.id.cb_sel_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_more:
                if (CollectionUtils3.isEmpty(selStu)) {
                    ToastUtils3.showToast("请选择学员");
                    return;
                }

                // 弹出底部dialog
                showBottomDialog();
                break;
            case R.id.tv_add:
                if (classDel) {
                    ToastUtils3.showToast("班级已删除，无法添加学员");
                    return;
                }

                if (classClosed) {
                    ToastUtils3.showToast("班级已完结，无法添加学员");
                    return;
                }
                // classId is -1 only when the extra was missing. Request code 0 makes a successful
                // add finish this screen in onActivityResult.
                if (classId != -1) {

                    if (classDel) {
                        ToastUtils3.showToast("班级已删除，无法再增加学员");
                        return;
                    }
                    if (classClosed) {
                        ToastUtils3.showToast("班级已完结，无法再增加学员");
                        return;
                    }

                    SelStu4AddStuToClassActivity.Companion.startForResult(this, classId, 0);
                } else {
                    ToastUtils3.showToast("网络不可用，请检查网络是否畅通！");

                }
                break;
            case R.id.cb_sel_all:

                // A CheckBox toggles before its click listener runs, so isChecked already reflects
                // the user's new choice.
                if (cbSelAll.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        ClassStuS item = list.get(i);
                        if (item == null) {
                            continue;
                        }
                        Student student = item.student;
                        if (student == null) {
                            continue;
                        }
                        student.checked = true;// 全选
                        selStu.put(student.id, item.stream_id);
                    }

                } else {
                    for (ClassStuS item : list) {
                        if (item == null) {
                            continue;
                        }
                        Student student = item.student;
                        if (student != null) {
                            student.checked = false;// 全不选
                        }
                    }
                    // The map is cleared as a whole rather than entry by entry, so entries whose
                    // row has no student are removed too.
                    selStu.clear();
                }
                // Updates the count text and the select-all state, then redraws every row's
                // checkbox.
                statisSelNum();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    //显示BottomDialog
    private void showBottomDialog() {
        // Skips show while the dialog fragment is already added, so a double tap cannot stack two
        // dialogs.
        if (!getBottomMenuDialog().isAdded()) {
            bottomMenuDialog.show(getFragmentManager(), "bottomMenuDialog");
        }
    }

    /**
     * Creates the dialog and its listener once. Later calls reuse it, but the menu items are set
     * again on each call.
     */
    private BottomMenuDialog getBottomMenuDialog() {
        if (bottomMenuDialog == null) {

            bottomMenuDialog = new BottomMenuDialog();

            bottomMenuDialog.setOnMenuCheckedListener((position, name, value) -> {
                //批量操作（退班，转班）
                ArrayList<Integer> selStuS = new ArrayList<>(selStu.values());
                // Both lists come from the same map, so values and keys stay index-aligned: the
                // stream id at index i belongs to the student id at index i.
                ArrayList<Integer> selStuIDList = new ArrayList<>(selStu.keySet());


                switch (name) {
                    case item_batchTransfer:
                        // Request codes 51 and 52 come back to onActivityResult, where both
                        // trigger batchOptSuccess.
                        TransferClassActivity.startForResult(this, selStuS, classId, 51, selStuIDList);
                        break;
                    case item_batchQuite:

                        QuitClassActivity.startForResult(this, null, selStuS, classId, 52);
                        break;
                }
            });
        }

        // Quit is listed before transfer in the menu.
        bottomMenuDialog.setArguments(CollectionUtils3.toArrayList(new String[]{item_batchQuite, item_batchTransfer}));

        return bottomMenuDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Reloads the list; onResume also reloads on return, so this triggers a second
                // request.
                case 10: {
                    //刷新列表
                    getDataFromNet();
                }
                break;
                case 51:
                case 52: {// 批量退班,转班

                    batchOptSuccess();

                }
                break;
                // Code 0 is the student picker launched from the add button. After a successful
                // add this screen closes instead of reloading.
                case 0:
                    finish();
                    break;
            }
        }
    }

    /**
     * Returns the screen to browse mode after a batch operation. The rows' checked flags are not
     * reset here; the reload in onResume rebuilds the list with nothing selected.
     */
    private void batchOptSuccess() {
        selStu.clear();
        statisSelNum();// 会处理按钮状态

        ((ClassStudentAdapter) adapter).setSel(false);
        if (tvRight != null) {
            tvRight.setText("选择");
        }
        llBottomSelPanel.setVisibility(View.GONE);
        tvAdd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if the menu was opened at least once.
        if (bottomMenuDialog != null) {
            bottomMenuDialog.dispose();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same loader as onResume.
        getDataFromNet();
    }
}
