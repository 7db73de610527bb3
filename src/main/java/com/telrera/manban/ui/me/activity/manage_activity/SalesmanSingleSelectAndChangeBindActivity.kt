/*
 * Lets the user pick one salesman and reassigns a lead to them on the server, building on the
 * single-select screen. startForResult stores the lead id, which getDataFromLastContext reads
 * back. post sends the change on an IO thread and handles the reply on the main thread. On success
 * it returns the chosen id, finishes, and then posts CloseLeadsDetail on EventBus.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.reactnative.modules.CloseLeadsDetail
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SalesmanSingleSelectAndChangeBindActivity : SalesmanSingleSelectActivity() {
    private val crmApi by lazy {
        retrofit.create(CrmApi::class.java)
    }
    //线索id
    private var leadsId: Int = -1

    companion object {
        fun startForResult(activity: Activity, salesmanId: Int?,leadsId : Int, requestCode: Int) {
            val intent = Intent(activity, SalesmanSingleSelectAndChangeBindActivity::class.java).apply {
                salesmanId?.let { putExtra("salesman_Id", it) }
                // The key must match the one read in getDataFromLastContext, space included.
                putExtra("leads id",leadsId)
            }

            activity.startActivityForResult(intent, requestCode)
        }

    }


    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        leadsId = intent.getIntExtra("leads id",-1)
    }

    override fun post(salesmanList: List<Salesman>) {
        // Ignores repeated taps while a request is running, because the loading layout is shown
        // before sending.
        if (io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("加载中")
            return
        }
        if (salesmanList.isEmpty()) {
            ToastUtils3.showToast("请选择一个课程顾问")
            return
        }

        // Only the first selection is used; a null id returns silently, with no toast.
        val salesmanId = salesmanList[0].id ?: return


        //进入处理中
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.layout.progress_layout_process)
        val pack = PostPack.changeLeadsSalesman(leadsId, salesmanId)
        addDisposable(crmApi.changeLeadsSalesman(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!it.toastError()) {
                        val intent = Intent()
                        intent.putExtra("salesman_Id", salesmanId)
                        setResult(Activity.RESULT_OK, intent)

                        finish()

                        // Runs on the main looper because of observeOn; the event is posted 800 ms
                        // after finish.
                        Looper.myLooper()?.let {
                            Handler(it).postDelayed({
                                org.greenrobot.eventbus.EventBus.getDefault().post(CloseLeadsDetail())
                            }, 800)
                        }

                    }else{
                        // When toastError reports an error, the loading state is cleared instead
                        // of finishing.
                        RequestUiUtils.stopRefreshing(refreshLayout,progressRoot)
                    }
                },{
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                })

        )
    }
}
