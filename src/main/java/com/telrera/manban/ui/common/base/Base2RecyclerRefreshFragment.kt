/*
 * Base fragment that hosts two RecyclerViews, one per item type (One and Two), and sets both up
 * during its fixed startup sequence. Subclasses supply each adapter through adapterOne() and
 * adapterTwo(). The matching properties call these factories once and then return the cached
 * instance. Layout managers are cached the same way, and initRecyclerView attaches the vertical
 * one of each pair.
 */
package com.telrera.manban.ui.common.base

import android.view.View
import androidx.annotation.Nullable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R

/**
 * Base2 Recycler Fragment.
 */
abstract class Base2RecyclerRefreshFragment<One, Two> : BaseV4Fragment() {



  //AdapterOne adapterOne
    @BindView(R.id.recyclerViewOne)
    @Nullable
    @JvmField
    protected var recyclerViewOne: RecyclerView? = null
    /**
     * Cache behind adapterOne; while it is null, the next read of adapterOne calls the abstract
     * factory.
     */
    private var _adapterOne: BaseQuickAdapter<One, BaseViewHolder>? = null
    /**
     * Each list keeps its own managers because a LayoutManager can be attached to only one
     * RecyclerView at a time.
     */
    private var _verticalLayoutManagerOne: LinearLayoutManager? = null
    private var _horizontalLayoutManagerOne: LinearLayoutManager? = null
    /**获取列表数据One*/
    protected var listOne: MutableList<One> = mutableListOf()
    abstract fun adapterOne(): BaseQuickAdapter<One, BaseViewHolder>
    /**
     * Assigning null makes the next read build a fresh adapter through adapterOne(); assigning an
     * adapter replaces the cached one without calling the factory.
     */
    protected var adapterOne: BaseQuickAdapter<One, BaseViewHolder>?
        get() {
            if (_adapterOne == null) {
                _adapterOne = adapterOne()
            }
            return _adapterOne
        }
        set(value) {
            _adapterOne = value
        }
    /**
     * Built from the fragment's context on first read, which is null if the fragment is not
     * attached yet.
     */
    protected var verticalLayoutManagerOne: LinearLayoutManager?
        get() {
            if (_verticalLayoutManagerOne == null) {
                _verticalLayoutManagerOne =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            return _verticalLayoutManagerOne
        }
        set(value) {
            _verticalLayoutManagerOne = value
        }
    /**
     * initRecyclerViewOne does not attach this; an override can assign it to lay list One out
     * horizontally.
     */
    protected var horizontalLayoutManagerOne: LinearLayoutManager?
        get() {
            if (_horizontalLayoutManagerOne == null) {
                _horizontalLayoutManagerOne =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            return _horizontalLayoutManagerOne
        }
        set(value) {
            _horizontalLayoutManagerOne = value
        }





  //AdapterTwo adapterTwo
    @BindView(R.id.recyclerViewTwo)
    @Nullable
    @JvmField
    protected var recyclerViewTwo: RecyclerView? = null
    private var _adapterTwo: BaseQuickAdapter<Two, BaseViewHolder>? = null
    private var _verticalLayoutManagerTwo: LinearLayoutManager? = null
    private var _horizontalLayoutManagerTwo: LinearLayoutManager? = null
    /**获取列表数据Two*/
    protected var listTwo: MutableList<Two> = mutableListOf()
    abstract fun adapterTwo(): BaseQuickAdapter<Two, BaseViewHolder>
    protected var adapterTwo: BaseQuickAdapter<Two, BaseViewHolder>?
        get() {
            if (_adapterTwo == null) {
                _adapterTwo = adapterTwo()
            }
            return _adapterTwo
        }
        set(value) {
            _adapterTwo = value
        }
    /**
     * Unlike its One counterpart, this is private and read-only, so a subclass wanting another
     * manager for list Two must override initRecyclerViewTwo.
     */
    private val verticalLayoutManagerTwo: LinearLayoutManager?
        get() {
            if (_verticalLayoutManagerTwo == null) {
                _verticalLayoutManagerTwo =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            return _verticalLayoutManagerTwo
        }
    protected var horizontalLayoutManagerTwo: LinearLayoutManager?
        get() {
            if (_horizontalLayoutManagerTwo == null) {
                _horizontalLayoutManagerTwo =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            return _horizontalLayoutManagerTwo
        }
        set(value) {
            _horizontalLayoutManagerTwo = value
        }




    /**===========================================初始化===========================================**/
    override fun initDefCallOrder(rootView: View) {
        // Runs before initRecyclerView, so whatever it stores is already set when the adapter
        // factories run; initData follows once both lists have adapters.
        getDataFromLastContext()
        initRecyclerView()
        initOtherView(rootView)
        initData()
        getDataFromNet()
    }


    /**===========================================RecyclerView===========================================**/
    /**原始RecyclerView，不自动分页*/
    protected open fun initRecyclerView() {
        initRecyclerViewOne()
        initRecyclerViewTwo()
    }


    /**RecyclerViewOne，不自动分页*/
    protected open fun initRecyclerViewOne() {
        // If recyclerViewOne is null, the safe-call assignment is skipped and its right side is
        // not evaluated, so no layout manager or adapter is created here.
        recyclerViewOne?.layoutManager = verticalLayoutManagerOne
        recyclerViewOne?.adapter = adapterOne
    }

    /**RecyclerViewTwo，不自动分页*/
    protected open fun initRecyclerViewTwo() {
        recyclerViewTwo?.layoutManager = verticalLayoutManagerTwo
        recyclerViewTwo?.adapter = adapterTwo
    }

}
