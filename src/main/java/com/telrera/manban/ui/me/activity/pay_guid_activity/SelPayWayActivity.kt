/*
 * Lets the user pay for an AppOrder, passed in through the intent, with WeChat Pay or Alipay, and
 * returns RESULT_OK to the caller when payment succeeds. A click on a pay row marks the row busy
 * through its view tag, logs an analytics event, then asks OrgApi for a signed order for that
 * order_no. Alipay runs the blocking PayTask on its own thread and hands the result map back
 * through mHandler. WeChat results arrive later as a MessageEvent on the EventBus, which the
 * activity only receives between onStart and onStop. Each result is first reported to analytics
 * and then shown to the user.
 */
package com.telrera.manban.ui.me.activity.pay_guid_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.view.View
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.AliPaySign
import com.telrera.manban.api.bean.base.AppOrder
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.pay.AliPayResult
import com.telrera.manban.ext.utils.pay.PayResultCode
import com.telrera.manban.ext.utils.wxpay.WeChatPayCode
import com.telrera.manban.ext.utils.wxpay.WeChatPayLauncher
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment
import com.telrera.manban.wxapi.WXPayEntryActivity
import com.umeng.analytics.MobclickAgent
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import kotlinx.android.synthetic.main.activity_sel_pay_way.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class SelPayWayActivity : BaseBackActivity2() {

    private var orgApi: OrgApi? = null
    private var appOrder: AppOrder? = null
    private var dialog: DoAndLoadingDialogFragment? = null
    private var tf: Typeface? = null
    /**
     * Any non-null view tag marks that pay row as busy, so a second click is ignored until the tag
     * is reset to null. The text itself is only a marker.
     */
    private val forbidClickTag: String = "禁止点击"

    /**
     * Message.what value that ties a message from the Alipay thread to the branch in mHandler.
     */
    val SDK_PAY_FLAG = 1
    /**
     * Built with the no-argument Handler constructor while the activity is created, so
     * handleMessage runs on that thread's looper and not on the pay thread that posts to it.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // The map from PayTask.payV2 is wrapped in AliPayResult. Analytics gets it before
                // any toast, dialog or finish runs.
                val map1 = msg.obj as MutableMap<String, String>
                val alipayResult = AliPayResult(map1, true)
                pushAliPayResult(alipayResult)
                val resultStatus = alipayResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus == PayResultCode.RS9000.code) {
                    ToastUtils3.showToast(PayResultCode.RS9000.message)
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // 判断resultStatus 为非9000则代表可能支付失败
                    if (resultStatus == PayResultCode.RS4000.code) {
                        ToastUtils3.showToast(alipayResult.memo)
                    } else if (resultStatus == PayResultCode.RS5000.code) {
                        ToastUtils3.showToast(alipayResult.memo)
                    } else if (resultStatus == PayResultCode.RS6001.code) {
                        ToastUtils3.showToast(PayResultCode.RS6001.message)
                    } else if (resultStatus == PayResultCode.RS6002.code) {
                        ToastUtils3.showToast(alipayResult.memo)
                    } else {
                        // 其他值就可以判断为支付失败
                        showPayErr(alipayResult.toString())
                    }
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_sel_pay_way
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000);
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.let {
            it.text = "选择支付方式"
        }
    }

    override fun initOtherView() {
        // The font is read from assets each time this runs and is shared by both price views.
        tf = Typeface.createFromAsset(this.getAssets(), "fonts/dincondensed_bold.ttf")
        tvPricePrefix.typeface = tf
        tvPrice.typeface = tf
        // If appOrder or its price is null, the price text is null.
        tvPrice.text = appOrder?.let { it -> it.price?.let { it.toString() } }
        tvPriceDesc.text = appOrder?.title

        //微信支付
        llWechatPay.setOnClickListener {
            // The loading layout is shown before the busy check. weChatPay and the WeChat result
            // handler hide it again.
            showLoadingLayout(progressRoot, R.layout.lay_loading_progress)
            if (llWechatPay.tag == null) {
                llWechatPay.tag = forbidClickTag
                onPayClick(llWechatPay)
            }
        }
        //支付宝支付
        llAliPay.setOnClickListener {
            if (llAliPay.tag == null) {
                llAliPay.tag = forbidClickTag
                onPayClick(llAliPay)
            }
        }
    }

    override fun initData() {
        // The other methods call orgApi with ?., so before this runs they build no request and
        // only pass null to addDisposable.
        orgApi = retrofit.create(OrgApi::class.java)
    }

    override fun getDataFromNet() {

    }

    override fun getDataFromLastContext() {
        // The key must match the one used in startForResult, or appOrder stays null.
        appOrder = Parcels.unwrap(intent.getParcelableExtra("app order"))
    }

    private fun onPayClick(view: View) {

        val param = mutableMapOf<String, String>();

        // edition falls back to title when it is null. With no order at all, both keys get the
        // literal string "null". pushAliPayResult and pushWxPayResult repeat this same mapping.
        var priceBefore = appOrder?.let {
            val edition = it.edition
            val title = it.title

            param.put("edition", edition ?: title)
            param.put("price", it.price.toString())
            it
        }
        priceBefore ?: run {
            param.put("edition", "null")
            param.put("price", "null")
        }

        // The analytics event is logged when the payment starts, before its outcome is known.
        if (view == llWechatPay) {

            param.put("method", "WeChatpay")
            weChatPay();

        } else if (view == llAliPay) {

            param.put("method", "Alipay")
            aliPay()

        }

        MobclickAgent.onEvent(this, "edition_do_pay", param)
    }

    /**
     * 支付宝支付
     */
    private fun aliPay() {
        // 支付宝app支付
        addDisposable(orgApi?.getAliPayCert(appOrder?.order_no)?.subscribeOn(Schedulers.io())
                ?.observeOn(Schedulers.io())
                ?.doOnNext { aliPayCert: AliPaySign ->
                    val payRunnable = Runnable {
                        // 构造PayTask 对象
                        val alipay = PayTask(this@SelPayWayActivity)
                        // 调用支付接口，获取支付结果
                        val result = alipay.payV2(aliPayCert.pay_sign, true)
                        // Posting through mHandler moves the result back to the activity's looper
                        // before any UI is touched.
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    // 在子线程中调用
                    Thread(payRunnable).start()
                }?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Functions.emptyConsumer(),
                        { throwable: Throwable ->
                            RequestUiUtils.postErrorEvent(throwable)
                            // The busy tag is cleared when the sign request fails or completes.
                            // Completion is tied to the Rx chain, not to the pay thread.
                            llAliPay.tag = null
                        }, {
                    llAliPay.tag = null
                }))
    }

    private fun showPayErr(tag: String) {
        // The dialog is built once and reused. Later calls only change the fragment tag, which
        // carries the failure detail.
        if (dialog == null) {
            dialog = DoAndLoadingDialogFragment()
                    .setTitle("未知状态")
                    .setMsg("　　支付遇到问题。如果您已确认支付，请联系客服。")
                    .setDefPositiveClick(getString(R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
        }
        // isAdded stops a second show while the same dialog is still on screen.
        if (dialog?.isAdded == false)
            dialog?.show(fragmentManager, "dialog tag:[$tag]")

    }

    /**
     * 微信支付
     */
    private fun weChatPay() {
        // 微信平台支付
        addDisposable(orgApi?.getWeChatCert(appOrder?.order_no)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { weChatPaySign ->
                            WXPayEntryActivity.setEventClass(MessageEvent::class.java)
                            // A false return means WeChat was not launched, so no result event
                            // will come. The row is unlocked and the loading layout is hidden
                            // here.
                            if (!WeChatPayLauncher.pay(this@SelPayWayActivity, weChatPaySign)) {
                                llWechatPay.tag = null
                                hideLoading(progressRoot)
                            }
                        },
                        { throwable ->
                            llWechatPay.tag = null
                            hideLoading(progressRoot)
                            RequestUiUtils.postErrorEvent(throwable)
                        },
                        {
                            llWechatPay.tag
                            hideLoading(progressRoot)
                        }
                ))
    }

    /**
     * This only arrives while the activity is registered, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.flag) {
            MessageEvent.FLAG.WXPayEvent -> {

                // Analytics is logged first, then the UI result. The tag is cleared last, so the
                // row can be used again after any result.
                pushWxPayResult(event.baseResp)
                weChatPayResult(event.baseResp)
                llWechatPay.tag = null
            }
        }
    }

    private fun pushAliPayResult(payResult: AliPayResult) {

        val param = mutableMapOf<String, String>();

        var priceBefore = appOrder?.let {
            val edition = it.edition
            val title = it.title

            param.put("edition", edition ?: title)
            param.put("price", it.price.toString())
            it
        }
        priceBefore ?: run {
            param.put("edition", "null")
            param.put("price", "null")
        }

        param.put("method", "Alipay")
        val resultStatus = payResult.resultStatus
        // A success returns early with no reason key. Every other code becomes edition_pay_failed,
        // with a known message as the reason or, for unlisted codes, the whole result's toString.
        if (resultStatus == PayResultCode.RS9000.code) {
            MobclickAgent.onEvent(this, "edition_pay_success", param)
            return
        }

        if (resultStatus == PayResultCode.RS8000.code) {
            param.put("reason", PayResultCode.RS8000.message)
        } else if (resultStatus == PayResultCode.RS4000.code) {
            param.put("reason", PayResultCode.RS4000.message)
        } else if (resultStatus == PayResultCode.RS5000.code) {
            param.put("reason", PayResultCode.RS5000.message)
        } else if (resultStatus == PayResultCode.RS6001.code) {
            param.put("reason", PayResultCode.RS6001.message)
        } else if (resultStatus == PayResultCode.RS6002.code) {
            param.put("reason", PayResultCode.RS6002.message)
        } else if (resultStatus == PayResultCode.RS6004.code) {
            param.put("reason", PayResultCode.RS6004.message)
        } else if (resultStatus == PayResultCode.RS其它.code) {
            param.put("reason", PayResultCode.RS其它.message)
        } else {
            param.put("reason", payResult.toString())
        }

        MobclickAgent.onEvent(this, "edition_pay_failed", param)
    }

    private fun pushWxPayResult(baseResp: BaseResp) {

        val param = mutableMapOf<String, String>();

        var priceBefore = appOrder?.let {
            val edition = it.edition
            val title = it.title

            param.put("edition", edition ?: title)
            param.put("price", it.price.toString())
            it
        }
        priceBefore ?: run {
            param.put("edition", "null")
            param.put("price", "null")
        }

        param.put("method", "WeChatpay")
        // Only RS0, RS1 and RS2 send an event. Any other errCode is not reported.
        if (baseResp.errCode == WeChatPayCode.RS0.code) {
            MobclickAgent.onEvent(this, "edition_pay_success", param)
        } else if (baseResp.errCode == WeChatPayCode.RS1.code) {
            // The reason packs errCode, errStr, transaction and openId into one newline-separated
            // string. The same text becomes the dialog tag in weChatPayResult.
            param.put("reason", "errCode:" + baseResp.errCode + "\n" +
                    "errStr:" + baseResp.errStr + "\n" +
                    "transaction:" + baseResp.transaction + "\n" +
                    "openId:" + baseResp.openId + "\n")
            MobclickAgent.onEvent(this, "edition_pay_failed", param)
        } else if (baseResp.errCode == WeChatPayCode.RS2.code) {
            param.put("reason", "[" + WeChatPayCode.RS2.code + "]" + WeChatPayCode.RS2.message)
            MobclickAgent.onEvent(this, "edition_pay_failed", param)
        }
    }

    private fun weChatPayResult(baseResp: BaseResp) {
        // RS0 finishes with RESULT_OK, RS1 opens the error dialog, and RS2 shows a toast. Other
        // codes only hide the loading layout.
        if (baseResp.errCode == WeChatPayCode.RS0.code) {
            ToastUtils3.showToast(WeChatPayCode.RS0.message)
            setResult(RESULT_OK)
            finish()
        } else if (baseResp.errCode == WeChatPayCode.RS1.code) {
            showPayErr("errCode:" + baseResp.errCode + "\n" +
                    "errStr:" + baseResp.errStr + "\n" +
                    "transaction:" + baseResp.transaction + "\n" +
                    "openId:" + baseResp.openId + "\n")
        } else if (baseResp.errCode == WeChatPayCode.RS2.code) {
            ToastUtils3.showToast(WeChatPayCode.RS2.message)
        }
        hideLoading(progressRoot)
    }

    /**
     * Carries a WeChat BaseResp to onMessageEvent. FLAG has a single value, WXPayEvent.
     */
    class MessageEvent(val flag: FLAG, val baseResp: BaseResp) {
        enum class FLAG {
            WXPayEvent
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so a WeChat result posted while
        // stopped does not reach this activity.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        /**
         * Wraps the order with Parceler under the same "app order" key that getDataFromLastContext
         * reads. The caller gets RESULT_OK in onActivityResult only when a payment succeeds.
         */
        fun startForResult(activity: Activity, appOrder: AppOrder, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, SelPayWayActivity::class.java).apply {
                putExtra("app order", Parcels.wrap(appOrder))
            }, requestCode)
        }

    }
}
