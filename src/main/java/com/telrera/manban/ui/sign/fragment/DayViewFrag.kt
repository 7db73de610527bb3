/*
 * Fragment for a day view of Lesson items, built on the refreshable recycler base fragment and
 * inflating fragment_day_view as its layout.
 */
package com.telrera.manban.ui.sign.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshV4Fragment

class DayViewFrag : BaseRecyclerRefreshV4Fragment<Lesson>() {
    override fun adapter(): BaseQuickAdapter<*, *> {
        TODO("not implemented")
    }

    override fun getDataFromLastContext() {
        TODO("not implemented")
    }

    override fun getDataFromNet() {
        TODO("not implemented")
    }

    override fun initData() {
        TODO("not implemented")
    }

    /**
     * The base fragment inflates this resource as the fragment's view.
     */
    override fun layoutId(): Int {
        return R.layout.fragment_day_view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh() {
        TODO("not implemented")
    }
}
