/*
 * Sends an organization's logo, name, phone and address to OrgApi.updateOrg and closes with
 * RESULT_OK when the response is not an error. Subclasses of this OneLineEditFormActivity call
 * updateOrgInfo. The loading layout on progressRoot also serves as the in-flight guard. The
 * request is registered through addDisposable and handled on the main thread.
 */
package com.telrera.manban.ui.common.forms

import android.app.Activity
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class UpdateOrgInfo : OneLineEditFormActivity() {

    /**
     * Created from the inherited retrofit instance on first use.
     */
    protected val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    protected fun updateOrgInfo(extraOrgId: Int, logo: String?, name: String?, tel: String?, address: String?) {

        // A visible loading layout means a request is already running, so a second call only shows
        // a toast and sends nothing.
        if (progressRoot.isLoadingVisible()) {
            ToastUtils3.showToast("加载中 , 请稍候")
            return
        }
        DeviceUtils.hideSoftInput(progressRoot)
        // The loading layout is shown before subscribing, so the guard above covers the whole
        // request.
        progressRoot.showLoadingLayout(R.id.flTitleGroup)
        addDisposable(orgApi.updateOrg(extraOrgId, logo, name, tel, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            // When toastError() is true, the screen stays open and only the
                            // loading state ends, so the user can retry.
                            if (it.toastError()) {
                                stopRefreshing(null, progressRoot)
                            } else {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        },
                        {
                            // Any other failure goes to handleRequestError with the same
                            // progressRoot.
                            handleRequestError(it, null, progressRoot)
                        })
        )
    }
}
