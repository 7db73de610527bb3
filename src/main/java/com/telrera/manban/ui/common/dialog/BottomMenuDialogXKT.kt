/*
 * Shows a bottom menu dialog that lists items in a RecyclerView, reports the tapped item to a
 * listener, then closes. Callers first store a list, an optional title and a selected value in the
 * fragment arguments, either through the setArguments or setStyleArguments overloads or through
 * the appendStyleItem buffer. initData later reads those arguments, picks an adapter from the type
 * of the first list element, adds an optional title header and attaches the adapter. Arguments
 * must be set before the dialog is shown, because initData throws when there are none.
 */
package com.telrera.manban.ui.common.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.collection.ArrayMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ui.common.base.DialogFragmentBaseXKT
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuAdapter
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomStyleMenuAdapter
import java.util.ArrayList

class BottomMenuDialogXKT : DialogFragmentBaseXKT() {

    /**
     * These Bundle keys are shared by every setter and by initData, so both sides must use the
     * same names.
     */
    private val LIST = "list"
    private val TITLE = "title"
    private val SELECT_STR = "select_str"

    private var adapter: BaseQuickAdapter<*, *>? = null
    private var selctedStr: String? = null
    /**
     * Caller object passed back unchanged as the third argument of onMenuChecked on every click;
     * the setArgumentsWithUpdate overloads assign it after storing the arguments.
     */
    var updateData: Any? = null

    private var listener: OnMenuCheckedListener? = null
    private val maxHeightRecycler: Int = -1
    /**
     * Buffer filled by appendStyleItem; it reaches the dialog only once appendCompleteSetStyleArg
     * stores it in the arguments.
     */
    var tempStyleList: ArrayList<Map<String, Any>>? = ArrayList()

    override fun layoutId(): Int {
        return R.layout.bottom_menu_dialog
    }

    override fun initData() {
        // Touching the area outside the menu dismisses the dialog, and returning true consumes the
        // touch event.
        view?.findViewById<View>(R.id.view_touch_dismiss)!!.setOnTouchListener { _, _ ->
            dismiss()
            true
        }

        val recycler = view?.findViewById<RecyclerView>(R.id.recyclerView)
        recycler!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Missing arguments fail fast, and the message includes the hosting activity's simple
        // class name.
        val arguments = arguments ?: throw  IllegalArgumentException("没有设置Argument-->${activity?.javaClass?.simpleName}")
        selctedStr = arguments.getString(SELECT_STR)
        val list = arguments.getSerializable(LIST) as ArrayList<*>
        if (list.isEmpty()) {
            adapter = BottomMenuAdapter(ArrayList(), selctedStr)
        } else {
            // The first element decides the adapter for the whole list: ["A","B"] gives
            // BottomMenuAdapter, a list of maps gives BottomStyleMenuAdapter, and any other type
            // gives an empty BottomMenuAdapter with no click handler.
            adapter = if (list[0] is String) {
                BottomMenuAdapter(list, selctedStr).apply {
                    setOnItemClickListener { adapter, view, position ->
                        this@BottomMenuDialogXKT.listener?.onMenuChecked(position, data[position] as String, updateData)// 回调监听到BottomMenuDialog界面
                        this@BottomMenuDialogXKT.dismiss()
                    }
                }
            } else if (list[0] is Map<*, *>) {
                BottomStyleMenuAdapter(list, selctedStr).apply {
                    setOnItemClickListener { adapter, view, position ->
                        this@BottomMenuDialogXKT.listener?.onMenuChecked(position, (data[position] as Map<String, Any>)[BottomStyleMenuAdapter.ITEM_CONTENT] as String?, updateData)// 回调监听到BottomMenuDialog界面
                        this@BottomMenuDialogXKT.dismiss()
                    }
                }
            } else {
                BottomMenuAdapter(ArrayList(), selctedStr)
            }
        }
        val title = arguments.getString(TITLE)
        // The convenience overloads pass "" as the title, so no header is added in those cases.
        if (!TextUtils.isEmpty(title)) {
            val view = LayoutInflater.from(view?.findViewById<RecyclerView>(R.id.recyclerView)!!.context).inflate(R.layout.bottom_menu_header, null)
            adapter!!.addHeaderView(view)
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            tv_title.text = title
        }

        // The adapter is attached last, so any header is already part of it.
        view?.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
    }

    fun setArguments(list: ArrayList<String?>?) {
        setArguments(list, "", "")
    }

    fun setArgumentsWithUpdate(list: ArrayList<String?>?, updateData: Any?) {
        setArguments(list, "", "")
        this.updateData = updateData
    }

    fun setStyleArguments(list: ArrayList<Map<String, Any>>?) {
        setStyleArguments(list, "", "")
    }

    /**
     * Builds one styled item for chaining. The colour is stored only when it is non-empty and the
     * size only when it is non-null. For example, appendStyleItem("Delete", null, 16f) stores only
     * the content and size keys.
     */
    fun appendStyleItem(content: String, textColorStr: String?, textSize: Float?): BottomMenuDialogXKT {
        val tmp: MutableMap<String, Any> = ArrayMap()
        tmp[BottomStyleMenuAdapter.ITEM_CONTENT] = content
        if (!textColorStr.isNullOrEmpty()) {
            tmp[BottomStyleMenuAdapter.ITEM_STR_COLOR] = textColorStr
        }
        if (textSize != null) {
            tmp[BottomStyleMenuAdapter.ITEM_TEXT_SIZE_SP] = textSize
        }
        tempStyleList!!.add(tmp)
        return this
    }

    fun appendCompleteSetStyleArg(): BottomMenuDialogXKT {
        setStyleArguments(tempStyleList, "", "")
        return this
    }

    val tempStyleListSize: Int
        get() = tempStyleList?.size ?: 0

    fun clearTmepStyleItem(): BottomMenuDialogXKT {
        tempStyleList!!.clear()
        return this
    }

    /**
     * Merges into any existing arguments so that unrelated keys survive, and installs a new Bundle
     * when there are none; a repeated call replaces the list, title and selection.
     */
    fun setStyleArguments(list: ArrayList<Map<String, Any>>?, title: String?, selectedStr: String?) {
        val argument = Bundle()
        argument.putSerializable(LIST, list)
        argument.putString(TITLE, title)
        argument.putString(SELECT_STR, selectedStr)
        arguments?.putAll(argument) ?: run { arguments = argument }
    }

    /** 带有标题 */
    fun setArguments(list: ArrayList<String?>?, title: String?): BottomMenuDialogXKT {
        setArguments(list, title, "")
        return this
    }

    fun setArgumentsWithUpdate(list: ArrayList<String?>?, title: String?, updateData: Any?) {
        setArguments(list, title, "")
        this.updateData = updateData
    }

    /** 带有标题的item */
    fun setArguments(item: String?, title: String?, selectedStr: String?): BottomMenuDialogXKT {
        // Wraps a single item into a list through CollectionUtils before storing it.
        setArguments(CollectionUtils.toArrayList(item), title, selectedStr)
        return this
    }

    /** 带有列表和筛选值的item */
    fun setArguments(item: String?, selectedStr: String?): BottomMenuDialogXKT {
        setArguments(item, "", selectedStr)
        return this
    }

    /** 带有列表和筛选值和标题的item */
    fun setArguments(list: ArrayList<String?>?, title: String?, selectedStr: String?): BottomMenuDialogXKT {
        val argument = Bundle()
        argument.putSerializable(LIST, list)
        argument.putString(TITLE, title)
        argument.putString(SELECT_STR, selectedStr)
        arguments?.putAll(argument) ?: run { arguments = argument }
        return this
    }

    /**
     * Shows the dialog only when this instance is not already added, so a repeated call does
     * nothing.
     */
    fun notAddShow(fm: FragmentManager?, tag: String?) {
        if (!this@BottomMenuDialogXKT.isAdded) {
            this@BottomMenuDialogXKT.show(fm!!, tag)
        }
    }

    fun setOnMenuCheckedListener(listener: OnMenuCheckedListener?) {
        this.listener = listener
    }


    /**
     *    底部菜单监听，提供BottomMenuDialog使用
     */
    interface OnMenuCheckedListener {
        /**
         * @param itemContent 是 menu item中的内容
         */
        fun onMenuChecked(position: Int, itemContent: String?, updateData: Any?)
    }
}
