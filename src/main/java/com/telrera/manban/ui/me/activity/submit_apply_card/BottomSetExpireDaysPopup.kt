/*
 * Shows a bottom sheet where the user picks an expiry period from a four-column grid of fixed
 * choices or enters a custom day count, and hands the result to a callback as a string ending in
 * "天", or as "不限". onCreate wires up the grid and the close and confirm buttons. doAfterShow then
 * rebuilds the ten items and preselects the one matching expireDaysStr. Item clicks move the
 * single selection tracked by lastOnClickPosition and update expireDaysStr. The confirm button
 * reads either expireDaysStr or, for the last (custom) item, its etTextStr, validates it, passes
 * it to the listener set by setItemOnClick and closes.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.dialog.BottomPopupView
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddListSubDecoration

@SuppressLint("AutoDispose", "ViewConstructor")
class BottomSetExpireDaysPopup(
    context: Context,
    //有效期
    var expireDaysStr: String
) : BottomPopupView(context) {
    /**
     * Rebuilt on each show; index 0 is always "不限" and the last index is always the custom item,
     * which the click and confirm code rely on.
     */
    private val list = mutableListOf<ExpireDaysItem>()

    private val adapter by lazy {
        BottomSelExpireDaysAdapter(list).apply {

            setOnItemClickListener { adapter, view, position ->
                if (position < 0 || position >= list.size)
                    return@setOnItemClickListener

                DeviceUtils.hideSoftInput(view)

                //选中状态变更
                list[lastOnClickPosition].isSelected = !list[lastOnClickPosition].isSelected
                // Toggling the old cell and then the new one keeps exactly one cell selected;
                // clicking the already selected cell toggles it twice, so it stays selected.
                list[position].isSelected = !list[position].isSelected
                lastOnClickPosition = position

                if (position == 0) {
                    expireDaysStr = "不限"
                } else if (position == list.size - 1) {
                    // Clearing the text means confirm rejects the custom item until a number is
                    // entered; expireDaysStr is left unchanged because confirm reads etTextStr for
                    // this item.
                    list[position].etTextStr = null//自定义

                    view.postDelayed({
                        DeviceUtils.toggleSoftInput2(context)
                    }, 500)
                } else {
                    // Fixed cells carry their day count in secondLineText; for example, position 3
                    // gives "90天".
                    val secondLineText = list[position].secondLineText
                    if (secondLineText != null)
                        expireDaysStr = secondLineText
                }

                notifyDataSetChanged()
            }
        }

    }

    //上一次点击的位置
    private var lastOnClickPosition = 0

    //点击确认
    private var tvOkOnClickListener: (((BottomSetExpireDaysPopup, String) -> Unit))? = null


    var rbIsFirstChange: Boolean = true

    override fun getImplLayoutId(): Int = R.layout.layout_bottom_set_expire_days_popup

    override fun doAfterShow() {
        super.doAfterShow()

        // Clearing first stops repeated shows from appending a second set of items.
        list.clear()
        list.add(ExpireDaysItem("不限", null))
        // i from 1 to 5 adds "1个月"/"30天" through "5个月"/"150天" at indices 1 to 5.
        for (i in 1..5) {
            list.add(ExpireDaysItem("${i}个月", "${i * 30}天"))
        }
        list.add(ExpireDaysItem("半年", "180天"))
        list.add(ExpireDaysItem("一年", "365天"))
        list.add(ExpireDaysItem("两年", "730天"))
        list.add(ExpireDaysItem("自定义", null))

        //检查已选中哪一个:
        when (expireDaysStr) {
            "30天" -> {
                lastOnClickPosition = 1
            }
            "60天" -> {
                lastOnClickPosition = 2
            }
            "90天" -> {
                lastOnClickPosition = 3
            }
            "不限" -> {
                lastOnClickPosition = 0
            }
            "120天" -> {
                lastOnClickPosition = 4
            }
            "150天" -> {
                lastOnClickPosition = 5
            }
            "180天" -> {
                lastOnClickPosition = 6
            }
            "365天" -> {
                lastOnClickPosition = 7
            }
            "730天" -> {
                lastOnClickPosition = 8
            }
            else -> {//自定义
                //更新edittext 的值
                lastOnClickPosition = list.size - 1
                // Any unmatched string, such as "45天", selects the custom cell and prefills it
                // with "45".
                list[list.size - 1].etTextStr = expireDaysStr.replace("天", "")
            }
        }

        // Only one flag is set here; the items are new objects on each show, so no earlier
        // selection carries over.
        list[lastOnClickPosition].isSelected = true

        adapter.notifyDataSetChanged()
    }

    /**
     * 返回Popup的最大高度
     */
    override fun getMaxHeight(): Int {

        val mMaxHeight = popupInfo.maxHeight
        // A maxHeight of 0 is treated as unset and falls back to 60% of the window height; a 2000
        // px window gives 1200.
        return if (mMaxHeight == 0) ((DeviceUtils.getWindowHeight(context) * 0.6).toInt())
        else mMaxHeight
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // When dragging is enabled, no animator is returned; otherwise the content translates in
        // from the bottom.
        return if (popupInfo.enableDrag == true)
            null
        else
            TranslateAnimator(popupContentView, 100, PopupAnimation.TranslateFromBottom)
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = "设置有效期"

        popupInfo.isRequestFocus = false
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            toggle()
        }

        findViewById<TextView>(R.id.tvBtnBottom).setOnClickListener {
            // The custom entry must parse as a non-zero Int; a valid "45" is sent as "45天".
            if (lastOnClickPosition == list.size - 1) {
                val etStr = list[lastOnClickPosition].etTextStr
                if (etStr == null) {
                    ToastUtils2.showToastMessage("请输入天数")
                } else {
                    if (etStr.toIntOrNull() == null) {
                        ToastUtils2.showToastMessage("请输入天数")
                    } else if (etStr.toInt() == 0) {
                        ToastUtils2.showToastMessage("有效期天数不能为0")

                    } else {
                        DeviceUtils.hideSoftInput(it)
                        tvOkOnClickListener?.invoke(this, "${etStr}天")
                        toggle()
                    }
                }
            } else {
                DeviceUtils.hideSoftInput(it)
                // Fixed choices send expireDaysStr, which is either the value passed in or the
                // value set by the last click.
                tvOkOnClickListener?.invoke(this, "$expireDaysStr")
                toggle()
            }
        }

        val gridLayoutManager = GridLayoutManager(context, 4)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            AddListSubDecoration(
                DeviceUtils.dpToPx(context, 20),
                DeviceUtils.dpToPx(context, 6),
                DeviceUtils.dpToPx(context, 20)
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * If no listener is set, or it is set to null, confirm just closes the popup without reporting
     * a value.
     */
    fun setItemOnClick(tvOkOnClickListener: ((BottomSetExpireDaysPopup, String) -> Unit)?) {
        this.tvOkOnClickListener = tvOkOnClickListener
    }
}
