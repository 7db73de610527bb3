/*
 * Creates a new sundry fee using the form inherited from SundryEditActivity, changing only
 * start-up, title, the unit default and submit. No intent data is read, so the form starts empty.
 * optSundry validates the form, then builds an AddSundry request and sends it through sundryApi on
 * an IO thread. On success it opens the new record's detail screen and closes itself; on failure
 * it hands the error to RequestUiUtils.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.bean.AddSundry
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.common.view.CommonTextItem
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

@SuppressLint("AutoDispose")
class SundryAddActivity : SundryEditActivity() {

    companion object {
        /**
         * The intent carries no extras, so callers need only the request code.
         */
        fun startForResult(activity: Activity, request: Int) {
            activity.startActivityForResult(Intent(activity, SundryAddActivity::class.java), request)
        }
    }

    override fun getDataFromLastContext() {
        //不从其他intent获取数据
    }

    override fun initOtherView() {
        super.initOtherView()
        // When no sundry is loaded the unit shows "个", so the unit check in optSundry passes
        // unless the field is cleared.
        findViewById<CommonTextItem>(R.id.ctiSundryUnit).setRightText(sundry?.unit ?: "个")
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "新增杂费"
    }

    override fun optSundry() {
        DeviceUtils.hideSoftInput(findViewById<LibPlRelativeLayout>(R.id.progress_root))
        // While the loading layout is visible, a second tap is refused so a duplicate add request
        // is not sent.
        if (isLoadingVisible(findViewById<LibPlRelativeLayout>(R.id.progress_root))) {
            ToastUtils2.showToastMessage("加载中 , 请稍候")
            return
        }

        val params = AddSundry()
        params.org_id = orgId
        // The fields are checked in the order name, unit, then price. The first empty one shows
        // its toast and returns before anything is sent.
        params.title = findViewById<CommonEditItemKt>(R.id.ceiSundryName).rightText.takeUnless { it.isNullOrEmpty() } ?: let {
            ToastUtils2.showToastMessage("请填写杂费名字")
            return
        }
        params.unit = findViewById<CommonTextItem>(R.id.ctiSundryUnit).rightText.takeUnless { it.isNullOrEmpty() } ?: let {
            ToastUtils2.showToastMessage("请填写单位")
            return
        }
        params.unit_amount = FormatBigDecimal.createPriceFromYuan2Cent(BigDecimal(findViewById<CommonEditItemKt>(R.id.ctiSundryPrice).rightText.takeUnless { it.isNullOrEmpty() }
                ?: let {
            ToastUtils2.showToastMessage("请填写单价")
            return
        }))
        params.note = findViewById<EditText>(R.id.editText).text.toString().trim()
        params.sundry_attributes = sundryAttributes

        // Showing loading before the call makes the check at the top block resubmission until a
        // response arrives.
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.fl_title_group)
        val activity = this
        this.addDisposable(sundryApi.addSundry(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    // The response's sundry id opens its detail screen. finish then drops this
                    // form so Back does not return to it.
                    SundryDetailActivity.start(activity, it?.sundry?.id!!)
                    finish()
                }, {
                    // On failure the screen stays open, so the user can edit the form and submit
                    // again.
                    RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }))
    }
}
