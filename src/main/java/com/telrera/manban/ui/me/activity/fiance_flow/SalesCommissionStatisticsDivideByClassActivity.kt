/*
 * Shows sales commission statistics split by class, reusing the inherited screen and replacing
 * only its adapter and its network load. start puts the date range, type and user id into the
 * launching Intent as extras. getDataFromNet fetches commission orders on the io scheduler, moves
 * them into the inherited list on the main thread, and sends errors and completion to the
 * inherited progressRoot.
 */
package com.telrera.manban.ui.me.activity.fiance_flow

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.me.adapter.SalesCommissionDivideByClassAdapter
import io.github.dalbeno.libprogresslayout.hideLoading
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SalesCommissionStatisticsDivideByClassActivity: SalesStatisticsDivideByClassActivity() {
    companion object {
        /**
         * The user id goes under the key "user id", which contains a space, so any reader must use
         * that exact literal.
         */
        fun start(context: Context, startDate: Long?, endData: Long?, type: String?, userId: Int) {
            Intent(context, SalesCommissionStatisticsDivideByClassActivity::class.java)
                .putExtra("start_time", startDate)
                .putExtra("end_time", endData)
                .putExtra("type", type)
                .putExtra("user id", userId)
                .run {
                    context.startActivity(this)
                }
        }
    }

    /**
     * Built over the inherited list, so replacing that list's contents in getDataFromNet shows
     * after notifyDataSetChanged.
     */
    override fun adapter(): BaseQuickAdapter<*, *> = SalesCommissionDivideByClassAdapter(list)

    override fun getDataFromNet() {
        // Only startDate, endData and userId reach the request; the type extra is not used here.
        addDisposable(financeApi.financeChar_commissions_by_sale(startDate, endData, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { orders ->
                    if (orders == null) return@subscribe
                    // A null result or null commission_orders returns early, so the previous rows
                    // stay and the adapter is not notified.
                    if (orders.commission_orders == null) return@subscribe
                    // Clearing before addAll replaces the rows, so a repeated load does not
                    // duplicate them.
                    list.clear()
                    list.addAll(orders.commission_orders)
                    adapter.notifyDataSetChanged()
                }, {
                    // Unlike the fragment's error path, no refresh layout is passed here.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    // Loading is hidden on completion; the error path leaves it to
                    // handleRequestError instead.
                    progressRoot.hideLoading()
                }
            ))
    }

}
