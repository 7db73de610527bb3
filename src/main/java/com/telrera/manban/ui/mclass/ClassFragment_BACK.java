/*
 * Shows the organisation's classes in a pull-to-refresh list, grouped by course or by teacher,
 * with menus to create classes, manage courses and switch the grouping. loadClasses picks the API
 * call from groupMode, fetches on the IO scheduler, and fills the shared classCourses list, the
 * empty view and the closed-class banner on the main thread. The grouping choice is kept per
 * currentClassType in a JSON map stored in preferences, restored on first show and rewritten when
 * the user picks the other mode. One ClassActionPopup instance serves both menus, and its listener
 * tells them apart by the clicked label text.
 */
package com.telrera.manban.ui.mclass;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.api.bean.ClassGroup;
import com.telrera.manban.api.bean.base.ClassListGroupByMap;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.SpUtils;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.mclass.activity.AddOrUpdateClassActivity;
import com.telrera.manban.ui.mclass.activity.ClosedClassActivity;
import com.telrera.manban.ui.mclass.activity.makeup.MakeUpScheduleActivity;
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter;
import com.telrera.manban.ui.mclass.popup.ClassActionPopup;
import com.telrera.manban.ui.mclass.popup.SearchPopup;
import com.telrera.manban.ui.me.activity.sel_course.CourseManageActivity;

import d.f.a;

import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.progress.AppConstants;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassFragment_BACK extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    private ClassesAdapter classesAdapter;
    private List<ClassCourse> classCourses = new ArrayList<>();
    private ClassesApi classesApi;
    private ClassActionPopup classActionPopup;

    /**
     * Holds courseKey, teacherKey or, until restoreGroupMode runs, null; loadClasses sends no
     * request while it matches neither key.
     */
    private String groupMode;

    /**
     * The menu labels double as keys: the popup listener switches on the clicked text, so the
     * strings shown by showCreateMenu and showGroupMenu must equal these exactly. Being final and
     * set from literals makes them constants, which switch case labels require.
     */
    private final String createGroupClassText = "创建集体班";
    private final String createOneOnOneText = "创建一对一";
    private final String manageCourseText = "管理课程";

    private final String groupByCourseText = "按课程分组";
    private final String groupByTeacherText = "按老师分组";

    private SpUtils spUtils;

    /**
     * Values stored in the preference map and matched in updateFilterText's switch; like the
     * labels, they must stay constant expressions to serve as case labels.
     */
    private final String courseKey = "course";
    private final String teacherKey = "teacher";

    /**
     * Cached copy of the stored grouping map, filled lazily by loadGroupByMap.
     */
    private ClassListGroupByMap groupByMap;
    private SearchPopup searchPopup;
    /**
     * Last value read from orgManager.getOrgId in loadClasses; used as the key for the grouping
     * choice and passed to the API and to CourseManageActivity.
     */
    private int currentClassType;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.iv_create)
    ImageView ivCreate;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.tv_closed_count)
    TextView tvClosedCount;
    @BindView(R.id.ll_view_closed)
    LinearLayout llViewClosed;
    @BindView(R.id.ib_make_up_class)
    ImageView ibMakeUpClass;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.layout_simulate_top_tip_class)
    TextView tvSimulateTopTip;
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;

    @BindView(R.id.btn_create_class)
    TextView btnCreateClass;
    @BindView(R.id.tv_filter)
    TextView tvFilter;

    @Override protected int getLayoutId() {
        return R.layout.fragment_class;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Created at attach; loadGroupByMap and saveGroupMode both read and write preferences
        // through it.
        spUtils = new SpUtils(context, null);
    }

    @Override protected void initViews() {

        // The loading layout stays until the request in loadClasses errors or completes, or
        // getOrgId returns -1.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.cl_title_group);

        classesApi = retrofit.create(ClassesApi.class);
        // The adapter receives the classCourses list itself, which loadClasses later clears and
        // refills in place.
        classesAdapter = new ClassesAdapter(classCourses);
        recyclerView.setAdapter(classesAdapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        searchPopup = new SearchPopup(getActivity());
    }

    @Override protected void setupViews() {
        super.setupViews();

        StatusBarUtils.setPlaceholderColor(statusBarPlaceholder,
            R.color.colorffffff, R.color.color2D000000);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.themeColor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration decoration = DividerDecorationFactory.create(context, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff);
        recyclerView.addItemDecoration(decoration);

        if (AppConstants.isDebugEnabled()) {
            // Debug text with a dash in place of the member count until the first response
            // supplies the number.
            tvSimulateTopTip.setText("当前为模拟机构，有 - 人在共同操作");
        }

        updateFilterText();
    }

    @Override public void onResume() {
        super.onResume();
        // needRefresh is reset after starting the load, so later resumes skip reloading until it
        // is set again.
        if (needRefresh) {
            loadClasses();
            needRefresh = false;
        }
        // Runs on each resume so button visibility follows the current org's role.
        updateTopViews();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // searchPopup stays null unless initViews created it.
        if (searchPopup != null) {
            searchPopup.release();
        }
    }

    @Override
    protected void loadClasses() {
        super.loadClasses();

        // On -1 no request is made; both the refresh spinner and the loading layout are cleared
        // right away so neither stays on screen.
        currentClassType = orgManager.getOrgId(context);
        if (currentClassType == -1) {
            refreshLayout.setRefreshing(false);
            ProgressLayoutKt.hideLoading(progressRoot);
            return;
        }

        Observable<ClassGroup> observable = null;
        // Pick the endpoint from groupMode; with neither key set, observable stays null and
        // nothing is sent.
        if (courseKey.equals(groupMode)) {
            observable = classesApi.showClassesGroupByCourse(currentClassType);
        } else if (teacherKey.equals(groupMode)) {
            observable = classesApi.showClassesGroupByTeacher(currentClassType);
        }

        if (observable != null) {
            // Fetch on the IO scheduler, handle results on the main thread, and register the
            // subscription with addDisposable.
            addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classGroup -> {

                    if (AppConstants.isDebugEnabled()) {
                        tvSimulateTopTip.setText(String.format(Locale.getDefault(),
                            "当前为模拟机构，有%d人在共同操作", classGroup.simulate_member));
                    }

                    // The list is cleared first, so an empty or null course list leaves no stale
                    // rows and shows the empty view instead.
                    classCourses.clear();
                    List<ClassCourse> courses = classGroup.getClassCourse();
                    if (CollectionUtils3.isEmpty(courses)) {
                        llEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        llEmptyView.setVisibility(View.GONE);
                        classCourses.addAll(courses);
                    }
                    classesAdapter.notifyDataSetChanged();

                    // Example: closed_count 3 shows the banner with 3 in its text; 0 hides the
                    // banner and leaves the old text untouched.
                    int closedCount = classGroup.closed_count;
                    llViewClosed.setVisibility(closedCount > 0 ? View.VISIBLE : View.GONE);
                    if (closedCount > 0) {
                        tvClosedCount.setText(String.format(Locale.CHINA, "你有%d个已完结班级, ", closedCount));
                    }

                }, throwable -> {
                    // Error and completion both stop the spinner and hide the loading layout; the
                    // success callback does not, so after onNext they are cleared by onComplete.
                    refreshLayout.setRefreshing(false);
                    ProgressLayoutKt.hideLoading(progressRoot);
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    refreshLayout.setRefreshing(false);
                    ProgressLayoutKt.hideLoading(progressRoot);
                }));
        }

    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Grouping is restored once, on first show, rather than on each resume.
        restoreGroupMode();
    }

    /**
     * 如果没有key, 根据机构设置
     */
    private void restoreGroupMode() {
        // A mode already chosen is kept; otherwise the stored choice for currentClassType is used,
        // and with none stored the list groups by course. Example: a stored teacherKey under that
        // key gives groupMode teacherKey.
        if (TextUtils.isEmpty(groupMode)) {
            ClassListGroupByMap groupByMap = loadGroupByMap();
            groupMode = groupByMap.getMap().get(currentClassType);
            if (TextUtils.isEmpty(groupMode)) {
                groupMode = courseKey;
            }
        }
    }

    private ClassListGroupByMap loadGroupByMap() {
        // Parsed at most once per fragment; later calls return the cached object, so changes made
        // by saveGroupMode are seen without reparsing.
        if (groupByMap == null) {

            final String s = spUtils.getString("preference_class_group_by");
            if (!TextUtils.isEmpty(s)) {
                Gson gson = new Gson();
                groupByMap = gson.fromJson(s, ClassListGroupByMap.class);
                // A parsed object whose map is null gets an empty one, so get and put on it don't
                // throw.
                if (groupByMap.getMap() == null) groupByMap.setMap(new a<>());
            } else {
                // No stored preference yields a fresh default instance.
                groupByMap = new ClassListGroupByMap();
            }
        }
        return groupByMap;
    }

    private void saveGroupMode(String gmode) {
        ClassListGroupByMap groupByMap = loadGroupByMap();
        // Writes the mode under currentClassType and stores the whole map back as JSON, replacing
        // the previous preference value.
        groupByMap.getMap().put(currentClassType, gmode);
        Gson gson = new Gson();
        String json = gson.toJson(groupByMap);
        spUtils.putString("preference_class_group_by", json);
    }

    @OnClick({
        R.id.iv_create,
        R.id.tv_search,
        R.id.tv_look_complete_class,
        R.id.ib_make_up_class,
        R.id.btn_create_class,
        R.id.tv_filter})
    public void onViewClicked(View view) {
        // Both create buttons open the same menu anchored at ivCreate.
        switch (view.getId()) {

            case R.id.btn_create_class://创建班级
                showCreateMenu(ivCreate);
                break;
            case R.id.iv_create://创建班级

                showCreateMenu(ivCreate);
                break;
            case R.id.tv_search:
                searchPopup.show(tvSearch);
                break;

            case R.id.tv_filter:
                showGroupMenu(tvFilter);
                break;


            case R.id.tv_look_complete_class:
                startActivity(new Intent(context, ClosedClassActivity.class));
                break;

            case R.id.ib_make_up_class:
                startActivity(new Intent(context, MakeUpScheduleActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads with the current grouping; the spinner is cleared by the
        // request's error or completion callback.
        loadClasses();
    }

    private void showCreateMenu(View anchor) {

        // The popup is shared with showGroupMenu, so every style setter is called again here;
        // skipping one would carry over the grouping menu's look.
        ClassActionPopup classActionPopup = getClassActionPopup();
        classActionPopup.setArrowRes(R.drawable.ic_trangle_24_4c4c4c)
            .setBackgroundRes(R.drawable.shape_bg_4c4c4c_corner_5dp)
            .setTextColorRes(R.color.colorffffff)
            .setDividerRes(R.drawable.divider_hor_h02dp_ffffff_l20dp_r20dp)
            .show(anchor, createGroupClassText, createOneOnOneText, manageCourseText);

    }


    /**
     * 显示"按课程分组", "按老师分组"
     */
    private void showGroupMenu(View anchor) {

        // Maps each label to its text color: both start in the plain color, then the current
        // mode's label is recolored. Example: with groupMode equal to teacherKey, the teacher
        // label gets color4588F1 and the course label stays color222222. The list gives the labels
        // in course-then-teacher order.
        Map<String, Integer> map = new a<>();
        List<String> list = new ArrayList<>();

        map.put(groupByCourseText, R.color.color222222);
        map.put(groupByTeacherText, R.color.color222222);

        list.add(groupByCourseText);
        list.add(groupByTeacherText);
        // 当前选中的分组方式高亮
        if (courseKey.equals(groupMode)) {
            map.put(groupByCourseText, R.color.color4588F1);
        } else if (teacherKey.equals(groupMode)) {
            map.put(groupByTeacherText, R.color.color4588F1);
        }

        // Same shared instance as the create menu, restyled light before showing.
        ClassActionPopup groupPopup = getClassActionPopup();
        groupPopup.setArrowRes(R.drawable.ic_trangle_ffffff_ring_e5e5e5)
            .setBackgroundRes(R.drawable.layer_bg_ffffff_ring_e5e5e5_corner_5dp)
            .setTextColorRes(R.color.color222222)
            .setDividerRes(R.drawable.divider_hor_h02dp_e5e5e5_l20dp_r20dp)
            .show(anchor, map, list);
    }

    private ClassActionPopup getClassActionPopup() {
        if (classActionPopup == null) {
            // Created lazily and reused; the listener matches the clicked text against the label
            // constants, so one listener serves both menus.
            classActionPopup = new ClassActionPopup(getContext(), (position, content) -> {
                switch (content) {
                    case createGroupClassText: {//创建集体班
                        // getActivity returns null when the fragment is detached, in which case
                        // the click does nothing.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            AddOrUpdateClassActivity.Companion companion = AddOrUpdateClassActivity.Companion;
                            companion.start(activity, companion.getTypeGroupClass());
                        }
                    }
                    break;
                    case createOneOnOneText: {//创建一对一
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            AddOrUpdateClassActivity.Companion companion = AddOrUpdateClassActivity.Companion;
                            companion.start(activity, companion.getTypeOneToOne());
                        }
                    }
                    break;
                    case manageCourseText://管理课程
                        CourseManageActivity.start(context, currentClassType);
                        break;
                    case groupByCourseText://按课程分组

                        // Saves and reloads only when the mode actually changes;
                        // setRefreshing(true) shows the spinner that the callbacks in loadClasses
                        // later clear. The filter text is updated either way.
                        if (!courseKey.equals(groupMode)) {
                            groupMode = courseKey;
                            saveGroupMode(groupMode);
                            refreshLayout.setRefreshing(true);
                            loadClasses();
                        }
                        updateFilterText();
                        break;
                    case groupByTeacherText://按老师分组

                        // Same flow as the course case, for teacherKey.
                        if (!teacherKey.equals(groupMode)) {
                            groupMode = teacherKey;
                            saveGroupMode(groupMode);
                            refreshLayout.setRefreshing(true);
                            loadClasses();
                        }
                        updateFilterText();
                        break;
                }
            });

        }
        return classActionPopup;
    }


    private void updateFilterText() {

        // A null or unknown mode leaves tvFilter's current text as it is.
        if (groupMode != null) {
            switch (groupMode) {
                case courseKey:
                    tvFilter.setText("课程");
                    break;
                case teacherKey:
                    tvFilter.setText("老师");
                    break;
                default:
                    break;
            }
        }
    }

    private void updateTopViews() {
        Org org = orgManager.getOrg();
        // When the org marks the user as a teacher, the create and make-up buttons are hidden; the
        // simulate tip shows only in debug mode.
        if (org != null && org.isTeacher()) {

            //老师不能创建班级和补课
            ivCreate.setVisibility(View.GONE);
            ibMakeUpClass.setVisibility(View.GONE);
            btnCreateClass.setVisibility(View.GONE);
            tvSimulateTopTip.setVisibility(AppConstants.isDebugEnabled() ? View.VISIBLE : View.GONE);

        } else {
            // For non-teachers the create button is always shown, while debug mode swaps the icon
            // buttons for the simulate tip.
            btnCreateClass.setVisibility(View.VISIBLE);
            if (AppConstants.isDebugEnabled()) {

                ibMakeUpClass.setVisibility(View.GONE);
                ivCreate.setVisibility(View.GONE);
                tvSimulateTopTip.setVisibility(View.VISIBLE);
            } else {
                ibMakeUpClass.setVisibility(View.VISIBLE);
                ivCreate.setVisibility(View.VISIBLE);
                tvSimulateTopTip.setVisibility(View.GONE);
            }
        }
    }
}
