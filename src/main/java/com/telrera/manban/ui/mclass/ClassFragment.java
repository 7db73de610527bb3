/*
 * Shows the current organization's classes in a swipe-to-refresh list, grouped by course, teacher
 * or learning station. The chosen grouping is kept per organization id in a JSON preference, read
 * lazily and written back whenever the user switches grouping. getDataFromNet resolves the
 * organization, picks the matching ClassesApi endpoint and, on the main thread, refills the list
 * shared with the adapter. It also updates the empty, closed-class and action-button visibility
 * and records which groupings the filter menu may offer. One CustomPopupMenu instance serves both
 * the dark create menu and the white grouping menu, and its callback dispatches on the clicked
 * item's label text.
 */
package com.telrera.manban.ui.mclass;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.api.bean.ClassGroup;
import com.telrera.manban.api.bean.LessonUseSettingResult;
import com.telrera.manban.api.bean.base.ClassListGroupByMap;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.SpUtils;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.mclass.activity.AddOrUpdateClassActivity;
import com.telrera.manban.ui.mclass.activity.ask_leave.AskForLeaveActivity;
import com.telrera.manban.ui.mclass.activity.closed_class.ClosedClassActivity;
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter;
import com.telrera.manban.ui.mclass.nobugclass.RecyclerViewNoBugLinearLayoutManager;
import com.telrera.manban.ui.mclass.popup.CustomPopupMenu;
import com.telrera.manban.ui.mclass.popup.SearchPopup;
import com.telrera.manban.ui.me.activity.sel_course.CourseManageActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("AutoDispose")
public class ClassFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;
    @BindView(R.id.btn_create_class)
    TextView btnCreateClass;
    @BindView(R.id.ll_view_closed)
    LinearLayout llViewClosed;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_create)
    ImageView ivCreate;
    @BindView(R.id.ib_make_up_class)
    ImageView ibMakeUpClass;
    @BindView(R.id.ib_ask_leave_class)
    ImageView ib_ask_leave_class;
    @BindView(R.id.tv_closed_count)
    TextView tvClosedCount;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    /**
     * Maps organization id to that organization's group_by key; it is persisted as JSON under
     * "preference_class_group_by".
     */
    private ClassListGroupByMap groupByMap;//记录每个机构选择了什么分组方式
    private String group_by; //course课程;teacher老师;learning_station教学点
    private SearchPopup searchPopup;
    private SpUtils spUtils;
    private int orgId;
    private ClassesApi classesApi;
    private OrgApi orgApi;
    /**
     * Same instance handed to ClassesAdapter in initData, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<ClassCourse> list = new ArrayList<>();
    private ClassesAdapter adapter;
    private CustomPopupMenu popupMenu;
    /**
     * Groupings the server allows, taken from the last non-empty group_by_params; showWhitePopup
     * offers only these.
     */
    private ArrayList<String> mGroupByParams = new ArrayList<>();

    /**
     * Mirrors ivCreate's visibility onto the text button so both create entry points show or hide
     * together; it must run after ivCreate is updated.
     */
    private void btnVisibility() {
        btnCreateClass.setVisibility(ivCreate.getVisibility());
    }

    /**
     * Parses the stored JSON on first use and caches the object, so later saveGroupByMap calls
     * mutate and re-serialize the same map; it needs spUtils, which onAttach sets.
     */
    private ClassListGroupByMap getGroupByMap() {
        if (groupByMap == null) {
            String groupByJson = spUtils.getString("preference_class_group_by");
            if (!TextUtils.isEmpty(groupByJson)) {
                groupByMap = new Gson().fromJson(groupByJson, ClassListGroupByMap.class);
                // A stored JSON without a map gets an empty ArrayMap so later get/put calls on
                // getMap() have a map to work on.
                if (groupByMap.getMap() == null) {
                    groupByMap.setMap(new ArrayMap<Integer, String>());
                }
            } else {
                groupByMap = new ClassListGroupByMap();
            }

        }
        return groupByMap;
    }

    /**
     * Shows the loading layout, fetches the organization-level lesson consume settings (class
     * argument null), and opens the group-class editor with each result received.
     */
    private void getOrgConsumeSetting() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(orgApi.getOrgOrClassLessonConsumeSettings(orgId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<LessonUseSettingResult>() {
                    @Override
                    public void onComplete() {
                        // Completion goes through the same request handler as errors, with a null
                        // throwable.
                        RequestUiUtils.handleRequestError(null, null, progressRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestUiUtils.handleRequestError(e, null, progressRoot);
                    }

                    @Override
                    public void onNext(LessonUseSettingResult result) {
                        FragmentActivity activity = getActivity();
                        // The response can arrive after the fragment has detached, when
                        // getActivity() returns null; the editor is then not opened.
                        if (activity != null) {
                            AddOrUpdateClassActivity.Companion.start(activity, AddOrUpdateClassActivity.Companion.getStartBy_groupClass(), result);
                        }
                    }
                }));
    }

    /**
     * Built once and reused by both menus; the callback switches on the clicked label, so the
     * strings passed to show() must equal these constants exactly.
     */
    private CustomPopupMenu getPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new CustomPopupMenu(getContext(), (pos, popupMenuItem) -> {
                switch (popupMenuItem) {
                    case popupMenuItem_createGroupClass:
                        getOrgConsumeSetting();
                        break;
                    case popupMenuItem_create1V1Class:
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            AddOrUpdateClassActivity.Companion.start(activity, AddOrUpdateClassActivity.Companion.getStartBy_1v1(), null);
                        }
                        break;
                    case popupMenuItem_manageCourse:
                        CourseManageActivity.start(context, orgId);
                        break;
                    case popupMenuItem_groupByCourse:
                        // Switching grouping saves the new key before refetching, because
                        // getDataFromNet calls initGroupBy, which rereads the stored map and would
                        // otherwise restore the old key. Re-picking the current grouping skips the
                        // request.
                        if (!group_by_course.equals(group_by)) {
                            group_by = group_by_course;
                            saveGroupByMap(group_by_course);
                            refreshLayout.setRefreshing(true);
                            getDataFromNet();
                        }
                        initTvFilter();
                        break;
                    case popupMenuItem_groupByTeacher:
                        if (!group_by_teacher.equals(group_by)) {
                            group_by = group_by_teacher;
                            saveGroupByMap(group_by_teacher);
                            refreshLayout.setRefreshing(true);
                            getDataFromNet();
                        }
                        initTvFilter();
                        break;
                    case popupMenuItem_groupByLearningStation:
                        if (!group_by_learning_station.equals(group_by)) {
                            group_by = group_by_learning_station;
                            saveGroupByMap(group_by_learning_station);
                            refreshLayout.setRefreshing(true);
                            getDataFromNet();
                        }
                        initTvFilter();
                        break;
                }
            });
        }
        return popupMenu;
    }

    /**
     * Final fields initialized with literals are compile-time constants, which lets them serve as
     * switch case labels above and as the menu text.
     */
    private final String popupMenuItem_createGroupClass = "创建集体班";
    private final String popupMenuItem_create1V1Class = "创建一对一";
    private final String popupMenuItem_manageCourse = "管理课程";
    private final String popupMenuItem_groupByCourse = "按课程分组";
    private final String popupMenuItem_groupByTeacher = "按老师分组";
    private final String popupMenuItem_groupByLearningStation = "按教学点分组";
    /**
     * Server grouping keys: they select the endpoint in getDataFromNet and are the values stored
     * per organization.
     */
    private final String group_by_course = "course";
    private final String group_by_teacher = "teacher";
    private final String group_by_learning_station = "learning_station";

    /**
     * Reads the saved key for the current orgId (auto-boxed as the map key) and falls back to
     * course when absent or empty. For example, with a stored map {12:"teacher"}, orgId 12 gives
     * teacher and orgId 7 gives course.
     */
    private void initGroupBy(){
        group_by = getGroupByMap().getMap().get(orgId);
        if (TextUtils.isEmpty(group_by)){
            group_by = group_by_course;
        }
    }
    /**
     * An unrecognized key leaves the filter label's previous text unchanged.
     */
    private void initTvFilter(){
        if (group_by!=null) {
            switch (group_by) {
                case "course":
                    tvFilter.setText("课程");
                    break;
                case "teacher": //老师
                    tvFilter.setText("老师");
                    break;
                case "learning_station":
                    tvFilter.setText("教学点");
                    break;
            }
        }
    }
    /**
     * Puts the key for this organization, then rewrites the whole serialized map, so choices saved
     * for other organizations are kept.
     */
    private void saveGroupByMap(String newGroupBy){
        getGroupByMap().getMap().put(orgId, newGroupBy);
        String toJson = new Gson().toJson(getGroupByMap());
        spUtils.put("preference_class_group_by", toJson);
    }
    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        // orgId is re-resolved on every fetch, so after switching organization that organization's
        // saved grouping is used; -1 stops both spinners and makes no request.
        orgId = mSession.checkStateAndGetOrgId(context);
        if (orgId == -1) {
            refreshLayout.setRefreshing(false);
            ProgressLayoutKt.hideLoading(progressRoot);
            return;
        }
        initGroupBy();
        initTvFilter();
        // A stored key outside the three known values leaves observable null, and then no request
        // is made.
        Observable<ClassGroup> observable = null;
        if ("course".equals(group_by)) {
            observable = classesApi.showClassesGroupByCourse(orgId);
        } else if ("teacher".equals(group_by)) {
            observable = classesApi.showClassesGroupByTeacher(orgId);
        } else if ("learning_station".equals(group_by)) {
            // The learning-station endpoint takes no orgId argument.
            observable = classesApi.showClassesGroupByLearningStation();
        }
        if (observable != null) {
            addDisposable(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Options are replaced only when the response carries a non-empty list;
                        // otherwise the previous options stay for the filter popup.
                        if (!CollectionUtils.isEmpty(result.group_by_params)) {
                            mGroupByParams.clear();
                            mGroupByParams.addAll(result.group_by_params);
                        }
                        // Clearing and notifying before the refill means the adapter never sees
                        // stale rows, even when the new result is empty.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        List<ClassCourse> classCourse = result.getClassCourse();
                        if (CollectionUtils.isEmpty(classCourse)) {
                            llEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            llEmptyView.setVisibility(View.GONE);
                            list.addAll(classCourse);
                        }
                        adapter.notifyDataSetChanged();
                        int closedCount = result.closed_count;
                        // For a closed_count of 3 the banner is shown with 3 in its text; at 0 it
                        // is hidden and the text is left as it was.
                        llViewClosed.setVisibility(closedCount > 0 ? View.VISIBLE : View.GONE);
                        if (closedCount>0){
                            tvClosedCount.setText(String.format(Locale.CHINA,"你有%d个已完结班级, ", closedCount));
                        }
                        // Boolean.TRUE.equals treats a missing (null) flag as false, so the
                        // control is hidden.
                        ivCreate.setVisibility(Boolean.TRUE.equals(result.show_plus)?View.VISIBLE:View.GONE);
                        btnVisibility();
                        ibMakeUpClass.setVisibility(Boolean.TRUE.equals(result.show_makeup_manage)?View.VISIBLE:View.GONE);
                        ib_ask_leave_class.setVisibility(Boolean.TRUE.equals(result.show_ask_for_leave_manage)?View.VISIBLE:View.GONE);
                    }, e -> {
                        refreshLayout.setRefreshing(false);
                        ProgressLayoutKt.hideLoading(progressRoot);
                        RequestUiUtils.postErrorEvent(e);
                    }, () -> {
                        refreshLayout.setRefreshing(false);
                        ProgressLayoutKt.hideLoading(progressRoot);
                    }));

        }

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_class;
    }

    @Override
    protected void initData() {
        // Shows the loading layout below the title group until the first fetch finishes.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.cl_title_group);
        classesApi = retrofit.create(ClassesApi.class);
        orgApi = retrofit.create(OrgApi.class);
        // The adapter keeps a reference to the field list, which getDataFromNet mutates.
        adapter = new ClassesAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Created here and released in onDestroy.
        searchPopup = new SearchPopup(getActivity());
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setupStatusBarPlaceholder(statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.themeColor);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Preferences must be available before getGroupByMap runs in the first fetch.
        spUtils = new SpUtils(context, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null check covers a fragment destroyed before initData created the popup.
        if (searchPopup != null) {
            searchPopup.dispose();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe triggers a full refetch, including re-resolving the organization and its
        // grouping.
        getDataFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume fetches; later resumes just resync the text button with ivCreate.
        if (isFirstResume) {
            getDataFromNet();
            isFirstResume = false;
        }
        btnVisibility();
    }

    /**
     * The create icon and the create button open the same dark menu, both anchored to ivCreate.
     */
    @OnClick({R.id.iv_create, R.id.btn_create_class, R.id.tv_search, R.id.tv_look_complete_class, R.id.ib_make_up_class, R.id.ib_ask_leave_class, R.id.tv_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_ask_leave_class:
                AskForLeaveActivity.Companion.start(context);
                break;
            case R.id.btn_create_class:
                showBlackPopup(ivCreate);
                break;
            case R.id.ib_make_up_class:
                RNActivity.Companion.startMakeUpManager(context);
                break;
            case R.id.iv_create:
                showBlackPopup(ivCreate);
                break;
            case R.id.tv_search:
                searchPopup.show(tvSearch);
                break;
            case R.id.tv_look_complete_class:
                startActivity(new Intent(context, ClosedClassActivity.class));
                break;
            case R.id.tv_filter:
                showWhitePopup(tvFilter);
                break;
        }
    }

    /**
     * Because the popup instance is shared, each show sets every style resource again before
     * displaying the three create/manage items.
     */
    private void showBlackPopup(View anchor) {
        getPopupMenu()
                .setTrangleHeaderSrc(R.drawable.ic_trangle_24_4c4c4c)
                .setListBgSrc(R.drawable.shape_bg_4c4c4c_corner_5dp)
                .setItemTextColorSrc(R.color.colorffffff)
                .setDividerItemDecorationSrc(R.drawable.divider_hor_h02dp_ffffff_l20dp_r20dp)
                .show(anchor, popupMenuItem_createGroupClass, popupMenuItem_create1V1Class, popupMenuItem_manageCourse);
    }

    /**
     * Lists the allowed groupings in a fixed order (course, teacher, learning station), each in
     * the neutral color, and then highlights the current one. For example, params [teacher,
     * course] with group_by teacher gives items [course, teacher], with teacher in the accent
     * color. The local list shadows the field of the same name.
     */
    private void showWhitePopup(View anchor) {
        Map<String, Integer> map = new ArrayMap<>();
        List<String> list = new ArrayList<>();
        if(mGroupByParams.contains("course")){
            map.put(popupMenuItem_groupByCourse, R.color.color222222);
            list.add(popupMenuItem_groupByCourse);
        }
        if(mGroupByParams.contains("teacher")){
            map.put(popupMenuItem_groupByTeacher, R.color.color222222);
            list.add(popupMenuItem_groupByTeacher);
        }
        if(mGroupByParams.contains("learning_station")){
            map.put(popupMenuItem_groupByLearningStation, R.color.color222222);
            list.add(popupMenuItem_groupByLearningStation);
        }

        // The current grouping is highlighted only if it is among the offered options; otherwise
        // no item is highlighted.
        if (group_by_course.equals(group_by)&&mGroupByParams.contains("course")) {
            map.put(popupMenuItem_groupByCourse, R.color.color4588F1);
        } else if (group_by_teacher.equals(group_by)&&mGroupByParams.contains("teacher")) {
            map.put(popupMenuItem_groupByTeacher, R.color.color4588F1);
        } else if (group_by_learning_station.equals(group_by)&&mGroupByParams.contains("learning_station")) {
            map.put(popupMenuItem_groupByLearningStation, R.color.color4588F1);
        }

        // Same menu instance as the create menu, restyled white; it is shown with the per-item
        // color map.
        getPopupMenu()
                .setTrangleHeaderSrc(R.drawable.ic_trangle_ffffff_ring_e5e5e5)
                .setListBgSrc(R.drawable.layer_bg_ffffff_ring_e5e5e5_corner_5dp)
                .setItemTextColorSrc(R.color.color222222)
                .setDividerItemDecorationSrc(R.drawable.divider_hor_h02dp_e5e5e5_l20dp_r20dp)
                .show(anchor, map, list);
    }
}
