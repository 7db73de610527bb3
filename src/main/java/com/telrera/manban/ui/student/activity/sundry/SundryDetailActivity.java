/*
 * Shows one sundry, loaded from SundryApi by the id passed in the intent, and starts the stock,
 * inventory, edit and delete flows for it. getDataFromLastContext reads the id. Every onResume and
 * pull-to-refresh calls getDataFromNet, which fetches the detail on the io scheduler and passes it
 * to refreshUI on the main thread. refreshUI stores the Sundry, shows or hides and fills the
 * title, price, unit, note, attribute, instance list and inventory rows, and refills the list
 * behind the instance adapter. Click handlers then read the stored id, instance id and Sundry to
 * open the follow-up screens.
 */
package com.telrera.manban.ui.student.activity.sundry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.SundryApi;
import com.telrera.manban.api.bean.AddOrUpdateSundry;
import com.telrera.manban.api.bean.EditSundry;
import com.telrera.manban.api.bean.Sundry;
import com.telrera.manban.api.bean.sundry.SundryAttribute;
import com.telrera.manban.api.bean.sundry.SundryAttributeValue;
import com.telrera.manban.api.bean.sundry.SundryInstance;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.student.adapter.SundryDetailInstanceAdapter;
import com.telrera.manban.ui.student.entrys.SundryDetail;

import java.util.ArrayList;
import java.util.List;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The lint check is suppressed for the whole class; each Rx subscription here is passed to
 * addDisposable from the base class instead.
 */
@SuppressLint("AutoDispose")
public class SundryDetailActivity extends BaseSwipeRefreshFragActivity {
    @BindView(R.id.ivLeft)
    AppCompatImageView ivLeft;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(com.telrera.manban.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.ll_unit)
    LinearLayout ll_unit;
    @BindView(R.id.rlv)
    RecyclerView recyclerView;
    @BindView(R.id.tvSundryTitle)
    TextView  tvSundryTitle;
    @BindView(R.id.tvAttribute)
    TextView  tvAttribute;
    @BindView(R.id.tv_enter_inventory)
    TextView  tvEnterInventory;
    @BindView(R.id.ll_attribute)
    LinearLayout llAttribute;
    @BindView(R.id.ll_note)
    LinearLayout ll_note;
    @BindView(R.id.llRlvGroup)
    LinearLayout llRlvGroup;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    /**
     * refreshUI clears and refills this same ArrayList object rather than assigning a new one,
     * then notifies the adapter that was built with it in initOtherView.
     */
    private ArrayList<SundryInstance> sundryInstances=new ArrayList<>();
    /**
     * Read from the intent; it is -1 when the extra is missing, and that value is still sent in
     * the detail and delete requests.
     */
    private Integer sundry_id;
    /**
     * Set from the tapped row just before a stock screen is launched, and never cleared
     * afterwards.
     */
    private Integer sundry_instance_id;

    /**
     * Only assigned in getDataFromNet, so deleting depends on a load having started first;
     * onResume runs that load before the screen can be tapped.
     */
    private SundryApi sundryApi;
    private SundryDetailInstanceAdapter sundryDetailInstanceAdapter;
    /**
     * Null until a response arrives with a non-null sundry; the inventory entries check it before
     * use.
     */
    private Sundry sundry;

    /**
     * The extra key must match the one getDataFromLastContext reads, or the screen loads with -1.
     */
    public static void start(Activity from, int sundry_id) {
        Intent intent = new Intent(from, SundryDetailActivity.class);
        intent.putExtra("sundry_id", sundry_id);
        from.startActivity(intent);
    }

    @Override
    protected void getDataFromLastContext() {
        sundry_id = getIntent().getIntExtra("sundry_id",-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the content view to be set and runs after super.onCreate; tvTitle is null
        // until this call, so the title is set only afterwards.
        ButterKnife.bind(this);
        initStatusBar();
        tvTitle.setText("杂费详情");
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_sundry_detail;
    }

    @Override
    protected void initStatusBar() {
        // Without a placeholder view the status bar is left unstyled here.
        if(statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder,
                    R.color.colorffffff, R.color.color2D000000);
        }
    }

    @Override
    protected void initOtherView() {
        //初始化商品规格表单
        sundryDetailInstanceAdapter=new SundryDetailInstanceAdapter(sundryInstances, R.layout.item_sundry_detail_stock_detail);
        // A vertical, non-reversed list, so instances appear in the order the server sent them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(sundryDetailInstanceAdapter);
        sundryDetailInstanceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A position outside 0..size-1, for example a click arriving after the list changed,
            // is ignored.
            if (position<0 || position>=sundryInstances.size()){
                return;
            }
            switch (view.getId()){
                case R.id.tvViewRecords://进入相应的库存查看页面
                    if (sundryInstances.get(position)==null){
                        return;
                    }
                    // The field must be set before the launcher is called, because
                    // viewRecordsWithSundryId reads the instance id from the field and not from an
                    // argument.
                    sundry_instance_id=sundryInstances.get(position).getId();
                    viewRecordsWithSundryId();
                    break;
                case R.id.tvSundryStockCount://增加库存
                    if (sundryInstances.get(position)==null){
                        return;
                    }
                    // Same order for adding stock; the launcher sends the screen's sundry_id
                    // together with this row's instance id.
                    sundry_instance_id=sundryInstances.get(position).getId();
                    addSundryStockCountWithSundryIdAndInstanceId();
                    break;
                default:
                    break;
            }
        });
    }

    private void addSundryStockCountWithSundryIdAndInstanceId() {
        AddStockActivity.Companion.start(SundryDetailActivity.this,sundry_id,sundry_instance_id);
    }

    private void viewRecordsWithSundryId() {
        RNActivity.Companion.startStockRecord(this,sundry_instance_id);
    }

    @Override
    protected void getDataFromNet() {
        // The API object is rebuilt on each load, and later requests in this class, including
        // delete, use the latest one.
        sundryApi = retrofit.create(SundryApi.class);
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        // The request runs on the io scheduler and results come back on the main thread, because
        // refreshUI changes views.
        addDisposable(sundryApi.sundryDetail(sundry_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<SundryDetail>() {
                    @Override
                    public void onComplete() {
                        // Completion goes through the same helper as failure, with null in place
                        // of a throwable, so both endings pass refresh_layout and progressRoot
                        // through one path.
                        RequestUiUtils.handleRequestError(null, refresh_layout, progressRoot);
                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestUiUtils.handleRequestError(e, refresh_layout, progressRoot);
                    }

                    @Override
                    public void onNext(SundryDetail data) {
                        // Each delivered detail redraws the whole page through refreshUI.
                        refreshUI(data);
                    }
                }));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, the first one included, so data is fetched again after
        // returning from any screen opened here.
        super.onResume();
        //刷新数据
        getDataFromNet();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same loader as onResume.
        getDataFromNet();
    }

    /**
     * One handler serves all five listed ids and branches on the clicked view's id.
     */
    @OnClick({R.id.ivLeft, R.id.tvSundryDel, R.id.tvSundryEdit, R.id.tvRlvInventory,R.id.tv_enter_inventory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tvRlvInventory:
            case R.id.tv_enter_inventory: //盘点
                // Both inventory entries need the loaded Sundry for its instance list; a tap
                // before the first load does nothing.
                if (sundry==null){
                    return;
                }
                SundryInventoryActivity.Companion.start(SundryDetailActivity.this,sundry_id,sundry.getSundry_instances());
                break;
            case R.id.tvSundryDel:
                delSundry(sundry_id);
                break;
            case R.id.tvSundryEdit:
                SundryEditActivity.Companion.startForResult(this,sundry);
                break;
        }
    }

    /**
     * The parameter has the same name as the field and is called with the field's value.
     */
    private void delSundry(Integer sundry_id) {
        new AlertDialog.Builder(this)
                    .setTitle("确定删除当前杂费设置?")
                .setNegativeButton("取消",null)
                    .setPositiveButton("确定", (dialog,which)->{
                        // Only after confirming: show loading and send an EditSundry that carries
                        // just the id.
                        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
                        EditSundry editSundry=new EditSundry();
                        editSundry.setSundry_id(sundry_id);
                        addDisposable(sundryApi.delSundry(editSundry)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new ResourceObserver<AddOrUpdateSundry>() {
                                    @Override
                                    public void onComplete() {
                                        RequestUiUtils.handleRequestError(null, refresh_layout, progressRoot);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        RequestUiUtils.handleRequestError(e, refresh_layout, progressRoot);
                                    }

                                    @Override
                                    public void onNext(AddOrUpdateSundry data) {
                                        // A successful delete closes this screen instead of
                                        // reloading it.
                                        finish();
                                    }
                                }));
                    })
                    .show();

    }

    public void refreshUI(SundryDetail sundryDetail) {
        // A response without a sundry leaves every view and the stored sundry as they were.
        if (sundryDetail.sundry==null){
            return;
        }
        this.sundry=sundryDetail.sundry;
        // Each optional field here follows one rule: its row is shown and filled when the value is
        // present and set to GONE otherwise, so no text stays behind from an earlier load.
        if(this.sundry.getTitle()!=null){
            tvSundryTitle.setVisibility(View.VISIBLE);
            tvSundryTitle.setText(this.sundry.getTitle());
        }else {
            tvSundryTitle.setVisibility(View.GONE);
        }
        if(this.sundry.getUnit_amount()!=null){
            ll_price.setVisibility(View.VISIBLE);
            // Shown as price text, then "元", then "/" and the unit when there is one. For example,
            // price text "5" and unit "个" give "5元/个".
            tvPrice.setText(this.sundry.getUnit_amount().toPriceFormatStrFromCent2Yuan(true,null) +"元"+(this.sundry.getUnit()!=null ? "/"+this.sundry.getUnit() : ""));
        }else {
            ll_price.setVisibility(View.GONE);
        }
        if (this.sundry.getUnit()!=null){
            ll_unit.setVisibility(View.VISIBLE);
            tvUnit.setText(this.sundry.getUnit());
        }else {
            ll_unit.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty hides the note for both null and an empty string.
        if(!TextUtils.isEmpty(this.sundry.getNote())){
            ll_note.setVisibility(View.VISIBLE);
            tvNote.setText(this.sundry.getNote());
        }else {
            ll_note.setVisibility(View.GONE);
        }

        // Joins all attributes into one text: title, full-width colon, values in full-width
        // brackets separated by 、, then a tab. For example, 颜色 with values 红 and 蓝 gives 颜色：（红、蓝）
        // plus a tab, and an attribute with no values gives just 颜色： plus a tab.
        if(!CollectionUtils.isEmpty(this.sundry.getSundry_attributes())){
            llAttribute.setVisibility(View.VISIBLE);
            List<SundryAttribute> sundry_attributes = this.sundry.getSundry_attributes();
            StringBuilder sb=new StringBuilder();
            for (SundryAttribute sundryAttribute:sundry_attributes){
                sb.append(sundryAttribute.getTitle()).append("：");
                if (!CollectionUtils.isEmpty(sundryAttribute.getSundry_attribute_values())){
                    for (SundryAttributeValue sundryAttributeValue:sundryAttribute.getSundry_attribute_values()){
                        // The position comes from indexOf, so the opening bracket goes before the
                        // value at index 0 and the closing one after the value at the last index;
                        // a single value gets both.
                        if(sundryAttribute.getSundry_attribute_values().indexOf(sundryAttributeValue)==0){
                            sb.append("（");
                        }
                        sb.append(sundryAttributeValue.getTitle());
                        if (sundryAttribute.getSundry_attribute_values().indexOf(sundryAttributeValue)!=sundryAttribute.getSundry_attribute_values().size()-1){
                            sb.append("、");
                        }else {
                            sb.append("）");
                        }
                    }
                }
                sb.append("\t");
            }
            tvAttribute.setText(sb);
        }else {
            llAttribute.setVisibility(View.GONE);
        }

        // Boolean.TRUE.equals treats a null stock flag as false; when the flag is not true, the
        // instance group's visibility and the list contents stay as an earlier load left them.
        if (Boolean.TRUE.equals(this.sundry.getStock())){
            if(!CollectionUtils.isEmpty(this.sundry.getSundry_instances())){
                llRlvGroup.setVisibility(View.VISIBLE);
                // The list is refilled in place, and then the adapter is told that its whole data
                // set changed.
                sundryInstances.clear();
                sundryInstances.addAll(this.sundry.getSundry_instances());
                sundryDetailInstanceAdapter.notifyDataSetChanged();
            }else {
                // An empty instance list hides the group but leaves the old list contents in
                // place.
                llRlvGroup.setVisibility(View.GONE);
            }
        }
        //是否有盘点权限
        if (!CollectionUtils.isEmpty(sundryDetail.menu)){
            // The inventory entry appears only when the menu contains the exact string open_stock;
            // a null or empty menu hides it.
            if (sundryDetail.menu.contains("open_stock")){
                tvEnterInventory.setVisibility(View.VISIBLE);
            }else {
                tvEnterInventory.setVisibility(View.GONE);
            }
        }else {
            tvEnterInventory.setVisibility(View.GONE);
        }
    }
}
