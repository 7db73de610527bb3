/*
 * Shows an organisation's staff list, either to manage it or to pick from it, depending on the
 * staff_manage flag. It loads the list from orgApi and renders it through the inherited adapter,
 * with a footer showing the head count. Tapping an "org" item opens another instance of this
 * activity for that sub-org. Tapping any other item opens the hybrid staff-detail page. When
 * mStaff is set, both getDataFromNet and onResume load that sub-org's list by its id.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Staff
import com.telrera.manban.api.bean.base.StaffGroup
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.web_view_activity.HybridDelegate
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class StaffManageActivity : StaffSelectAndStaffListActivity() {

    companion object {

        /***
         * @param staffManege [ true ] 是员工管理页 还是 [ false ]员工选择页面
         */
        fun start(activity: Activity, parentOrgId: Int, staff: Staff?, staffManege: Boolean?, activityTitle: String?, requestCode: Int) {
            // The extras carry the parent org id, title, mode flag and the tapped org node, and
            // the result comes back under requestCode.
            Intent(activity, StaffManageActivity::class.java).apply {
                putExtra("parent_id", parentOrgId)
                putExtra("title", activityTitle)
                putExtra("staff_manage", staffManege)
                putExtra("staff", Parcels.wrap(staff))
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }

    }

    /**
     * Fetches the list for staffId on the io scheduler and handles it on the main thread. On error
     * the refresh and progress views go to RequestUiUtils. When staffs is null, neither the footer
     * nor the list changes.
     */
    private fun getDataFormNetWithRefreshItem(staffId: Int) {
        showLoading(findViewById<LibPlRelativeLayout>(R.id.progress_root))
        addDisposable(
            orgApi.getStaffList(staffId, staffManage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { staffGroup: StaffGroup ->
                            staffGroup.staffs?.let {
                                //刷新 总人数
                                adapter.removeFooterView(footer)
                                // The footer is removed before its text is set and added back
                                // afterwards, so each refresh leaves exactly one footer. For
                                // example, a total_user_count of 12 shows "共12名".
                                footer.findViewById<TextView>(R.id.tvStaffTotalCount).text = "共" + (staffGroup.total_user_count) + "名"
                                adapter.addFooterView(footer)

                                listAddAll(it)
                            }

                        },
                        { e ->
                            RequestUiUtils.handleRequestError(e, findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        },
                        {
                            // Completion stops both the swipe refresh and the progress layout.
                            RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        }
                )
        )
    }

    override fun getDataFromNet() {
        // A nested org page (mStaff set) loads that org's staff, as onResume does, never the parent org's.
        mStaff?.let { getDataFormNetWithRefreshItem(it.id) } ?: super.getDataFromNet()
    }

    private fun viewStaffDetail(staff: Staff) {
        val data: MutableMap<String, String> = mutableMapOf()

        // All values are passed as strings in the map given to the hybrid "staff-details-page".
        data["page_type"] = "staff_detail"
        data["staff_id"] = staff.id.toString()
        data["parent_id"] = parentOrgId.toString()
        HybridDelegate.startHybridDevelopmentActivity(this, data, "员工详情", "staff-details-page")
    }

    override fun getDataFromLastContext() {
        // A missing title extra leaves the title text null.
        super.tvTitle?.text = intent.getStringExtra("title")
        super.getDataFromLastContext()

    }

    override fun itemSingleOnClickListener(staff: Staff) {

        // Drilling down keeps the current title and mode and always uses request code 142.
        if (staff.type == "org") {
            start(this, parentOrgId, staff, staffManage, tvTitle?.text?.toString(), 142)
        } else {
            viewStaffDetail(staff)
        }
    }

    override fun onResume() {
        super.onResume()

        // Only nested pages reload here, so their list refreshes each time the page returns to the
        // foreground.
        mStaff?.let {
            getDataFormNetWithRefreshItem(it.id)

        }

    }
}
