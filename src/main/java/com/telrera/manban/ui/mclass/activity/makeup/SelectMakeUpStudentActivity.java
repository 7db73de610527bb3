/*
 * Loads lessons from getNoSignStudents, each with its student, lets the user filter and tick rows,
 * and turns the ticked rows into a make-up arrangement. The start type read in getData picks the
 * flow. With a known lesson, the bottom button confirms, checks the chosen students for conflicts
 * with that lesson and submits. Without one, it collects student-to-lesson pairs and opens a menu
 * that passes them to a follow-class or single make-up screen. getDataFromNet reloads every page
 * seen so far from page zero, setEnableLoadMore appends later pages, and both share the paging
 * counters, the filter sets, the list and selMap, which keeps ticks across reloads.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import androidx.collection.ArrayMap;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Conflict;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.activity.SelClassActivity;
import com.telrera.manban.ui.mclass.adapter.SelectMakeUpStudentAdapter;
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop;
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup;
import com.telrera.manban.ui.reactnative.modules.RefreshLessonDetail;
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddMakeupStuToLessonActivity;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 用于安排补课时显示需要补课的学生列表.
 */
@SuppressLint("AutoDispose")
public class SelectMakeUpStudentActivity extends BaseRecyclerActivity<Lesson>
        implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key under which the status filter screen returns its choice; onActivityResult
     * reads it for request code 116 and expects one of the FilterStuStatus keys.
     */
    public static final String filterLeft = "filterLeft";
    /**
     * Intent extra key for the start type; getData reads it and initView and onViewClicked switch
     * on its value, so a caller must pass one of the two constants below exactly.
     */
    public static final String startTypeKey = "startType";
    /**
     * Start type where the lesson is already chosen: getData then reads lesson_id, and the bottom
     * button leads to joinClassConfirm.
     */
    public static final String startType_lessonHasKnew = "课节已知，为已知的课节增加补课学生";
    /**
     * Start type where only students are picked here; the bottom button builds makeUpStudents and
     * offers the make-up menu.
     */
    public static final String startType_lessonNotKnow = "先选学生，后续为该学生选定课节进行补课";

    /**
     * Opens the screen without expecting a result; the lesson id is only read back when startType
     * is startType_lessonHasKnew.
     */
    public static void start(Activity activity, @NonNull String startType, int lessonId) {
        Intent intent = new Intent(activity, SelectMakeUpStudentActivity.class);
        intent.putExtra(startTypeKey, startType);
        intent.putExtra("lesson_id", lessonId);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for a result without a lesson id; the screen sets RESULT_OK before
     * finishing after a successful submit, or when a result for request code 5 or 6 comes back.
     */
    public static void startForResult(Activity activity, @NonNull String startType, int requestCode) {
        Intent intent = new Intent(activity, SelectMakeUpStudentActivity.class);
        intent.putExtra(startTypeKey, startType);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.tv_bottom_right_button)
    TextView tvBottomRigntBtn;
    @BindView(R.id.flFilterLeft)
    FrameLayout flFilterLeft;
    @BindView(R.id.flFilterRight)
    FrameLayout flFilterRight;
    @BindView(R.id.refreshLayout)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tvSelectNum)
    TextView tvSelectNum;
    @BindView(R.id.rl_statistics_arrange)
    RelativeLayout rlStatisticsArrange;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    @BindView(R.id.tvFilterLeft)
    TextView tvFilterLeft;
    @BindView(R.id.tvFilterRight)
    TextView tvFilterRight;
    private StudentApi studentApi;
    private LessonApi lessonApi;
    /**
     * Paging state from the server: current page index, page size and total count. Any of them at
     * -1 means nothing has loaded yet, which makes getDataFromNet ask for a first page of 20.
     */
    private int curPN = -1, curCPP = -1, curTotalCount = -1;
    private int orgId;
    /**
     * Ticked rows keyed by lessonId + "_" + studentId; it survives reloads and is the only source
     * for building makeUpStudents.
     */
    private Map<String, Lesson> selMap = new ArrayMap<>();//已选择的学生和课节信息
    /**
     * Filled from selMap only in the startType_lessonNotKnow path, and read by the single make-up
     * menu item to build the student summary.
     */
    private Map<Integer, String> selStudentIdName = new ArrayMap<>();//已选择的学生id、姓名

    private final String btnStr_toScheduleTime = "去安排时间";
    private final String btnStr_complete = "完成";
    /**
     * Rebuilt from selMap by the bottom button or the confirm dialog, then shared by
     * checkConflict, submitFollowClassMakeUpRequest and the menu items that start the next
     * screens.
     */
    private MakeUpStudents makeUpStudents = null;  //已选择学生的id和对应的课节id

    /**
     * Menu titles double as keys in the showBottomMenu listener, which switches on the title text,
     * so all five must stay distinct.
     */
    private final String item_makeup_follow_class = "跟班补课";
    private final String item_makeup_single = "单独补课";

    private final String item_filter_by_stu = "按学员筛选";
    private final String item_filter_by_class = "按班级筛选";
    private final String item_filter_reset = "重置筛选";
    /**
     * Created once in showBottomMenu and reused for both the make-up and the filter menus;
     * disposed in onDestroy.
     */
    private BottomMenuDialog menuDialog;
    //补课的方式
    private String startTypeValue;
    private int lessonId;


    /**
     * Status filter choices. key is what tvFilterLeft keeps as its hint and what the filter screen
     * returns; val is the label shown and, for the two narrower choices, the tag getTag sends to
     * the server.
     */
    public enum FilterStuStatus {
        all("all", "所有旷课/请假", R.color.color222222),
        ask_for_leave("afl", "请假", R.color.color4285F4),
        absent("abs", "旷课", R.color.color4285F4);

        String key;
        String val;
        int colorId;

        FilterStuStatus(String key, String val, int colorId) {
            this.key = key;
            this.val = val;
            this.colorId = colorId;
        }
    }

    /**
     * Class and student filters exclude each other: choosing one in onActivityResult clears the
     * other, and the reset menu item clears both.
     */
    private Set<Integer> filterClassIds = new HashSet<>();
    private Set<Integer> filterStuIds = new HashSet<>();

    /**
     * none supplies the label tvFilterRight shows when no class or student filter is set.
     */
    public enum Filters {
        none("none", "筛选", R.color.color222222),
        has_filters("", "", R.color.color4285F4);

        String key;
        String val;
        int colorId;

        Filters(String key, String val, int colorId) {
            this.key = key;
            this.val = val;
            this.colorId = colorId;
        }
    }

    /**
     * Maps the hint stored on tvFilterLeft to the tag sent with each request: no hint or the all
     * key gives null, meaning no status filter; afl and abs give their labels; any other hint also
     * gives null.
     */
    private String getTag() {
        CharSequence hint = tvFilterLeft.getHint();
        if (hint == null)
            return null;

        String hintStr = hint.toString();
        if (hintStr.equals(FilterStuStatus.all.key))
            return null;
        else if (hintStr.equals(FilterStuStatus.ask_for_leave.key))
            return FilterStuStatus.ask_for_leave.val;
        else if (hintStr.equals(FilterStuStatus.absent.key))
            return FilterStuStatus.absent.val;
        return null;
    }

    private String getFilterStuIds() {
        if (filterStuIds.isEmpty())
            return null;
        // Turns the set's toString into a comma list: {3, 7} prints as "[3, 7]" and the character
        // class strips brackets, whitespace and '|', giving "3,7". The order follows the HashSet's
        // iteration.
        return filterStuIds.toString().replaceAll("[\\[|\\s|\\]]", "");
    }

    /**
     * Same formatting as getFilterStuIds, for class ids; an empty set gives null so the request
     * carries no class filter.
     */
    private String getFilterClassIds() {
        if (filterClassIds.isEmpty())
            return null;
        return filterClassIds.toString().replaceAll("[\\[|\\s|\\]]", "");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_select_make_up_student;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // Row taps and child-view taps both toggle selection through selectClick.
        BaseQuickAdapter ada = new SelectMakeUpStudentAdapter(R.layout.item_lv_make_up_select_student, list);
        ada.setOnItemClickListener((adapter, view, position) -> selectClick(position));
        ada.setOnItemChildClickListener((adapter, view, position) -> selectClick(position));
        return ada;
    }

    @Override
    protected boolean addDefaultFooter() {
        return false;
    }

    @Override
    protected void addFooterView(String msg) {
        // A null message shows as an empty footer line.
        String tips = msg == null ? "" : msg;
        LinearLayout footerView = (LinearLayout) DeviceUtils.inflateView(this, R.layout.item_lv_load_more);
        ((TextView) footerView.findViewById(R.id.tv_lode_more_tip)).setText(tips);
        adapter.addFooterView(footerView);
    }

    /**
     * Reads the org and start type before any loading; lessonId is read only for the known-lesson
     * start type, falling back to -1 if the extra is absent, and otherwise keeps its field
     * default.
     */
    @Override
    protected void getData() {
        // 获取当前org_id
        orgId = mSession.getCurrentOrgId();
        Intent intent = getIntent();
        startTypeValue = intent.getStringExtra(startTypeKey);
        if (startTypeValue.equals(startType_lessonHasKnew)) {
            lessonId = intent.getIntExtra("lesson_id", -1);
        }
    }

    /**
     * 显示出需要补课的数据.
     */
    protected void getDataFromNet() {
        // Always starts at page 0, so a reload replaces the list rather than appending to it.
        int pn = 0;
        // 如果之前没有数据，则cpp默认为20，如果存在数据则重新加载之前已加载的所有页
        int cpp = (curPN == -1 || curCPP == -1 || curTotalCount == -1) ? 20 : ((curPN + 1) * curCPP);
        // With curPN 2 and curCPP 20 the request asks for 60 rows at page 0, so three loaded pages
        // come back in one call. The completion callback stops the refresh spinner; RxJava does
        // not call it after an error.
        addDisposable(studentApi
                .getNoSignStudents(orgId, getTag(), getFilterStuIds(), getFilterClassIds(), pn, cpp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(students -> {
                    // On the first load the server's pn, cpp and total are kept as they are.
                    if ((curPN == -1 || curCPP == -1 || curTotalCount == -1)) {  //第一次加载数据
                        curPN = students.pn;
                        curCPP = students.cpp;
                        curTotalCount = students.total_count;
                    } else {
                        // When fewer rows exist than were requested, curPN moves back to the last
                        // page that holds data: total 45 with curCPP 20 gives 45/20 - 1 = 1, plus
                        // 1 for the remainder 5, so 2; total 40 gives 1; total 0 gives -1, which
                        // sends the next reload down the first-load branch. curCPP is not taken
                        // from this response, so the page size stays at its first value.
                        if (students.total_count < cpp) {
                            curPN = students.total_count / curCPP - 1;
                            if (students.total_count % curCPP > 0)
                                curPN += 1;
                        }
                        curTotalCount = students.total_count;
                    }
                    //将显示出的数据填充到list中, 并且再次选择的过程汇总保存用户已经选择数据
                    list.clear();
                    // Old ticks move to a copy and selMap is refilled only with rows that came
                    // back, so ticks on rows outside the new filter or page range are dropped, and
                    // kept rows take the fresh Lesson objects with isSelected set again.
                    Map<String, Lesson> cache = new ArrayMap<>();
                    cache.putAll(selMap);
                    selMap.clear();

                    for (Lesson lesson : students.no_sign_lessons) {
                        // The key is the lesson id, a separator and the student id as one string. It
                        // must be built the same way here, in `selectClick` and in `selMap`.
                        if (cache.remove(lesson.id + "_" + lesson.student.id) != null) {
                            selMap.put(lesson.id + "_" + lesson.student.id, lesson);
                            lesson.isSelected = true;
                        }
                        // Every returned row is listed, ticked or not.
                        list.add(lesson);
                    }

                    // UI显示数据
                    if (CollectionUtils.isEmpty(list)) {
                        // An empty result hides the list and the selection bar and shows the empty
                        // tip instead.
                        recyclerView.setVisibility(View.GONE);
                        rlStatisticsArrange.setVisibility(View.GONE);
                        tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.ic_tip_empty_64_9dbef6), null, null);
                        tvEmptyTip.setText(R.string.nobody_need_make_up);
                        tvEmptyTip.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        rlStatisticsArrange.setVisibility(View.VISIBLE);
                        tvEmptyTip.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        // %2d pads the count to two characters, so 5 shows as " 5".
                        tvSelectNum.setText(String.format(Locale.CHINA, "已选择 %2d 个", selMap.size()));
                        // Once every row is on screen, load-more is turned off and a blank footer
                        // marks the end.
                        if (list.size() >= curTotalCount) {
                            setEnableLoadMore(adapter, false);
                            adapter.removeAllFooterView();
                            addFooterView("");
                        } else
                            setEnableLoadMore(adapter, true);
                    }

                }, throwable -> {
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, null);
                    // Only a timeout, matched by its type or exact message text, replaces the list
                    // with a retry tip. Other errors leave the current view as it is.
                    if (throwable instanceof SocketTimeoutException
                            || "java.net.SocketTimeoutException: timeout".equals(throwable.getMessage())) {
                        tvEmptyTip.setText(R.string.connect_timeout_pull_retry);
                        tvEmptyTip.setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(R.drawable.ic_tip_connect_timeout_64_9dbef6), null, null);
                        // Tapping the tip retries unless a refresh is already running, so a tap
                        // during a refresh starts no second request.
                        tvEmptyTip.setOnClickListener(v -> {
                            if (!refreshLayout.isRefreshing())
                                loadData();
                        });
                        recyclerView.setVisibility(View.GONE);
                        rlStatisticsArrange.setVisibility(View.GONE);
                        tvEmptyTip.setVisibility(View.VISIBLE);
                    }
                }, () -> refreshLayout.setRefreshing(false)));
    }

    /**
     * Turns load-more on or off; enabling also registers a listener that fetches page curPN + 1
     * with page size curCPP under the current filters and appends it.
     */
    private void setEnableLoadMore(@NotNull BaseQuickAdapter adapter, boolean enableLoadMore) {
        adapter.setEnableLoadMore(enableLoadMore);
        if (!enableLoadMore)
            return;
        adapter.setOnLoadMoreListener(
                () -> addDisposable(studentApi
                        .getNoSignStudents(orgId, getTag(), getFilterStuIds(), getFilterClassIds(), curPN + 1, curCPP)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(students -> {
                            // Appended rows are added as returned, without the selMap matching
                            // that getDataFromNet applies.
                            list.addAll(students.no_sign_lessons);
                            // Here all three counters come from the response, so the next scroll
                            // asks for the following page.
                            curPN = students.pn;
                            curCPP = students.cpp;
                            curTotalCount = students.total_count;
                            // Load-more ends only when the list size equals the total exactly;
                            // loadMoreEnd(true) hides the load-more view and a blank footer marks
                            // the end. loadMoreComplete runs on normal completion.
                            if (list.size() == curTotalCount) {   //全部数据加载完毕
                                adapter.loadMoreEnd(true);
                                adapter.removeAllFooterView();
                                addFooterView("");
                            } else if (list.size() <= curTotalCount) {
                                list.size();
                            }
                            this.adapter.notifyDataSetChanged();
                        }, throwable -> {
                            // A failed page leaves the counters as they were, so the next
                            // load-more asks for the same page.
                            adapter.loadMoreFail();
                            throwable.printStackTrace();
                            RequestUiUtils.postErrorEvent(throwable);
                        }, adapter::loadMoreComplete)),
                recyclerView);
    }

    @Override
    protected void initData() {
        // Both services must exist before any request; getDataFromNet first runs from onCreate.
        studentApi = retrofit.create(StudentApi.class);
        lessonApi = retrofit.create(LessonApi.class);
    }

    @Override
    protected void initStatusBar() {
        // Styles the status bar only when the base class provides a placeholder view.
        if (null != statusBarPlaceholder)
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT,
                    statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        if (null != tvTitle) {
            tvTitle.setText("选择要补课的学员");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // A null or unknown start type leaves the button text from the layout.
        if (startTypeValue != null) {
            switch (startTypeValue) {
                case startType_lessonHasKnew:
                    tvBottomRigntBtn.setText(btnStr_complete);
                    break;
                case startType_lessonNotKnow:
                    tvBottomRigntBtn.setText(btnStr_toScheduleTime);
                    break;
                default:
                    break;
            }
        }

        refreshLayout.setOnRefreshListener(this);
        // 设置下拉刷新下拉圆圈的颜色
        refreshLayout.setColorSchemeResources(R.color.themeColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    /**
     * Shows the spinner first; getDataFromNet's completion hides it. isRefreshing() is checked
     * elsewhere to block duplicate retries and to gate finishing on results 5 and 6.
     */
    public void loadData() {
        refreshLayout.setRefreshing(true);
        getDataFromNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored entirely, including those of the filter screens.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // Results for codes 5 and 6 pass RESULT_OK back to this screen's caller and close it,
            // unless a reload is still running.
            case 5:
            case 6:
                if (!refreshLayout.isRefreshing()) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Status filter result: the key goes into the hint, which getTag reads, and the label
            // into the text; the selected state marks a narrowed filter. An unknown key is still
            // stored in the hint but leaves the text unchanged.
            case 116:
                if (data == null)
                    return;
                String filterLeftStr = data.getStringExtra(filterLeft);
                tvFilterLeft.setHint(filterLeftStr);
                if (filterLeftStr.equals(FilterStuStatus.all.key)) {
                    tvFilterLeft.setText(FilterStuStatus.all.val);
                    tvFilterLeft.setSelected(false);
                } else if (filterLeftStr.equals(FilterStuStatus.ask_for_leave.key)) {
                    tvFilterLeft.setText(FilterStuStatus.ask_for_leave.val);
                    tvFilterLeft.setSelected(true);
                } else if (filterLeftStr.equals(FilterStuStatus.absent.key)) {
                    tvFilterLeft.setText(FilterStuStatus.absent.val);
                    tvFilterLeft.setSelected(true);
                }
                tvFilterLeft.postInvalidate();
                // Reloads with the new status; the paging counters are kept, so the reload still
                // requests every page loaded so far.
                getDataFromNet();
                break;
            // Class filter result from SelClassActivity; a null or empty id list falls back to no
            // filter and the default label.
            case 117:
                if (data == null)
                    return;
                ArrayList<Integer> classIds = data.getIntegerArrayListExtra("class_ids");
                filterClassIds.clear();
                if (!CollectionUtils3.isEmpty(classIds))
                    filterClassIds.addAll(classIds);
                if (filterClassIds.isEmpty()) {
                    tvFilterRight.setText(Filters.none.val);
                    tvFilterRight.setSelected(false);
                } else {
                    tvFilterRight.setText(data.getStringExtra("class_names"));
                    tvFilterRight.setSelected(true);
                }
                // The student filter is cleared so only the class filter applies.
                filterStuIds.clear();
                getDataFromNet();
                break;
            // Student filter result, handled like the class case, with the class filter cleared.
            case 118:
                if (data == null)
                    return;
                ArrayList<Integer> studentIds = data.getIntegerArrayListExtra("student_ids");
                filterStuIds.clear();
                if (!CollectionUtils3.isEmpty(studentIds))
                    filterStuIds.addAll(studentIds);
                if (filterStuIds.isEmpty()) {
                    tvFilterRight.setText(Filters.none.val);
                    tvFilterRight.setSelected(false);
                } else {
                    tvFilterRight.setText(data.getStringExtra("student_names"));
                    tvFilterRight.setSelected(true);
                }
                filterClassIds.clear();
                getDataFromNet();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDataFromNet uses studentApi, so initData must already have run when super.onCreate
        // returns.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // menuDialog exists only after the first showBottomMenu call.
        if (menuDialog != null)
            menuDialog.dispose();
    }

    @Override
    public void onRefresh() {
        Logger.i("refreshLayout.isRefreshing() = " + refreshLayout.isRefreshing());
        // Pull to refresh goes through loadData, reloading all loaded pages.
        loadData();
    }

    @OnClick({R.id.tv_bottom_right_button, R.id.flFilterLeft, R.id.flFilterRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flFilterLeft:
                // Passes the current hint, a FilterStuStatus key or null; the answer comes back as
                // request code 116.
                MakeupFilterStuStatusActivity.Companion.startForResult(this, tvFilterLeft.getHint(), 116);
                break;
            case R.id.flFilterRight:
                // The right filter menu offers the student filter (118), the class filter (117)
                // and reset.
                showBottomMenu(item_filter_by_stu, item_filter_by_class, item_filter_reset);
                break;
            case R.id.tv_bottom_right_button:
                switch (startTypeValue) {
                    case startType_lessonHasKnew:
                        // Known lesson: at least one tick leads to the confirm dialog.
                        if (CollectionUtils3.isEmpty(selMap))
                            ToastUtils3.show(getString(R.string.at_least_select_one_student));
                        else
                            joinClassConfirm();
                        break;
                    case startType_lessonNotKnow:
                        if (selMap.size() == 0)
                            ToastUtils3.show(getString(R.string.at_least_select_one_student));
                        else {
                            // Rebuilt on each press from the current ticks: every ticked row adds
                            // its student id and lesson id, and the single make-up item later
                            // reads the size of each student's entry in getMap().
                            makeUpStudents = new MakeUpStudents();
                            // Cleared so students unticked since the last press do not carry over.
                            selStudentIdName.clear();
                            for (Lesson lesson : selMap.values()) {
                                makeUpStudents.put(lesson.student.id, lesson.id);
                                selStudentIdName.put(lesson.student.id, lesson.student.name);
                            }
                            showBottomMenu(item_makeup_follow_class, item_makeup_single);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击完成，进行补课的确认.
     */
    private void joinClassConfirm() {
        // The positive button does not close the dialog; it switches it to a loading state and
        // starts checkConflict, which dismisses it when the check returns or fails.
        new DoAndLoadingDialogFragment()
                .setMsg(getString(R.string.submit_make_up_info_confirm))
                .setNegativeClick(getString(R.string.cancel),
                        (dialog, d_root, pb_loading, v_view) -> dialog.dismiss())
                .setPositiveClick(getString(R.string.ok),
                        (dialog, d_root, pb_loading, tv_positive) -> {
                            tv_positive.setText("正在提交数据 · · ·");
                            pb_loading.setVisibility(View.VISIBLE);
                            dialog.setAttitudeBtnVisibility(View.GONE);
                            // 将需要补课的信息封装到MakeUpStudents对象中，之后检查学生是否有冲突
                            makeUpStudents = new MakeUpStudents();
                            // lessonId is the lesson passed to start; each selected row supplies
                            // its student's own lesson id.
                            makeUpStudents.setLesson_id(lessonId);
                            for (Lesson lesson : selMap.values())
                                makeUpStudents.put(lesson.student.id, lesson.id);
                            checkConflict(dialog);
                        })
                .show(getFragmentManager(), null);
    }

    /**
     * Toggles one row, redraws only that item and keeps selMap and the counter in step; the key
     * must match the one rebuilt in getDataFromNet.
     */
    private void selectClick(int position) {
        Lesson lesson = list.get(position);
        lesson.isSelected = !lesson.isSelected;
        recyclerView.getAdapter().notifyItemChanged(position);
        if (lesson.isSelected)
            selMap.put(lesson.id + "_" + lesson.student.id, lesson);
        else
            selMap.remove(lesson.id + "_" + lesson.student.id);
        tvSelectNum.setText(String.format(Locale.CHINA, "已选择 %2d 个", selMap.size()));
    }


    /**
     * 显示给用户更加详细的选择信息.
     */
    private void showBottomMenu(String... toppings) {
        // The dialog and its listener are created once; later calls only swap the item titles
        // through setArguments.
        if (menuDialog == null) {
            menuDialog = new BottomMenuDialog();

            menuDialog.setOnMenuCheckedListener((position, title, tag) -> {
                // Dispatch is by title text, so a title shared by two menus would run the same
                // branch.
                switch (title) {
                    case item_makeup_follow_class:
                        // Follow-class make-up hands the collected student-to-lesson pairs to
                        // SelMakeUpLessonActivity.
                        SelMakeUpLessonActivity.startForResult(this, makeUpStudents);
                        break;
                    case item_makeup_single:
                        // For two students this builds name, count suffix, '、', name, count
                        // suffix, '、', and the substring drops the final '、'. selStudentIdName is
                        // not empty here, since this item is only offered after at least one tick.
                        StringBuilder sb = new StringBuilder();
                        for (int studentId : selStudentIdName.keySet()) {
                            sb.append(selStudentIdName.get(studentId))
                                    .append("(缺勤" + makeUpStudents.getMap().get(studentId).size() + "次)")
                                    .append('、');
                        }
                        AddMakeUpLessonActivity.startForResult(SelectMakeUpStudentActivity.this,
                                sb.substring(0, sb.length() - 1),
                                makeUpStudents);
                        break;
                    case item_filter_by_stu:
                        SelStu4AddMakeupStuToLessonActivity.Companion.startForResult(this, 118);
                        break;
                    case item_filter_by_class:
                        SelClassActivity.Companion.startForResult(this, filterClassIds, 117);
                        break;
                    case item_filter_reset:
                        filterClassIds.clear();
                        filterStuIds.clear();
                        tvFilterRight.setText(Filters.none.val);
                        tvFilterRight.setSelected(false);
                        // Reset reloads directly, without turning the spinner on.
                        getDataFromNet();
                        break;
                }
            });
        }
        // A call while the dialog is already added is ignored, so a second tap does not stack
        // another copy.
        if (!menuDialog.isAdded()) {
            menuDialog.setArguments(new ArrayList<>(Arrays.asList(toppings)));
            menuDialog.show(getFragmentManager(), "menus");
        }
    }

    /**
     * 提交数据.
     */
    private void submit(DoAndLoadingDialogFragment loading) {
        // The first submission always goes without the confirm flag; a server request for more
        // information leads to a second call with true.
        submitFollowClassMakeUpRequest(loading, false);
    }

    /**
     * 检查学生与选择的课程之间是否有冲突
     */
    private void checkConflict(DoAndLoadingDialogFragment loading) {
        // Sends the lesson id and student ids to the conflict check. No conflicts submits at once;
        // otherwise a popup lists them and its continue button submits anyway. The completion and
        // error callbacks both dismiss the loading dialog, so it closes when the check returns,
        // while any submit it started runs on its own subscription.
        addDisposable(lessonApi
                .addStudentToLessonsCheckLessonConflict(PostPack.addStudentToLessonsCheckLessonConflict(makeUpStudents.getLessonId(), makeUpStudents.getStudentIds(), null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lsb -> {
                    List<Conflict> conflicts = lsb.getConflicts();
                    if (CollectionUtils.isEmpty(conflicts)) {
                        submit(loading);
                    } else {
                        LessonConflictPopup lessonConflictPopup = (LessonConflictPopup) new XPopup.Builder(this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .isRequestFocus(false)
                                .asCustom(new LessonConflictPopup(this));

                        /* 继续添加会执行的方法 */
                        lessonConflictPopup.setBtnContinueDoClick(popup -> {
                            submit(loading);
                            return null;
                        });

                        lessonConflictPopup.refreshConflictList(conflicts);
                        lessonConflictPopup.show();
                    }
                }, throwable -> {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }));
    }

    /**
     * 跟班补课的信息提交到后台
     */
    private void submitFollowClassMakeUpRequest(DoAndLoadingDialogFragment loading, boolean confirm) {
        addDisposable(lessonApi.submitFollowClassMakeUpRequest(makeUpStudents.toFollowClassMakeUpJsonObject(confirm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseBean -> {
                    // When the server returns need_more_info, its title and content are shown and
                    // the continue button resends with confirm set; any other response counts as
                    // success.
                    if (baseBean.getNeed_more_info() != null) { // 需要用户再次确认
                        ConfirmAddConflictPop pop = (ConfirmAddConflictPop) new XPopup.Builder(SelectMakeUpStudentActivity.this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .asCustom(new ConfirmAddConflictPop(SelectMakeUpStudentActivity.this,
                                        baseBean.getNeed_more_info().getTitle(),
                                        baseBean.getNeed_more_info().getContent()));
                        pop.show();
                        // The listener is set after show; each continue press starts another
                        // request.
                        pop.setBtnContinueDoOnClick(() -> submitFollowClassMakeUpRequest(loading, true));
                    } else {  // 添加成功
                        // 通知课节详情页面刷新
                        EventBus.getDefault().post(new RefreshLessonDetail());
                        ToastUtils3.show("操作成功");
                        // RESULT_OK lets a caller that used startForResult react before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, throwable -> {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    if (loading != null) {
                        loading.dismiss();
                    }
                }));
    }
}
