/*
 * Lets the user pick sundry fees into a shopping cart, set a cut or percentage discount, and
 * return the result to the calling activity. The main list, the search results and the cart all
 * edit Sundry objects. Changes made in one are copied by id onto the matching main-list entry.
 * Each change updates selSundries, which is keyed by instance id and drives both the cart contents
 * and the total. refreshPriceUi builds the price text on an IO thread and applies it on the main
 * thread after every change. The selection arrives through the intent in getDataFromLastContext
 * and leaves through setResult on submit; discounts are edited in SetDiscountActivity and read
 * back in onActivityResult.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.api.bean.SundryItems
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ParabolicFlyAnimator
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.span.CenteredImageSpan
import com.telrera.manban.ui.me.activity.SetDiscountActivity
import com.telrera.manban.ui.student.activity.sundry.popup.SearchPopupBySundry
import com.telrera.manban.ui.student.activity.sundry.popup.SelectSundryAttributeFullScreenPopup
import com.telrera.manban.ui.student.adapter.SundrySelectAdapter
import com.telrera.manban.ui.student.adapter.SundryShoppingCartSelectAdapter

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible

import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.parceler.Parcels

/**
 * Overrides the superclass hooks initOtherView, doOnNextDone, initAdapter, layoutId,
 * initTitleGroup, listAddAll and getDataFromLastContext to add cart and discount handling on top
 * of the sundry list.
 */
class SundrySelectActivity : SundrySettingActivity() {

    /**
     * Selection handed in by the caller and unwrapped in getDataFromLastContext; it stays null
     * when the screen is opened without one.
     */
    private var sundryItems: SundryItems? = null
    private var discountWay: StudentOrder.DiscountWay? = null // 折扣方式
    /**
     * For Cut the value is subtracted from the original total as is; for Percent the total is
     * multiplied by it and divided by 100, so 80 keeps 80% of the price.
     */
    private var discountValue: FormatBigDecimal? = null // 金额 或 百分比 具体由折扣方式确定

    companion object {
        /**
         * The "sundry_items" key must match the one read in getDataFromLastContext and the one
         * written back on submit.
         */
        fun startForResult(activity: Activity, sundryItems: SundryItems?, requestCode: Int) {
            val intent = Intent(activity, SundrySelectActivity::class.java)
            sundryItems?.let {
                // The extra is only added for a non-null selection, so with no selection nothing
                // is restored and the cart starts empty.
                intent.putExtra("sundry_items", Parcels.wrap(sundryItems))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Built on the first search tap in searchSundryAndSel and reused for every later search.
     */
    private var searchPopup: SearchPopupBySundry? = null

    /**
     * Selected sundries keyed by instance id: the default instance id for sundries without
     * attributes, or the spec map key whose value matches the chosen description. Insertion order
     * is kept, and the cart list is rebuilt from these values in that order.
     */
    internal val selSundries = LinkedHashMap<Int, Sundry>()

    /**
     * Rows shown in the cart panel and returned as the items on submit; the cart listener removes
     * entries from it while handling clicks.
     */
    internal val shoppingCartSundryList: CopyOnWriteArrayList<Sundry> = CopyOnWriteArrayList()

    /**
     * Cart adapter. Its reduce and add buttons change counts in place and then sync the same
     * fields onto the main-list entry with the same id.
     */
    internal val shoppingCartAdapter: SundryShoppingCartSelectAdapter by lazy {
        val adapter = SundryShoppingCartSelectAdapter(shoppingCartSundryList).apply {

            // A transparent 150dp footer acts as bottom spacing inside the cart list.
            addFooterView(DeviceUtils.createMatchWidthView(this@SundrySelectActivity, this@SundrySelectActivity.resources.getDimensionPixelSize(R.dimen.dp_150), R.color.transparent))

            val emptyView = DeviceUtils.inflateView(this@SundrySelectActivity, R.layout.layout_tip_empty_magnifier)
            emptyView.findViewById<TextView>(R.id.tv_empty_tip).apply { text = "购物车空空如也" }
            setEmptyView(emptyView)
            // The empty view stays off until clearShoppingCartAndRefreshData turns it on, so it
            // never shows while restored or newly added rows are present.
            isUseEmpty(false)

            // The bounds check drops clicks whose position no longer points into
            // shoppingCartSundryList, for example after a row was just removed.
            setOnItemChildClickListener { _, view, i ->
                if (i >= 0 && i < shoppingCartSundryList.size) {
                    val sundry = shoppingCartSundryList[i]
                    when (view.id) {
                        R.id.imgBtnReduce -> {
                            // Without attributes the plain count is used: 2 becomes 1, and 1
                            // becomes null, which is what later removes the row; a null count
                            // stays null.
                            if (CollectionUtils.isEmpty(sundry.sundry_attributes)) {
                                sundry.count = sundry.count?.let {
                                    val reduced = it - 1
                                    if (reduced <= 0) {
                                        null
                                    } else {
                                        reduced
                                    }
                                }
                            } else {
                                // With attributes, only the spec entries whose value equals the
                                // selected description are changed, and their counts live in
                                // selectSundryInstanceMap under the same key.
                                val selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                                if (selectSundryInstanceDesc != null) {
                                    sundry.selectSundryInstanceSpecValueMap.forEach { entry ->
                                        if (selectSundryInstanceDesc == entry.value) {
                                            // A missing count is stored as 0, which the check
                                            // below treats as removed.
                                            sundry.selectSundryInstanceMap[entry.key] = sundry.selectSundryInstanceMap[entry.key]?.let { it1 -> it1 - 1 } ?: 0
                                        }
                                    }
                                }
                            }
                        }
                        R.id.imgBtnAdd -> {
                            if (CollectionUtils.isEmpty(sundry.sundry_attributes)) {
                                // A null count starts at 1; the dot animation flies from the
                                // tapped button to the total text.
                                sundry.count = sundry.count?.let { it + 1 } ?: 1
                                this@SundrySelectActivity.addSelectAnimation(view as ImageView)
                            } else {
                                val selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                                if (selectSundryInstanceDesc != null) {
                                    sundry.selectSundryInstanceSpecValueMap.forEach { entry ->
                                        if (selectSundryInstanceDesc == entry.value) {
                                            // A missing instance count starts at 1, mirroring the
                                            // reduce branch.
                                            sundry.selectSundryInstanceMap[entry.key] = sundry.selectSundryInstanceMap[entry.key]?.let { it1 -> it1 + 1 } ?: 1
                                        }
                                    }
                                }
                                this@SundrySelectActivity.addSelectAnimation(view as ImageView)
                            }
                        }
                    }


                    // region 计算购物车sel map
                    var defaultInstanceId = sundry.default_sundry_instance?.id?.toInt()?.also { id ->
                        sundry.count?.let {
                            selSundries[id] = sundry
                            shoppingCartAdapter.refreshNotifyItemChanged(i)
                        } ?: kotlin.run {
                            selSundries.remove(id)
                            shoppingCartSundryList.remove(sundry)
                            shoppingCartAdapter.notifyItemRemoved(i)
                            // 购物车数据为空时
                            if (shoppingCartSundryList.isEmpty()) {
                                // Removing the last row resets the whole cart and hides the panel.
                                this@SundrySelectActivity.clearShoppingCartAndRefreshData()
                            }
                        }
                    }
                    // Sundries without a default instance are kept or removed per matching spec
                    // key.
                    if (defaultInstanceId == null) {

                        val selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                        if (selectSundryInstanceDesc != null) {
                            sundry.selectSundryInstanceSpecValueMap.forEach { entry ->
                                if (selectSundryInstanceDesc == entry.value) {
                                    // A count of 3 or a missing count keeps the entry; only an
                                    // explicit 0, as left by the reduce branch, removes it.
                                    if (sundry.selectSundryInstanceMap[entry.key] == null || sundry.selectSundryInstanceMap[entry.key] != 0) {
                                        selSundries[entry.key] = sundry
                                        shoppingCartAdapter.refreshNotifyItemChanged(i)
                                    } else {
                                        selSundries.remove(entry.key)
                                        shoppingCartSundryList.remove(sundry)
                                        shoppingCartAdapter.notifyItemRemoved(i)
                                        // 购物车数据为空时
                                        if (shoppingCartSundryList.isEmpty()) {
                                            this@SundrySelectActivity.clearShoppingCartAndRefreshData()
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // endregion


                    // region 同步到其他数据
                    this@SundrySelectActivity.run {
                        // Every main-list entry with the same id receives the cart row's count and
                        // instance fields, then its row and the price are refreshed.
                        list.forEach {
                            if (sundry.id == it.id) {
                                it.count = sundry.count
                                it.selectSundryInstanceId = sundry.selectSundryInstanceId
                                it.selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                                // The maps are assigned by reference, so afterwards the cart row
                                // and the list entry share one map and later edits to it affect
                                // both.
                                it.selectSundryInstanceMap = sundry.selectSundryInstanceMap
                                it.selectSundryInstanceSpecValueMap = sundry.selectSundryInstanceSpecValueMap

                                listAdapter.refreshNotifyItemChanged(list.indexOf(it))

                                this@SundrySelectActivity.refreshPriceUi()
                            }
                        }

                    }
                    // endregion
                }
            }
        }

        adapter
    }

    /**
     * Purely visual: it draws the blue point drawable flying from the tapped button towards
     * tvTotal inside progress_root, and changes no data.
     */
    private fun addSelectAnimation(view: ImageView) {

        val targetView = findViewById<TextView>(R.id.tvTotal)
        val progressRoot = findViewById<LibPlRelativeLayout>(R.id.progress_root)
        val drawable = this@SundrySelectActivity.resources.getDrawable(R.drawable.ic_sundry_select_blue_point, null)
        ParabolicFlyAnimator.flyDrawableToTarget(view, targetView, this@SundrySelectActivity, progressRoot, drawable, 0.3f)
    }

    /**
     * Used when the cart runs empty or the clear button is tapped. Callers reset the item counts
     * themselves beforehand where needed, because this only clears the selection structures.
     */
    private fun clearShoppingCartAndRefreshData() {
        selSundries.clear()
        shoppingCartSundryList.clear()
        // From now on the cart shows its empty tip when it has no rows.
        shoppingCartAdapter.isUseEmpty(true)

        // adapter refers to the list adapter set up by initAdapter, so the main list redraws
        // without its selections.
        adapter.notifyDataSetChanged()
        shoppingCartAdapter.notifyDataSetChanged()
        this@SundrySelectActivity.refreshPriceUi()

        // 隐藏购物车
        findViewById<LinearLayout>(R.id.llShoppingCart).let {
            it.visibility = View.GONE
            it.animation = ParabolicFlyAnimator.createSlideDownAnimation()
        }
    }

    /**
     * Sums unit_amount times count over every selSundries value. Entries with no unit_amount or no
     * count add nothing, and an empty selection gives zero.
     */
    private fun getOriginalTotalPrice(): FormatBigDecimal {
        var totalPrice = FormatBigDecimal.createFromBigDecimal(BigDecimal.ZERO)
        // Example: unit_amount 1500 with count 2 adds 3000; a second sundry at 500 with count 1
        // brings the total to 3500.
        selSundries.values.forEach { sundry ->
            sundry.unit_amount?.let { amount ->
                val intCount = sundry.selectSundryInstanceId?.toInt()?.let { id ->
                    sundry.selectSundryInstanceMap[id]
                } ?: kotlin.run {
                    sundry.count
                }
                // When selectSundryInstanceId is set but its map has no entry, the lookup yields
                // null and the elvis falls back to the plain count.
                val count = intCount?.let { BigDecimal.valueOf(it.toLong()) }

                if (count != null) {
                    totalPrice += amount.multiply(count)
                }
            }
        }
        return totalPrice
    }

    /**
     * Shows the current discount in tvDiscount; the Cut value goes through the cent-to-yuan
     * formatter, the Percent value is printed as is with a percent sign.
     */
    private fun refreshDiscountUi() {
        val discountTV = findViewById<TextView>(R.id.tvDiscount)


        val discountStr = when (discountWay) {
            null -> null
            StudentOrder.DiscountWay.Cut -> {
                val discountStr = discountValue?.toPriceFormatStrFromCent2Yuan()
                discountWay?.way + ":\u00A5" + discountStr
            }
            StudentOrder.DiscountWay.Percent -> {
                discountWay?.way + ':' + discountValue + '%'
            }
            else -> {
                // Any other way, such as NoWay, clears both discount fields here, so later price
                // calculations see no discount.
                discountWay = null
                discountValue = null
                "无"
            }
        }

        discountTV.text = discountStr ?: "无"
    }

    /**
     * Called after every selection or discount change; each call adds a new disposable to the
     * screen.
     */
    @SuppressLint("AutoDispose")
    internal fun refreshPriceUi() {

        refreshDiscountUi()
        val originalTotalPrice = getOriginalTotalPrice()
        // The total is read on the calling thread before the work moves to IO, so the off-thread
        // code only reads this snapshot.
        addDisposable(Observable.create<RefreshPriceTempData> { emitter ->
            try {
                // Null when there is no usable discount, which selects the single-price layout
                // below. Example: Percent 80 on 3500 gives 3500 × 80 / 100 = 2800; Cut 500 on 3500
                // gives 3000.
                val totalPrice = when (discountWay) {
                    StudentOrder.DiscountWay.Cut -> {
                        discountValue?.let { discount ->
                            originalTotalPrice.subtract(discount)
                        }
                    }

                    StudentOrder.DiscountWay.Percent -> {
                        discountValue?.let { discount ->
                            originalTotalPrice.multiply(discount).divide(BigDecimal(100))
                        }
                    }

                    else -> {
                        null
                    }
                }

                // With a discount the text is the red 20sp discounted price followed by the grey
                // 14sp struck-through original; without one only the original is shown in red at
                // 20sp.
                val string = SpannableStringBuilder().apply {
                    if (totalPrice != null) {
                        var preLen = this.length
                        this.append("\u00A5").append(totalPrice.toPriceFormatStrFromCent2Yuan())
                        this.setSpan(AbsoluteSizeSpan(20, true), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SundrySelectActivity, R.color.colorFB5344)), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


                        preLen = this.length
                        this.append("\u00A5").append(originalTotalPrice.toPriceFormatStrFromCent2Yuan())
                        this.setSpan(AbsoluteSizeSpan(14, true), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SundrySelectActivity, R.color.color8b8b8b)), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this.setSpan(StrikethroughSpan(), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        val preLen = this.length
                        this.append("\u00A5").append(originalTotalPrice.toPriceFormatStrFromCent2Yuan())
                        this.setSpan(AbsoluteSizeSpan(20, true), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SundrySelectActivity, R.color.colorFB5344)), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    // A second smaller line with a details hint and an arrow icon is added under
                    // the price.
                    if (!TextUtils.isEmpty(this)) {
                        this.append("\n")


                        var preLen = this.length
                        this.append("点击查看详情")
                        this.setSpan(AbsoluteSizeSpan(12, true), preLen, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


                        preLen = this.length
                        this.append("图标")

                        // The two placeholder characters just appended are drawn as the centred
                        // arrow image.
                        this.setSpan(CenteredImageSpan(this@SundrySelectActivity, R.drawable.ic_right_with_right_border_10_bfbfbf),
                                preLen, preLen + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }


                // The original total is passed along so the main thread can decide on visibility
                // without recomputing it.
                emitter.onNext(RefreshPriceTempData(originalTotalPrice, string))
            } catch (e: Throwable) {
                emitter.onError(e)
            } finally {
                // Runs after onError as well; once a terminal event has been sent, Rx ignores the
                // later one.
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { data ->
                    val totalTV = findViewById<TextView>(R.id.tvTotal)
                    totalTV.text = data.string
                    // The check uses the original total, not the discounted one. Above zero the
                    // total is shown and the submit button gets its right-rounded background; at
                    // zero the total is hidden and the button is fully rounded.
                    if (data.totalPrice.bigDecimal > BigDecimal.ZERO) {
                        totalTV.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvBtnSubmit).setBackgroundResource(R.drawable.selector_pressed_true_transparent_false_themecolor_corner_right_4dp)
                    } else {
                        totalTV.visibility = View.GONE
                        findViewById<TextView>(R.id.tvBtnSubmit).setBackgroundResource(R.drawable.selector_pressed_true_transparent_false_themecolor_corner_4dp)
                    }
                }
                .doOnError { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) }
                .doFinally { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
                .subscribe({}, {}))
    }


    /**
     * Backing list for the search popup's results; the popup receives this same list instance and
     * the main list.
     */
    internal val searchList = ArrayList<Sundry>()

    /**
     * Search result adapter. Its changes are copied onto entries in the main list, and it rebuilds
     * the cart only for sundries without attributes.
     */
    internal val searchAdapter: SundrySelectAdapter by lazy {
        SundrySelectAdapter(searchList).apply {
            // Reduce and add follow the same rules as the list adapter: a count of 1 reduced
            // becomes null, and a null count added becomes 1.
            setOnItemChildClickListener { adapter, view, position ->
                if (position >= 0 && position < searchList.size) {
                    val sundry = searchList[position]
                    when (view.id) {
                        R.id.imgBtnReduce -> {
                            sundry.count = sundry.count?.let { it - 1 }?.let {
                                if (it <= 0) {
                                    null
                                } else {
                                    it
                                }
                            }
                        }
                        R.id.imgBtnAdd -> {
                            sundry.count = sundry.count?.let { it + 1 } ?: 1
                            this@SundrySelectActivity.addSelectAnimation(view as ImageView)
                        }

                        // Sundries with attributes are edited in a full-screen popup, whose
                        // changes come back through SearchAdapterSundrySelectHandler instead of
                        // the code below.
                        R.id.tvSelectSpecification -> {
                            XPopup.Builder(this@SundrySelectActivity)
                                    .hasStatusBarShadow(false)
                                    .asCustom(SelectSundryAttributeFullScreenPopup(this@SundrySelectActivity, sundry))
                                    .apply {
                                        (this as SelectSundryAttributeFullScreenPopup).addSundryChangeListener(SearchAdapterSundrySelectHandler(this@SundrySelectActivity))
                                        toggle()
                                    }
                        }
                    }

                    // Only sundries without attributes are recomputed here; a count of null
                    // removes their default instance id from the selection.
                    if (CollectionUtils.isEmpty(sundry.sundry_attributes)) {
                        // 计算购物车sel map
                        sundry.default_sundry_instance?.id?.toInt()?.let { id ->
                            sundry.count?.let {
                                selSundries[id] = sundry
                            } ?: kotlin.run {
                                selSundries.remove(id)
                            }
                        }

                        this@SundrySelectActivity.refreshPriceUi()

                        // 重建购物车数据
                        shoppingCartSundryList.clear()
                        // The cart is rebuilt from selSundries in insertion order, so rows keep
                        // the order in which they were first selected.
                        selSundries.values.forEach { sundry ->
                            shoppingCartSundryList.add(sundry)
                        }
                        shoppingCartAdapter.notifyDataSetChanged()
                    }

                    // The search row is refreshed after the selection update so it shows the new
                    // count.
                    searchAdapter.refreshNotifyItemChanged(position)

                    // 同步到其他数据
                    this@SundrySelectActivity.run {
                        list.forEach {
                            if (sundry.id == it.id) {
                                it.count = sundry.count
                                it.selectSundryInstanceId = sundry.selectSundryInstanceId
                                it.selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                                it.selectSundryInstanceMap = sundry.selectSundryInstanceMap
                                it.selectSundryInstanceSpecValueMap = sundry.selectSundryInstanceSpecValueMap
                                listAdapter.refreshNotifyItemChanged(list.indexOf(it))
                                this@SundrySelectActivity.refreshPriceUi()
                            }
                        }

                        // A full refresh of the main list follows the per-row refreshes, so every
                        // list row is redrawn.
                        listAdapter.notifyDataSetChanged()
                    }

                }

            }
        }
    }

    /**
     * Main list adapter over the inherited list, returned by initAdapter; it follows the search
     * adapter's rules but needs no syncing because it edits the list entries directly.
     */
    internal val listAdapter: SundrySelectAdapter by lazy {
        SundrySelectAdapter(list).apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (position >= 0 && position < list.size) {
                    val sundry = list[position]
                    when (view.id) {
                        R.id.imgBtnReduce -> {
                            sundry.count = sundry.count?.let { it - 1 }?.let {
                                if (it <= 0) {
                                    null
                                } else {
                                    it
                                }
                            }
                        }
                        R.id.imgBtnAdd -> {
                            sundry.count = sundry.count?.let { it + 1 } ?: 1
                            this@SundrySelectActivity.addSelectAnimation(view as ImageView)
                        }

                        R.id.tvSelectSpecification -> {
                            XPopup.Builder(this@SundrySelectActivity)
                                    .hasStatusBarShadow(false)
                                    .asCustom(SelectSundryAttributeFullScreenPopup(this@SundrySelectActivity, sundry))
                                    .apply {
                                        (this as SelectSundryAttributeFullScreenPopup).addSundryChangeListener(ListAdapterSundrySelectHandler(this@SundrySelectActivity))
                                        toggle()
                                    }
                        }
                    }

                    // As in search, only sundries without attributes update selSundries and the
                    // cart here; sundries with attributes go through
                    // ListAdapterSundrySelectHandler.
                    if (CollectionUtils.isEmpty(sundry.sundry_attributes)) {
                        // 计算购物车sel map
                        sundry.default_sundry_instance?.id?.toInt()?.let { id ->
                            sundry.count?.let {
                                selSundries[id] = sundry
                            } ?: kotlin.run {
                                selSundries.remove(id)
                            }
                        }

                        // The row is refreshed before the cart rebuild and the price update, both
                        // of which read the same selSundries.
                        listAdapter.refreshNotifyItemChanged(position)

                        // 重建购物车数据
                        shoppingCartSundryList.clear()
                        selSundries.values.forEach { sundry ->
                            shoppingCartSundryList.add(sundry)
                        }
                        shoppingCartAdapter.notifyDataSetChanged()

                        this@SundrySelectActivity.refreshPriceUi()
                    }
                }
            }
        }
    }

    /**
     * Wires the discount row, submit, cart panel toggling, clearing, the cart RecyclerView and the
     * search bar; the cart adapter is created lazily on first use here.
     */
    override fun initOtherView() {
        super.initOtherView()

        // region 折扣逻辑
        findViewById<LinearLayout>(R.id.llDiscount).setOnClickListener {

            val discountWay = discountWay
            val totalPrice = getOriginalTotalPrice()

            // The limit passed to SetDiscountActivity is the original total divided by 100, so
            // 3500 becomes 35.0.
            val limitedTotalPrice = totalPrice.bigDecimal.divide(BigDecimal(100)).toDouble()

            // A Cut value is passed through the cent-to-yuan formatter, while a Percent value or a
            // missing way is passed as the raw value string; 86 is the request code
            // onActivityResult handles.
            if (discountWay == StudentOrder.DiscountWay.Cut) {
                SetDiscountActivity.startForResult(this@SundrySelectActivity,
                        SetDiscountActivity.startBy_confirmReport,
                        discountWay.key, discountValue?.toPriceFormatStrFromCent2Yuan(), limitedTotalPrice, 86)
            } else {
                SetDiscountActivity.startForResult(this@SundrySelectActivity,
                        SetDiscountActivity.startBy_confirmReport,
                        discountWay?.key, discountValue?.toString(), limitedTotalPrice, 86)
            }
        }
        // endregion

        // region 提交
        findViewById<TextView>(R.id.tvBtnSubmit).setOnClickListener {
            // A non-empty selection returns the cart rows with the discount key and value under
            // "sundry_items"; otherwise OK is returned with no data, and either way the screen
            // closes.
            if (selSundries.isNotEmpty()) {
                Intent().apply {
                    val sundryItems = SundryItems()
                    // The returned items are the cart list itself, so their counts and instance
                    // maps are what the caller receives.
                    sundryItems.items = shoppingCartSundryList
                    sundryItems.discount_type = discountWay?.key
                    sundryItems.discount_value = discountValue
                    this.putExtra("sundry_items", Parcels.wrap(sundryItems))
                    this@SundrySelectActivity.setResult(Activity.RESULT_OK, this)
                }
            } else {
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
        // endregion

        // region 购物车
        findViewById<TextView>(R.id.tvTotal).setOnClickListener {
            // Tapping the total toggles the cart panel with slide-up and slide-down animations;
            // tapping the panel itself only hides it.
            if (findViewById<LinearLayout>(R.id.llShoppingCart).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.llShoppingCart).let {
                    it.visibility = View.GONE
                    it.animation = ParabolicFlyAnimator.createSlideDownAnimation()
                }
            } else {
                findViewById<LinearLayout>(R.id.llShoppingCart).let {
                    it.visibility = View.VISIBLE
                    it.animation = ParabolicFlyAnimator.createSlideUpAnimation()
                }
            }
        }
        findViewById<LinearLayout>(R.id.llShoppingCart).setOnClickListener {
            findViewById<LinearLayout>(R.id.llShoppingCart).let {
                it.visibility = View.GONE
                it.animation = ParabolicFlyAnimator.createSlideDownAnimation()
            }
        }

        // Counts and instance maps are reset on every list entry first, because
        // clearShoppingCartAndRefreshData only clears the selection and the cart rows.
        findViewById<TextView>(R.id.tvClearShoppingCart).setOnClickListener {
            list.forEach {
                it.count = null
                it.selectSundryInstanceMap.clear()
            }
            clearShoppingCartAndRefreshData()
        }

        // 关闭 item 变更动画
        (recyclerView?.itemAnimator as SimpleItemAnimator).apply {
            // The cast requires the list's item animator to be a SimpleItemAnimator; with change
            // animations off, refreshNotifyItemChanged redraws rows without a cross-fade.
            supportsChangeAnimations = false
        }

        // The cart list gets a vertical layout manager and an inset divider between rows.
        LinearLayoutManager(this@SundrySelectActivity, LinearLayoutManager.VERTICAL, false).apply {
            findViewById<RecyclerView>(R.id.recyclerViewShopping).addItemDecoration(
                    DividerDecorationFactory.createDivider(this@SundrySelectActivity, this.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
            )
            findViewById<RecyclerView>(R.id.recyclerViewShopping).layoutManager = this
        }

        // Attaching here is the first access to the lazy cart adapter, which builds its footer and
        // empty view at that point.
        findViewById<RecyclerView>(R.id.recyclerViewShopping).adapter = shoppingCartAdapter

        // 关闭 item 变更动画
        (findViewById<RecyclerView>(R.id.recyclerViewShopping)?.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false
        }
        // endregion

        // region 搜索栏
        findViewById<TextView>(R.id.tvSundrySearch).setOnClickListener {
            this.searchSundryAndSel(it)
        }
        // endregion
    }

    /**
     * Ignored while the loading layout is showing; otherwise the single popup instance is shown
     * anchored to the tapped view.
     */
    private fun searchSundryAndSel(view: View) {
        if (!progressRoot.isLoadingVisible()) {
            searchPopup?.also {
                it.show(view)
            } ?: kotlin.run {
                // searchAdapter is passed as a lambda, so the lazy adapter is only created when
                // the popup asks for it.
                searchPopup = SearchPopupBySundry(this, { searchAdapter }, searchList, list)
                searchPopup?.also {
                    it.show(view)
                }
            }
        }
    }

    /**
     * After each load the discount row is shown only when the load allows discount changes, and
     * the price is recomputed.
     */
    override fun doOnNextDone(loadMore: Boolean, canChangeDiscount: Boolean) {
        super.doOnNextDone(loadMore, canChangeDiscount)
        // region 刷新折扣UI
        findViewById<LinearLayout>(R.id.llDiscount).visibility = if (canChangeDiscount) View.VISIBLE else View.GONE
        // endregion

        this.refreshPriceUi()
    }

    /**
     * Binds the lazy listAdapter as the adapter the superclass uses for list.
     */
    override fun initAdapter(): BaseQuickAdapter<*, *> = listAdapter

    override fun layoutId(): Int = R.layout.activity_sundry_select

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "添加杂费"
    }

    /**
     * Each fetched sundry that is already in the cart takes over the cart's count and instance
     * selection, while the cart entry takes the fetched unit_amount so prices follow the loaded
     * data.
     */
    override fun listAddAll(sundries: List<Sundry>) {
        sundries.forEach {
            shoppingCartSundryList.forEach { sundry ->
                if (it.id == sundry.id) {
                    it.count = sundry.count
                    it.selectSundryInstanceMap = sundry.selectSundryInstanceMap
                    it.selectSundryInstanceSpecValueMap = sundry.selectSundryInstanceSpecValueMap
                    it.selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                    it.selectSundryInstanceId = sundry.selectSundryInstanceId
                    // This is the only line here that writes into the cart entry rather than into
                    // the fetched one.
                    sundry.unit_amount = it.unit_amount
                }
            }
        }
        // Items are appended, so earlier pages stay in list.
        list.addAll(sundries)
    }

    /**
     * Restores the selection passed to startForResult, rebuilds selSundries from it, and maps the
     * stored discount type back to a way.
     */
    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // region 显示对应已经选择的杂费
        sundryItems = intent.getParcelableExtra<Parcelable>("sundry_items")?.let { Parcels.unwrap<SundryItems>(it) }
        sundryItems?.also { sundryItems ->
            sundryItems.items?.also { items ->
                shoppingCartSundryList.clear()
                shoppingCartSundryList.addAll(items)
                shoppingCartAdapter.notifyDataSetChanged()

                // Sundries with a chosen description are keyed by every spec key whose value
                // matches it; all others are keyed by their default instance id, and those with
                // neither are not selected.
                items.forEach { sundry ->
                    val selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                    if (selectSundryInstanceDesc != null) {
                        sundry.selectSundryInstanceSpecValueMap.forEach { entry ->
                            if (selectSundryInstanceDesc == entry.value) {
                                selSundries[entry.key] = sundry
                            }
                        }
                    } else {
                        sundry.default_sundry_instance?.also {
                            it.id?.let {
                                selSundries[it.toInt()] = sundry
                            }
                        }
                    }
                }
            }
        }

        // An unknown or missing discount type gives null, which refreshDiscountUi shows as no
        // discount.
        discountWay = when (sundryItems?.discount_type) {
            StudentOrder.DiscountWay.Percent.key -> StudentOrder.DiscountWay.Percent
            StudentOrder.DiscountWay.Cut.key -> StudentOrder.DiscountWay.Cut
            StudentOrder.DiscountWay.NoWay.key -> StudentOrder.DiscountWay.NoWay
            else -> null
        }

        discountValue = sundryItems?.discount_value
        // The price is only recomputed when items were restored; otherwise doOnNextDone refreshes
        // it after the first load.
        sundryItems?.items?.also { this.refreshPriceUi() }
        // endregion
    }

    /**
     * Only OK results with request code 86, the code used by the discount row, change state; any
     * other result leaves the discount as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                86 -> {
                    // OK without data clears the discount entirely.
                    if (data == null) {
                        discountWay = null
                        discountValue = null
                    } else {
                        val key = data.getStringExtra("discount_key")
                        discountWay = when {
                            // A missing key means NoWay, and an unrecognised key means null.
                            key == null -> {
                                StudentOrder.DiscountWay.NoWay
                            }
                            key == StudentOrder.DiscountWay.Cut.key -> {
                                StudentOrder.DiscountWay.Cut
                            }
                            key == StudentOrder.DiscountWay.Percent.key -> {
                                StudentOrder.DiscountWay.Percent
                            }
                            else -> null
                        }

                        // 未带回数值时保留原折扣值
                        when (discountWay) {
                            // For NoWay the value is kept here, but refreshDiscountUi, called from
                            // refreshPriceUi below, then clears both fields.
                            null -> {
                                discountValue = null
                            }
                            StudentOrder.DiscountWay.Cut -> {
                                // The Cut amount is converted from yuan to cents, so "5" becomes
                                // 500 in the same unit as unit_amount; without "num" the previous
                                // value stays.
                                data.getStringExtra("num")?.let { discountValue = FormatBigDecimal.createPriceFromYuan2Cent(it) }
                            }
                            StudentOrder.DiscountWay.Percent -> {
                                // The Percent value is parsed as given, for example "80".
                                data.getStringExtra("num")?.let { discountValue = FormatBigDecimal.createFromString(it) }
                            }
                            else -> {
                            }
                        }
                    }

                    // Recomputes both the discount label and the total with the new discount.
                    this.refreshPriceUi()
                }

            }
        }
    }
}
