/*
 * Shows SMS package prices for the current organisation and lets the user buy the selected package
 * with Alipay or WeChat Pay. onCreate binds the views, creates the API and calls loadData, which
 * fills smsItems and the pay-method rows; item clicks move lastPos, and both pay paths read
 * lastPos to choose the item_id. Alipay's blocking pay call runs on a new thread and hands its
 * result to mHandler on the main thread, while WeChat's result comes back as a MessageEvent
 * through EventBus, which is subscribed only between onStart and onStop. A non-null tag on each
 * price TextView marks a purchase request in progress, so repeat taps are ignored until the tag is
 * cleared.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.telrera.manban.R;
import com.telrera.manban.api.SmsApi;
import com.telrera.manban.api.bean.SmsPriceResult;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.pay.PayResultCode;
import com.telrera.manban.ext.utils.pay.AliPayResult;
import com.telrera.manban.ext.utils.wxpay.WeChatPayCode;
import com.telrera.manban.ext.utils.wxpay.WeChatPayLauncher;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.me.adapter.SmsAdapter;
import com.telrera.manban.wxapi.WXPayEntryActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("AutoDispose")
public class BuySmsActivity extends BaseBackActivity {
    @BindView(R.id.tv_sms_desc)
    TextView tvSmsDesc;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_select_count)
    TextView tvSelectCount;
    @BindView(R.id.tv_alipay_price)
    TextView tvAlipayPrice;
    @BindView(R.id.tv_wechat_price)
    TextView tvWechatPrice;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.divider_wechat)
    View dividerWechat;
    @BindView(R.id.progress_root)
    protected ViewGroup progressRoot;
    
    /**
     * Created in onCreate from the base class's retrofit instance and used by the price request
     * and both payment requests.
     */
    private SmsApi smsApi;

    /**
     * Read once in onCreate from the session; the price list is requested for this organisation.
     */
    private int orgId;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<SmsPriceResult.SmsItem> smsItems = new ArrayList<>();
    private SmsAdapter adapter;
    /**
     * Index of the selected package. It starts at 0 to match the refreshSelect(0) call after
     * loading, and the pay methods return without a request when it is not below smsItems.size().
     */
    private int lastPos = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_buy_sms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // retrofit and mSession come from the base class and are used only after super.onCreate
        // has run.
        smsApi = retrofit.create(SmsApi.class);
        orgId = mSession.getCurrentOrgId();

        // initView must run before loadData because the load callback notifies the adapter that
        // initView creates.
        initView();
        loadData();
    }

    private void initView() {
        recyclerView.setLayoutManager(horizontalLayoutManager());
        adapter = new SmsAdapter(smsItems);
        recyclerView.setAdapter(adapter);

        // Only rows that are currently laid out get their selected state changed;
        // findViewByPosition returns null for off-screen positions, and those are skipped.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            refreshSelect(position);
            View oldView = recyclerView.getLayoutManager().findViewByPosition(lastPos);
            if (oldView != null) oldView.findViewById(R.id.tv_sms_count).setSelected(false);
            View newView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (newView != null) newView.findViewById(R.id.tv_sms_count).setSelected(true);
            // lastPos is updated last so that the lookup above still finds the previously selected
            // row.
            lastPos = position;
        });

    }

    private void loadData() {
        addDisposable(smsApi.getSmsPrice(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    tvSmsDesc.setText(x.getLowestDesc());
                    SmsPriceResult.SmsPrice smsPrice = x.sms_price;
                    // The list is refilled in place so the adapter keeps a valid reference, and
                    // notifyDataSetChanged redraws every row.
                    smsItems.clear();
                    smsItems.addAll(smsPrice.sms_item);
                    adapter.notifyDataSetChanged();
                    // Preselects the first package. get(0) throws if the server returned no items.
                    refreshSelect(0);
                    if (!CollectionUtils3.isEmpty(smsPrice.pay_method)) {
                        // The WeChat row and its divider are only ever made visible here and never
                        // hidden, so their starting state comes from the layout.
                        if (smsPrice.pay_method.contains("wx")) {
                            llWechat.setVisibility(View.VISIBLE);
                            dividerWechat.setVisibility(View.VISIBLE);
                        }
                        // When pay_method is empty, neither row is changed and both keep their
                        // layout visibility.
                        llAlipay.setVisibility(smsPrice.pay_method.contains("alipay") ? View.VISIBLE : View.GONE);
                    }
                }, RequestUiUtils::postErrorEvent));
    }

    /**
     * Requires 0 <= position < smsItems.size(). It updates the count label and both price labels
     * from that item.
     */
    private void refreshSelect(int position) {
        SmsPriceResult.SmsItem smsItem = smsItems.get(position);
        // For example, unit_price "0.05" and count "1000" give 0.05f * 1000 = 50.0, so the label
        // shows "50.0元". Non-numeric strings throw NumberFormatException.
        String price = String.valueOf(Float.parseFloat(smsItem.unit_price) * Integer.parseInt(smsItem.count));

        tvSelectCount.setText(String.format("%s条", smsItem.count));
        tvAlipayPrice.setText(String.format("%s元",price));
        tvWechatPrice.setText(String.format("%s元", price));
    }

    @OnClick({R.id.iv_back, R.id.tv_alipay_buy, R.id.tv_wechat_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_alipay_buy:
                // A null tag means no Alipay request is in flight. The tag is set before aliPay
                // runs, so a second tap is ignored.
                if (tvAlipayPrice.getTag() == null) {
                    tvAlipayPrice.setTag(forbidClickTag);
                    aliPay();
                }
                break;
            case R.id.tv_wechat_buy:
                // The loading layout is shown before the tag check, so it appears even when a
                // WeChat request is already pending. It is hidden again by wxPay's failure paths
                // or by weChatPayResult.
                ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
                if (tvWechatPrice.getTag() == null) {
                    tvWechatPrice.setTag(forbidClickTag);
                    wxPay();
                }
                break;
        }

    }

    //=---------------------- 支付宝 ↓-------------

    private DoAndLoadingDialogFragment dialog;

    /**
     * handleMessage ignores any message whose what differs from this value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Only whether the tag is null is ever checked, so the text of this marker does not matter.
     */
    private final String forbidClickTag = "禁止点击";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj, true);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (resultInfo != null) {
                    if (PayResultCode.RS9000.getCode().equals(resultInfo)) {
                        //处理成功结果
                        ToastUtils3.showToast(PayResultCode.RS9000.getMessage());
                        // RESULT_OK tells the caller that the purchase succeeded before the
                        // activity closes.
                        setResult(RESULT_OK);
                        finish();
                    } else if (PayResultCode.RS4000.getCode().equals(resultInfo)) {
                        ToastUtils3.showToast(payResult.getMemo());
                    } else if (PayResultCode.RS5000.getCode().equals(resultInfo)) {
                        ToastUtils3.showToast(payResult.getMemo());
                    } else if (PayResultCode.RS6001.getCode().equals(resultInfo)) {
                        ToastUtils3.showToast(PayResultCode.RS6001.getMessage());
                    } else if (PayResultCode.RS6002.getCode().equals(resultInfo)) {
                        ToastUtils3.showToast(payResult.getMemo());
                    } else {
                        // Any status not listed above opens the unknown-state dialog.
                        showPayErr(payResult.toString());
                    }
                }

            }
        }
    };

    private void showPayErr(String result) {
        // The dialog is built on first use and then reused for every later error, whether from
        // Alipay or WeChat.
        if (dialog == null) {
            dialog = new DoAndLoadingDialogFragment()
                    .setTitle("未知状态")
                    .setMsg("　　支付遇到问题。如果您已确认支付，请联系客服。")
                    .setDefPositiveClick(getString(R.string.ok), (dialog1, _no) -> dialog1.dismiss());
        }
        // The isAdded check keeps the same fragment from being shown twice when results arrive
        // close together.
        if (!dialog.isAdded())
            dialog.show(getFragmentManager(), "dialog tag:[$tag]");
    }

    private void aliPay() {
        // Guards against a stale index. The tag set by onViewClicked is not cleared on this path.
        if (lastPos >= smsItems.size()) {
            return;
        }
        // Requests a payment signature for the selected item. The tag is cleared on error or when
        // this request completes; the payment result itself does not touch it.
        addDisposable(smsApi.smsPay2(smsItems.get(lastPos).item_id, "alipay")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aliPaySign -> {
                    // payV2 blocks until the Alipay flow ends, so it runs off the main thread, and
                    // its result map is passed back through mHandler.
                    Runnable payRunnable = () -> {
                        PayTask alipay = new PayTask(BuySmsActivity.this);
                        Map<String, String> result = alipay.payV2(aliPaySign.pay_sign, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    };
                    // 在子线程中发起支付，结果通过 mHandler 回到主线程
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }, e -> {
                    // Clearing the tag on failure lets the user tap again to retry.
                    tvAlipayPrice.setTag(null);
                    RequestUiUtils.postErrorEvent(e);
                }, () -> tvAlipayPrice.setTag(null)));
    }
    //=---------------------- 支付宝 ↑-------------

    //=---------------------- 微信支付 ↓-------------

    private void wxPay() {
        // Guards against a stale index. The loading layout shown by onViewClicked stays up on this
        // path.
        if (lastPos >= smsItems.size()) {
            return;
        }
        addDisposable(smsApi.smsPayWx(smsItems.get(lastPos).item_id, "wx")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Hands the MessageEvent class to WXPayEntryActivity before WeChat is
                    // launched.
                    WXPayEntryActivity.setResultEventClass(MessageEvent.class);
                    boolean pay = WeChatPayLauncher.pay(BuySmsActivity.this, response);
                    // When pay returns false, the tag and the loading layout are reset at once;
                    // otherwise they are reset when the result event arrives.
                    if (!pay) {
                        tvWechatPrice.setTag(null);
                        ProgressLayoutKt.hideLoading(progressRoot);
                    }
                }, e -> {
                    // Clearing the tag on failure lets the user tap again to retry.
                    tvWechatPrice.setTag(null);
                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                }));
    }

    /**
     * Maps the WeChat error code: RS0 shows a success toast, sets RESULT_OK and finishes, RS1
     * opens the unknown-state dialog, and RS2 shows a toast. Any other code only hides the loading
     * layout.
     */
    private void weChatPayResult(BaseResp baseResp) {
        if (baseResp.errCode == WeChatPayCode.RS0.getCode()) {
            ToastUtils3.showToast(WeChatPayCode.RS0.getMessage());
            setResult(RESULT_OK);
            finish();
        } else if (baseResp.errCode == WeChatPayCode.RS1.getCode()) {
            showPayErr("errCode:" + baseResp.errCode + "\nerrStr:" + baseResp.errStr + "\ntransaction:" + baseResp.transaction + "\nopenId:" + baseResp.openId + "\n");
        } else if (baseResp.errCode == WeChatPayCode.RS2.getCode()) {
            ToastUtils3.showToast(WeChatPayCode.RS2.getMessage());
        }
        //无论如何都把loading去掉
        ProgressLayoutKt.hideLoading(progressRoot);
    }

    /**
     * Carries a FLAG and the WeChat response. Its private fields are read directly by
     * onMessageEvent, which is allowed because this is a nested class.
     */
    public static class MessageEvent {

        private FLAG flag;
        private BaseResp baseResp;

        public MessageEvent(FLAG flag, BaseResp baseResp) {
            this.flag = flag;
            this.baseResp = baseResp;
        }
    }

    /**
     * Has a single constant, so the switch in onMessageEvent has one case.
     */
    public enum FLAG {
        WXPayEvent
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handler can update views and
     * finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent msg) {//EventBus会根据事件类型回调方法

        FLAG flag = msg.flag;
        switch (flag) {
            case WXPayEvent:
                weChatPayResult(msg.baseResp);
                // The tag is cleared after every WeChat result so that the next tap starts a new
                // request.
                tvWechatPrice.setTag(null);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(BuySmsActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(BuySmsActivity.this);
    }
}
