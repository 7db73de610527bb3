/*
 * Shows a list of staff, taken either from a Staff passed in the intent or fetched through OrgApi,
 * and passes item taps to subclasses through itemSingleOnClickListener. initDefCallOrder fixes the
 * setup order, and getDataFromLastContext chooses between the intent's items and a network load.
 * Both paths go through listAddAll, which refills the shared list, switches between the empty view
 * and the footer, and refreshes the adapter. A network result also sets shareStaff and the
 * add-staff button's visibility, which later pick the add-staff screen and trigger reloads in
 * onResume.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Staff
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.me.activity.manage_org.adapter.StaffAndStaffGroupAdapter
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

@SuppressLint("AutoDispose,SetTextI18n")
abstract class StaffSelectAndStaffListActivity : BaseSwipeRefreshFragActivity() {

    override fun layoutId(): Int = R.layout.activity_abs_staff_select_and_staff_list

    /**
     * Stays -1 when the intent has no "parent_id", and is passed as is to getStaffList and to the
     * add-staff screens.
     */
    protected var parentOrgId: Int = -1
    protected var staffManage: Boolean ?= null
    /**
     * Only a network response sets this, so it stays null when the list came from the intent, and
     * the add-staff click does nothing while it is null.
     */
    private var shareStaff:Boolean ?= null
    protected val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * The adapter is built on this same instance, so listAddAll changes its contents in place
     * instead of replacing it.
     */
    protected val list = mutableListOf<Staff>()
    protected var mStaff: Staff? = null

    /**
     * The empty view is attached but switched off until listAddAll finds no staff. Clicks at
     * positions outside list are ignored.
     */
    protected val adapter: StaffAndStaffGroupAdapter by lazy {
        StaffAndStaffGroupAdapter(list).apply {
            DeviceUtils.inflateView(this@StaffSelectAndStaffListActivity, R.layout.layout_tip_empty_magnifier).apply {
                findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
                setEmptyView(this)
            }
            isUseEmpty(false)
            setOnItemClickListener { _, _, position ->
                if (position in 0 until list.size) {
                    itemSingleOnClickListener(list[position])
                }
            }
        }
    }

    /**
     * itemClick
     */
    abstract fun itemSingleOnClickListener(staff: Staff)

    /**
     * getDataFromLastContext may fill list before initOtherView attaches the adapter, which
     * already holds list, so the rows appear once it is attached.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun getDataFromLastContext() {
        parentOrgId = intent.getIntExtra("parent_id", -1)
        staffManage = intent.getBooleanExtra("staff_manage", false)
        val staff: Staff? = intent.getParcelableExtra<Parcelable>("staff").let { Parcels.unwrap<Staff>(it) }
        mStaff = staff
        // Becomes true only when the intent's staff has a non-null items list. An empty items list
        // still counts as local data and shows the empty view, with no request made.
        var isClient = false
        staff?.apply {
            tvTitle?.text = name
            // Local data cannot be reloaded, so pull-to-refresh is turned off.
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = false
            footer.findViewById<TextView>(R.id.tvStaffTotalCount).text = "共${total_user_count}名"
            items?.let {
                listAddAll(it)
                isClient = true
            }
        }
        if (!isClient) {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = true
            getDataFromNet()
        }
    }

    /**
     * Left empty because initOtherView wires the swipe gesture straight to getDataFromNet.
     */
    override fun onRefresh() {
    }

    override fun getDataFromNet() {
        showLoading(findViewById<LibPlRelativeLayout>(R.id.progress_root))
        addDisposable(
            orgApi.getStaffList(parentOrgId, staffManage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ group ->
                    shareStaff = group.share_staff
                    // Visible only when both flags are true; a null show_create_staff or
                    // staffManage hides the button.
                    findViewById<TextView>(R.id.tvAddStaff).visibility = if (group.show_create_staff == true && staffManage == true) View.VISIBLE else View.GONE
                    // When staffs is null, the current list and the count label are left as they
                    // were.
                    group.staffs?.let {
                        footer.findViewById<TextView>(R.id.tvStaffTotalCount).text = "共${group.total_user_count}名"
                        listAddAll(it)
                    }
                }, {
                    // On error, RequestUiUtils handles the failure using the refresh layout and
                    // the progress root.
                    RequestUiUtils.handleRequestError(it, findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }, {
                    // On completion, RequestUiUtils stops the refreshing state on both the refresh
                    // layout and the progress root.
                    RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }))
    }

//**************************视图相关 start**********************************************************

    protected val footer: View by lazy { DeviceUtils.inflateView(this, R.layout.item_staff_select_and_staff_list_activity_footer_view) }

    override fun initData() {
    }

    override fun initOtherView() {
        StatusBarUtils.setupStatusBarPlaceholder(
                findViewById<LibPlRelativeLayout>(R.id.progress_root).findViewById(R.id.statusBarPlaceholder),
                R.color.colorffffff,
                R.color.color2D000000)
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { getDataFromNet() }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeResources(R.color.themeColor)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<AppCompatImageView>(R.id.iv_left).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvAddStaff).setOnClickListener {
            // Returns before any network response has arrived, because until then it is unknown
            // which add-staff screen applies.
            shareStaff?:return@setOnClickListener
            if (shareStaff==true){
                AddStaffWithShareStaffTrueActivity.start(this,parentOrgId)
            }else{
                AddStaffWithShareStaffFalseActivity.start(this,parentOrgId)
            }
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.run {
            StatusBarUtils.setupStatusBar(this@StaffSelectAndStaffListActivity,
                    StatusBarStyle.LIGHT,
                    this,
                    R.color.colorffffff,
                    R.color.color2D000000)
        }
    }

//**************************视图相关 end  **********************************************************

    @SuppressLint("NotifyDataSetChanged")
    protected fun listAddAll(staffList: MutableList<Staff>) {
        // Clearing first replaces the contents, so repeated loads from refresh or onResume do not
        // duplicate rows.
        list.clear()
        list.addAll(staffList)
        // Removing the footer before adding it again keeps one footer across repeated calls, and
        // it is left off entirely when the list is empty.
        adapter.removeFooterView(footer)
        if (list.isEmpty()) {
            adapter.isUseEmpty(true)
        } else {
            adapter.isUseEmpty(false)
            adapter.addFooterView(footer)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Only a network load can make the button visible, so only lists loaded that way reload on
        // each resume. This lets staff added on the add-staff screen show up when the user
        // returns.
        if (findViewById<TextView>(R.id.tvAddStaff).visibility ==  View.VISIBLE)
            getDataFromNet()
    }

    /**
     * Removes the current org and its session entries, then returns RESULT_OK and opens the org
     * selection list.
     */
    protected fun toSelNewOrg() {
        mSession.removeOrg(orgId);
        mSession.remove("cur_org");
        mSession.remove("current_org_id");
        mSession.remove("current_org_simulated_flag");
        mSession.remove("tabs");
        mSession.remove("staff");
        setResult(Activity.RESULT_OK)
        RNActivity.startSelectOrgList(this, true)
    }

}
