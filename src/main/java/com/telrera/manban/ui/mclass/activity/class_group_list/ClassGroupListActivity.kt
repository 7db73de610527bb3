/*
 * Base screen for a pull-to-refresh list of ClassCourse items shown through ClassesAdapter, with a
 * header above the list, a spacer footer and an empty-state view. Loading is delegated to
 * getDataFromNet, which runs on every resume and every pull to refresh, so the first load also
 * comes from onResume.
 */
package com.telrera.manban.ui.mclass.activity.class_group_list

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.ClassCourse
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
abstract class ClassGroupListActivity : BaseRefreshActivity2<ClassCourse>() {

    /**
     * Null until initData creates it from the activity's Retrofit instance; code that runs earlier
     * must not rely on it.
     */
    protected var classesApi: ClassesApi? = null

    /**
     * Inflated on first access. Reading either title view below also triggers this inflation, and
     * this same view is the one initRecyclerView adds as the list header.
     */
    protected val header by lazy { DeviceUtils.inflateView(this, R.layout.item_lv_class_group_list_header) }
    protected val headerPrimaryTitle by lazy { header.findViewById<TextView>(R.id.tvHeaderPrimaryTitle) }
    protected val headerSubTitle by lazy { header.findViewById<TextView>(R.id.tvHeaderSubTitle) }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return ClassesAdapter(list)
    }

    override fun initData() {
        classesApi = retrofit.create(ClassesApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.create(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                                                                                  ))

        //空布局添加
        val emptyView = DeviceUtils.inflateView(this,
                                                R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip)
                .text = "你还没有创建班级"
        adapter.emptyView = emptyView
        // The empty view is attached but kept from showing until isUseEmpty is switched back on.
        adapter.isUseEmpty(false)
        // The transparent footer adds space below the last row, with its height taken from a
        // dimension resource.
        adapter.addFooterView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
        adapter.addHeaderView(header)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this@ClassGroupListActivity,
                                          StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000
                                         )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // The right-hand label gets its text while hidden, so showing it later needs only a
        // visibility change.
        tvRight?.visibility = View.GONE
        tvRight?.text = "编辑"
        showLoadingLayout(progressRoot, R.id.rlContentRoot)
        tvTitle?.visibility = View.GONE
        findViewById<View>(R.id.view_title_divider).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * This runs on first start as well as on return from another screen, so the list is reloaded
     * each time it becomes visible.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }
}
