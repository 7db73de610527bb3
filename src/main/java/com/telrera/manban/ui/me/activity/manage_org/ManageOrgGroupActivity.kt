/*
 * Shows the management screen for one organization group. The org id comes in through the intent,
 * and the group summary is loaded from OrgApi on an IO thread. The title, quota text and two
 * counted menu rows are then filled in on the main thread. initDefCallOrder sets up the status
 * bar, the id, the title bar, the click handlers and then a loading layout. onResume requests the
 * data, so it is reloaded whenever the screen resumes. A successful permission handover, under
 * request code 141, closes the screen.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description:设置管理集团
 */
class ManageOrgGroupActivity : BaseBackFragActivity2() {

    override fun layoutId(): Int = R.layout.activity_manage_org_group

    companion object {
        fun start(context: Context, orgId: Int) {
            // Ids below 1 never open the screen; the id travels as the "org_id" extra that
            // getDataFromLastContext reads back.
            if (orgId < 1) return
            val intent = Intent(context, ManageOrgGroupActivity::class.java)
            intent.putExtra("org_id", orgId)
            context.startActivity(intent)
        }
    }

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * Stays -1 when the intent carries no "org_id" extra.
     */
    private var extraOrgId = -1 // 集团或校区的 id

    override fun getDataFromLastContext() = intent.run {
        extraOrgId = getIntExtra("org_id", -1) // 集团或校区的 id
    }

    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {
        addDisposable(orgApi.getOrgGroupMain(extraOrgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orgResult ->

                tvTitle?.text = orgResult.org?.name

                // A quota line is built only when the quota converts to a non-negative Int. For
                // example, org_quota 3 gives "当前版本有 3 个校区额度", while a negative or null quota gives
                // null.
                val str0 = orgResult.org?.org_quota?.toInt()?.takeIf { it >= 0 }?.let { "当前版本有 $it 个校区额度" }
                val str1 = orgResult.org?.student_quota?.toInt()?.takeIf { it >= 0 }?.let { "当前版本有 $it 名在读学员额度" }
                // Both lines present are joined with a newline, one present is used alone, and
                // none gives null, which clears tvQuota.
                val name = when {
                    str0.isNullOrEmpty() && str1.isNullOrEmpty() -> null
                    !str0.isNullOrEmpty() && str1.isNullOrEmpty() -> str0
                    str0.isNullOrEmpty() && !str1.isNullOrEmpty() -> str1

                    else -> "$str0\n$str1"
                }
                findViewById<TextView>(R.id.tvQuota).text = name

                findViewById<CommonTextItem>(R.id.ctiStaffManage).setRightText("${orgResult.staff_count}名")
                // The row shows only when the flag is exactly true; a missing view_configs or flag
                // hides it.
                findViewById<CommonTextItem>(R.id.ctiStaffManage).visibility = if (orgResult.view_configs?.show_staff_manage == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                findViewById<CommonTextItem>(R.id.ctiManageOrgGroup).setRightText("${orgResult.org_count}个")
                findViewById<CommonTextItem>(R.id.ctiManageOrgGroup).visibility = if (orgResult.view_configs?.show_org_manage == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Must run after both rows' visibility is set above, because initUiVisibility
                // reads those visibilities to choose the staff row's divider.
                initUiVisibility(orgResult.org)
            }, {
                // Failures go to handleRequestError, and completion stops the refresh state on
                // progressRoot.
                handleRequestError(it, null, progressRoot)
            }, {
                stopRefreshing(null, progressRoot)
            }))
    }

    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()
        // Only the loading layout is shown here; the request itself is made in onResume.
        progressRoot.showLoadingLayout(R.id.view_title_divider)
    }

    override fun initData() {
    }

    override fun initOtherView() {
        findViewById<CommonTextItem>(R.id.ctiManageLesson).setOnClickListener {
            RNActivity.startCourseList(this, extraOrgId)
        }
        findViewById<CommonTextItem>(R.id.ctiClassCardSetting).setOnClickListener {
            RNActivity.startOrgCardType(this, extraOrgId)
        }
        findViewById<CommonTextItem>(R.id.ctiManageOrgGroup).setOnClickListener {
            ManageSubOrgsActivity.start(this, extraOrgId)
        }
        findViewById<CommonTextItem>(R.id.ctiStaffManage).setOnClickListener {
            // Request code 142 is not handled in onActivityResult, so changes made there reach
            // this screen only through the onResume reload.
            StaffManageActivity.start(
                activity = this,
                parentOrgId = extraOrgId,
                staff = null,
                staffManege = true,
                activityTitle = tvTitle?.text?.toString(),
                requestCode = 142
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            // The isAdded check stops a second show of the same dialog fragment on a repeated tap,
            // which would otherwise fail because the fragment is already added.
            if (!bottomMenuDialogX.isAdded) {
                bottomMenuDialogX.show(supportFragmentManager, "总部管理页面 , 移交权限 , 选框")
            }
        }
    }

    /**
     * Lazy, so one dialog instance is built on first tap and reused afterwards.
     */
    private val bottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            setArguments(arrayListOf("移交权限"), "", "移交权限")

            setOnMenuCheckedListener { index, item, extra ->
                when (item) {
                    "移交权限" -> {
                        // The same extraOrgId is passed for both org arguments; the result comes
                        // back as request code 141, which finishes this activity on RESULT_OK.
                        SelectStaffAsOrgLeadFromOrgActivity.start(this@ManageOrgGroupActivity, extraOrgId, extraOrgId, null, false, 141)
                    }
                }
            }
        }
    }


    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    private fun initUiVisibility(org: Org?) {
        org?.let {
            // Headquarters orgs hide the quota text.
            if (it.type == Org.OrgType.headquarters.name) {
                findViewById<TextView>(R.id.tvQuota).visibility = View.GONE
            }
            // When the group row is hidden but the staff row shows, the staff row becomes the
            // first item and loses its top divider; otherwise the divider drawable is set. Nothing
            // changes when org is null.
            if (findViewById<CommonTextItem>(R.id.ctiManageOrgGroup).visibility == View.GONE && findViewById<CommonTextItem>(R.id.ctiStaffManage).visibility == View.VISIBLE) {
                findViewById<CommonTextItem>(R.id.ctiStaffManage).setTopSrc(0)
            } else {
                findViewById<CommonTextItem>(R.id.ctiStaffManage).setTopSrc(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only request code 141 with RESULT_OK closes this screen; other codes and results
                // are ignored.
                141 -> finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so counts and titles reflect changes made in the screens opened
        // from here.
        getDataFromNet()
    }
}
