/*
 * Shows the courses that a user can be given in an organisation and lets an admin pick some of
 * them. The user and org ids come in through the intent, the list loads through UserApi, and each
 * toggle keeps the Course flags and the selCourse map in step. Pressing the right-hand title text
 * posts the selected ids. After a successful post the screen returns RESULT_OK to its caller and
 * closes.
 */
package com.telrera.manban.ui.me.activity.sel_course

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.Courses
import com.telrera.manban.api.bean.base.Course
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.me.adapter.SelCourseAdapter
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SelCourseActivity : BaseRefreshActivity2<Course>() {

    /**
     * Stays -1 when the caller passes no extra, and is sent unchanged to both the list call and
     * the submit call.
     */
    private var userID = -1


    /**
     * Keyed by course id, so a course can appear only once; submit sends only the keys.
     */
    private val selCourse = mutableMapOf<Int,Course>();

    private var userApi: UserApi? = null
    override fun adapter(): BaseQuickAdapter<*, *> {
        return SelCourseAdapter(list)
    }

    override fun getDataFromLastContext() {
        // These keys must match the ones written in startForResult, including the space in "user
        // id".
        userID = intent.getIntExtra("user id", -1)
        orgId = intent.getIntExtra("org_id", -1)
    }

    override fun getDataFromNet() {
        addDisposable(userApi?.listCoursesForAdmin(orgId, userID)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ courses: Courses? ->
                    list.clear()
                    // Both the list and the map are cleared, and the map is rebuilt only from the
                    // server's selected flags, so a reload drops any toggles that were not
                    // submitted.
                    selCourse.clear()
                    courses?.courses?.forEach {
                        list.add(it)
                        if(it.selected){
                            selCourse[it.id] = it
                        }
                    }
                    // Turns on the empty tip only when the loaded list is empty.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    override fun initData() {
        userApi =  retrofit.create(UserApi::class.java)
    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        showLoadingLayout(progressRoot, R.id.view_title_divider)

        recyclerView?.let { recycler ->
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, recycler)
            // The empty view stays off until the first load ends, so the tip does not show while
            // loading.
            adapter.isUseEmpty(false)
            recycler.addItemDecoration(DecorationUtils.createDividerDecoration(this@SelCourseActivity, layoutManager.orientation, R.drawable.divider_hor_h12dp_transparent_no_padding))
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            if(position<list.size){

                val course = list[position]
                // Flips the flag on the same Course object the adapter draws, then updates the map
                // to match, so a course toggled twice ends up unselected and out of the map.
                course.selected = !course.selected

                if(course.selected){
                    selCourse[course.id] = course
                }else{
                    selCourse.remove(course.id)
                }

                adapter.refreshNotifyItemChanged(position)
            }
        }
        // A 0dp header and a 50dp transparent footer pad the list, leaving space below the last
        // item.
        adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 0, R.color.transparent))
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))
    }


    override fun initStatusBar(){
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(this@SelCourseActivity, StatusBarStyle.LIGHT,this, R.color.colorffffff, R.color.color2D000000)
        }
    }


    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "课程"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener { submit() }
    }


    /**
     * Pull-to-refresh reloads from the server, so unsaved selections are lost.
     */
    override fun onRefresh() {
        getDataFromNet()
    }


    fun submit() {
        // Sends every id in selCourse. An empty set is still posted when nothing is selected.
        addDisposable(userApi?.setCourseForAdmin(PostPack.setCourseForAdmin(userID,selCourse.keys))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ result: EmptyResult ->
                    if (!result.toastError()) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }



    companion object {

        /**
         * Callers get RESULT_OK in onActivityResult only after a successful submit.
         */
        fun startForResult(activity: Activity, orgId: Int, userID: Int, requestCode: Int) {
            val intent = Intent(activity, SelCourseActivity::class.java)
            intent.putExtra("user id", userID)
            intent.putExtra("org_id", orgId)
            activity.startActivityForResult(intent, requestCode)
        }
    }



    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }
}
