/*
 * Shows a full-screen popup where the user picks one value for each of up to two attributes of a
 * Sundry, looks up stock for that pair and edits a quantity for the resulting instance. onCreate
 * wires the root, close, plus and minus controls, then calls setDataOnView, which fills two
 * checkbox groups and records each group's first value in the two selection arrays. setDataOnView
 * then starts the first stock request. Each later change of value stores the new id and name and
 * calls getDataFromNet again, which sets sundry.selectSundryInstanceId, the spec text and the
 * visible count. Quantities live in sundry.selectSundryInstanceMap, keyed by instance id, and
 * changes made through plus, minus or the add button end in onListener, which hands a copy of the
 * sundry to the registered callback.
 */
package com.telrera.manban.ui.student.activity.sundry.popup

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.api.bean.sundry.SundryAttributeValue
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ParabolicFlyAnimator
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.BaseFullScreenPopupView
import com.telrera.manban.view.CustomScrollDismissPopRelativeLayout

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 选择杂项属性值的全屏弹窗，现在默认认为2个套组属性。
 */
@SuppressLint("ViewConstructor")
class SelectSundryAttributeFullScreenPopup(context: Context, val sundry: Sundry) :
    BaseFullScreenPopupView(context) {

    /**
     * Built lazily, so no API object exists until the first getDataFromNet call.
     */
    private val sundryApi: SundryApi by lazy {
        retrofit.create(SundryApi::class.java)
    }

    /*** 选中的属性值id和名称 ***/
    private val attributeValueIdsArray: IntArray = IntArray(2)
    /**
     * Slot 0 belongs to the first attribute group and slot 1 to the second; ids start at 0 and
     * names at null, and a slot keeps them when its attribute or value id is absent, so a sundry
     * with one attribute sends 0 as the second id.
     */
    private val attributeValueNamesArray: Array<String?> = arrayOfNulls(2)

    /*** 当前库存请求 ***/
    private var stockDisposable: Disposable? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_select_sundry_attribute_full_screen_popup
    }

    override fun getMaxHeight(): Int {
        return DeviceUtils.getScreenHeight(context) * 1
    }

    /**
     * Width is limited to 80 percent of the screen, e.g. 1080 px gives 864.
     */
    override fun getMaxWidth(): Int {
        return (DeviceUtils.getScreenWidth(context) * 0.8).toInt()
    }

    override fun onCreate() {
        // Root taps toggle only while isShow is true, whereas the close icon below toggles
        // unconditionally.
        findViewById<CustomScrollDismissPopRelativeLayout>(R.id.rlRoot).setViewOnClickListener {
            if (isShow) {
                toggle()
            }
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            toggle()
        }
        // Plus adds one to the selected instance's count, starting absent entries at 1, so absent
        // becomes 1 and 3 becomes 4; the fly animation runs even when no instance is selected, but
        // the map and listener change only with an instance id.
        findViewById<AppCompatImageView>(R.id.ivPlus).setOnClickListener {
            addSelectAnimation(it as ImageView)
            if (sundry.selectSundryInstanceId != null) {
                sundry.selectSundryInstanceId?.let { it1 ->
                    sundry.selectSundryInstanceMap[it1.toInt()] =
                        sundry.selectSundryInstanceMap[it1.toInt()]?.plus(1) ?: 1
                    refreshNumStr(sundry.selectSundryInstanceMap[it1.toInt()])

                    onListener()
                }
            }
        }
        // Minus treats an absent entry as 1, so both absent and 1 become 0; the entry stays in the
        // map, and refreshNumStr hides the count group for 0 or less and shows tvAdd again.
        findViewById<AppCompatImageView>(R.id.ivSubtract).setOnClickListener {
            if (sundry.selectSundryInstanceId != null) {
                sundry.selectSundryInstanceId?.let { it1 ->
                    sundry.selectSundryInstanceMap[it1.toInt()] =
                        (sundry.selectSundryInstanceMap[it1.toInt()] ?: 1) - 1
                    refreshNumStr(sundry.selectSundryInstanceMap[it1.toInt()])

                    onListener()
                }
            }
        }
        // Builds the attribute groups and starts the first stock request.
        setDataOnView()
    }

    /*** do animation ***/
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun addSelectAnimation(ivCheck: ImageView) {
        // The source view is made visible first because the flight starts from it.
        ivCheck.visibility = View.VISIBLE
        val tvTotal: TextView = findViewById(R.id.tvTotal)
        val rlRoot = findViewById<CustomScrollDismissPopRelativeLayout>(R.id.rlRoot)
        val drawable = resources.getDrawable(R.drawable.ic_sundry_select_blue_point, null)
        // Flies the blue point drawable from the source view to tvTotal, drawing over rlRoot.
        ParabolicFlyAnimator.flyDrawableToTarget(
            ivCheck,
            tvTotal,
            context,
            rlRoot,
            drawable,
            0.3f
        )
    }

    /*** 获取库存数据 ***/
    @SuppressLint("AutoDispose")
    private fun getDataFromNet() {
        // The loader is shown and the old stock text hidden until the response arrives.
        val progressBarLoadingGroup =
            findViewById<LinearLayout>(R.id.progressBarLoadingGroup)
        val tvStockCountAndWaitReceivedCountInfo =
            findViewById<TextView>(R.id.tvStockCountAndWaitReceivedCountInfo)
        progressBarLoadingGroup.visibility = View.VISIBLE
        tvStockCountAndWaitReceivedCountInfo.visibility = View.GONE
        // Disposing the earlier request first keeps an older response from overwriting state for a
        // newer selection.
        stockDisposable?.dispose()
        // Work runs on the io scheduler and callbacks on the main thread, so the view changes
        // below happen on the UI thread; the loader is hidden only by the error and completion
        // callbacks.
        addDisposable(
            sundryApi
                .sundryInstanceStockCount(
                    sundry.id,
                    attributeValueIdsArray[0],
                    attributeValueIdsArray[1]
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response without an instance id clears selectSundryInstanceId, so plus
                    // and minus act on no instance.
                    if (it.sundry_instance_id != null) {
                        // The returned instance becomes the target of plus, minus and tvAdd.
                        sundry.selectSundryInstanceId = it.sundry_instance_id?.toInt()
                        // The spec text for the instance joins both names with a comma when both
                        // are set, e.g. "Red,L", otherwise uses whichever one is set; with neither
                        // set no entry is written.
                        if (!attributeValueNamesArray[0].isNullOrEmpty() && !attributeValueNamesArray[1].isNullOrEmpty())
                            sundry.selectSundryInstanceSpecValueMap[it.sundry_instance_id?.toInt()!!] =
                                attributeValueNamesArray[0]!! + "," + attributeValueNamesArray[1]
                        if (!attributeValueNamesArray[0].isNullOrEmpty() && attributeValueNamesArray[1].isNullOrEmpty())
                            sundry.selectSundryInstanceSpecValueMap[it.sundry_instance_id?.toInt()!!] =
                                attributeValueNamesArray[0]!!
                        if (attributeValueNamesArray[0].isNullOrEmpty() && !attributeValueNamesArray[1].isNullOrEmpty())
                            sundry.selectSundryInstanceSpecValueMap[it.sundry_instance_id?.toInt()!!] =
                                attributeValueNamesArray[1]!!
                        // An instance already in the map shows its stored count, even 0, through
                        // refreshNumStr; a new instance shows tvAdd and hides the count group
                        // without adding a map entry.
                        if (sundry.selectSundryInstanceMap.containsKey(it.sundry_instance_id?.toInt())
                        ) {
                            findViewById<TextView>(R.id.tvAdd).visibility = View.GONE
                            refreshNumStr(sundry.selectSundryInstanceMap[it.sundry_instance_id?.toInt()])
                        } else {
                            findViewById<TextView>(R.id.tvAdd).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvNum).text = null
                            findViewById<LinearLayout>(R.id.llSundryCountGroup).visibility =
                                View.GONE
                        }
                    } else {
                        sundry.selectSundryInstanceId = null
                        refreshNumStr(null)
                    }

                    // With stock_count 12 and unit "box" the text starts as "库存12box"; it stays
                    // empty when stock_count is null.
                    val spannableString: SpannableStringBuilder = SpannableStringBuilder()
                    if (null != it.stock_count) {
                        val span1 = "库存${it.stock_count?.toInt()}${sundry.unit}"
                        spannableString.append(span1)
                    }
                    // These size and colour spans cover only the stock part appended so far.
                    spannableString.setSpan(
                        AbsoluteSizeSpan(14, true),
                        0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color222222)),
                        0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The pending part is added only for counts above 0, e.g. 3 gives "(待领取3)";
                    // the size span is re-applied over the whole text, but the orange colour
                    // starts at startIndex, so the stock part keeps its dark colour.
                    if (null != it.wait_received_count && it.wait_received_count?.toInt()!! > 0) {
                        val span2 = "(待领取${it.wait_received_count?.toInt()})"
                        val startIndex = spannableString.length
                        spannableString.append(span2)
                        spannableString.setSpan(
                            AbsoluteSizeSpan(14, true),
                            0,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorThemeOrange
                                )
                            ),
                            startIndex,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    findViewById<TextView>(R.id.tvStockCountAndWaitReceivedCountInfo).visibility =
                        View.VISIBLE
                    // An empty builder, when stock_count is null, clears the earlier text.
                    spannableString.let {
                        if (!TextUtils.isEmpty(
                                spannableString
                            )
                        ) findViewById<TextView>(R.id.tvStockCountAndWaitReceivedCountInfo).text =
                            spannableString
                        else findViewById<TextView>(R.id.tvStockCountAndWaitReceivedCountInfo).text =
                            null
                    }
                    // The add handler is replaced on every successful response; it sets the count
                    // to exactly 1 rather than adding, shows the count group, and calls onListener
                    // even when no instance id is set.
                    findViewById<TextView>(R.id.tvAdd).setOnClickListener { v ->
                        if (sundry.selectSundryInstanceId != null) {
                            sundry.selectSundryInstanceId?.let { instanceId ->
                                sundry.selectSundryInstanceMap[instanceId.toInt()] = 1
                                findViewById<LinearLayout>(R.id.llSundryCountGroup).visibility =
                                    View.VISIBLE
                                refreshNumStr(sundry.selectSundryInstanceMap[instanceId.toInt()])
                            }
                        }

                        onListener()

                        // The animation runs 50 ms later from ivPlus, after the count group has
                        // been made visible.
                        v.postDelayed({
                            val ivPlus = findViewById<AppCompatImageView>(R.id.ivPlus)
                            this.addSelectAnimation(ivPlus)
                        }, 50)
                    }
                },
                    { thr: Throwable ->
                        RequestUiUtils.handleRequestError(thr, null, null)
                        findViewById<LinearLayout>(R.id.progressBarLoadingGroup).visibility =
                            View.GONE
                    },
                    {
                        findViewById<LinearLayout>(R.id.progressBarLoadingGroup).visibility =
                            View.GONE
                    }).also { stockDisposable = it }
        )
    }

    /**
     * Rebuilds one attribute group, with i choosing the slot in the selection arrays;
     * lastOnclickPosition is captured only by this group's handlers, so each group tracks its own
     * choice, starting at 0 to match the default-checked first value.
     */
    private fun inflateViewAndAddViewToViewGroup(
        i: Int,
        flexboxLayout: FlexboxLayout,
        sundryAttributeValues: MutableList<SundryAttributeValue>?
    ) {
        var lastOnclickPosition = 0
        // Clearing first lets a layout be filled again without duplicate boxes.
        flexboxLayout.removeAllViews()
        sundryAttributeValues?.forEachIndexed { index, sundryAttributeValue ->

            val checkBox = DeviceUtils.inflateView(
                context,
                R.layout.layout_checkbox_select_sundry_attribute
            )
            checkBox.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // the first value is selected by default
            if (index == 0) {
                checkBox.findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked = true

                // A value without an id leaves the slot unchanged, so the earlier id, or 0, is
                // still sent.
                if (sundryAttributeValue.id != null) {
                    attributeValueIdsArray[i] = sundryAttributeValue.id!!.toInt()
                    attributeValueNamesArray[i] = sundryAttributeValue.title
                }
            }
            checkBox.findViewById<AppCompatCheckBox>(R.id.checkBox).text =
                sundryAttributeValue.title
            // A checkbox toggles itself before this handler runs, so clicking the selected box
            // re-checks it and returns; any other box unchecks the previous one, updates the index
            // and slot and fetches stock again. The casts need the inflated root and every child
            // of the group to be an AppCompatCheckBox.
            checkBox.setOnClickListener { ckBox ->
                if (flexboxLayout.indexOfChild(ckBox) == lastOnclickPosition) {
                    ToastUtils3.isEnabled("debug:选择不可取消")
                    (ckBox as AppCompatCheckBox).isChecked = true
                    return@setOnClickListener
                } else {
                    val appCompatCheckBox =
                        flexboxLayout.getChildAt(lastOnclickPosition) as AppCompatCheckBox
                    appCompatCheckBox.isChecked = false
                    lastOnclickPosition = flexboxLayout.indexOfChild(ckBox)
                    if (sundryAttributeValue.id != null) {
                        attributeValueIdsArray[i] = sundryAttributeValue.id!!.toInt()
                        attributeValueNamesArray[i] = sundryAttributeValue.title
                    }

                    getDataFromNet()
                }
            }
            flexboxLayout.addView(checkBox)
        }
        // A group with no values is hidden.
        flexboxLayout.visibility = if (flexboxLayout.childCount > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Builds a new Sundry from the current fields and passes it with this popup to the registered
     * callback; nothing is called when none is registered.
     */
    private fun onListener() {
        // 这里复制对象后再回调。
        val sundryCopy = Sundry()
        sundryCopy.id = sundry.id
        sundryCopy.id = sundry.id
        sundryCopy.unit = sundry.unit
        sundryCopy.unit_amount = sundry.unit_amount
        sundryCopy.title = sundry.title
        sundryCopy.count = sundry.count
        sundryCopy.sundry_attributes = sundry.sundry_attributes
        sundryCopy.selectSundryInstanceId = sundry.selectSundryInstanceId
        sundryCopy.selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
        sundryCopy.selectSundryInstanceMap = sundry.selectSundryInstanceMap
        sundryCopy.selectSundryInstanceSpecValueMap = sundry.selectSundryInstanceSpecValueMap
        sundryCopy.default_sundry_instance = sundry.default_sundry_instance
        checkSundryInstanceOnClickListener?.invoke(this, sundryCopy)
    }

    /**
     * Null means no instance, so the count group is hidden and tvAdd shown; a number is first
     * written to tvNum, then e.g. 2 shows the count group and hides tvAdd, while 0 or -1 does the
     * reverse.
     */
    private fun refreshNumStr(integer: Int?) {
        if (integer == null) {
            findViewById<LinearLayout>(R.id.llSundryCountGroup).visibility = View.GONE
            findViewById<TextView>(R.id.tvAdd).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvNum).text = integer.toString()
            if (integer > 0) {
                findViewById<LinearLayout>(R.id.llSundryCountGroup).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvAdd).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llSundryCountGroup).visibility = View.GONE
                findViewById<TextView>(R.id.tvAdd).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only attributes at indices 0 and 1 are shown, in groups One and Two, and later ones are
     * ignored; a null attribute list leaves the groups untouched and sends no stock request.
     */
    private fun setDataOnView() {
        findViewById<TextView>(R.id.tvTitle).text = sundry.title
        sundry.sundry_attributes?.let { sundryAttributes ->
            sundryAttributes.forEachIndexed { index, sundryAttribute ->
                when (index) {
                    0 -> {
                        findViewById<TextView>(R.id.tvSundryAttributeOne).text = sundryAttribute.title
                        val flexboxLayout = findViewById<FlexboxLayout>(R.id.flSundryAttributeOne)
                        inflateViewAndAddViewToViewGroup(
                            0,
                            flexboxLayout,
                            sundryAttribute.sundry_attribute_values
                        )
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvSundryAttributeTwo).text = sundryAttribute.title
                        val flexboxLayout = findViewById<FlexboxLayout>(R.id.flSundryAttributeTwo)
                        inflateViewAndAddViewToViewGroup(
                            1,
                            flexboxLayout,
                            sundryAttribute.sundry_attribute_values
                        )
                    }
                }
            }
            getDataFromNet()
        }
    }

    /**
     * Receives this popup and a copy of the sundry after each quantity change.
     */
    private var checkSundryInstanceOnClickListener: ((SelectSundryAttributeFullScreenPopup, Sundry) -> Unit)? =
        null

    /**
     * Replaces any earlier callback; passing null removes it.
     */
    fun addSundryChangeListener(checkSundryInstanceOnClickListener: ((SelectSundryAttributeFullScreenPopup, Sundry) -> Unit)?) {
        this.checkSundryInstanceOnClickListener = checkSundryInstanceOnClickListener
    }

}
