/*
 * Activity counterpart of the two-list fragment base, built on BaseSwipeRefreshFragActivity. It
 * binds two optional RecyclerViews and creates each adapter lazily from the abstract
 * adapterOne()/adapterTwo() factories, caching it for later reads. Each list also gets its own
 * lazily built vertical and horizontal LinearLayoutManager, with the activity itself as context.
 * Startup runs through initDefCallOrder, which sets up the status bar and title before attaching
 * the lists, then loads data.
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
 * Base2 Recycler Activity.
 */
abstract class Base2RecyclerRefreshFragmentActivity<One, Two> : BaseSwipeRefreshFragActivity() {



    //AdapterOne adapterOne
    @BindView(R.id.recyclerViewOne)
    @Nullable
    @JvmField
    protected var recyclerViewOne: RecyclerView? = null
    /**
     * Holds the adapter once built; a null value means the next adapterOne read invokes the
     * factory.
     */
    private var _adapterOne: BaseQuickAdapter<One, BaseViewHolder>? = null
    /**
     * Kept separate from list Two's managers because a single LayoutManager cannot serve two
     * RecyclerViews.
     */
    private var _verticalLayoutManagerOne: LinearLayoutManager? = null
    private var _horizontalLayoutManagerOne: LinearLayoutManager? = null
    /**获取列表数据One*/
    protected var listOne: MutableList<One> = mutableListOf()
    abstract fun adapterOne(): BaseQuickAdapter<One, BaseViewHolder>
    /**
     * The getter creates the adapter on first access only. Setting a value swaps the cached
     * instance, and setting null defers to the factory on the next read.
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
     * Uses the activity itself as context, so it can be built at any point of the activity's life.
     */
    protected var verticalLayoutManagerOne: LinearLayoutManager?
        get() {
            if (_verticalLayoutManagerOne == null) {
                _verticalLayoutManagerOne =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }
            return _verticalLayoutManagerOne
        }
        set(value) {
            _verticalLayoutManagerOne = value
        }
    /**
     * Left unattached by initRecyclerViewOne; subclasses can use it in an override for a
     * horizontal list One.
     */
    protected var horizontalLayoutManagerOne: LinearLayoutManager?
        get() {
            if (_horizontalLayoutManagerOne == null) {
                _horizontalLayoutManagerOne =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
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
     * Has no setter and is private, so list Two's vertical manager can only be changed by
     * overriding initRecyclerViewTwo.
     */
    private val verticalLayoutManagerTwo: LinearLayoutManager?
        get() {
            if (_verticalLayoutManagerTwo == null) {
                _verticalLayoutManagerTwo =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }
            return _verticalLayoutManagerTwo
        }
    protected var horizontalLayoutManagerTwo: LinearLayoutManager?
        get() {
            if (_horizontalLayoutManagerTwo == null) {
                _horizontalLayoutManagerTwo =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            }
            return _horizontalLayoutManagerTwo
        }
        set(value) {
            _horizontalLayoutManagerTwo = value
        }



    /**===========================================初始化===========================================**/
    override fun initDefCallOrder() {
        // Order matters: getDataFromLastContext precedes initRecyclerView so the adapter factories
        // can use its results, and the lists have adapters before initData and getDataFromNet run.
        initStatusBar()

        getDataFromLastContext()

        initTitleView()

        initRecyclerView()

        initOtherView()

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
        // When the layout has no recyclerViewOne, the @Nullable binding leaves it null, and these
        // assignments are skipped without evaluating their right sides.
        recyclerViewOne?.layoutManager = verticalLayoutManagerOne
        recyclerViewOne?.adapter = adapterOne
    }

    /**RecyclerViewTwo，不自动分页*/
    protected open fun initRecyclerViewTwo() {
        // Always installs the vertical manager; horizontalLayoutManagerTwo is used only if a
        // subclass overrides this method.
        recyclerViewTwo?.layoutManager = verticalLayoutManagerTwo
        recyclerViewTwo?.adapter = adapterTwo
    }

}
