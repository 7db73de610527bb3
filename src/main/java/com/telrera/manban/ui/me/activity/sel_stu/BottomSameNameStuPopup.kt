/*
 * Shows a bottom sheet listing students who share a name, with a title saying the submission can't
 * go ahead. The caller fills it through setCheckedItems, which replaces the shared list behind the
 * lazily built adapter. onCreate then attaches that adapter to the RecyclerView. The close icon
 * and the bottom button both toggle the popup.
 */
package com.telrera.manban.ui.me.activity.sel_stu

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.dialog.BottomPopupView

class BottomSameNameStuPopup(context: Context) : BottomPopupView(context) {

    private val list = mutableListOf<Student>()
    /**
     * Built on first use, from onCreate or setCheckedItems, and backed by the same `list`
     * instance, so clearing and refilling `list` changes what the adapter shows.
     */
    private val adapter by lazy {
        val stuAdapter = BottomSameNameStuAdapter(list)
        stuAdapter.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list.size) {
                val item = list[position]
                if (!item.isSelected) {
                    return@setOnItemClickListener
                }
            }
        }
        // A transparent 100dp footer leaves empty space below the last row.
        stuAdapter.addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))

        return@lazy stuAdapter
    }

    /**
     * 弹窗高度
     */
    override fun getMaxHeight(): Int {
        // A maxHeight of 0 means unset, so the sheet uses 60% of the screen height; a 2000px
        // screen gives 1200.
        return if (popupInfo.maxHeight == 0) (DeviceUtils.getScreenHeight(context) * 0.6).toInt() else popupInfo.maxHeight
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // With dragging enabled no animator is returned; otherwise the content slides in from the
        // bottom over 100 ms.
        return if (popupInfo.enableDrag == true) {
            null
        } else {
            TranslateAnimator(
                popupContentView, 100,
                PopupAnimation.TranslateFromBottom
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = "存在同名学员，无法提交"
        popupInfo.autoFocusEditText = false

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            this.toggle()
        }

        val hlm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = hlm
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerDecorationFactory.createDivider(
                context, hlm.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<TextView>(R.id.tvBtnBottom).setOnClickListener {
            this.toggle()
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottom_show_same_name_stu_popup
    }

    fun setCheckedItems(students: List<Student>?) {
        // Copies the input into a new list, and a null input becomes an empty list.
        val newList = ArrayList(students ?: emptyList<Student>())
        list.clear()
        list.addAll(newList)

        // The whole list was replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
    }

}
