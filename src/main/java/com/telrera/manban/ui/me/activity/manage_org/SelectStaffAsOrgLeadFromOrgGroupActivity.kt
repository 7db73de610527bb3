/*
 * Runs the same staff picker for choosing a new lead, with nested orgs opened as stacked instances
 * of this screen under request code 141. A confirmed choice of an activated person posts
 * orgTransferLead, with null as the third argument of its body. A "staff" result from a deeper
 * level is passed up through each instance until the chain is closed. Whether mStaff is null picks
 * the title-bar buttons and the bottom slide animations.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.base.Staff
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.MbApplication
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.ToastUtils3
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class SelectStaffAsOrgLeadFromOrgGroupActivity : StaffSelectAndStaffListActivity() {
    /**
     * orgId is set from "org_id", with -1 as the default, before the base call, and the button
     * visibility is chosen after it.
     */
    override fun getDataFromLastContext() {
        tvTitle?.text = "选择员工作为校长"
        orgId = intent.getIntExtra("org_id", -1)
        super.getDataFromLastContext()
        // With no mStaff this is the first screen in the chain, so only the text close button
        // shows. Deeper screens show the back and close-all icons.
        if (mStaff == null) {
            findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_left).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_left_2).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_left).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_left).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_left_2).visibility = View.VISIBLE
        }
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }

        // Close every stacked instance of this screen at once
        findViewById<AppCompatImageView>(R.id.iv_left_2).setOnClickListener {
            // The tracker entry is removed after each finish so the next topActivity read moves
            // one step down the stack. A null or an activity of another type ends the loop.
            var topActivity: Activity? = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
            while (topActivity is SelectStaffAsOrgLeadFromOrgGroupActivity) {
                topActivity.finish()
                MbApplication.getMbApplication().lifecycleCallbacks.removeActivity(topActivity)
                topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
            }
        }
    }

    override fun finish() {
        super.finish()
        // Only the entry screen, which start opened with a slide_bottom_in, leaves with a downward
        // slide.
        if (mStaff == null) {
            overridePendingTransition(0, R.anim.slide_bottom_out)
        }
    }


    override fun itemSingleOnClickListener(staff: Staff) {

        // Clicking an org item descends instead of transferring. The item becomes the staff of the
        // new instance, which then counts as nested.
        if ("org" == staff.type) {
            start(this@SelectStaffAsOrgLeadFromOrgGroupActivity, orgId, parentOrgId, staff, staffManage, 141)
        } else {
            // An unactivated person cannot receive the role. They only get an informational
            // dialog, and no request is made.
            if (!staff.unactivated) {
                val msg = String.format(Locale.getDefault(), "确定要将校长权限移交给「%s」？移交后你将变为普通管理者", staff.name)
                AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> postTransferLead(staff) }
                    .show()
            } else {
                AlertDialog.Builder(this)
                    .setMessage(R.string.change_no_register)
                    .setPositiveButton("确定", null)
                    .show()
            }
        }
    }

    private fun postTransferLead(staff: Staff) {
        // While the loading layout is showing, further taps are turned away with a toast, so only
        // one transfer request runs at a time.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("加载中")
            return
        } else {
            showLoadingLayout(progressRoot, R.id.fl_title_group)
        }
        val body = PostPack.orgTransferLead(orgId, staff.user_id, null)
        addDisposable(
            orgApi.orgTransferLead(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ emptyResult: EmptyResult ->
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    // The success dialog appears after loading stops, and its confirm button leads
                    // to toSelNewOrg.
                    AlertDialog.Builder(this@SelectStaffAsOrgLeadFromOrgGroupActivity)
                        .setMessage(R.string.change_success)
                        .setPositiveButton("确定") { _, _ -> toSelNewOrg() }
                        .show()
                }) { throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot) }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 141 means a nested instance returned. Its "staff" extra, when present, is
        // re-wrapped and returned with RESULT_OK before this screen finishes. Other request codes
        // always finish with a bare RESULT_OK.
        if(requestCode == 141){
            data?.let {
                val staffFromOrg: Staff? = Parcels.unwrap(it.getParcelableExtra<Parcelable>("staff"))
                staffFromOrg?.let { staff->
                    val intent = Intent()
                    intent.putExtra("staff", Parcels.wrap(staff))
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }else{
            setResult(RESULT_OK)
            finish()
        }
    }


    companion object {
        fun start(
            activity: Activity,
            orgId: Int,
            parentOrgId: Int,
            staff: Staff?,
            staffManege: Boolean?,
            requestCode: Int
        ) {
            val intent = Intent(activity, SelectStaffAsOrgLeadFromOrgGroupActivity::class.java)
            intent.putExtra("org_id", orgId)
            intent.putExtra("parent_id", parentOrgId)
            intent.putExtra("staff_manage", staffManege)
            // The staff is wrapped even when it is null. That null case is the one that gets the
            // slide-in animation below.
            intent.putExtra("staff", Parcels.wrap(staff))
            activity.startActivityForResult(intent, requestCode)
            if (staff == null) {
                activity.overridePendingTransition(R.anim.slide_bottom_in, 0)
            }
        }
    }
}
