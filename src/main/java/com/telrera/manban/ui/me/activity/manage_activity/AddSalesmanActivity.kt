/*
 * Collects a name and a mobile number, posts them to create a salesman, and returns the created
 * object to the caller as an activity result. The caller opens it with startForResult. The title
 * bar's save button checks the input, hides the keyboard and calls post. post shows the loading
 * layout, runs the request on the IO scheduler and handles the reply on the main thread. On
 * success it Parcels-wraps the salesman under "salesman", sets RESULT_OK and finishes. The visible
 * loading layout also acts as an in-flight flag that blocks repeat submits.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.view.CommonEditItem2
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

class AddSalesmanActivity : BaseBackFragActivity2() {


    companion object {
        /**
         * The caller gets the created salesman in onActivityResult for the same requestCode, under
         * the "salesman" extra.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, AddSalesmanActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Built from the inherited retrofit instance on first access, so it is created only when a
     * save is actually posted.
     */
    val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    override fun layoutId(): Int {
        return R.layout.activity_add_salesman
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initData() {

    }

    override fun initOtherView() {
    }

    override fun getDataFromNet() {

    }

    override fun getDataFromLastContext() {

    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "新增课程顾问"

        tvRight?.text = "保存"
        tvRight?.setOnClickListener {
            val name = this.findViewById<CommonEditItem2>(R.id.ceiName).rightText
            val mobile = this.findViewById<CommonEditItem2>(R.id.ceiMobile).rightText
            // post shows the loading layout before the request starts, so a second tap while it is
            // visible only shows a toast and sends no duplicate request.
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("正在提交");
                return@setOnClickListener
            }
            // isEmpty rather than isBlank, so a field holding only spaces passes this check.
            if (name.isEmpty() || mobile.isEmpty()) {
                ToastUtils3.showToast("请填写姓名和手机号")
                return@setOnClickListener
            }
            DeviceUtils.hideSoftInput(it)
            post(name = name, mobile = mobile)
        }
    }

    private fun post(name: String, mobile: String) {
        showLoadingLayout(progressRoot, R.id.ll_layout_progress)
        // The subscription is registered through addDisposable.
        addDisposable(orgApi.createSalesman(PostPack.createSalesman(name, mobile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ salesman ->
                    Intent().also {
                        // This key is the one SalesmanSingleSelectActivity reads back when it
                        // receives this result.
                        it.putExtra("salesman", Parcels.wrap(salesman))
                        setResult(Activity.RESULT_OK, it)
                        finish()
                    }
                }, {
                    // On error the activity stays open and the request UI is handed to
                    // RequestUiUtils with progressRoot.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)

                }, {
                    // Completion callback: the request UI is cleared here through RequestUiUtils.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))

    }

}
