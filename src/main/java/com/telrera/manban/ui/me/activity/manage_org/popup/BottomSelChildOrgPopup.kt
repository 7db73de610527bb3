/*
 * Shows a bottom sheet listing the child orgs of orgId, fetched over the network once the popup
 * has been shown, and lets the user tick any number of them. Ticked items are kept in
 * curCheckedItems, keyed by id, and the bottom button's text shows how many are ticked. A caller
 * can preset ticks with setCheckedItems before showing; those are applied after the fetch and then
 * dropped. The bottom button only runs the caller's listener, which can read the result through
 * getCheckedItems.
 */
package com.telrera.manban.ui.me.activity.manage_org.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_create_staff_bottom_sel_org_popup.view.*
import kotlinx.android.synthetic.main.layout_tip_empty_magnifier.view.*

@SuppressLint("AutoDispose","ViewConstructor")
class BottomSelChildOrgPopup(context: Context,val orgId:Int?) : BottomPopupView(context) {
    // Insertion-ordered, so ticks keep the order they were made; a repeated id replaces the
    // earlier Org.
    private val curCheckedItems = linkedMapOf<Int, Org>()//当前选中的项, 以 id 为键
    private var tvBtnBottomClickListener: ((BottomSelChildOrgPopup) -> Unit)? = null

    /**
     * 已经被选择的Item列表
     */
    private val checkedItems: MutableList<Org> by lazy {
        arrayListOf()
    }

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    private val list = mutableListOf<Org>()
    // Built lazily on first access, so the empty view and footer are inflated from the popup's
    // context.
    private val adapter by lazy {
        BottomSelChildOrgAdapter(list).apply {

            setOnItemClickListener { adapter, view, position ->
                if (position in list.indices) {
                    val nItem = list[position]

                    // Each click flips the flag, and the map follows it. For example, ticking
                    // items 0 and 2 gives two map entries and the button text "确定(2)".
                    val preSelect = nItem.isChecked
                    nItem.isChecked = !preSelect

                    adapter.notifyItemChanged(position)
                    if (nItem.isChecked) {
                        curCheckedItems[nItem.id] = nItem
                    } else {
                        curCheckedItems.remove(nItem.id)
                    }
                    resetBtnText()
                }
            }
            val emptyView = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier).apply {
                tv_empty_tip.text = "暂无数据"
            }
            setEmptyView(emptyView)
            // A transparent spacer 100dp tall at the bottom of the list.
            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
            // Keeps the empty tip hidden until the fetch has answered, so it does not show while
            // loading.
            isUseEmpty(false)
        }
    }

    private fun getDataForNet() {
        // Shows the loading layout on progress_root; the completion callback stops it and the
        // error callback hands it to RequestUiUtils.
        progress_root.showLoadingLayout(R.id.titleGroup)


        addDisposable(orgApi.getOrgChildrenS(orgId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ dataResult ->
                list.clear()
                // A null orgs field leaves the list empty.
                dataResult.orgs?.let { list.addAll(it) }
                // 默认选中
                setCheckedItemsRefreshUi(checkedItems)
                // With no children, the empty tip is shown and the confirm button is hidden.
                adapter.isUseEmpty(list.isEmpty())
                tvBtnBottom.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, null, progress_root)
            }, {
                RequestUiUtils.stopRefreshing(null, progress_root)
            }))
    }

    @SuppressLint("SetTextI18n")
    private fun resetBtnText() {
        if (curCheckedItems.isEmpty()) {
            tvBtnBottom.text = "确定"
        } else {
            tvBtnBottom.text = "确定(${curCheckedItems.size})"
        }
    }

    /**
     * 直接改变Ui时使用
     */
    private fun setCheckedItemsRefreshUi(list: MutableList<Org>) {
        // Adds the currently ticked items to the passed list, so ids ticked before a reload stay
        // ticked.
        curCheckedItems.values.forEach { org ->
            list.add(org)
        }
        val ids = list.map { it.id }.toHashSet()
        // Marks the fetched items whose id was preset and stores the fetched objects in the map.
        // Map entries whose id is not in the new list stay as they were.
        this.list.filter { it.id in ids }.forEach {
            it.isChecked = true
            curCheckedItems[it.id] = it
        }
        // Presets apply to only one load; the next fetch keeps only curCheckedItems.
        checkedItems.clear()
        adapter.notifyDataSetChanged()
        resetBtnText()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        getDataForNet()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_create_staff_bottom_sel_org_popup

    override fun getMaxHeight(): Int {
        var maxHeight: Int = popupInfo.maxHeight
        // A maxHeight of 0 means none was set, so 60% of the screen height is used instead; a
        // 2000px screen gives 1200.
        if (maxHeight == 0) {
            maxHeight = (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        }
        return maxHeight
    }

    override fun getPopupAnimator(): PopupAnimator? {
        val autoOpenSoftInput = popupInfo.enableDrag ?: false
        // Returns null when enableDrag is true. Otherwise it uses a translate-from-bottom animator
        // with a duration argument of 100.
        if (autoOpenSoftInput) {
            return null
        }
        return TranslateAnimator(popupContentView, 100, PopupAnimation.TranslateFromBottom)
    }

    override fun onCreate() {
        super.onCreate()

        tvTitle.text = "选择校区"
        popupInfo.isViewMode = true
        popupInfo.autoFocusEditText = false


        ivClose.setOnClickListener {
            toggle()
        }

        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(
            DividerDecorationFactory.create(
                context,
                manager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
        // Change animations are turned off on the next line, so notifyItemChanged on a toggle
        // redraws the row without the change cross-fade.
        recyclerView.adapter = adapter
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        tvBtnBottom.setOnClickListener {
            tvBtnBottomClickListener?.invoke(this)

        }
    }

    fun setBtnBottomClick(listener: ((BottomSelChildOrgPopup) -> Unit)?) {
        tvBtnBottomClickListener = listener
        // tvBtnBottom is null before the layout is inflated. In that case only the field is set,
        // and the click binding made in onCreate reads it later.
        tvBtnBottom?.setOnClickListener {
            tvBtnBottomClickListener?.invoke(this)
        }
    }

    /**
     * 设置选择的选项
     */
    fun setCheckedItems(orgS: List<Org>?) {
        val newList = orgS?.let { ArrayList(it) } ?: arrayListOf()
        this.checkedItems.clear()
        this.checkedItems.addAll(newList)
    }

    fun getCheckedItems(): HashMap<Int, Org> {
        // Returns a HashMap copy, so callers can change it without touching the popup's state; the
        // tick order is not kept in the copy.
        return HashMap(curCheckedItems)
    }

}
