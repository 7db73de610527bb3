/*
 * Lets the user pick several courses offered for an org id and returns the choice to the calling
 * screen through the activity result. Once courses load, index 0 of list is a synthetic 'all
 * courses' row. Its check mirrors whether selCourses is empty, and every load and click keeps that
 * pairing. list, adapter, recyclerView, refreshLayout and progressRoot are inherited from
 * BaseRefreshActivity2, whose hooks are overridden here. getDataFromNet pre-checks the ids passed
 * at launch. onRefresh instead re-applies the selection currently on screen. The Save text writes
 * names and ids into the launching intent and finishes.
 */
package com.telrera.manban.ui.mclass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.mclass.adapter.MultipleClassAdapter;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

@SuppressLint("AutoDispose")
public class SelectMultipleClassActivity extends BaseRefreshActivity2<Course> {

    /**
     * Created in initData; both loaders call listCourses on it with extraOrgId.
     */
    private CourseApi courseApi;
    /**
     * Current selection, course id to display name; empty means the 'all courses' row is checked.
     * The save handler reads both keys and values, and onRefresh uses it to re-apply checks.
     */
    private Map<Integer, String> selCourses = new ArrayMap<>();

    /**
     * Ids the caller passed under course_ids, null when the extra is absent; only getDataFromNet
     * reads them, to pre-check matching courses.
     */
    private ArrayList<Integer> selCourseIDs;

    /**
     * Stays -1 when the intent carries no org_id, and -1 is then passed to listCourses as is.
     */
    private int extraOrgId = -1; //额外数据中获取的 orgId

    /**
     * The ids go under course_ids, the same key the result uses, so the caller sends and receives
     * its selection under one key.
     */
    public static void startForResult(Activity activity, int orgId, int requestCode, ArrayList<Integer> courseIds) {
        Intent in = new Intent(activity, SelectMultipleClassActivity.class);
        in.putIntegerArrayListExtra("course_ids", courseIds);
        in.putExtra("org_id", orgId);
        activity.startActivityForResult(in, requestCode);
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter wraps the same list instance, so each list change below needs a notify call
        // before it is drawn.
        return new MultipleClassAdapter(list);
    }

    @Override
    protected void getDataFromLastContext() {
        selCourseIDs = getIntent().getIntegerArrayListExtra("course_ids");
        extraOrgId = getIntent().getIntExtra("org_id", -1);
        titleStr = "选择可学课程";
    }

    @Override
    protected void getDataFromNet() {
        // Initial load: clears list and any previous selection, then checks the courses whose ids
        // appear in selCourseIDs. Example: selCourseIDs [3, 7] with server courses 3 and 5 gives
        // rows [all unchecked, 3 checked, 5] and selCourses {3}; id 7 matches nothing and is
        // dropped.
        addDisposable(courseApi.listCourses(extraOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    list.clear();
                    selCourses.clear();
                    if (r != null && !CollectionUtils.isEmpty(r.courses)) {
                        // The synthetic row carries no server id and starts checked; it is
                        // unchecked as soon as one launch id matches a course.
                        Course zero = new Course();
                        zero.name = "所有课程";
                        zero.isChecked = true;
                        list.add(zero);

                        // With nothing preselected, the server objects are added untouched, so
                        // their isChecked is whatever the response carried.
                        if (CollectionUtils.isEmpty(selCourseIDs)) {
                            list.addAll(r.courses);
                        } else {
                            for (Course ls : r.courses) {
                                // contains on an ArrayList is a linear scan, so this loop costs
                                // the number of courses times the number of launch ids.
                                if (selCourseIDs.contains(ls.id)) {
                                    zero.isChecked = false;
                                    ls.isChecked = true;
                                    selCourses.put(ls.id, ls.name);
                                }
                                list.add(ls);
                            }
                        }
                    }

                    // The 'all' row is only added when courses came back, so an empty response
                    // leaves list empty and turns the empty view on.
                    adapter.isUseEmpty(CollectionUtils.isEmpty(list));
                    adapter.notifyDataSetChanged();
                    // Stops both the pull-to-refresh spinner and the loading layout shown in
                    // initOtherView.
                    refreshLayout.setRefreshing(false);
                    ProgressLayoutKt.hideLoading(progressRoot);


                }, e -> {
                    // On failure, list and selection keep their old contents; the error and
                    // progressRoot are handed to RequestUiUtils.
                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                }));
    }

    @Override
    protected void initData() {
        // Must run before either loader, since both dereference courseApi.
        courseApi = retrofit.create(CourseApi.class);
    }

    @Override
    protected void initOtherView() {

        // Shows the loading layout below the title divider until a successful response hides it.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        super.initOtherView();

        if (recyclerView != null) {
            //配置 线Hr h=0.5 左右留空
            recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            // Keeps the empty view hidden until a response decides whether the list is empty.
            adapter.isUseEmpty(false);
            // The 12dp header shifts adapter positions by getHeaderLayoutCount(), which is why
            // single-row notifications below add that count to the list index.
            adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent));
            adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(SelectMultipleClassActivity.this, 50, R.color.transparent));
        }

        adapter.setOnItemClickListener((a, v, p) -> {
            // p is used as an index into list, so positions past its end are ignored.
            if (p >= list.size()) {
                return;
            }
            Course entity = list.get(p);
            if (entity == null) {
                return;
            }

            // Tapping the 'all' row only ever checks it. If it was unchecked, every course is
            // unchecked and the selection cleared. If it was already checked, nothing happens, so
            // it cannot be switched off directly.
            if (p == 0) {
                if (!entity.isChecked) {
                    entity.isChecked = true;

                    for (int i = 1; i < list.size(); i++) {
                        list.get(i).isChecked = false;
                    }
                    selCourses.clear();
                    adapter.notifyDataSetChanged();
                }
                return;
            }

            // The two branches keep row 0 checked exactly when selCourses is empty. Example: with
            // only course 5 selected, tapping 5 empties the map and re-checks row 0. Tapping 8
            // instead adds it and leaves row 0 unchecked.
            Course all = list.get(0);

            if (entity.isChecked) { //是选中， 点一下取消
                entity.isChecked = false;

                selCourses.remove(entity.id);
                // The adapter position is list index plus header count; notifying p alone would
                // redraw the wrong row.
                adapter.notifyItemChanged(p + adapter.getHeaderLayoutCount());

                //如果全都没选
                if (CollectionUtils3.isEmpty(selCourses) && !all.isChecked) {  //且 “全部”没有被选， 选中全部
                    all.isChecked = true;
                    adapter.notifyItemChanged(0 + adapter.getHeaderLayoutCount());
                }

            } else { //点没选中，则选中
                entity.isChecked = true;

                selCourses.put(entity.id, entity.name);
                adapter.notifyItemChanged(p + adapter.getHeaderLayoutCount());

                //如果已有选中项
                if (!CollectionUtils3.isEmpty(selCourses) && all.isChecked) {  //且 “全部”被选， 取消选中全部
                    all.isChecked = false;
                    adapter.notifyItemChanged(0 + adapter.getHeaderLayoutCount());
                }
            }
        });

        if (tvRight != null) {
            // If nothing was loaded, finishes without setting a result. Otherwise the launching
            // intent is reused as the result, so its org_id extra travels back as well.
            tvRight.setOnClickListener(v -> {
                if (CollectionUtils.isEmpty(list)) {
                    finish();
                } else {
                    Intent in = getIntent();
                    // An empty selection is reported as the 'all courses' label with a null id
                    // list, not as every course id.
                    if (CollectionUtils3.isEmpty(selCourses)) { // selCourses用来当标记了，跟选中列表相关的都是这个
                        in.putExtra("course_names", "所有课程");
                        in.putIntegerArrayListExtra("course_ids", null);
                        setResult(Activity.RESULT_OK, in);
                        finish();
                    } else {
                        //构建id集合
                        ArrayList<Integer> idList = new ArrayList<>(selCourses.keySet());
                        in.putExtra("course_names", com.telrera.manban.ext.utils.CollectionUtils.toBracketedString(selCourses.values(), false));
                        in.putIntegerArrayListExtra("course_ids", idList);
                        setResult(Activity.RESULT_OK, in);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void initStatusBar() {
        // Status bar styling is applied only when the layout provides a placeholder view.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000); // 白色背景用深色
        }
    }

    @Override
    public void onRefresh() {
        // Refresh rebuilds the list but re-applies the selection currently on screen, not the
        // launch ids, so unsaved choices survive a pull-to-refresh.
        addDisposable(courseApi.listCourses(extraOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    list.clear();
                    // Unlike the initial load, the 'all' row is added even when the response holds
                    // no courses.
                    Course zero = new Course();
                    zero.name = "所有课程";
                    zero.isChecked = true;
                    list.add(zero);

                    if (r != null && !CollectionUtils.isEmpty(r.courses)) {
                        if (CollectionUtils3.isEmpty(selCourses)) {  //没有选择
                            list.addAll(r.courses);
                        } else { // 有选择
                            // The copy is consumed as matches are found; whatever remains are ids
                            // the server no longer offers. Example: selCourses {3, 9} with courses
                            // 3 and 5 leaves {9}, which is then removed, ending with {3} and
                            // course 3 checked.
                            HashSet<Integer> needCheckIds = new HashSet<Integer>(selCourses.keySet()); //需要选择的id
                            for (Course c : r.courses) {
                                if (needCheckIds.remove(c.id)) {  //是已选中的id
                                    zero.isChecked = false;
                                    c.isChecked = true;
                                }
                                list.add(c);
                            }

                            // Dropping stale ids keeps the map in step with the visible checks. If
                            // every id was stale, the map ends empty and row 0 was never
                            // unchecked, so the pairing still holds.
                            for (int staleId : needCheckIds) {
                                selCourses.remove(staleId);
                            }
                        }
                    } else {
                        // No courses came back, so the old selection is cleared to match the lone
                        // checked 'all' row.
                        selCourses.clear();
                    }

                    // The list holds at least the 'all' row at this point, so the empty view stays
                    // off after a refresh.
                    adapter.isUseEmpty(CollectionUtils.isEmpty(list));
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    ProgressLayoutKt.hideLoading(progressRoot);

                }, e -> {
                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                }));

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright;
    }

    @Override
    protected String rightText() {
        return "保存";
    }
}
