package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Adds an admin (教务) to the current org by mobile number. The caller gets RESULT_OK with the new
 * admin's user id under "user id", to open the admin's detail next.
 */
@SuppressLint("AutoDispose")
class AddAdminActivity : BaseBackActivity() {
    // orgId is the current org's, set by the base screen.

    /** bound by AddAdminActivity_ViewBinding */
    lateinit var etPhone: EditText

    override fun layoutId(): Int = R.layout.activity_add_admin

    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_save -> {
                DeviceUtils.hideSoftInput(view)
                save()
            }
        }
    }

    private fun save() {
        val mobile = etPhone.text.toString().trim()
        if (mobile.isEmpty()) {
            ToastUtils3.showToast("请填写手机号！")
            return
        }
        addDisposable(retrofit.create(OrgApi::class.java).createOrgAdmin(orgId, mobile, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    ToastUtils3.showToast("添加教务成功！")
                    setResult(Activity.RESULT_OK, Intent().putExtra("user id", result.user_id ?: -1))
                    finish()
                }, RequestUiUtils::postErrorEvent))
    }

    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AddAdminActivity::class.java), requestCode)
        }
    }
}
