/*
 * Base activity for a swipe-refresh screen with two RecyclerViews, each given a lazily built
 * adapter and layout manager. initCallOrder runs the setup hooks in a fixed order, with
 * initRecyclerView attaching both lists after the title group is set up and before initData and
 * getDataFromNet run. Subclasses supply the two adapters and can override the setup of each list.
 */
package com.telrera.manban.ui.common.base

import androidx.annotation.Nullable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R

/**
 * 有下拉刷新的 Activity
 */
abstract class Base2RecyclerRefreshActivity<One, Two> : BaseSwipeRefreshActivity() {

    abstract fun adapterOne(): BaseQuickAdapter<One, BaseViewHolder>
    abstract fun adapterTwo(): BaseQuickAdapter<Two, BaseViewHolder>

    /**
     * Built from adapterOne() on first read; setting it to null makes the next read build a new
     * one.
     */
    protected var adapterOne: BaseQuickAdapter<One, BaseViewHolder>? = null
        get() {
            if (field == null) {
                field = adapterOne()
            }
            return field
        }

    protected var adapterTwo: BaseQuickAdapter<Two, BaseViewHolder>? = null
        get() {
            if (field == null) {
                field = adapterTwo()
            }
            return field
        }

    /**
     * The layout managers follow the same lazy pattern; by default both lists use the vertical
     * ones.
     */
    protected var verticalLayoutManagerOne: LinearLayoutManager? = null
        get() {
            if (field == null) {
                field = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }
            return field
        }

    protected var horizontalLayoutManagerOne: LinearLayoutManager? = null
        get() {
            if (field == null) {
                field = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            }
            return field
        }

    private var verticalLayoutManagerTwo: LinearLayoutManager? = null
        get() {
            if (field == null) {
                field = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }
            return field
        }

    protected var horizontalLayoutManagerTwo: LinearLayoutManager? = null
        get() {
            if (field == null) {
                field = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            }
            return field
        }

    /**
     * Bound by ButterKnife and may stay null, in which case the setup calls below leave that list
     * alone.
     */
    @BindView(R.id.recyclerViewOne)
    @Nullable
    @JvmField
    protected var recyclerViewOne: RecyclerView? = null

    @BindView(R.id.recyclerViewTwo)
    @Nullable
    @JvmField
    protected var recyclerViewTwo: RecyclerView? = null

    protected var listOne: MutableList<One> = mutableListOf()
    protected var listTwo: MutableList<Two> = mutableListOf()

    override fun initCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        getDataFromNet()
    }

    /**
     * Overriding this replaces both per-list setups; overriding just one of them changes only that
     * list.
     */
    protected open fun initRecyclerView() {
        initRecyclerViewOne()
        initRecyclerViewTwo()
    }

    /**
     * Reading the properties here is what first triggers adapterOne() and the layout manager
     * creation.
     */
    protected open fun initRecyclerViewOne() {
        recyclerViewOne?.layoutManager = verticalLayoutManagerOne
        recyclerViewOne?.adapter = adapterOne
    }

    protected open fun initRecyclerViewTwo() {
        recyclerViewTwo?.layoutManager = verticalLayoutManagerTwo
        recyclerViewTwo?.adapter = adapterTwo
    }

}
