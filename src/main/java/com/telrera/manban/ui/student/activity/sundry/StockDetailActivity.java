/*
 * Shows the detail of one sundry stock record fetched by id. Each section is hidden when its data
 * is absent, and the screen links to the related student order, its refund record and a screen for
 * voiding the record. start passes the id as an extra and getDataFromLastContext reads it.
 * onCreate binds the views, creates SundryApi and calls getData, which onResume and
 * pull-to-refresh also call. refreshUiForNetData fills the sections from the response and stores
 * the related order id in stuOrderId, which the click handler checks before opening the order or
 * refund screen.
 */
package com.telrera.manban.ui.student.activity.sundry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.SundryApi;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.sundry.StockRecord;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;
import com.telrera.manban.ui.me.activity.refund_record.RefundRecordActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.activity.student_info.adapter.RlvAdapter;
import com.telrera.manban.ui.student.entrys.SundryStockDetail;

import java.util.ArrayList;

import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

@SuppressLint("AutoDispose,NonConstantResourceId")
public class StockDetailActivity extends BaseSwipeRefreshFragActivity {

    @BindView(R.id.tv_stock_record_payment)
    TextView tv_stock_record_payment;
    @BindView(R.id.tv_stock_record_handle_user)
    TextView tv_stock_record_handle_user;
    @BindView(R.id.cl_stock_record_handle_user)
    ConstraintLayout cl_stock_record_handle_user;
    @BindView(R.id.cl_stock_record_op_time)
    ConstraintLayout cl_stock_record_op_time;
    @BindView(R.id.tv_abandoned_reason)
    TextView tv_abandoned_reason;
    @BindView(R.id.cl_stock_record_payment)
    ConstraintLayout cl_stock_record_payment;
    @BindView(R.id.cl_stock_record_type_desc)
    ConstraintLayout cl_stock_record_type_desc;
    @BindView(R.id.cl_stock_record_handle_time)
    ConstraintLayout cl_stock_record_handle_time;
    @BindView(R.id.cl_stock_order_refund)
    ConstraintLayout cl_stock_order_refund;
    @BindView(R.id.cl_stock_order)
    ConstraintLayout cl_stock_order;
    @BindView(R.id.cl_stock_record_amount)
    ConstraintLayout cl_stock_record_amount;
    @BindView(R.id.tv_stock_record_op_user)
    TextView tv_stock_record_op_user;
    @BindView(R.id.cl_stock_record_op_user)
    ConstraintLayout cl_stock_record_op_user;
    @BindView(R.id.tv_stock_record_op_time)
    TextView tv_stock_record_op_time;
    @BindView(R.id.cl_stock_record_list)
    ConstraintLayout cl_stock_record_list;
    @BindView(R.id.tv_stock_record_handle_time)
    TextView tv_stock_record_handle_time;

    @BindView(R.id.tv_stock_record_type_desc)
    TextView tv_stock_record_type_desc;

    @BindView(R.id.tv_stock_record_amount)
    TextView tv_stock_record_amount;

    @BindView(R.id.tv_stock_record_list)
    TextView tv_stock_record_list;

    @BindView(R.id.tv_stock_note)
    TextView tv_stock_note;

    @BindView(R.id.cl_stock_note)
    ConstraintLayout cl_stock_note;

    @BindView(R.id.tv_line_time)
    TextView tv_line_time;

    @BindView(R.id.rlv_note)
    RecyclerView rlv_note;

    /**
     * This is the only menu item, and showOption compares the picked text with it. Both uses must
     * stay the same string.
     */
    private final String itemVoidStockRecord="确定作废";
    /**
     * Stays -1 when the intent has no id, and that value is still sent to the detail request.
     */
    private int stock_record_id = -1;

    private SundryApi sundryApi;
    /**
     * Stays -1 until a response with a related student order arrives, and the order and refund
     * taps do nothing while it is -1. A later response without an order does not reset it.
     */
    private int stuOrderId=-1;

    @Override
    protected void getDataFromLastContext() {
        // The key must match the one start writes.
        stock_record_id = getIntent().getIntExtra("stock_record_id", -1);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_stock_detail;
    }

    @Override
    protected void initOtherView() {
        // The more icon starts hidden. refreshUiForNetData shows it only when the response offers
        // the void action.
        if (ivRight != null) {
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_three_point_more_000000_22dp));
            ivRight.setClickable(true);
            ivRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getDataFromNet() {

    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT,statusBarPlaceholder, R.color.colorffffff,R.color.color2D000000);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before getData, because its response handler writes to the bound
        // views.
        ButterKnife.bind(this);
        initStatusBar();
        sundryApi = retrofit.create(SundryApi.class);
        // onResume also calls getData, and onResume follows onCreate on launch, so the first open
        // sends the detail request twice.
        getData();
    }


    public static void start(Activity activity, Integer stock_record_id) {
        Intent intent = new Intent(activity, StockDetailActivity.class);
        // The id travels under the same key that getDataFromLastContext reads.
        intent.putExtra("stock_record_id", stock_record_id);
        activity.startActivity(intent);
    }

    private void getData() {
        // Shows the loading layout before the request. Both onError and onComplete hand the
        // refresh layout and progress root to the shared handler.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.loading_layout);
        addDisposable(sundryApi.sundryStockRecordDetail(stock_record_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<SundryStockDetail>() {
                    @Override
                    public void onNext(SundryStockDetail sundryStockDetail) {
                        refreshUiForNetData(sundryStockDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
                    }
                    @Override
                    public void onComplete() {
                        // Completion reuses the error handler with a null error and the same two
                        // views.
                        RequestUiUtils.handleRequestError(null,refreshLayout,progressRoot);
                    }
                }));
    }

    @SuppressLint("SetTextI18n")
    private void refreshUiForNetData(SundryStockDetail sundryStockDetail) {
        // The "more" menu is only offered when the record can be voided
        if (CollectionUtils.isEmpty(sundryStockDetail.menu)||!sundryStockDetail.menu.contains("abandoned")){
            if (ivRight!=null){
                ivRight.setVisibility(View.GONE);
                ivRight.setClickable(false);
            }
        }else {
            if (ivRight!=null){
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setClickable(true);
            }
        }

        // A missing stock_record skips every record section and shows a toast. Payment, items, the
        // order link and the refund link below are still filled.
        StockRecord stockRecord = sundryStockDetail.stock_record;
        if (stockRecord != null) {
            if (!TextUtils.isEmpty(stockRecord.getType_desc())) {
                cl_stock_record_type_desc.setVisibility(View.VISIBLE);
                tv_stock_record_type_desc.setText(stockRecord.getType_desc());
                if (tvTitle!=null){
                    // The page title is the record's type description plus a fixed suffix.
                    tvTitle.setText(stockRecord.getType_desc()+"详情页");
                }
            } else {
                cl_stock_record_type_desc.setVisibility(View.GONE);
            }
            if (stockRecord.getTotal_amount() != null) {
                cl_stock_record_amount.setVisibility(View.VISIBLE);
                // The amount type converts cents to yuan, and the result is prefixed with the yuan
                // sign.
                tv_stock_record_amount.setText("￥"+stockRecord.getTotal_amount().toPriceFormatStrFromCent2Yuan(true, null));
            } else {
                cl_stock_record_amount.setVisibility(View.GONE);
            }
            if (stockRecord.getOp_user() != null) {
                cl_stock_record_op_user.setVisibility(View.VISIBLE);
                tv_stock_record_op_user.setText(stockRecord.getOp_user().getName());
            } else {
                cl_stock_record_op_user.setVisibility(View.GONE);
            }
            if (stockRecord.getCreate_time() != null) {
                cl_stock_record_op_time.setVisibility(View.VISIBLE);
                // Times arrive in seconds. Multiplying by 1000L gives a long in milliseconds; for
                // example, 1,700,000,000 s becomes 1,700,000,000,000 ms, which is beyond int
                // range.
                tv_stock_record_op_time.setText(DateUtils.formatMillis(stockRecord.getCreate_time() * 1000L, "yyyy年MM月dd日 HH:mm:ss"));
            } else {
                cl_stock_record_op_time.setVisibility(View.GONE);
            }
            if (stockRecord.getHandle_user() != null) {
                cl_stock_record_handle_user.setVisibility(View.VISIBLE);
                tv_stock_record_handle_user.setText(stockRecord.getHandle_user().getName());
            } else {
                cl_stock_record_handle_user.setVisibility(View.GONE);
            }
            if (stockRecord.getHandle_time() != null) {
                cl_stock_record_handle_time.setVisibility(View.VISIBLE);
                tv_stock_record_handle_time.setText(DateUtils.formatMillis(stockRecord.getHandle_time() * 1000L, "yyyy年MM月dd日 HH:mm:ss"));
            } else {
                cl_stock_record_handle_time.setVisibility(View.GONE);
            }

            // Boolean.TRUE.equals treats a null abandoned flag as not abandoned. The reason line
            // is added only when the reason is non-empty.
            if (Boolean.TRUE.equals(stockRecord.getAbandoned())) {
                tv_abandoned_reason.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("本记录已作废");
                if (!TextUtils.isEmpty(stockRecord.getAbandoned_reason())) {
                    stringBuilder.append("\n作废原因：");
                    stringBuilder.append(stockRecord.getAbandoned_reason());
                }
                tv_abandoned_reason.setText(stringBuilder);
            } else {
                tv_abandoned_reason.setVisibility(View.GONE);
            }

            // The note block and tv_line_time hide only when both the note and the attachments are
            // empty. Because the note text is set only when non-empty, a record with attachments
            // alone leaves tv_stock_note with its earlier text.
            if (TextUtils.isEmpty(stockRecord.getNote()) && CollectionUtils.isEmpty(stockRecord.getAttachments())) {
                cl_stock_note.setVisibility(View.GONE);
                tv_line_time.setVisibility(View.GONE);
            } else {
                cl_stock_note.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(stockRecord.getNote())) {
                    tv_stock_note.setText(stockRecord.getNote());
                }
                if (!CollectionUtils.isEmpty(stockRecord.getAttachments())) {
                    refreshAttachments(stockRecord.getAttachments());
                }
                tv_line_time.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils3.showToast("数据有误");
        }

        // The payment row shows the account description whenever a payment object is present.
        if (sundryStockDetail.payment!=null){
            cl_stock_record_payment.setVisibility(View.VISIBLE);
            tv_stock_record_payment.setText(sundryStockDetail.payment.getAccount_desc());
        }else {
            cl_stock_record_payment.setVisibility(View.GONE);
        }

        // Joins the item descriptions into one TextView, one description per line.
        if (!CollectionUtils.isEmpty(sundryStockDetail.stock_record_items_desc)){
            cl_stock_record_list.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder=new StringBuilder();
            for (int i = 0; i < sundryStockDetail.stock_record_items_desc.size(); i++) {
                String stockRecordItemsDesc = sundryStockDetail.stock_record_items_desc.get(i);
                stringBuilder.append(stockRecordItemsDesc);
                // A newline goes between entries, and none after the last one. For
                // example, [a, b, a] gives "a\nb\na".
                if (i!=sundryStockDetail.stock_record_items_desc.size()-1){
                    stringBuilder.append("\n");
                }
            }
            tv_stock_record_list.setText(stringBuilder);
        }else {
            cl_stock_record_list.setVisibility(View.GONE);
        }

        // A related order shows the order link and records its id for the click handler.
        if (sundryStockDetail.related_student_order!=null){
            cl_stock_order.setVisibility(View.VISIBLE);
            stuOrderId=sundryStockDetail.related_student_order.id;
        }else {
            cl_stock_order.setVisibility(View.GONE);
        }

        // show_refund alone decides whether the refund link is visible. The order id is taken
        // again only when a related order exists, so without one the refund tap depends on an id
        // kept from earlier.
        if (sundryStockDetail.show_refund){
            cl_stock_order_refund.setVisibility(View.VISIBLE);
            if (sundryStockDetail.related_student_order!=null){
                stuOrderId=sundryStockDetail.related_student_order.id;
            }
        }else {
            cl_stock_order_refund.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity comes back to the front, so returning from the void
        // screen shows fresh data.
        getData();
    }

    @OnClick({R.id.iv_right, R.id.ivLeft, R.id.tv_stock_order_refund, R.id.tv_stock_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                showOption();
                break;
            case R.id.ivLeft:
                finish();
                break;
            case R.id.tv_stock_order:
                // -1 means no related order has been loaded yet, so the order screen is not
                // opened.
                if (stuOrderId==-1){
                    return;
                }
                ReportCardOrderDetailActivity.Companion.start(this,stuOrderId);
                break;
            case R.id.tv_stock_order_refund:
                if (stuOrderId==-1){
                    return;
                }
                RefundRecordActivity.Companion.start(this,null,stuOrderId);
                break;
        }
    }



    /**
     * Builds a one-item menu each call. Picking that item opens the void screen for the same
     * record id. The dialog is shown only if this new instance is not already added.
     */
    private void showOption() {
        ArrayList<String> items=new ArrayList<>();
        items.add(itemVoidStockRecord);
        BottomMenuDialogX bottomMenuDialogX = new BottomMenuDialogX();
        bottomMenuDialogX.setArguments(items, "", "确定作废");
        bottomMenuDialogX.setOnMenuCheckedListener((i, s, o) -> {
            if (s.equals(itemVoidStockRecord)) {
                SundryStockRecordAbandonedActivity.Companion.start(this,stock_record_id);
            }

        });
        if (!bottomMenuDialogX.isAdded()){
            bottomMenuDialogX.show(getSupportFragmentManager(),"出入库详情页底部作废菜单");
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Picks the grid column count from the number of attachments. Up to 2 and exactly 4 use two
     * columns, while 3, 5 and more use three. For example, 4 attachments make a 2x2 grid and 5
     * make rows of 3 and 2. A new adapter is created for the list on each call.
     */
    private void refreshAttachments(ArrayList<Attachment> attachments) {
        switch (attachments.size()) {
            case 0:
            case 1:
            case 2:
                // The anonymous subclass has an empty body, so it behaves like a plain two-column
                // GridLayoutManager.
                rlv_note.setLayoutManager(new GridLayoutManager(this, 2) {
                });
                break;
            case 3:
                rlv_note.setLayoutManager(new GridLayoutManager(this, 3));
                break;
            case 4:
                rlv_note.setLayoutManager(new GridLayoutManager(this, 2));
                break;
            case 5:
                rlv_note.setLayoutManager(new GridLayoutManager(this, 3));
                break;
            default:
                rlv_note.setLayoutManager(new GridLayoutManager(this, 3));
        }
        RlvAdapter adapter = new RlvAdapter(this, this,attachments);
        rlv_note.setAdapter(adapter);
        // With nested scrolling off, the grid does not take part in nested scrolling.
        rlv_note.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
    }
}
