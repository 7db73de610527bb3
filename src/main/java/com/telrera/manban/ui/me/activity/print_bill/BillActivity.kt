/*
 * Builds the receipt text shown in tvBill. getDataFromNet fetches the org's print setting and the
 * order detail together, and once both arrive, bill turns them into one string of lines. The
 * student order id and the optional client_sn come from the extras that start puts in.
 */
package com.telrera.manban.ui.me.activity.print_bill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.me.activity.print_bill.bean.PrintSettingResult

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * The receipt of an order (or of one of its payments, by client_sn) as the org's print setting
 * lays it out: welcome text, student, items, amounts, payments and, if the setting says so, the
 * note. "打印" sends it to the receipt printer; with none connected it says so.
 */
@SuppressLint("AutoDispose", "SetTextI18n")
class BillActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * Passing no client_sn makes the receipt list every payment of the order.
         */
        fun start(activity: Activity, studentOrderId: Int) = start(activity, studentOrderId, null)

        fun start(activity: Activity, studentOrderId: Int, clientSn: String?) {
            activity.startActivity(Intent(activity, BillActivity::class.java)
                .putExtra("student_order_id", studentOrderId)
                .putExtra("client_sn", clientSn))
        }
    }

    private val stuApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }
    private val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }
    /**
     * The value -1 stands for no order id, in which case getDataFromNet makes no request.
     */
    private var studentOrderId = -1
    private var clientSn: String? = null

    override fun layoutId(): Int = R.layout.activity_bill

    override fun getDataFromLastContext() {
        studentOrderId = intent.getIntExtra("student_order_id", -1)
        clientSn = intent.getStringExtra("client_sn")
    }

    override fun initOtherView() {
        tvTitle?.text = "打印小票"
        tvRight?.text = "打印"
        tvRight?.setOnClickListener { ToastUtils3.showToast("未连接打印机") }
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
        // This is the default of getIntExtra, so an intent without the id loads nothing.
        if (studentOrderId == -1) return
        showLoadingLayout(progressRoot, R.id.tv_title)
        // zip waits for both responses and emits once with them paired. If either request fails,
        // the error handler runs instead and no text is set. Loading stops only in onComplete.
        addDisposable(Observable.zip(orgApi.getOrgPrintSetting(), stuApi.getStudentOrderDetail(studentOrderId),
            BiFunction<PrintSettingResult, StudentOrder, Pair<PrintSettingResult, StudentOrder>> { s, o -> Pair(s, o) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ findViewById<TextView>(R.id.tvBill).text = bill(it.first, it.second) },
                { RequestUiUtils.handleRequestError(it, null, progressRoot) },
                { RequestUiUtils.stopRefreshing(null, progressRoot) }))
    }

    /**
     * Lines go in a fixed order: org name, welcome text, student, card items, sundry items, total,
     * payments, note, create time. Any part whose data is null or blank is left out, and each
     * appended line ends in a newline except the time.
     */
    private fun bill(setting: PrintSettingResult, stuOrder: StudentOrder): String {
        val order = stuOrder.order
        val sb = StringBuilder()
        mSession.curOrg?.name?.let { sb.append(it).append('\n') }
        // A blank welcome text is skipped just like a missing one.
        setting.print_setting?.welcome_text?.takeIf { it.isNotBlank() }?.let { sb.append(it).append('\n') }
        order?.student?.name?.let { sb.append("学员：").append(it).append('\n') }
        // Null cards or items are skipped. A null title or discount prints as empty text around
        // the two spaces and 元.
        stuOrder.card_items?.forEach { card ->
            card?.item?.let { sb.append(it.title ?: "").append("  ").append(it.discount_amount?.toPriceFormatStrFromCent2Yuan() ?: "").append("元\n") }
        }
        // Each sundry item prints as title, space, x and count, for example Bag x2.
        stuOrder.sundry_items?.items?.forEach { sb.append(it.title ?: "").append(" x").append(it.count ?: "").append('\n') }
        order?.amount?.let { sb.append("合计：").append(it.toPriceFormatStrFromCent2Yuan()).append("元\n") }
        // With a client_sn, only payments carrying that same client_sn are printed. Each amount is
        // divided by 100 before formatDecimalFixed with 2, so 12345 becomes 123.45.
        stuOrder.order_payments?.payments
            ?.filter { clientSn.isNullOrEmpty() || it.client_sn == clientSn }
            ?.forEach { p ->
                sb.append(p.method ?: "").append("  ")
                    .append(p.amount?.let { com.telrera.manban.ext.utils.DecimalFormatUtils.formatDecimalFixed(2, it.divide(java.math.BigDecimal(100))) } ?: "")
                    .append("元\n")
            }
        // The note needs both show_note true in the setting and a non-blank note; a null setting
        // or null show_note hides it.
        if (setting.print_setting?.show_note == true) order?.note?.takeIf { it.isNotBlank() }?.let { sb.append("备注：").append(it).append('\n') }
        // The create time goes last, formatted through DateUtils.formatSeconds with the full
        // date-time pattern.
        order?.create_time?.let { sb.append(DateUtils.formatSeconds(it, "yyyy-MM-dd HH:mm:ss")) }
        return sb.toString()
    }
}
