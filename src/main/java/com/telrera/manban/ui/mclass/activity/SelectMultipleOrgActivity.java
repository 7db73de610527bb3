/*
 * Lets the user pick several campuses available for an org id and returns the chosen ids and names
 * through the activity result. Once orgs load, index 0 of list is a synthetic 'all campuses' row.
 * Its check mirrors whether selOrgs is empty, and the click handler keeps that pairing.
 * getDataFromNet calls getAvlOrgs and pre-checks the ids passed at launch, and onRefresh simply
 * reruns it. Save checks that row 0 and selOrgs agree, then writes the result into the launching
 * intent.
 */
package com.telrera.manban.ui.mclass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.collection.ArrayMap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.mclass.adapter.MultipleOrgAdapter;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("AutoDispose")
public class SelectMultipleOrgActivity extends BaseRefreshActivity2<Org> {
    /**
     * Created in initData; getDataFromNet calls getAvlOrgs on it with extraOrgId.
     */
    private OrgApi orgApi;
    /**
     * Selected org id to name; empty means the 'all campuses' row is checked. It is cleared and
     * rebuilt on every load.
     */
    private Map<Integer, String> selOrgs = new ArrayMap<>();

    /**
     * Ids passed under limited_org_ids, null when absent; each load re-applies these.
     */
    private ArrayList<Integer> selOrgIDs;

    /**
     * -1 when the intent has no org_id, and -1 is then passed to getAvlOrgs as is.
     */
    private int extraOrgId = -1; //额外数据中获取的 orgId

    /**
     * orgId and orgIds are separate extras: the first selects which orgs are listed, the second
     * which of them start checked.
     */
    public static void startForResult(Activity activity, int orgId, int requestCode, ArrayList<Integer> orgIds) {
        Intent in = new Intent(activity, SelectMultipleOrgActivity.class);
        in.putIntegerArrayListExtra("limited_org_ids", orgIds);
        in.putExtra("org_id", orgId);
        activity.startActivityForResult(in, requestCode);
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new MultipleOrgAdapter(list);
    }

    @Override
    protected void getDataFromLastContext() {
        selOrgIDs = getIntent().getIntegerArrayListExtra("limited_org_ids");
        extraOrgId = getIntent().getIntExtra("org_id", -1);
        titleStr = "选择适用校区";
    }

    @Override
    protected void getDataFromNet() {
        // Example: launch ids [1, 8] with orgs 1 and 5 give rows [all unchecked, 1 checked, 5] and
        // selOrgs {1}; id 8 matches nothing and is dropped.
        addDisposable(orgApi.getAvlOrgs(extraOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    list.clear();
                    selOrgs.clear();
                    if (r != null && !CollectionUtils.isEmpty(r.orgs)) {
                        // Added only when orgs came back, so an empty response leaves list empty
                        // and turns the empty view on below.
                        Org zero = new Org();
                        zero.name = "所有校区";
                        zero.isChecked = true;
                        list.add(zero);

                        if (CollectionUtils.isEmpty(selOrgIDs)) {
                            list.addAll(r.orgs);
                        } else {
                            for (Org org : r.orgs) {
                                if (selOrgIDs.contains(org.id)) {
                                    zero.isChecked = false;
                                    org.isChecked = true;
                                    selOrgs.put(org.id, org.name);
                                }
                                list.add(org);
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
        // Must run before getDataFromNet, which dereferences orgApi.
        orgApi = retrofit.create(OrgApi.class);
    }

    @Override
    protected void initOtherView() {

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        super.initOtherView();

        if (recyclerView != null) {
            //配置 线Hr h=0.5 左右留空
            recyclerView.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.getOrientation(), R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));

            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recyclerView);
            adapter.isUseEmpty(false);
            // The header shifts adapter positions by getHeaderLayoutCount(), which single-row
            // notifications add to the list index.
            adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent));
            adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent));
        }

        adapter.setOnItemClickListener((a, v, p) -> {
            if (p >= list.size()) {
                return;
            }
            Org entity = list.get(p);
            if (entity == null) {
                return;
            }

            // The 'all' row can only be checked by tapping. Doing so unchecks every org and clears
            // selOrgs.
            if (p == 0) {
                if (!entity.isChecked) {
                    entity.isChecked = true;

                    for (int i = 1; i < list.size(); i++) {
                        list.get(i).isChecked = false;
                    }
                    selOrgs.clear();
                    adapter.notifyDataSetChanged();
                }
                return;
            }

            // Keeps row 0 checked exactly when selOrgs is empty. Example: unchecking the only
            // selected org re-checks row 0.
            Org all = list.get(0);

            if (entity.isChecked) { //是选中， 点一下取消
                entity.isChecked = false;

                selOrgs.remove(entity.id);
                adapter.notifyItemChanged(p + adapter.getHeaderLayoutCount());

                //如果全都没选
                if (CollectionUtils3.isEmpty(selOrgs) && !all.isChecked) {  //且 “全部”没有被选， 选中全部
                    all.isChecked = true;
                    adapter.notifyItemChanged(0 + adapter.getHeaderLayoutCount());
                }

            } else { //点没选中，则选中
                entity.isChecked = true;

                selOrgs.put(entity.id, entity.name);
                adapter.notifyItemChanged(p + adapter.getHeaderLayoutCount());

                //如果已有选中项
                if (!CollectionUtils3.isEmpty(selOrgs) && all.isChecked) {  //且 “全部”被选， 取消选中全部
                    all.isChecked = false;
                    adapter.notifyItemChanged(0 + adapter.getHeaderLayoutCount());
                }
            }
        });

        if (tvRight != null) {
            // An empty list finishes with no result set. Otherwise a mismatch between row 0 and
            // selOrgs shows an error text and keeps the screen open.
            tvRight.setOnClickListener(v -> {
                if (CollectionUtils.isEmpty(list)) {
                    finish();
                } else {
                    if (CollectionUtils3.isEmpty(selOrgs) && !list.get(0).isChecked) {
                        ToastUtils3.isEnabled("数据错误1");
                    } else if (!CollectionUtils3.isEmpty(selOrgs) && list.get(0).isChecked) {
                        ToastUtils3.isEnabled("数据错误2");
                    } else {
                        Intent in = getIntent();
                        // An empty selection returns the 'all campuses' label and a null id list.
                        if (CollectionUtils3.isEmpty(selOrgs)) { // selOrgs用来当标记了，跟选中列表相关的都是这个
                            in.putExtra("limited_org_names", "所有校区");
                            in.putIntegerArrayListExtra("limited_org_ids", null);
                            setResult(Activity.RESULT_OK, in);
                            finish();
                        } else {
                            //构建id集合
                            ArrayList<Integer> idList = new ArrayList<>(selOrgs.keySet());
                            in.putExtra("limited_org_names", com.telrera.manban.ext.utils.CollectionUtils.toBracketedString(selOrgs.values(), false));
                            in.putIntegerArrayListExtra("limited_org_ids", idList);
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
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000); // 白色背景用深色
        }
    }

    @Override
    public void onRefresh() {
        // Reruns the initial load from the launch ids, discarding unsaved taps.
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
