/*
 * Shows a POS payment in progress and polls its status every two seconds until it is paid or
 * fails. The start method packs the student order id, payment id and description into the intent,
 * and getDataFromLastContext reads them back. initOtherView creates the API, sets the title and
 * order text, and starts polling. Each poll result reaches loopCheckPayStatusResultHandle on the
 * main thread, which updates the status text. On PAID it opens the order detail screen and
 * finishes; on an unrecognised status it stops polling and shows an alert that finishes the screen
 * when confirmed.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.body.CreateStuCardResult;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.telrera.manban.R;

@SuppressLint("AutoDispose")
public class PosPayDetailActivity extends BaseSwipeRefreshFragActivity {
    @BindView(com.telrera.manban.R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(com.telrera.manban.R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(com.telrera.manban.R.id.tv_pos_desc)
    TextView tv_pos_desc;
    @BindView(com.telrera.manban.R.id.tv_order_number)
    TextView tv_order_number;


    @Override
    protected int layoutId() {
        return com.telrera.manban.R.layout.activity_posway_detail;
    }

    @BindView(com.telrera.manban.R.id.cv_loading_group)
    CardView cvLoadingGroup;
    @BindView(com.telrera.manban.R.id.tv_loading_tip)
    TextView tv_loading_tip;

    @BindView(com.telrera.manban.R.id.tv_pay_status)
    TextView tv_pay_status;

    /**
     * Created in initOtherView just before polling starts; every poll request goes through it.
     */
    private StudentApi studentApi;

    /**
     * Only used on PAID, to open the matching order detail screen.
     */
    private int student_order_id;

    private String orderDesc;

    /**
     * Holds the polling subscription; the result handler disposes it once a final status arrives.
     */
    private Disposable disposable;

    private int payment_id;

    @Override
    protected void getDataFromLastContext() {
        Intent sourceIntent = getIntent();
        // Missing ids default to -1 and a missing description to null; a payment id of -1 is still
        // polled.
        payment_id = sourceIntent.getIntExtra("payment_id", -1);
        orderDesc = sourceIntent.getStringExtra("pospayDesc");
        student_order_id= sourceIntent.getIntExtra("student_order_id",-1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind searches the decor view, so the content view must already exist when super.onCreate
        // returns.
        ButterKnife.bind(PosPayDetailActivity.this);
        initStatusBar();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initOtherView() {
        this.studentApi = retrofit.create(StudentApi.class);
        tvTitle.setText("POS机收款中");

        // With no description, the order number view keeps whatever text the layout gives it.
        if (orderDesc!=null){
            tv_order_number.setText(orderDesc);
        }
        // This is the only place polling starts.
        checkPayStatus(payment_id);

    }

    /**
     * Left empty: the status is updated only through polling, never by refresh.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    protected void getDataFromNet() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({com.telrera.manban.R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Only iv_left is registered through @OnClick, so no other id reaches this switch.
            case com.telrera.manban.R.id.iv_left:
                finish();
                break;


        }
    }


    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, com.telrera.manban.R.color.colorffffff, com.telrera.manban.R.color.color2D000000);
        }
    }

    private void checkPayStatus(int paymentId) {
        // interval(0, 2, SECONDS) ticks at 0 s, 2 s, 4 s and so on, and flatMap turns each tick
        // into a paymentDetail request without waiting for the previous request to finish.
        disposable = Observable.interval(0, 2, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<CreateStuCardResult>>() {
            @Override
            public ObservableSource<CreateStuCardResult> apply(Long aLong) throws Exception {
                return studentApi.paymentDetail(paymentId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<CreateStuCardResult>() {
            @Override
            public void onNext(CreateStuCardResult result) {

                // onNext runs on the main thread, which is busy inside checkPayStatus until
                // subscribeWith returns, so the disposable field is already set when the first
                // result arrives.
                loopCheckPayStatusResultHandle(result,disposable);
            }

            @Override
            public void onError(Throwable e) {
                // An error ends the interval stream, so polling stops and the error is shown in
                // progressRoot.
                RequestUiUtils.handleRequestError(e, null, progressRoot);
            }

            @Override
            public void onComplete() {

            }
        })
        ;

        addDisposable(disposable);
    }

    private void showErrorAler(String msg) {
        // The alert has only a confirm button, and pressing it closes the activity.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确定", (dialog, which) -> {
                    finish();
                })
                .show();
    }

    private void loopCheckPayStatusResultHandle(CreateStuCardResult result, Disposable disposable) {
        // Expects result.payment to be present in every poll response.
        String payStatus = result.payment.getStatus();

        String msg = result.payment.getStatus_msg();

        // The status message is shown for any status, before the switch decides what else to do.
        if (msg!=null){
           tv_pay_status.setVisibility(View.VISIBLE);
           tv_pay_status.setText(msg);
       }else {
           tv_pay_status.setVisibility(View.GONE);
       }


        // A null status changes nothing else, and polling continues.
        if (payStatus != null) {
            switch (payStatus) {
                case "NONE":

                    break;
                case "CREATED":
                    cvLoadingGroup.setVisibility(View.VISIBLE);
                    tv_loading_tip.setText("顾客支付中，请勿关闭该页面");
                    break;

                // Disposing before finish stops further ticks, so a later PAID response cannot
                // open a second detail screen.
                case "PAID":
                    tv_loading_tip.setText("支付成功");
                    ReportCardOrderDetailActivity.Companion.start(this,student_order_id);
                    disposable.dispose();
                    finish();
                    break;

                // Any status other than NONE, CREATED or PAID is treated as final: polling stops
                // and the status message is shown in the alert.
                default:
                    disposable.dispose();
                    showErrorAler(result.payment.getStatus_msg());
                    break;
            }
        }
    }

    /**
     * These extra keys must match the ones read in getDataFromLastContext.
     */
    public static void start(Activity lastContext,int studentOrderId,int paymentId,String desc){
        Intent intent = new Intent(lastContext, PosPayDetailActivity.class);
        intent.putExtra("student_order_id",studentOrderId);
        intent.putExtra("payment_id",paymentId);
        intent.putExtra("pospayDesc",desc);
        lastContext.startActivity(intent);
    }
}
