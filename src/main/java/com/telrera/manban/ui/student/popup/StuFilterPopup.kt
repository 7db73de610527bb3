/*
 * Shows a drop-down filter panel listing class entries in a three-column grid and, when
 * showAgeFilter is true, a minimum/maximum age range. The caller fills list and sets the three
 * listeners and any starting ages before onCreate, which reads them once to build the adapter and
 * wire the buttons. The two age fields bound each other: the first field's upper limit follows the
 * second field's value and the second's lower limit follows the first's, falling back to 60 and 0
 * when the other field is empty. Callers read the chosen range back through filterPopupMinAge and
 * filterPopupMaxAge.
 */
package com.telrera.manban.ui.student.popup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.decoration.SpacingItemDecoration
import com.telrera.manban.ui.common.text_watcher.NumberWatcher
import com.telrera.manban.ui.student.adapter.StuClassFilterPopupAdapter
import com.telrera.manban.ui.student.entrys.StuFilterPopupEntry

import java.math.BigDecimal

class StuFilterPopup(context: Context, var showAgeFilter: Boolean = false) : PartShadowPopupView(context) {
    var adapter: StuClassFilterPopupAdapter? = null
    private val listItems = arrayListOf<StuFilterPopupEntry>()
    var okListener: View.OnClickListener? = null
    var resetListener: View.OnClickListener? = null
    var listener: BaseQuickAdapter.OnItemClickListener? = null
    /**
     * Shares the listItems backing list with the adapter built in onCreate, so assigning replaces
     * its contents in place; before onCreate the adapter is null and only the stored list changes.
     */
    var list: MutableList<StuFilterPopupEntry>
        get() = listItems
        set(value) {
            listItems.clear()
            listItems.addAll(value)
            adapter?.notifyDataSetChanged()
        }

    /**
     * Starting ages kept until onCreate writes them into the fields; set through
     * setEtAge1AndEtAge2.
     */
    private var age1Str: String? = null
    private var age2Str: String? = null

    /**
     * Trimmed text of the first age field, or null when blank, so a field holding only spaces
     * reads as no lower limit.
     */
    val filterPopupMinAge:String?
        get() = findViewById<EditText>(R.id.etAge1).text.toString().trim().let {
            if (it.isNullOrEmpty()){
                null
            }else{
                it
            }
        }

    /**
     * Same rule for the second age field, giving null when no upper limit is entered.
     */
    val filterPopupMaxAge:String?
        get() = findViewById<EditText>(R.id.etAge2).text.toString().trim().let {
            if (it.isNullOrEmpty()){
                null
            }else{
                it
            }
        }

    override fun getImplLayoutId() = R.layout.layout_class_other_filter_popup

    override fun onCreate() {
        super.onCreate()
        popupInfo.autoFocusEditText = false

        this.adapter = StuClassFilterPopupAdapter(list)
        // listener is read only here, so assigning it after creation does not reach the grid.
        adapter?.setOnItemClickListener(listener)

        // Measures the bottom button group with unspecified size so its height is known before
        // layout, then uses that height for a blank footer appended below the grid.
        findViewById<LinearLayout>(R.id.llBottomGroup).measure(0, 0)
        adapter?.addFooterView(DeviceUtils.createView(context, 0, findViewById<LinearLayout>(R.id.llBottomGroup).measuredHeight, R.color.colorThemeBlue))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpacingItemDecoration(10f, 14f, 20f, 20f))


        // resetListener and okListener are also read only once, here.
        findViewById<TextView>(R.id.tvReset).setOnClickListener(resetListener)
        findViewById<TextView>(R.id.tvOk).setOnClickListener(okListener)
        // The age group is hidden unless showAgeFilter was true at creation, but its watchers are
        // still attached below.
        findViewById<ConstraintLayout>(R.id.clAgeFilterGroup).isVisible = showAgeFilter

        // Initial bounds: the first field accepts 0 up to the second field's value, or 60 when
        // that is empty; the second accepts the first field's value, or 0, up to 60.
        var etAge1NumberWatcher: NumberWatcher = NumberWatcher(
            editText = findViewById<EditText>(R.id.etAge1),
            maxVal = BigDecimal(findViewById<EditText>(R.id.etAge2).text.toString().let { if (it.isEmpty()){ "60" }else{ it } }),
            minVal = BigDecimal(0),
            classHourCallBack = null,
            moreMax = { _, maxValue ->
                ToastUtils2.showToastMessage("最大可输入 ${maxValue}")
            },
            lessMin = { _, minValue ->
                ToastUtils2.showToastMessage("最小可输入 ${minValue}")
            }
        )
        var etAge2NumberWatcher: NumberWatcher = NumberWatcher(
            editText = findViewById<EditText>(R.id.etAge2),
            maxVal = BigDecimal(60),
            minVal = BigDecimal(findViewById<EditText>(R.id.etAge1).text.toString().let { if (it.isEmpty()){ "0" }else{ it } }),
            classHourCallBack = null,
            moreMax = { _, maxValue ->
                ToastUtils2.showToastMessage("最大可输入 ${maxValue}")
            },
            lessMin = { _, minValue ->
                ToastUtils2.showToastMessage("最小可输入 ${minValue}")
            }
        )

        findViewById<EditText>(R.id.etAge1).addTextChangedListener(etAge1NumberWatcher)
        findViewById<EditText>(R.id.etAge2).addTextChangedListener(etAge2NumberWatcher)


        // Each age field rebuilds the other field's watcher so its bound follows the current value
        findViewById<EditText>(R.id.etAge1).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The old watcher is removed before the new one is added; otherwise both would
                // keep checking the field with different bounds.
                findViewById<EditText>(R.id.etAge2).removeTextChangedListener(etAge2NumberWatcher)
                etAge2NumberWatcher = NumberWatcher(
                    editText = findViewById<EditText>(R.id.etAge2),
                    maxVal = BigDecimal(60),
                    minVal = BigDecimal(findViewById<EditText>(R.id.etAge1).text.toString().let { if (it.isEmpty()){ "0" }else{ it } }),
                    classHourCallBack = null,
                    moreMax = { _, maxValue ->
                        ToastUtils2.showToastMessage("最大可输入 ${maxValue}")
                    },
                    lessMin = { _, minValue ->
                        ToastUtils2.showToastMessage("最小可输入 ${minValue}")
                    }
                )
                findViewById<EditText>(R.id.etAge2).addTextChangedListener(etAge2NumberWatcher)
            }
        })
        findViewById<EditText>(R.id.etAge2).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Mirror of the listener above: typing 12 in the second field makes 12 the first
                // field's new maximum.
                findViewById<EditText>(R.id.etAge1).removeTextChangedListener(etAge1NumberWatcher)
                etAge1NumberWatcher = NumberWatcher(
                    editText = findViewById<EditText>(R.id.etAge1),
                    maxVal = BigDecimal(findViewById<EditText>(R.id.etAge2).text.toString().let { if (it.isEmpty()){ "60" }else{ it } }),
                    minVal = BigDecimal(0),
                    classHourCallBack = null,
                    moreMax = { _, maxValue ->
                        ToastUtils2.showToastMessage("最大可输入 ${maxValue}")
                    },
                    lessMin = { _, minValue ->
                        ToastUtils2.showToastMessage("最小可输入 ${minValue}")
                    }
                )
                findViewById<EditText>(R.id.etAge1).addTextChangedListener(etAge1NumberWatcher)
            }
        })

        // Setting the texts runs the listeners above, so setEtAge1AndEtAge2(5, 12) leaves the
        // second field with minimum 5 and the first with maximum 12; null ages leave the fields
        // empty.
        findViewById<EditText>(R.id.etAge1).setText(age1Str)
        findViewById<EditText>(R.id.etAge2).setText(age2Str)
    }

    /**
     * 重置年龄筛选
     */
    fun resetAgeFilter(){
        // Clearing both fields triggers the same rebuilds, so the bounds return to 0 and 60.
        findViewById<EditText>(R.id.etAge1).setText("")
        findViewById<EditText>(R.id.etAge2).setText("")
    }

    /**
     * Only stores the values; they reach the fields when onCreate runs, so this must be called
     * before then.
     */
    fun setEtAge1AndEtAge2(age1: Int?, age2: Int?){
        age1Str = age1?.toString()
        age2Str = age2?.toString()
    }
}
