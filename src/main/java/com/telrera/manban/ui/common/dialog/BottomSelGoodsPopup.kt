/*
 * Shows a bottom-sheet list of a student's goods, fetched from StudentApi, where the user can
 * toggle one item or open its detail page. Each time the popup is shown, the list is loaded.
 * Typing in the search box schedules a reload 300 ms later, using the trimmed text as the key, or
 * no key once the box is empty. Every response replaces the shared list and then re-marks as
 * checked any item whose reward_point_goods_id matches checkGoods, so a selection given through
 * setCheckedItems stays marked across searches. Item taps flip isChecked, update checkGoods and
 * pass the tapped goods to the setItemClick listener.
 */
package com.telrera.manban.ui.common.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.bean.Goods
import com.telrera.manban.ui.common.forms.GoodsDetailActivity

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class BottomSelGoodsPopup(context: Context, private val studentId: Int) : BottomPopupView(context) {
    /**
     * Null means an unfiltered request; only the search watcher's delayed callbacks change it.
     */
    private var searchGoodsKey: String? = null
    private val checkedItems: MutableList<Goods> by lazy {
        mutableListOf()
    }
    private val studentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }
    private val list = mutableListOf<Goods>()
    private val adapter by lazy {
        BottomSelGoodsAdapter(list).apply {
            // A tap does nothing for an out-of-range position or an item already marked
            // isSelected. An item whose redeem_available is false shows a toast instead; null
            // still allows toggling.
            setOnItemClickListener { _, _, position ->
                if (position < 0 || position >= list.size) return@setOnItemClickListener
                if (list[position].isSelected) {
                    return@setOnItemClickListener
                }
                if (list[position].redeem_available == false) {
                    ToastUtils3.showToast("积分不足")
                    return@setOnItemClickListener
                }
                list[position].apply {
                    isChecked = !isChecked
                }
                refreshNotifyItemChanged(position)
                // Stored only while checked; unchecking the stored item clears it. The listener
                // still receives that item.
                checkGoods = if (list[position].isChecked) list[position]
                    else checkGoods?.takeIf { it.reward_point_goods_id != list[position].reward_point_goods_id }
                tvBtnBottomClickListener?.invoke(this@BottomSelGoodsPopup,list[position])
            }
            setOnItemChildClickListener { _, view, position ->
                if (position < 0 || position >= list.size) return@setOnItemChildClickListener
                // Only the ivViewDetail child reacts: the popup is dismissed first, then
                // GoodsDetailActivity starts with the item's id.
                if (view.id == R.id.ivViewDetail) {
                    dismiss()
                    GoodsDetailActivity.start(context, list[position].reward_point_goods_id)
                }
            }
            emptyView = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier).apply {
                findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
            }
            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
            // The empty view starts disabled; getDataForNet enables it only when a response leaves
            // the list empty.
            isUseEmpty(false)
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // Loading after the show completes means every reopening refetches with the current
        // searchGoodsKey.
        getDataForNet()
    }

    fun getDataForNet() {
        findViewById<LibPlRelativeLayout>(R.id.progress_root).showLoadingLayout(R.id.titleGroup)
        addDisposable(studentApi.getOrgRewardPointsMallSearchGoods(studentId, searchGoodsKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ goodsList ->
                list.clear()
                // A null goods_list leaves the list empty, which turns the empty view on below.
                goodsList.goods_list?.let { list.addAll(it) }
                // Checked marks are restored on the fresh items before the adapter is notified.
                setCheckedItemsRefreshUi()

                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }, {
                // On completion the loading state on progress_root is stopped, while errors go
                // through handleRequestError on the same root.
                RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }))
    }

    override fun getMaxHeight(): Int {
        // A maxHeight of 0 falls back to 60% of the screen height, e.g. 2000 px gives 1200 px.
        return if (popupInfo.maxHeight == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        } else {
            popupInfo.maxHeight
        }
    }

    override fun getPopupAnimator(): com.lxj.xpopup.animator.PopupAnimator? {
        // With drag enabled no custom animator is returned; otherwise the content slides in from
        // the bottom over 100 ms.
        return if (popupInfo.enableDrag == true) {
            null
        } else {
            com.lxj.xpopup.animator.TranslateAnimator(popupContentView, 100, com.lxj.xpopup.enums.PopupAnimation.TranslateFromBottom)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottom_sel_exchange_goods_popup
    }

    private var checkGoods: Goods? = null

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = "选择兑换商品"

        // Keeps the search field from grabbing focus when the popup opens.
        popupInfo.autoFocusEditText = false
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            toggle()
        }

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DecorationUtils.createDivider(context, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // 搜索逻辑
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit posts its own delayed request, so typing three characters quickly
            // triggers three loads, each reading the field's text when it runs. The length check
            // is on untrimmed text, so a space-only entry sends an empty key rather than null.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditText>(R.id.et_search).length() != 0) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        searchGoodsKey = findViewById<EditText>(R.id.et_search).text.toString().trim()
                        getDataForNet()
                    }, 300)
                } else {
                    Handler(Looper.getMainLooper()).postDelayed({
                        searchGoodsKey = null
                        getDataForNet()
                    }, 300)
                }
            }
        })
    }

    fun setCheckedItems(checkGoods: Goods?) {
        // A null argument is ignored, so this call cannot clear an existing selection.
        checkGoods ?: return
        this.checkGoods = checkGoods
        setCheckedItemsRefreshUi()
    }

    private fun setCheckedItemsRefreshUi() {
        // Only sets isChecked to true on matching items; items that no longer match are never
        // unchecked here.
        if (checkGoods == null) return
        list.filter {
            checkGoods?.reward_point_goods_id == it.reward_point_goods_id
        }.forEach { it.isChecked = true }
        checkedItems.clear()
        adapter.notifyDataSetChanged()
    }

    private var tvBtnBottomClickListener: ((BottomSelGoodsPopup, Goods) -> Unit)? = null
    /**
     * Replaces any earlier listener; passing null stops item taps from being reported.
     */
    fun setItemClick(tvBtnBottomClickListener: ((BottomSelGoodsPopup, Goods) -> Unit)?) {
        this.tvBtnBottomClickListener = tvBtnBottomClickListener
    }
}
