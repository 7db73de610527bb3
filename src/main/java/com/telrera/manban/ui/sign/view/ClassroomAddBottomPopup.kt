/*
 * Bottom sheet for the lesson detail's add button, built in code. It has one row per flag in the
 * given menu, labelled by label(), and a final cancel row. show(menu) stores the flags and fills
 * rows. If the sheet is not built yet, onCreate fills them instead. A tap on an item row passes
 * the row, the popup and the raw flag to the listener, which must dismiss the sheet itself if it
 * wants to close it.
 */
package com.telrera.manban.ui.sign.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.telrera.manban.api.bean.ClassRoomObj
import com.telrera.manban.ext.utils.DeviceUtils

/**
 * Bottom sheet of the lesson detail's "add" button: one row for each classroom item the lesson
 * allows (values of [ClassRoomObj.Menu]), and a cancel row. A tap on an item tells the listener
 * set with [setTvAddClickListener] which one.
 */
class ClassroomAddBottomPopup(context: Context) : BottomPopupView(context) {

    /**
     * Unset means item taps do nothing.
     */
    private var tvAddClickListener: ((view: View, popup: ClassroomAddBottomPopup, strFlag: String) -> Unit)? = null

    private var menu: List<String> = emptyList()

    private var group: LinearLayout? = null

    fun setTvAddClickListener(listener: (view: View, popup: ClassroomAddBottomPopup, strFlag: String) -> Unit) {
        tvAddClickListener = listener
    }

    /** Shows the sheet with the items of [menu] (values of [ClassRoomObj.Menu]). */
    fun show(menu: List<String>): BasePopupView {
        // Stored first so a fill from onCreate, which runs after this call, sees the new menu.
        this.menu = menu
        fillMenu()
        // The no-argument show() is the library's own, which builds and displays the sheet.
        return show()
    }

    override fun onCreate() {
        super.onCreate()
        val group = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        this.group = group
        (popupContentView as ViewGroup).addView(group, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Covers a menu set before the views existed.
        fillMenu()
    }

    private fun fillMenu() {
        val group = group ?: return
        // Clearing first keeps a second show(menu) from adding rows twice.
        group.removeAllViews()
        // Only the listener sees the tap, and the sheet stays open unless the listener dismisses
        // it.
        menu.forEach { flag -> group.addView(row(label(flag)) { tvAddClickListener?.invoke(it, this, flag) }) }
        // Always last, below the items.
        group.addView(row("取消") { dismiss() })
    }

    private fun row(text: String, onClick: (View) -> Unit): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 16f
        val padding = DeviceUtils.dip2px(context, 15)
        setPadding(padding, padding, padding, padding)
        setOnClickListener(onClick)
    }

    /**
     * Unknown flags are shown as their raw string rather than hidden.
     */
    private fun label(flag: String): String = when (flag) {
        ClassRoomObj.Menu.ADD_TEACHER_REVIEW.strVal -> "课堂点评"
        ClassRoomObj.Menu.ADD_ASSIGNMENTS.strVal -> "布置作业"
        ClassRoomObj.Menu.ADD_STUDENT_WORKS.strVal -> "上传作品"
        ClassRoomObj.Menu.ADD_TRANSCRIPTS.strVal -> "登记成绩"
        else -> flag
    }
}
