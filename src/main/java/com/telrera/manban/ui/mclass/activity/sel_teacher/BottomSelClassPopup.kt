/*
 * A bottom popup that loads the classes a student card can be allocated to and lets the user check
 * several. checkedItems_2, keyed by class id, holds the selection. markChecked recomputes each
 * loaded class's isChecked from it. setCheckedItems may run before or after onCreate: before, only
 * the map and flags change; after, the list and button text are redrawn too. onCreate wires the
 * views and starts getClasses, whose result is marked against the map again. The bottom button
 * passes the popup itself to the registered callback, which reads checkedItems_2.
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.ClassCourse
import com.telrera.manban.api.bean.ClassGroup
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.dialog.BottomPopupView
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Bottom popup listing the classes a student card may be allocated to, with multiple choice.
 */
class BottomSelClassPopup(
    context: Context,
    private val studentId: Int,
    private val cardTypeId: Int,
    private val studentCardId: Int?
) : BottomPopupView(context) {
    /**
     * Stays null until setBtnBottomClick is called. Until then the bottom button does nothing.
     */
    private var btnBottomClick: ((BottomSelClassPopup) -> Unit)? = null

    /** The classes checked now, by id. */
    val checkedItems_2 = LinkedHashMap<Int, ClassCourse>()
    /**
     * The same list object is given to the adapter. The in-place clear and addAll in getClasses
     * become visible once markChecked notifies.
     */
    private val list = mutableListOf<ClassCourse>()
    private val studentApi by lazy { retrofit.create(StudentApi::class.java) }

    private val adapter by lazy {
        object : BaseQuickAdapter<ClassCourse, BaseViewHolder>(R.layout.item_lv_sel_class, list) {
            override fun convert(helper: BaseViewHolder, item: ClassCourse?) {
                if (item == null) return
                helper.setText(R.id.tv_top, item.name)
                helper.getView<CheckBox>(R.id.cb_check)?.isChecked = item.isChecked
            }
        }.apply {
            setOnItemClickListener { adapter, _, position ->
                if (position < 0 || position >= list.size) return@setOnItemClickListener
                val item = list[position]
                item.isChecked = !item.isChecked
                // Keeps the map in step with the flag. For example, checking two classes and
                // unchecking one leaves one entry, and the button reads "确定(1)".
                if (item.isChecked) checkedItems_2[item.id] = item else checkedItems_2.remove(item.id)
                adapter.notifyItemChanged(position)
                resetBtnText()
            }
        }
    }

    fun setBtnBottomClick(click: (BottomSelClassPopup) -> Unit) {
        btnBottomClick = click
    }

    /** Classes given here start checked. */
    fun setCheckedItems(items: MutableList<ClassCourse>?) {
        // Clearing replaces any earlier selection. A null argument leaves nothing checked.
        checkedItems_2.clear()
        items?.forEach { checkedItems_2[it.id] = it }
        markChecked()
    }

    private fun markChecked() {
        // Before the classes have loaded, the list is empty and nothing is marked. The map is kept
        // and applied when getClasses fills the list.
        list.forEach { it.isChecked = checkedItems_2.containsKey(it.id) }
        // Before onCreate the views do not exist yet, so only the flags are updated.
        if (isCreated) {
            adapter.notifyDataSetChanged()
            resetBtnText()
        }
    }

    private var isCreated = false

    @SuppressLint("SetTextI18n")
    private fun resetBtnText() {
        // No checks shows "确定", and three checked classes show "确定(3)".
        findViewById<TextView>(R.id.tvBtnBottom).text =
            if (checkedItems_2.isEmpty()) "确定" else "确定(${checkedItems_2.size})"
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so every later markChecked also refreshes the adapter and the button.
        isCreated = true
        findViewById<TextView>(R.id.tvTitle).text = "选择班级"
        findViewById<EditText>(R.id.et_search).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { toggle() }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@BottomSelClassPopup.adapter
        }
        findViewById<TextView>(R.id.tvBtnBottom).setOnClickListener { btnBottomClick?.invoke(this) }
        resetBtnText()
        getClasses()
    }

    private fun getClasses() {
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.titleGroup)
        addDisposable(studentApi.classesSearchForAllocation(studentId, studentCardId, cardTypeId, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { group: ClassGroup? ->
                    list.clear()
                    // A null group or null classes leaves the list empty.
                    group?.classes?.let { list.addAll(it) }
                    // Reapplies checkedItems_2 by id to the newly loaded objects. Classes
                    // preselected through setCheckedItems therefore show checked, even though they
                    // are different instances.
                    markChecked()
                },
                {
                    it.handleRequestError(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                },
                {
                    stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }
            ))
    }

    override fun getImplLayoutId(): Int {
        // Reuses the teacher popup's layout. onCreate retitles it and hides its search field.
        return R.layout.layout_bottom_sel_teacher_popup
    }
}
