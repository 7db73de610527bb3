/*
 * Shows and edits one staff member's data scope in an organization: all students and classes, a
 * chosen set of students, or a chosen set of courses. getDataFromLastContext reads the staff, user
 * and org ids from the launching intent, and initData creates the API clients. getDataFromNet then
 * fetches the current scope, rewrites the header view and fills listItem, which rlvAdapter shows
 * inside that header. Each write (setScope, delStu, delCourse, delAdmin) shows the loading layout,
 * runs on the io scheduler and handles its result on the main thread. On success it either
 * refetches through getDataFromNet or finishes the screen. The scope field is assigned only from
 * the latest response, and it decides which ids row clicks, deletions and the selection screens
 * use.
 */
package com.telrera.manban.ui.me.activity.user_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.suke.widget.SwitchButton
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.user_old.SubsetScopeResponse
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog
import com.telrera.manban.ui.common.view.CommonListItemWith16dpMarginStart10dp
import com.telrera.manban.ui.common.view.CommonSwitchItemCustomMarginStart
import com.telrera.manban.ui.me.activity.sel_course.SelCourseActivity
import com.telrera.manban.ui.me.adapter.AdminDetailAdapter
import com.telrera.manban.ui.me.sectionEntries.AdminDetailEntry
import com.telrera.manban.ui.student.activity.sel_stu.SelStuForAdminActivity
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 *    教务的数据权限设置界面
 */
@SuppressLint("AutoDispose")
class AdminDetailActivity : BaseRefreshActivity2<AdminDetailEntry>() {
    /**
     * Inflated in initRecyclerView; until then every header update in getDataFromNet is skipped
     * through the safe calls.
     */
    private var headerView: View? = null
    /**
     * Created in initData; every request chain starts with ?., so a null client yields a null
     * chain.
     */
    private var orgApi: OrgApi? = null
    private var userApi: UserApi? = null
    /**
     * The -1 defaults match the fallback used when getDataFromLastContext reads the intent.
     */
    private var staffID = -1
    private var userID = -1
    /**
     * Stays empty until the first response arrives. With an empty scope, setScope returns early,
     * and neither selClick nor the row click matches any branch.
     */
    private var scope: String = ""

    /**
     * Rows for the list embedded in the header, kept apart from the base class list behind the
     * outer adapter; getDataFromNet clears and refills it.
     */
    private val listItem: ArrayList<AdminDetailEntry> = ArrayList()
    /**
     * Lazy, so it is built on first use in initRecyclerView. A row tap takes the id matching the
     * current scope and opens bottomMenu with a single "删除" item that carries the id. For example,
     * with scope "subset_courses", tapping row 2 passes listItem[2].course.id, and the menu
     * listener then calls delCourse with it.
     */
    private val rlvAdapter: AdminDetailAdapter by lazy {
        AdminDetailAdapter(listItem).apply {
            setOnItemClickListener { adapter, _, i ->
                if (i in 0 until listItem.size) {
                    val number = when (scope) {
                        "subset_students" -> listItem[i]?.stu?.id
                        "subset_courses" -> listItem[i]?.course?.id
                        else -> null
                    }
                    // The id is null for scope "all" or a row without stu/course, so no menu
                    // opens.
                    if (number != null) {
                        showBottomMenu(CollectionUtils3.toArrayList<String>(menuItemDel), menuItemDel, number)
                    }
                }
            }
        }
    }
    /**
     * Serves both the scope choices and the per-row delete; the init listener tells them apart by
     * the checked text.
     */
    private val bottomMenu: BottomMenuDialog = BottomMenuDialog()
    private val bottomConfirmMenu: BottomMenuDialog = BottomMenuDialog()

    /**
     * These labels are shown in the menus and are also the keys the listeners compare against, so
     * display text and match text must stay identical.
     */
    private val menuItemDel = "删除"
    private val menuItemConfirmDel = "确认删除教务"
    private val menuItemConfirmDelTitle = "删除后对方就无法再访问机构的信息"

    /**
     *  显示底部-删除确认窗口
     */
    private fun showBottomConfirmMenu() {
        // The isAdded check stops the same dialog fragment from being shown twice, for example on
        // a quick double tap.
        if (bottomConfirmMenu.isAdded) return
        bottomConfirmMenu.show(fragmentManager, AdminDetailActivity::class.java.toString())
    }

    /**
     * Runs during construction, so each listener is attached once for the activity's lifetime.
     */
    init {
        // s is the checked label and o is the value passed through setUpdateData in
        // showBottomMenu.
        bottomMenu.setOnMenuCheckedListener { _, s: String, o: Any? ->
            when {
                s == "所有学员和班级" -> setScope("all")
                s == "作为学管师，负责部分学员" -> setScope("subset_students")
                s == "作为班主任，负责部分课程" -> setScope("subset_courses")
                // An Int payload is routed to student or course removal by the current scope; a
                // null payload opens the admin-removal confirmation instead. A non-null payload
                // under scope "all" does nothing.
                s == menuItemDel -> if (o != null) {
                    if (scope == "subset_students" && o is Int) {
                        delStu(o, userID)
                    } else if (scope == "subset_courses" && o is Int) {
                        delCourse(o, userID)
                    }
                } else {
                    showBottomConfirmMenu()
                }
            }
        }

        // Configured once with its single item, which is also the title used as the checked item.
        bottomConfirmMenu.setArguments(
            CollectionUtils3.toArrayList<String>(menuItemConfirmDel),
            menuItemConfirmDelTitle, menuItemConfirmDel
        )

        // Only the confirm label triggers delAdmin, which removes the staff member as an admin of
        // orgId.
        bottomConfirmMenu.setOnMenuCheckedListener { _, s: String, _: Any? ->
            when (s) {
                menuItemConfirmDel -> delAdmin()
            }
        }
    }

    /**
     * dataReserved reaches the menu listener as o; a null value routes "删除" to the confirmation
     * menu instead of a row deletion.
     */
    private fun showBottomMenu(list: ArrayList<String>, checkItemName: String = "", dataReserved: Int? = null, title: String = "") {
        if (bottomMenu.isAdded) return

        bottomMenu.setArguments(list, title, checkItemName)
            .setUpdateData(dataReserved)
        bottomMenu.show(fragmentManager, AdminDetailActivity::class.java.toString())
    }

    companion object {
        /**
         * The extra keys must match getDataFromLastContext, including "user id" with its space. A
         * null id is read back there as -1.
         */
        fun startForResult(context: Context, staffID: Int?, userId: Int?, orgId: Int?): Unit {
            context.startActivity(Intent(context, AdminDetailActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("staff_id", staffID)
                putExtra("user id", userId)
                putExtra("org_id", orgId)
            })
        }
    }

    /**
     * The outer list adapter, backed by the base class list; it hosts the header built in
     * initRecyclerView and the footer spacer.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        return AdminDetailAdapter(list)
    }

    /**
     * 删除 教务
     */
    fun delAdmin(): Unit {
        // When toastError() returns false, the screen sets RESULT_OK and finishes. The completion
        // handler stops the refresh and loading indicators.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        this.addDisposable(orgApi?.deleteOrgAdmin(orgId, userID)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (!it.toastError()) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    /**
     * 移除教务负责的课程
     */
    fun delCourse(courseID: Int, userID: Int): Unit {
        // There is no completion handler, so loading is hidden in onNext. A null or error response
        // only stops refreshing, while success refetches so the removed course disappears.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        this.addDisposable(this.userApi?.delCourse(PostPack.delCourse(userID, courseID))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                hideLoading(progressRoot)
                if (it == null || it.toastError()) {
                    refreshLayout?.isRefreshing = false
                } else {
                    getDataFromNet()
                }
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }))
    }

    /**
     * 移除教务负责的学员
     * @param stuID  移除的学生id
     */
    fun delStu(stuID: Int, userID: Int): Unit {
        // Same flow as delCourse, but the request body also carries orgId.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        this.addDisposable(userApi?.delStu(PostPack.delStu(orgId, userID, stuID))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                hideLoading(progressRoot)
                if (it == null || it.toastError()) {
                    refreshLayout?.isRefreshing = false
                } else {
                    getDataFromNet()
                }
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }))
    }

    /**
     * Must run before any request, since every API call uses these ids; a missing extra leaves -1.
     */
    override fun getDataFromLastContext() {
        userID = intent.getIntExtra("user id", -1)
        staffID = intent.getIntExtra("staff_id", -1)
        // orgId is an inherited field shared with the request bodies and selection screens.
        orgId = intent.getIntExtra("org_id", -1)
    }

    /**
     * Any non-null response resets both lists and rebuilds the header for the returned scope.
     * Errors go to handleRequestError, and completion stops the indicators.
     */
    override fun getDataFromNet() {
        addDisposable(userApi?.staffSubset_scope(staffID, orgId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response: SubsetScopeResponse? ->
                if (response == null) return@subscribe
                headerView?.apply {
                    // The switch mirrors the server's can_view_out_of_scope flag, and it is
                    // visible only when the current org has the admin_scope function.
                    findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.setCheck(response.can_view_out_of_scope)
                    if (mSession.getCurOrg()?.func?.contains(Org.Func.admin_scope.key) == true) {
                        findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.visibility = View.VISIBLE
                    } else {
                        findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.visibility = View.GONE
                    }
                }

                // Both lists are cleared before refilling so rows from a previous scope never
                // survive. For scope "all" they stay empty.
                list.clear()
                listItem.clear()
                scope = response.subset_scope
                // A scope value outside the three branches leaves the header as it was, but the
                // lists are still emptied.
                when (scope) {
                    "all" -> {
                        // For "all", the selection group and the out-of-scope switch are hidden,
                        // and only the "all" row gets the check mark.
                        headerView?.findViewById<ConstraintLayout>(R.id.clLLEmptyViewGroup)?.visibility = View.GONE
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeAll)?.ivRight?.let {
                            ImageLoader2.loadResImageSized(it, R.drawable.ic_duigou_svg_16dp, 32, 32)
                        }
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeSubsetStudents)?.ivRight?.setImageDrawable(null)
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliSubsetCourses)?.ivRight?.setImageDrawable(null)

                        headerView?.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.visibility = View.GONE
                    }
                    "subset_students" -> {
                        // Exactly one of the three scope rows shows the check icon; the others
                        // have their drawable cleared.
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeAll)?.ivRight?.setImageDrawable(null)
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeSubsetStudents)?.ivRight?.let {
                            ImageLoader2.loadResImageSized(it, R.drawable.ic_duigou_svg_16dp, 32, 32)
                        }
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliSubsetCourses)?.ivRight?.setImageDrawable(null)

                        headerView?.findViewById<ConstraintLayout>(R.id.clLLEmptyViewGroup)?.visibility = View.VISIBLE
                        // The switch label is set per scope, here to the student wording.
                        if (mSession.getCurOrg()?.func?.contains(Org.Func.admin_scope.key) == true) {
                            headerView?.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.visibility = View.VISIBLE
                            headerView?.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.setLeftText("可查看(不可修改)管理范围外的学员")
                        }
                        headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.visibility = View.VISIBLE
                        headerView?.findViewById<TextView>(R.id.tvSelStudent)?.visibility = View.VISIBLE
                        headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.text = "负责学员"

                        // Each student becomes a typeStu row, with stu set so the row click can
                        // read its id.
                        if (!response.admin_students.isNullOrEmpty()) {
                            response.admin_students?.forEach {
                                listItem.add(AdminDetailEntry(
                                    AdminDetailEntry.typeStu,
                                    stu = it
                                ))
                            }
                        }

                        // With no students, an empty view with its own "选择学员" button replaces the
                        // list, and the setting tip is shown. Otherwise the list and the top-right
                        // selector are shown.
                        if (listItem.isNullOrEmpty()) {
                            headerView?.findViewById<LinearLayout>(R.id.llEmptyView)?.visibility = View.VISIBLE
                            headerView?.findViewById<RecyclerView>(R.id.rlvItems)?.visibility = View.GONE
                            headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvSelStudent)?.visibility = View.GONE
                            headerView?.findViewById<TextView>(R.id.tvBtn)?.text = "选择学员"
                            headerView?.findViewById<TextView>(R.id.tvStuSettingTip)?.visibility = View.VISIBLE
                        } else {
                            headerView?.findViewById<LinearLayout>(R.id.llEmptyView)?.visibility = View.GONE
                            headerView?.findViewById<RecyclerView>(R.id.rlvItems)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvSelStudent)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvSelStudent)?.text = "选择学员"
                        }
                    }
                    "subset_courses" -> {
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeAll)?.ivRight?.setImageDrawable(null)
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeSubsetStudents)?.ivRight?.setImageDrawable(null)
                        // For "subset_courses", only the course row gets the check mark.
                        headerView?.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliSubsetCourses)?.ivRight?.let {
                            ImageLoader2.loadResImageSized(it, R.drawable.ic_duigou_svg_16dp, 32, 32)
                        }

                        headerView?.findViewById<ConstraintLayout>(R.id.clLLEmptyViewGroup)?.visibility = View.VISIBLE
                        if (mSession.getCurOrg()?.func?.contains(Org.Func.admin_scope.key) == true) {
                            headerView?.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.visibility = View.VISIBLE
                            headerView?.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.setLeftText("可查看(不可修改)管理范围外的课程")
                        }
                        headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.visibility = View.VISIBLE
                        headerView?.findViewById<TextView>(R.id.tvSelStudent)?.visibility = View.VISIBLE
                        headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.text = "负责课程"

                        // Each course becomes a typeCourse row, passed positionally; the row click
                        // reads its course.id.
                        if (!response.admin_courses.isNullOrEmpty()) {
                            response.admin_courses?.forEach {
                                listItem.add(AdminDetailEntry(
                                    AdminDetailEntry.typeCourse,
                                    it
                                ))
                            }
                        }
                        // The empty state for courses matches the student case, but the setting
                        // tip stays hidden.
                        if (listItem.isNullOrEmpty()) {
                            headerView?.findViewById<LinearLayout>(R.id.llEmptyView)?.visibility = View.VISIBLE
                            headerView?.findViewById<RecyclerView>(R.id.rlvItems)?.visibility = View.GONE
                            headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvSelStudent)?.visibility = View.GONE
                            headerView?.findViewById<TextView>(R.id.tvStuSettingTip)?.visibility = View.GONE
                            headerView?.findViewById<TextView>(R.id.tvBtn)?.text = "选择课程"
                        } else {
                            headerView?.findViewById<LinearLayout>(R.id.llEmptyView)?.visibility = View.GONE
                            headerView?.findViewById<RecyclerView>(R.id.rlvItems)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvManagerTitle)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvSelStudent)?.visibility = View.VISIBLE
                            headerView?.findViewById<TextView>(R.id.tvSelStudent)?.text = "选择课程"
                        }
                    }
                }

                // Both adapters are notified, because the header's embedded list runs on
                // rlvAdapter, not on the outer adapter.
                adapter.notifyDataSetChanged()
                rlvAdapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    /**
     * Must run before getDataFromNet or any write, since the API fields start out null.
     */
    override fun initData() {
        userApi = retrofit.create(UserApi::class.java)
        orgApi = retrofit.create(OrgApi::class.java)
    }


    /**
     * super.initRecyclerView runs first so that adapter exists before the header and footer are
     * added.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        //header
        headerView = DeviceUtils.inflateView(this, R.layout.layout_admin_detail_header)

        headerView?.let { view ->
            adapter.addHeaderView(view)
            // Both the top-right selector and the empty-state button open the same selection
            // screen for the current scope.
            view.findViewById<TextView>(R.id.tvSelStudent).setOnClickListener {
                selClick()
            }
            view.findViewById<TextView>(R.id.tvBtn).setOnClickListener {
                selClick()
            }
            // Toggling the switch resends the current scope with the new flag, and the reply
            // triggers a refetch.
            view.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.switchButton?.setOnCheckedChangeListener { _: SwitchButton, isChecked: Boolean ->
                setScope(scope, isChecked)
            }
            // A tap on the row toggles the switch, which in turn fires the listener above.
            view.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.setOnClickListener {
                view.findViewById<CommonSwitchItemCustomMarginStart>(R.id.csiShowContentOverScope)?.switchButton?.toggle()
            }
            view.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeAll)?.setNoArrow()
            view.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeSubsetStudents)?.setNoArrow()
            view.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliSubsetCourses)?.setNoArrow()
            view.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliSubsetCourses)?.setDividerMatchGone()

            // Tapping a scope row sends that scope with the out-of-scope flag left null.
            view.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeAll)?.setOnClickListener {
                setScope("all")
            }
            view.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliScopeSubsetStudents)?.setOnClickListener {
                setScope("subset_students")
            }
            view.findViewById<CommonListItemWith16dpMarginStart10dp>(R.id.cliSubsetCourses)?.setOnClickListener {
                setScope("subset_courses")
            }

            // The divider decoration takes its orientation from the same manager the list uses.
            val resizeManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rlvItems)
                ?.addItemDecoration(DecorationUtils.createDividerDecoration(
                    this, resizeManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                ))
            view.findViewById<RecyclerView>(R.id.rlvItems)?.layoutManager = resizeManager
            view.findViewById<RecyclerView>(R.id.rlvItems)?.adapter = rlvAdapter


        }
        // A 50dp transparent footer adds space after the header content.
        adapter.addFooterView(
            DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent)
        )
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_ivright
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this, StatusBarStyle.LIGHT,
                it, R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "教务详情"
        // Loading shows from startup until the first fetch's completion or error handler clears
        // it.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 84 comes back from the student selection and 83 from the course selection, as started in
        // selClick; on RESULT_OK the data is reloaded.
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == 83 || requestCode == 84)
        ) {
            getDataFromNet()
        }
    }

    /**
     * 选择 学员 或者 课程
     */
    fun selClick() {
        // Under scope "all" or an empty scope nothing opens, because there is nothing to select.
        when (scope) {
            "subset_students" -> {
                SelStuForAdminActivity.startForResult(
                    this, orgId, userID, 84
                )
            }
            "subset_courses" -> {
                SelCourseActivity.startForResult(this, orgId,
                    userID, 83)
            }
        }

    }

    /**
     *
     * @param scope 授权范围  all 所有 subset_students 下属学员 subset_courses 上课班级的学员
     */
    fun setScope(scope: String, view_out_of_scope: Boolean? = null): Unit {
        // The empty check also covers the initial empty scope, for example when the switch changes
        // before the first response.
        if (scope.isNullOrEmpty()) return
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        this.addDisposable(userApi?.setAdminScope(PostPack.setAdminScope(orgId, userID, scope, view_out_of_scope))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // A null response, or one where toastError() returns true, counts as failure and
                // only clears the indicators. A false result refetches to show the new scope.
                if (it?.toastError() != false) {
                    hideLoading(progressRoot)
                    refreshLayout?.isRefreshing = false
                } else {
                    getDataFromNet()
                }
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }))
    }
}
