/*
 * A bottom popup that lets the user pick one JoinTime from a wheel of description strings and
 * hands the pick to a caller-supplied callback. The JoinTimeResult comes in through the
 * constructor. onCreate sets up the views and calls addAllTimeList, which fills a parallel list
 * and map from time_list, picks the starting row and records it as the current selection. The
 * wheel's selection listener updates that selection. The bottom button passes it to the callback
 * and then closes the popup.
 */
package com.telrera.manban.ui.mclass.activity.class_setting.popup

import android.annotation.SuppressLint
import android.content.Context
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTime
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTimeResult
import kotlinx.android.synthetic.main.layout_bottom_sel_division_time_popup.view.*

@SuppressLint("ViewConstructor", "AutoDispose")
class BottomSelDivisionTimePopup(context: Context) : BottomPopupView(context) {

    // The result is only read when addAllTimeList runs, which onCreate triggers, so it must be
    // supplied here rather than later.
    constructor(context: Context, joinTimeResult: JoinTimeResult?) : this(context) {
        this.joinTimeResult = joinTimeResult
    }

    private var joinTimeResult: JoinTimeResult? = null


    // Receives the popup and the current selection, which is null when nothing could be resolved.
    private var tvBtnBottomClickListener: ((BottomSelDivisionTimePopup, JoinTime?) -> Unit)? =
        null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottom_sel_division_time_popup
    }


    // An empty string means "no preset row", so the starting row falls back to default_index. It
    // only takes effect if setCheckedItem is called before onCreate runs addAllTimeList.
    private var checkDescStr = ""
    private val joinTimeDescList: MutableList<String> = mutableListOf()

    // Keyed by description, so if two entries share the same text the map keeps the last one and
    // both rows resolve to it.
    private val joinTimeEntryMap: MutableMap<String, JoinTime> = mutableMapOf()

    private var checkIndex = 0
    // Entries with a null desc are skipped, so wheel row positions can differ from time_list
    // positions.
    private fun initData(list: List<JoinTime>) {
        joinTimeDescList.clear()
        joinTimeEntryMap.clear()
        list.forEachIndexed { index, joinTime ->
            joinTime.desc?.let { desc ->
                joinTimeDescList.add(desc)
                joinTimeEntryMap[desc] = joinTime
            }
        }
    }


    // Set to the initially shown row when the list is loaded, then updated by the item-selected
    // listener.
    private var joinTime: JoinTime? = null
    fun addAllTimeList() {
        joinTimeResult?.time_list?.let { list ->
            initData(list)
            findViewById<WheelView>(R.id.wheelView).adapter = ArrayWheelAdapter(joinTimeDescList)
            // For example, rows ["A","B","C"] with checkDescStr "B" give 1. An unknown text gives
            // indexOf -1, which is coerced to 0.
            checkIndex = if (checkDescStr.isNotEmpty()) {
                //如果设置了默认值
                if (joinTimeDescList.isEmpty()) checkIndex else joinTimeDescList.indexOf(checkDescStr).coerceAtLeast(0)
            } else {

                // For example, default_index 5 with three items is out of range, so row 0 is used
                // instead.
                if (joinTimeResult?.default_index!! < list.size) {

                    joinTimeResult?.default_index!!
                } else {
                    0
                }
            }
            findViewById<WheelView>(R.id.wheelView).currentItem = checkIndex
            // getOrNull leaves the selection null when checkIndex falls outside the description
            // list.
            joinTime = joinTimeDescList.getOrNull(checkIndex)?.let { joinTimeEntryMap[it] }
        }

    }


    override fun onCreate() {

        super.onCreate()

        tvTitle.text = "选择时间"
        popupInfo.isViewMode = true
        popupInfo.autoFocusEditText = false

        ivClose.setOnClickListener { toggle() }
        tvBtnBottom.setOnClickListener {

            tvBtnBottomClickListener?.invoke(this, joinTime)

            toggle()
        }
        // Maps the wheel position back to its JoinTime through the description text.
        findViewById<WheelView>(R.id.wheelView).setOnItemSelectedListener { index ->
            joinTime = joinTimeEntryMap[joinTimeDescList[index]]
        }

        // This adapter may wrap a still-empty list; addAllTimeList replaces it once the data is
        // built.
        wheelView.run {
            setCyclic(false)
            setLineSpacingMultiplier(2f)
            adapter = ArrayWheelAdapter(joinTimeDescList)
        }
        addAllTimeList()
    }

    // A maxHeight of 0 means unset, so the popup uses 52% of the screen height; for example, a
    // 2000 px screen gives 1040.
    override fun getMaxHeight(): Int {
        return if (popupInfo.maxHeight == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.52).toInt()
        } else {
            popupInfo.maxHeight
        }
    }


    // With dragging enabled no animator is returned, so the bottom-slide translation is skipped.
    override fun getPopupAnimator(): PopupAnimator? {
        return if (popupInfo.enableDrag == true) null else TranslateAnimator(
            popupContentView, 100, PopupAnimation.TranslateFromBottom
        )
    }

    fun setBtnBottomClick(tvBtnBottomClickListener: ((BottomSelDivisionTimePopup, JoinTime?) -> Unit)?) {
        this.tvBtnBottomClickListener = tvBtnBottomClickListener

    }

    fun setCheckedItem(timeDesc: String) {
        checkDescStr = timeDesc
    }
}
