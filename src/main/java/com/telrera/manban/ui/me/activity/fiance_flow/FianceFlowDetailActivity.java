/*
 * Shows one finance payment record: start puts the id in the Intent, getDataFromLastContext reads
 * it back, and getData fetches the record with FinanceApi and hands it to refreshUiForNetData,
 * which fills or hides each row and builds the attachment grid through refreshAttachments.
 * onCreate, onResume and swipe refresh all reload the record. refreshUiForNetData stores the
 * record in payment and its kind in type. The right-hand menu (showOption) and the edit launcher
 * read those two fields, so they depend on a load that has finished. Delete asks for confirmation,
 * posts the id and closes the screen once the server replies.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.FinanceApi;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;
import com.telrera.manban.ui.me.activity.student_info.adapter.RlvAdapter;
import com.telrera.manban.ui.reactnative.activity.RNActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("AutoDispose")
public class FianceFlowDetailActivity extends BaseSwipeRefreshFragActivity {
    @BindView(R.id.cl_fiance_account_name)
    ConstraintLayout cl_fiance_account_name;
    @BindView(R.id.cl_fiance_desc)
    ConstraintLayout cl_fiance_desc;
    @BindView(R.id.cl_fiance_note)
    ConstraintLayout cl_fiance_note;
    @BindView(R.id.cl_fiance_order)
    ConstraintLayout cl_fiance_order;
    @BindView(R.id.cl_fiance_pay_method)
    ConstraintLayout cl_fiance_pay_method;
    @BindView(R.id.cl_fiance_pay_time)
    ConstraintLayout cl_fiance_pay_time;
    @BindView(R.id.cl_fiance_time)
    ConstraintLayout cl_fiance_time;
    @BindView(R.id.cl_fiance_user)
    ConstraintLayout cl_fiance_user;
    @BindView(R.id.rlv_note)
    RecyclerView rlv_note;
    @BindView(R.id.tv_ammount)
    TextView tv_ammount;
    @BindView(R.id.tv_fiance_account_name)
    TextView tv_fiance_account_name;
    @BindView(R.id.tv_fiance_account_name_title)
    TextView tv_fiance_account_name_title;
    @BindView(R.id.tv_fiance_desc)
    TextView tv_fiance_desc;
    @BindView(R.id.tv_fiance_desc_title)
    TextView tv_fiance_desc_title;
    @BindView(R.id.tv_fiance_note)
    TextView tv_fiance_note;
    @BindView(R.id.tv_fiance_order)
    TextView tv_fiance_order;
    @BindView(R.id.tv_fiance_order_title)
    TextView tv_fiance_order_title;
    @BindView(R.id.tv_fiance_pay_method)
    TextView tv_fiance_pay_method;
    @BindView(R.id.tv_fiance_pay_method_title)
    TextView tv_fiance_pay_method_title;
    @BindView(R.id.tv_fiance_pay_time)
    TextView tv_fiance_pay_time;
    @BindView(R.id.tv_fiance_pay_time_title)
    TextView tv_fiance_pay_time_title;
    @BindView(R.id.tv_fiance_time)
    TextView tv_fiance_time;
    @BindView(R.id.tv_fiance_user)
    TextView tv_fiance_user;
    @BindView(R.id.tv_line_time)
    TextView tv_line_time;
    @BindView(R.id.tv_status)
    TextView tv_status;
    /**
     * Created in onCreate from the base class's retrofit instance; getData runs after that point
     * and uses it.
     */
    private FinanceApi financeApi;
    /**
     * Last record loaded by refreshUiForNetData. The edit launcher copies its fields into the edit
     * screen's extras.
     */
    private Payment payment;
    /**
     * Stays -1 when the launching Intent carries no "payment_id". The same value goes to both the
     * detail request and the delete request.
     */
    private int payment_id = -1;
    /**
     * Copied from the record only when ivRight exists. The order-link click listener and the edit
     * menu read it to pick a destination.
     */
    private String type;

    /**
     * Asks for confirmation first; the negative button has a null listener, so it only dismisses.
     * On confirm it shows the loading layout and posts the delete body built from payment_id. The
     * network call runs on the io scheduler and results arrive on the main thread, so the views
     * can be touched there. A reply of any content counts as success: the screen shows a toast and
     * finishes. An error goes to RequestUiUtils and the screen stays open.
     */
    private void delFianceFlowDetail() {
        new AlertDialog.Builder(this)
                .setTitle("确定删除此条记录?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.progress_bar);
                    addDisposable(financeApi
                            .delPaymentDetail(PostPack.delFianceFlowDetail(payment_id))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<PaymentsEntry>() {
                                @Override
                                public void onError(Throwable t) {
                                    RequestUiUtils.handleRequestError(
                                            t,
                                            refreshLayout,
                                            progressRoot);
                                }

                                @Override
                                public void onNext(PaymentsEntry paymentsEntry) {
                                    // On success the same helper is called with a null throwable,
                                    // using the same views as the error path.
                                    RequestUiUtils.handleRequestError(
                                            null,
                                            refreshLayout,
                                            progressRoot);
                                    ToastUtils3.showToast("删除成功");
                                    finish();
                                }

                                @Override
                                public void onComplete() {
                                }
                            }));
                })
                .show();
    }

    /**
     * Called from onCreate, onResume and onRefresh. On first launch both onCreate and onResume
     * run, so two detail requests go out for the same id. A successful response redraws every row
     * through refreshUiForNetData.
     */
    private void getData() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.progress_bar);
        addDisposable(financeApi
                .getPaymentDetail(payment_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PaymentsEntry>() {
                    @Override
                    public void onError(Throwable t) {
                        RequestUiUtils.handleRequestError(
                                t,
                                refreshLayout,
                                progressRoot);
                    }

                    @Override
                    public void onNext(PaymentsEntry paymentsEntry) {
                        RequestUiUtils.handleRequestError(
                                null,
                                refreshLayout,
                                progressRoot);
                        refreshUiForNetData(paymentsEntry);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Column counts work out as follows: 0 or 1 attachments give 1 column, 2 or 4 give 2, and 3, 5
     * or more give 3, because both branches of the size check set 3. For example, 4 images form a
     * 2×2 grid and 6 form two rows of 3. A new adapter is built on each call, so a reload replaces
     * the previous grid. Nested scrolling is turned off so the grid does not scroll separately
     * from the page it sits in.
     */
    private void refreshAttachments(ArrayList<Attachment> attachments) {
        // column count of the attachment grid depends on how many attachments there are
        switch (attachments.size()) {
            case 0:
            case 1:
                rlv_note.setLayoutManager(new GridLayoutManager(this, 1));
                break;
            case 2:
            case 4:
                rlv_note.setLayoutManager(new GridLayoutManager(this, 2));
                break;
            case 3:
            case 5:
            default:
                if (attachments.size() > 5) {
                    rlv_note.setLayoutManager(new GridLayoutManager(this, 3));
                } else {
                    rlv_note.setLayoutManager(new GridLayoutManager(this, 3));
                }
                break;
        }
        RlvAdapter rlvAdapter = new RlvAdapter(this, this, attachments);
        rlv_note.setAdapter(rlvAdapter);
        rlv_note.setNestedScrollingEnabled(false);
        rlvAdapter.notifyDataSetChanged();
    }

    /**
     * Each optional field follows one pattern: its row is shown and filled when the value is
     * non-null, otherwise hidden. Rows are re-set on every reload, so a field that disappears on
     * the server is hidden again.
     */
    private void refreshUiForNetData(PaymentsEntry paymentsEntry) {
        payment = paymentsEntry.payment;
        if (payment.getAmount() != null) {
            tv_ammount.setVisibility(View.VISIBLE);
            // amount is given in cents
            BigDecimal amount = payment.getAmount().divide(new BigDecimal(100), 2, RoundingMode.DOWN);
            if (amount.doubleValue() < 0) {
                tv_ammount.setText("-￥" + amount.abs());
            } else {
                tv_ammount.setText("+￥" + amount.abs());
            }
        } else {
            tv_ammount.setVisibility(View.GONE);
        }
        if (payment.getStatus() != null) {
            tv_status.setVisibility(View.VISIBLE);
            // Only three status strings are mapped. Any other value leaves the label visible with
            // whatever text it already had.
            switch (payment.getStatus()) {
                case "REFUNDED":
                    tv_status.setText("退款成功");
                    break;
                case "REFUND_IN_PROGRESS":
                    tv_status.setText("退款中");
                    break;
                case "PAID":
                    tv_status.setText("交易成功");
                    break;
            }
        } else {
            tv_status.setVisibility(View.GONE);
        }
        if (payment.getSubject() != null) {
            cl_fiance_desc.setVisibility(View.VISIBLE);
            tv_fiance_desc.setText(payment.getSubject());
        } else {
            cl_fiance_desc.setVisibility(View.GONE);
        }
        if (payment.getAccount_desc() != null) {
            cl_fiance_account_name.setVisibility(View.VISIBLE);
            tv_fiance_account_name.setText(payment.getAccount_desc());
        } else {
            cl_fiance_account_name.setVisibility(View.GONE);
        }
        if (payment.getFinish_time() != null) {
            cl_fiance_pay_time.setVisibility(View.VISIBLE);
            // finish_time is a decimal string of epoch seconds, multiplied by 1000 for the
            // millisecond Date constructor. parseLong throws on a non-numeric string. The
            // formatter uses the device's default time zone and locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String date = df.format(new Date(Long.parseLong(payment.getFinish_time()) * 1000));
            tv_fiance_pay_time.setText(date);
        } else {
            cl_fiance_pay_time.setVisibility(View.GONE);
        }
        if (payment.getOp_user() != null) {
            if (payment.getOp_user().getName() != null) {
                cl_fiance_user.setVisibility(View.VISIBLE);
                tv_fiance_user.setText(payment.getOp_user().getName());
            } else {
                cl_fiance_user.setVisibility(View.GONE);
            }
        } else {
            cl_fiance_user.setVisibility(View.GONE);
        }
        // The payment-method row is shown only when way is set, is not "self", and a method
        // exists. The type switch below can hide it again.
        if (payment.getWay() != null
                && !payment.getWay().equals("self")
                && payment.getMethod() != null) {
            cl_fiance_pay_method.setVisibility(View.VISIBLE);
            tv_fiance_pay_method.setText(payment.getMethod());
        } else {
            cl_fiance_pay_method.setVisibility(View.GONE);
        }
        if (payment.getCreate_time() != null) {
            cl_fiance_time.setVisibility(View.VISIBLE);
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String date = df.format(new Date(Long.parseLong(payment.getCreate_time()) * 1000));
            tv_fiance_time.setText(date);
        } else {
            cl_fiance_time.setVisibility(View.GONE);
        }
        // The note block appears when there is a note, attachments, or both. A missing note sets
        // empty text so the previous load's text does not remain. No attachments passes an empty
        // list, which gives a one-column empty grid and clears old images.
        if (payment.getNote() != null || !CollectionUtils.isEmpty(payment.getAttachments())) {
            cl_fiance_note.setVisibility(View.VISIBLE);
            tv_line_time.setVisibility(View.VISIBLE);
            if (payment.getNote() != null) {
                tv_fiance_note.setText(payment.getNote());
            } else {
                tv_fiance_note.setText("");
            }
            if (!CollectionUtils.isEmpty(payment.getAttachments())) {
                ArrayList<Attachment> attachments = new ArrayList<>(payment.getAttachments());
                refreshAttachments(attachments);
            } else {
                refreshAttachments(new ArrayList<>());
            }
        } else {
            cl_fiance_note.setVisibility(View.GONE);
            tv_line_time.setVisibility(View.GONE);
        }
        // The title of the description row and the row and menu-icon visibility depend on the
        // record kind. Only income and expense keep the three-dot icon visible and clickable,
        // which is the only way to reach edit and delete. "order" sets the order row GONE and then
        // VISIBLE, so it ends up shown, and it leaves the payment-method row as set above. An
        // unlisted kind changes nothing here.
        if (payment.getType() != null && ivRight != null) {
            type = payment.getType();
            switch (payment.getType()) {
                case "stock_in":
                case "stock_out":
                    tv_fiance_desc_title.setText("商品");
                    cl_fiance_order.setVisibility(View.VISIBLE);
                    cl_fiance_pay_method.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                    ivRight.setClickable(false);
                    break;
                case "income":
                    tv_fiance_desc_title.setText("收入描述");
                    cl_fiance_order.setVisibility(View.GONE);
                    cl_fiance_pay_method.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                    ivRight.setClickable(true);
                    break;
                case "expense":
                    tv_fiance_desc_title.setText("支出描述");
                    cl_fiance_order.setVisibility(View.GONE);
                    cl_fiance_pay_method.setVisibility(View.GONE);
                    ivRight.setVisibility(View.VISIBLE);
                    ivRight.setClickable(true);
                    break;
                case "order":
                    tv_fiance_desc_title.setText("商品信息");
                    cl_fiance_order.setVisibility(View.GONE);
                    cl_fiance_order.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.GONE);
                    ivRight.setClickable(false);
                    break;
                case "refund":
                case "card_refund":
                case "rights_refund":
                    tv_fiance_desc_title.setText("商品信息");
                    cl_fiance_order.setVisibility(View.GONE);
                    cl_fiance_pay_method.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                    ivRight.setClickable(false);
                    break;
            }
            // The listener is replaced on every load and captures this response. Stock records
            // open the stock in/out detail and orders open the order detail. It does nothing for
            // other kinds, or when the linked record is absent from the response.
            tv_fiance_order.setOnClickListener(v -> {
                if (type != null) {
                    switch (type) {
                        case "stock_in":
                        case "stock_out":
                            if (paymentsEntry.stock_record != null) {
                                RNActivity.Companion.startSundryStockInOutDetail(this, paymentsEntry.stock_record.getId());
                            }
                            break;
                        case "order":
                            if (paymentsEntry.student_order != null) {
                                ReportCardOrderDetailActivity.Companion.start(this, paymentsEntry.student_order.id);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds a bottom menu with edit and delete. Edit acts only for income and expense, and passes
     * the screen title matching the kind; other kinds ignore it. Delete goes through the
     * confirmation dialog. The isAdded check stops a second tap from adding the same fragment
     * while it is already showing.
     */
    private void showOption() {
        ArrayList<String> menuList = new ArrayList<>();
        menuList.add("编辑");
        menuList.add("删除");
        BottomMenuDialogX bottomMenuDialogX = new BottomMenuDialogX();
        bottomMenuDialogX.setArguments(
                menuList,
                "",
                "删除");
        bottomMenuDialogX.setOnMenuCheckedListener((position, txt, data) -> {
            switch (txt) {
                case "编辑":
                    switch (type) {
                        case "income":
                            startToUpdateIncomeOrExpenseActivity("增加收入");
                            break;
                        case "expense":
                            startToUpdateIncomeOrExpenseActivity("增加支出");
                            break;
                    }
                    break;
                case "删除":
                    delFianceFlowDetail();
                    break;
            }
        });
        if (!bottomMenuDialogX.isAdded()) {
            bottomMenuDialogX.show(getSupportFragmentManager(), "出入库详情页底部菜单");
        }
    }

    /**
     * The extra key must match the one read in getDataFromLastContext.
     */
    public static void start(Activity activity, int payment_id) {
        Intent intent = new Intent(activity, FianceFlowDetailActivity.class);
        intent.putExtra("payment_id", payment_id);
        activity.startActivity(intent);
    }

    /**
     * Pre-fills the edit screen from the loaded record and adds each extra only when its value is
     * non-null. The amount is the absolute value of the cents divided by 100, so -12345 becomes
     * 123.45 before formatting to two decimals. Dividing by 100 always ends, so the exact divide
     * cannot throw. The date is passed as the raw epoch-seconds string, not formatted. When the
     * edit screen closes, onResume reloads this record.
     */
    private void startToUpdateIncomeOrExpenseActivity(String title) {
        Intent intent = new Intent(this, UpdateIncomeOrExpenseActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("payment_id", payment_id);
        if (payment.getSubject()!=null){
            intent.putExtra("desc",payment.getSubject());
        }
        if (payment.getAmount()!=null){
            intent.putExtra("amount",""+DecimalFormatUtils.formatDecimalFixed(2,payment.getAmount().abs().divide(new BigDecimal(100))));
        }
        if (payment.getAccount_desc()!=null){
            intent.putExtra("account_name",payment.getAccount_desc());
        }
        if (payment.getFinish_time()!=null){
            intent.putExtra("date",payment.getFinish_time());
        }
        if (payment.getNote()!=null){
            intent.putExtra("note",payment.getNote());
        }
        if (payment.getAttachments()!=null){
            intent.putExtra("attachments",new ArrayList<>(payment.getAttachments()));
        }
        startActivity(intent);
    }

    /**
     * Defaults to -1 when the extra is missing.
     */
    @Override
    protected void getDataFromLastContext() {
        payment_id = getIntent().getIntExtra("payment_id", -1);
    }

    /**
     * Left empty because loading is driven by getData from onCreate, onResume and onRefresh
     * instead.
     */
    @Override
    protected void getDataFromNet() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initOtherView() {
    }

    @Override
    protected void initStatusBar() {
        // The status-bar placeholder view may be null, so setup is skipped in that case.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(
                    this,
                    StatusBarStyle.LIGHT,
                    statusBarPlaceholder,
                    R.color.colorffffff,
                    R.color.color2D000000);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_fiance_flow_detail;
    }

    /**
     * The order matters: views are bound before any of them are used, and financeApi is created
     * before getData needs it. retrofit, tvTitle and ivRight come from the base class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initStatusBar();
        financeApi = retrofit.create(FinanceApi.class);
        tvTitle.setText("交易流水详情");
        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_three_point_more_000000_22dp));
        getData();
    }

    /**
     * A pull-to-refresh gesture reloads the same record.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Reloads every time the screen comes back to the front, so changes saved in the edit screen
     * show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * The left icon closes the screen. The right icon opens the edit/delete menu; after a load it
     * is clickable only for income and expense.
     */
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                showOption();
                break;
        }
    }
}
