/*
 * Bottom sheet that lets the user pick one of a student's classes and hands the pick to a
 * callback. Callers set the click listener and the class list, through the properties or the
 * Java-named setters. The list setter copies the classes into the adapter's backing list and
 * redraws. onCreate sets the title and optional tip, wires the close icon and attaches the
 * adapter, so rows can be set before or after the sheet is built.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.bean.ForTempBindClass
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView
import com.telrera.manban.ui.student.adapter.ClassForTempBindAdapter

/**
 * Bottom sheet listing the classes a student is in, to pick the one a temporary lesson (or a lesson shift) is
 * taken from. [tip] (may be null) is shown under the title; a tap on a class goes to [itemOnClickListener] with the
 * row's position and the class.
 */
@SuppressLint("ViewConstructor")
class BottomSelStudentAllocateClassPopup(context: Context, private val tip: String?) : BottomPopupView(context) {

    var itemOnClickListener: ((Int, ForTempBindClass) -> Unit)? = null

    /**
     * Typed as Any to fit the adapter's backing list, so the click handler checks each item's type
     * again.
     */
    private val list: MutableList<Any> = mutableListOf()

    /**
     * The setter swaps the whole contents, and null leaves the sheet empty. Touching adapter here
     * builds it even before onCreate.
     */
    var addAllList: List<ForTempBindClass>? = null
        set(value) {
            field = value
            list.clear()
            value?.let { list.addAll(it) }
            adapter.notifyDataSetChanged()
        }

    private val adapter: ClassForTempBindAdapter by lazy {
        ClassForTempBindAdapter(list).apply {
            // getOrNull plus the type check means a tap on the footer or on a stale position does
            // nothing.
            setOnItemClickListener { _, _, position ->
                val item = list.getOrNull(position)
                if (item is ForTempBindClass) itemOnClickListener?.invoke(position, item)
            }
            // Transparent 100dp footer, so the last class can scroll clear of the sheet's bottom
            // edge.
            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_bottom_sel_lesson_in_bind_class_popup

    /**
     * A maxHeight of 0 means none was set, so the sheet falls back to 60% of the screen: a 2000px
     * screen gives 1200.
     */
    override fun getMaxHeight() = popupInfo.maxHeight
        .let { if (it == 0) (DeviceUtils.getScreenHeight(context) * 0.6).toInt() else it }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "选择学员所在的班级"
        findViewById<TextView>(R.id.tvSubTitle).apply {
            text = tip
            // A null or empty tip hides the subtitle row instead of leaving a blank line.
            visibility = if (tip.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // toggle() closes the sheet, because it is open whenever the icon can be tapped.
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { toggle() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Without the JvmName this function would clash on the JVM with the property's generated
     * setItemOnClickListener setter.
     */
    @JvmName("putItemOnClickListener")
    fun setItemOnClickListener(listener: ((Int, ForTempBindClass) -> Unit)?) {
        itemOnClickListener = listener
    }

    /**
     * Renamed for the same reason: the addAllList property already generates setAddAllList.
     */
    @JvmName("putAddAllList")
    fun setAddAllList(classes: List<ForTempBindClass>?) {
        addAllList = classes
    }
}
