/*
 * Lets the user pick several learning stations and returns the chosen ids and names to the caller
 * through the activity result. Once stations load, index 0 of list is a synthetic 'all' row. Its
 * check mirrors whether selLearningStations is empty, and the click handler keeps that pairing.
 * getDataFromNet fetches the stations and pre-checks the ids passed at launch, and onRefresh
 * simply reruns it. Before returning, the save handler checks that the row 0 check and the map
 * agree. Only then does it write the result into the launching intent.
 */
package com.telrera.manban.ui.mclass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassroomApi;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.mclass.adapter.MultipleLearningStationAdapter;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("AutoDispose")
public class SelectMultipleLearningStationActivity extends BaseRefreshActivity2<LearningStation> {
    /**
     * Created in initData; getDataFromNet calls getLearningStations on it with no argument.
     */
    private ClassroomApi classroomApi;
    /**
     * Selected station id to name; empty means the 'all' row is checked. It is cleared and rebuilt
     * on every load, refreshes included.
     */
    private Map<Integer, String> selLearningStations = new ArrayMap<>();

    /**
     * Ids passed under limited_learning_station_ids, null when absent. Every load re-applies these
     * rather than the choices currently on screen.
     */
    private ArrayList<Integer> selLearningStationIDs;

    /**
     * -1 when the intent has no org_id.
     */
    private int extraOrgId = -1; //额外数据中获取的 orgId

    /**
     * The ids go under the same key the result uses, so the caller sends and receives under
     * limited_learning_station_ids.
     */
    public static void startForResult(Activity activity, int orgId, int requestCode, ArrayList<Integer> learningStationIds) {
        Intent in = new Intent(activity, SelectMultipleLearningStationActivity.class);
        in.putIntegerArrayListExtra("limited_learning_station_ids", learningStationIds);
        in.putExtra("org_id", orgId);
        activity.startActivityForResult(in, requestCode);
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter shares list, so each change to it needs a notify call before it is drawn.
        return new MultipleLearningStationAdapter(list);
    }

    @Override
    protected void getDataFromLastContext() {
        selLearningStationIDs = getIntent().getIntegerArrayListExtra("limited_learning_station_ids");
        extraOrgId = getIntent().getIntExtra("org_id", -1);
        titleStr = "选择适用教学点";
    }

    @Override
    protected void getDataFromNet() {
        // Clears list and selection, then checks stations whose ids were passed at launch.
        // Example: launch ids [2, 4] with stations 2 and 6 give rows [all unchecked, 2 checked, 6]
        // and selLearningStations {2}; id 4 matches nothing and is dropped.
        addDisposable(classroomApi.getLearningStations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    list.clear();
                    selLearningStations.clear();
                    if (r != null && !CollectionUtils.isEmpty(r.getLearning_stations())) {
                        // The 'all' row exists only when stations came back, so an empty response
                        // leaves list empty and turns the empty view on below.
                        LearningStation zero = new LearningStation();
                        zero.setName("所有教学点");
                        zero.setChecked(true);
                        list.add(zero);

                        if (CollectionUtils.isEmpty(selLearningStationIDs)) {
                            list.addAll(r.getLearning_stations());
                        } else {
                            for (LearningStation ls : r.getLearning_stations()) {
                                if (selLearningStationIDs.contains(ls.getId())) {
                                    zero.setChecked(false);
                                    ls.setChecked(true);
                                    selLearningStations.put(ls.getId(), ls.getName());
                                }
                                list.add(ls);
                            }
                        }
                    }

                    adapter.isUseEmpty(CollectionUtils.isEmpty(list));
                    adapter.notifyDataSetChanged();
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
        // Must run before getDataFromNet, which dereferences classroomApi.
        classroomApi = retrofit.create(ClassroomApi.class);
    }

    @Override
    protected void initOtherView() {

        // Loading layout below the title divider, hidden by the first successful response.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        super.initOtherView();

        if (recyclerView != null) {
            //配置 线Hr h=0.5 左右留空
            recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            adapter.isUseEmpty(false);
            // The 12dp header shifts adapter positions by getHeaderLayoutCount(), so single-row
            // notifications add that count to the list index.
            adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent));
            adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent));
        }

        adapter.setOnItemClickListener((a, v, p) -> {
            // p indexes list directly; positions past its end are ignored.
            if (p >= list.size()) {
                return;
            }
            LearningStation entity = list.get(p);
            if (entity == null) {
                return;
            }

            // Tapping the 'all' row only checks it, unchecks every station and clears the map.
            // Tapping it again while checked does nothing.
            if (p == 0) {
                if (!entity.isChecked()) {
                    entity.setChecked(true);

                    for (int i = 1; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    selLearningStations.clear();
                    adapter.notifyDataSetChanged();
                }
                return;
            }

            // Keeps row 0 checked exactly when the map is empty. Example: unchecking the last
            // selected station re-checks row 0. Checking any station while row 0 is checked
            // unchecks it.
            LearningStation all = list.get(0);

            if (entity.isChecked()) { //是选中， 点一下取消
                entity.setChecked(false);

                selLearningStations.remove(entity.getId());
                adapter.notifyItemChanged(p + adapter.getHeaderLayoutCount());

                //如果全都没选
                if (CollectionUtils3.isEmpty(selLearningStations) && !all.isChecked()) {  //且 “全部”没有被选， 选中全部
                    all.setChecked(true);
                    adapter.notifyItemChanged(0 + adapter.getHeaderLayoutCount());
                }

            } else { //点没选中，则选中
                entity.setChecked(true);

                selLearningStations.put(entity.getId(), entity.getName());
                adapter.notifyItemChanged(p + adapter.getHeaderLayoutCount());

                //如果已有选中项
                if (!CollectionUtils3.isEmpty(selLearningStations) && all.isChecked()) {  //且 “全部”被选， 取消选中全部
                    all.setChecked(false);
                    adapter.notifyItemChanged(0 + adapter.getHeaderLayoutCount());
                }
            }
        });

        if (tvRight != null) {
            // An empty list finishes with no result set; otherwise the row 0 check and the map
            // must agree before anything is returned.
            tvRight.setOnClickListener(v -> {
                if (CollectionUtils.isEmpty(list)) {
                    finish();
                } else {
                    // An empty map with row 0 unchecked, or a non-empty map with row 0 checked,
                    // calls ToastUtils3.isEnabled with an error text and neither sets a result nor
                    // finishes.
                    if (CollectionUtils3.isEmpty(selLearningStations) && !list.get(0).isChecked()) {
                        ToastUtils3.isEnabled("数据错误1");
                    } else if (!CollectionUtils3.isEmpty(selLearningStations) && list.get(0).isChecked()) {
                        ToastUtils3.isEnabled("数据错误2");
                    } else {
                        Intent in = getIntent();
                        // An empty selection returns the 'all' label and a null id list.
                        if (CollectionUtils3.isEmpty(selLearningStations)) { // selLearningStations用来当标记了，跟选中列表相关的都是这个
                            in.putExtra("limited_org_learning_station_names", "所有教学点");
                            in.putIntegerArrayListExtra("limited_learning_station_ids", null);
                            setResult(Activity.RESULT_OK, in);
                            finish();
                        } else {
                            //构建id集合
                            ArrayList<Integer> idList = new ArrayList<>(selLearningStations.keySet());
                            in.putExtra("limited_org_learning_station_names", com.telrera.manban.ext.utils.CollectionUtils.toBracketedString(selLearningStations.values(), false));
                            in.putIntegerArrayListExtra("limited_learning_station_ids", idList);
                            setResult(Activity.RESULT_OK, in);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initStatusBar() {
        // Styling applies only when the layout has a status bar placeholder.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000); // 白色背景用深色
        }
    }

    @Override
    public void onRefresh() {
        // Reruns the initial load, so the list is rebuilt from the launch ids and any unsaved taps
        // are discarded.
        getDataFromNet();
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
