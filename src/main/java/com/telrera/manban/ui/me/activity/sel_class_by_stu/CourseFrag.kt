/*
 * A fragment that shows the courses it is handed; tapping one opens the one-to-one scheduling
 * screen for the stored student and that course. The list is filled only from outside through
 * refreshList, because initData, getDataFromNet and onRefresh are empty. The two-argument
 * constructor attaches the card to the student as its temporary card, so the student passed onward
 * carries it.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.Course
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.mclass.activity.AddOrUpdateClassActivity
import com.telrera.manban.ui.me.adapter.CourseAdapter

class CourseFrag : BaseRecyclerV4Fragment<Course> {

    /**
     * Leaves stuCard and stu unset; the click handler checks stu before using it.
     */
    constructor() : super()

    constructor(stuCard: StudentCard, stu: Student) : super() {
        this.stuCard = stuCard
        this.stu = stu
        //课卡挂在学员的临时课卡上, 不替换学员本身
        this.stu.tempStuCard = stuCard
    }

    private lateinit var stuCard: StudentCard
    private lateinit var stu: Student

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.let {
            it.addItemDecoration(
                    DividerDecorationFactory.createDivider(context, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
            )

            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, it)
            // The empty view is registered but stays hidden until refreshList finds the list
            // empty.
            adapter.isUseEmpty(false)

            adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(context, 50, R.color.transparent))
        }

        adapter.setOnItemClickListener { _, _, i ->
            if (i >= list.size) {
                return@setOnItemClickListener
            }
            val course = list[i] ?: return@setOnItemClickListener
            // When the no-argument constructor was used, there is no student to pass on, so a
            // toast asks the user to reopen the screen instead.
            if (!::stu.isInitialized) {
                ToastUtils2.showToast(getString(R.string.string_data_err_please_reopen), context)
                return@setOnItemClickListener
            }
            //跳转到1v1排课界面.
            activity?.let {
                AddOrUpdateClassActivity.startForResultFor1V1(it, stu, course, 65, AddOrUpdateClassActivity.startBy_1v1_result)
            }

        }
    }


    override fun adapter(): BaseQuickAdapter<*, *> {
        return CourseAdapter(list)
    }

    override fun layoutId(): Int {
        return R.layout.layout_include_recycler_view
    }

    override fun initOtherView(rootView: View) {

    }

    override fun getDataFromLastContext() {

    }


    override fun initData() {

    }

    fun refreshList(list: List<Course>) {
        this.list.clear()
        this.list.addAll(list)
        // Shows the empty view only when the new list has no courses, and hides it otherwise.
        adapter.isUseEmpty(CollectionUtils.isEmpty(this.list))

        adapter.notifyDataSetChanged()
    }

    override fun onRefresh() {

    }

    override fun getDataFromNet() {

    }


}
