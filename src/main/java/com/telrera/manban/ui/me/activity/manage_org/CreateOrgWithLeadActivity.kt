/*
 * Collects a new organization's name, address, phone and optional lead name and phone, then posts
 * them to create the organization under a parent organization. Callers open it through
 * startForResult, which packs the parent id and a parceled Org into the intent.
 * getDataFromLastContext must run before initOtherView, because the lead fields are shown or
 * hidden from the unpacked parent. commit checks the inputs and builds a PostPack. createOrg then
 * sends it on an IO thread and handles the reply on the main thread.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.KeyboardResizeHelper
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_new_create_org_with_lead.*
import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class CreateOrgWithLeadActivity : BaseBackFragActivity2() {

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * Stays -1 when the intent has no "org_id"; commit sends it unchanged as the parent id.
     */
    private var extraOrgId = -1
    /**
     * Null when no Org was passed, and that hides the lead fields.
     */
    private var parentOrg: Org? = null

    companion object {
        fun startForResult(
            activity: Activity,
            requestCode: Int,
            extraOrgId: Int,
            org: Org?
        ) {
            val intent = Intent(activity, CreateOrgWithLeadActivity::class.java)
            intent.putExtra("org_id", extraOrgId)
            intent.putExtra("org", Parcels.wrap(org))
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun layoutId(): Int = R.layout.activity_new_create_org_with_lead

    override fun initData() {}

    override fun getDataFromLastContext() {
        extraOrgId = intent.getIntExtra("org_id", -1)
        parentOrg = Parcels.unwrap<Org>(intent.getParcelableExtra("org"))
    }

    override fun initOtherView() {
        KeyboardResizeHelper.assistActivity(this)
        // 如果parentOrg不存在，直接去掉lead相关信息
        if (parentOrg == null) {
            llLeadInfoGroup.visibility = View.GONE
        } else {
            // 含有parentOrg时，根据share_staff开放填写
            if (parentOrg?.share_staff == true) {
                llLeadInfoGroup.visibility = View.GONE
            } else {
                llLeadInfoGroup.visibility = View.VISIBLE
            }
        }

        btn_commit.setOnClickListener {
            commit()
        }
    }

    private fun commit() {
        // The fields are checked in order: name, then address, then phone. Only the first empty
        // one shows a toast before returning, so no request is sent until all three have text.
        val orgName = et_org_name.text.toString()
        if (orgName.isEmpty()) {
            ToastUtils3.showToast("请填写机构名称")
            return
        }
        val orgAddress = et_address.text.toString()
        if (orgAddress.isEmpty()) {
            ToastUtils3.showToast("请填写详细地址")
            return
        }
        val orgPhone = et_phone.text.toString()
        if (orgPhone.isEmpty()) {
            ToastUtils3.showToast("请填写机构电话")
            return
        }

        val parentOrgId = extraOrgId
        // The lead values are read only while the group is visible, and takeIf turns blank text
        // into null. For example, a hidden group or an empty lead phone both send null.
        val leadPhone = if (llLeadInfoGroup.visibility == View.VISIBLE) {
            et_lead_phone.text.toString().takeIf { it.isNotEmpty() }
        } else {
            null
        }
        val leadName = if (llLeadInfoGroup.visibility == View.VISIBLE) {
            et_lead_name.text.toString().takeIf { it.isNotEmpty() }
        } else {
            null
        }

        DeviceUtils.hideSoftInput(progressRoot)
        // The loading overlay is cleared later by the error or completion callbacks of createOrg.
        showLoadingLayout(progress_root, R.id.lib_progress_loading_for_assignment_content)
        val packBody = PostPack.createOrgToGroup(
            orgName,
            orgPhone,
            orgAddress,
            parentOrgId,
            leadPhone,
            leadName
        )
        createOrg(packBody)
    }

    private fun createOrg(packBody: PostPack) {
        addDisposable(
            orgApi.createOrgToGroup(packBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Opens the new organization by the id returned from the server, together with
                    // the parent id, before reporting RESULT_OK and closing.
                    OrgInfoActivity.start(this, it.org.id, extraOrgId, true)
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    // On failure the screen stays open with its input intact, so the user can
                    // retry.
                    RequestUiUtils.handleRequestError(it, null, progress_root)
                }, {
                    RequestUiUtils.stopRefreshing(null, progress_root)
                })
        )
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Set after super.initTitleGroup(); tvTitle may be null, so it is written through a safe
        // call.
        tvTitle?.text = "创建机构"
    }

    override fun getDataFromNet() {}
}
