/*
 * Lets the user enter an attribute title and an ordered list of values, then returns them to the
 * caller as an activity result. startForResult puts a mode code and a wrapped SundryAttribute into
 * the intent, and getDataFromLastContext reads them back. initOtherView fills the form, wires the
 * list adapter, drag reordering and a title length limit. The right title button calls optSundry,
 * which validates the input and finishes with RESULT_OK. The delete handler, the add button, the
 * drag callback and the result all share the single list sundryAttributeValues.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.SundryAttribute
import com.telrera.manban.api.bean.sundry.SundryAttributeValue
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.student.adapter.SundryAttributeValueAdapter
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import java.util.Collections
import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class AddOrEditSundryAttributeActivity : BaseBackFragActivity2() {

    /**
     * The attribute passed in by the caller; its title and values fill the form in edit mode.
     */
    protected var editSundryAttribute: SundryAttribute? = null
    /**
     * Mode code from the intent: 0 means edit, and -1 (also the default when the extra is absent)
     * means add.
     */
    protected var targetTypeCode = -1

    /**
     * Each change this class makes to this list is followed by a matching notify call on the
     * adapter.
     */
    private var sundryAttributeValues = ArrayList<SundryAttributeValue>()

    private val sundryAttributeAdapter by lazy {
        SundryAttributeValueAdapter(sundryAttributeValues)
            .apply {
                // Positions outside the current list bounds are ignored rather than indexed.
                setOnItemChildClickListener { adapter, view, position ->
                    if (position < 0 || position >= sundryAttributeValues.size) return@setOnItemChildClickListener
                    when (view.id) {
                        R.id.iv_del -> {
                            val value = sundryAttributeValues[position]
                            // A value with an id can be deleted only when can_delete is true;
                            // otherwise its error_msg is shown. Both this branch and the one for
                            // unsaved values refuse to remove the last row, so the list never
                            // drops below one entry.
                            if (value.id != null) {//表示这个值已经传到服务器了，判断是否可以删除
                                if (value.can_delete == true) {
                                    if (sundryAttributeValues.size == 1) {
                                        ToastUtils2.showToastMessage("请保留最少一个值")
                                        return@setOnItemChildClickListener
                                    }

                                    sundryAttributeValues.remove(sundryAttributeValues[position])
                                    adapter.notifyItemRemoved(position)
                                } else {
                                    ToastUtils2.showToastMessage(value.error_msg)
                                }
                            } else {
                                if (sundryAttributeValues.size == 1) {
                                    ToastUtils2.showToastMessage("请保留最少一个值")
                                    return@setOnItemChildClickListener
                                }
                                sundryAttributeValues.remove(sundryAttributeValues[position])
                                adapter.notifyItemRemoved(position)
                            }

                        }
                    }
                }
            }.apply { isUseEmpty(false) }
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_or_update_sundry_attritube
    }

    override fun getDataFromLastContext() {

        // The keys read here match the ones startForResult writes.
        editSundryAttribute = Parcels.unwrap(intent.getParcelableExtra("sundry_attribute"))
        targetTypeCode = intent.getIntExtra("sundry_attribute_add_or_edit_target_code", -1)
        val bundle = intent.extras
        bundle?.clear()
    }

    private fun addSundryAttributeValue(view: View) {
        DeviceUtils.hideSoftInput(view)
        // The check is for equality. At 19 rows a tap adds the 20th row, and at 20 rows it shows a
        // toast instead.
        if (sundryAttributeValues.size == 20) {
            ToastUtils2.showToastMessage("最多设置20个规格值")
            return
        }

        sundryAttributeValues.add(SundryAttributeValue())
        // The new blank row is appended, so its index is size - 1. Going from 3 rows to 4, for
        // example, inserts at index 3.
        sundryAttributeAdapter.notifyItemInserted(sundryAttributeValues.size - 1)
    }


    override fun initOtherView() {
        // Only edit mode copies the incoming title and values into the form.
        if (targetTypeCode == 0) {//表示是编辑
            if (editSundryAttribute != null) {
                findViewById<EditText>(R.id.editText).setText(editSundryAttribute!!.title)

                if (editSundryAttribute!!.sundry_attribute_values != null) {
                    sundryAttributeValues.clear()
                    sundryAttributeValues.addAll(editSundryAttribute!!.sundry_attribute_values!!)
                    sundryAttributeAdapter.notifyDataSetChanged()
                }

            }

        }
        // In add mode, or in edit mode with no incoming values, this leaves one blank row so there
        // is something to type into.
        if (sundryAttributeValues.isEmpty()) {
            sundryAttributeValues.add(SundryAttributeValue())
            sundryAttributeAdapter.notifyItemChanged(sundryAttributeValues.size - 1)
        }

        // The layout manager is created first because its orientation chooses how the divider
        // decoration is drawn.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                DividerDecorationFactory.createDividerDecoration(
                    this,
                    layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = sundryAttributeAdapter

        // The drag helper is attached after the layout manager and adapter are set.
        initRecycleView()

        findViewById<TextView>(R.id.tv_add_sundry_attribute_value).setOnClickListener {
            addSundryAttributeValue(it)
        }

        // Limits the title to maxLength characters. beforeTextChanged saves the previous text. If
        // an edit pushes the length past the limit, afterTextChanged restores that text and moves
        // the cursor to the end. For example, pasting 3 characters into a 10-character title gives
        // 13, so the title goes back to the 10-character version.
        findViewById<EditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            var strBeforeChange = ""
            // 最大输入字符
            var maxLength = 10
            var maxTip = "最多输入10个字"
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.length > maxLength) {
                        ToastUtils3.showToast(maxTip)
                        val editText = findViewById<EditText>(R.id.editText)
                        // Uses setText so the watcher is detached while the old text is restored
                        // and does not fire on its own change.
                        setText(editText, this, strBeforeChange)
                        findViewById<EditText>(R.id.editText)
                            .setSelection(findViewById<EditText>(R.id.editText).text.length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                strBeforeChange = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun initRecycleView() {
        // Rows are reordered by long-press drag, and swiping is turned off.
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // GridLayoutManager extends LinearLayoutManager, so the grid case must be checked
                // first. This list uses a vertical LinearLayoutManager, so only up and down drags
                // apply.
                val dragFlags: Int = if (recyclerView.layoutManager is GridLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else if (recyclerView.layoutManager is LinearLayoutManager) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                } else {
                    0
                }

                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                // Adjacent swaps move one item and shift the items in between. Moving from 1 to 3
                // swaps (1,2) and then (2,3). The item from 1 ends at 3, and the old items at 2
                // and 3 each move up one place.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(sundryAttributeValues, i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(sundryAttributeValues, i, i - 1)
                    }
                }

                // Reports the move so the adapter animates it to match the list order.
                sundryAttributeAdapter.notifyItemMoved(fromPosition, toPosition)

                return true
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Runs when a drag ends. It resets the background and scale set in onSelectedChanged
            // and rebinds every row to the new order.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.setBackgroundColor(0)
                viewHolder.itemView.scaleX = 1f
                viewHolder.itemView.scaleY = 1f
                sundryAttributeAdapter.notifyDataSetChanged()
            }

            // When a drag or swipe starts, this clears the row background, vibrates for 10 ms and
            // scales the row to 1.1. When the state goes idle, it returns after the super call and
            // changes nothing.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // 开始拖动时震动提示并放大条目
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder!!.itemView.setBackgroundColor(Color.TRANSPARENT)
                    val vib = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vib.vibrate(10)
                }
                super.onSelectedChanged(viewHolder, actionState)

                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    return
                }

                viewHolder?.itemView?.scaleX = 1.1f
                viewHolder?.itemView?.scaleY = 1.1f
            }
        }).attachToRecyclerView(findViewById(R.id.recyclerView))
    }


    /**
     * 更新当前得规格属性
     */
    private fun updateSundryAttribute() {

        DeviceUtils.hideSoftInput(findViewById<LibPlRelativeLayout>(R.id.progress_root))
        // While the progress layout shows loading, a loading toast appears and nothing is
        // submitted.
        if (isLoadingVisible(findViewById<LibPlRelativeLayout>(R.id.progress_root))) {
            ToastUtils2.showLoadingToast()
            return
        }

        if (findViewById<EditText>(R.id.editText).text.isNullOrEmpty()) {
            ToastUtils3.showToast("规格属性不能为空")
            return
        }
        // In add mode, the title is rejected if it equals the title of the attribute that was
        // passed in.
        if (targetTypeCode == -1) {//表示是添加
            if (findViewById<EditText>(R.id.editText).text
                    .toString() == editSundryAttribute?.title
            ) {
                ToastUtils3.showToast("有相同规格属性")
                return
            }
        }

        // Collects the non-null value titles and adds up their lengths. A total of 0 means every
        // title is null or empty. For example, ["", null] is rejected, while ["a", ""] passes with
        // a total of 1.
        val values = mutableListOf<String>()
        var totalValueLength = 0
        sundryAttributeValues.forEach {
            val id = it.title
            if (id != null) {
                values.add(id)
                totalValueLength += id.length
            }
        }

        if (totalValueLength == 0) {
            ToastUtils2.showToastMessage("最少有一个规格属性值")
            return
        }

        // Duplicates are found by comparing the list size with the size of the set. ["a", "a"]
        // gives 2 against 1 and is rejected. Two empty titles also count as duplicates.
        val newSet = values.toMutableSet()
        if (values.size != newSet.size) {
            ToastUtils2.showToastMessage("规格属性值不能重复")
            return
        }


        // A new object is returned, and it carries the id only in edit mode, so a result from add
        // mode has no id.
        val mutaleAddSundryAttribute = SundryAttribute()
        if (targetTypeCode == 0) {//表示是编辑
            mutaleAddSundryAttribute.id = editSundryAttribute?.id
        }
        mutaleAddSundryAttribute.title = (findViewById<EditText>(R.id.editText).text.toString())
        // The result holds the current list in its dragged order, including rows whose title is
        // null or empty.
        mutaleAddSundryAttribute.sundry_attribute_values = sundryAttributeValues
        val intent = Intent()
        intent.putExtra("sundry_attribute", Parcels.wrap(mutaleAddSundryAttribute))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Open so that subclasses can change what the confirm button does. By default it validates the
     * input and returns the result.
     */
    open fun optSundry() {
        updateSundryAttribute()
    }

    /**
     * The watcher is removed around setText so that text set from code does not trigger it again.
     */
    protected fun setText(editText: EditText, watcher: TextWatcher?, charSequence: CharSequence?) {
        // 去除监听器
        editText.removeTextChangedListener(watcher)
        // 设置对应Text
        editText.setText(charSequence)
        // 添加监听器
        editText.addTextChangedListener(watcher)
    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    /**
     * Sets up a light status bar through the placeholder view, when that view exists.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(
                this@AddOrEditSundryAttributeActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    /**
     * Shows the right title button as the confirm action, which calls optSundry.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.apply {
            setText("添加规格属性")
        }
        tvRight?.apply {
            setText("确定")
        }
        tvRight?.visibility = View.VISIBLE
        tvRight?.setOnClickListener {
            optSundry()
        }
    }

    companion object {

        /**
         * 传入规格数据添加or修改规格
         *
         * @param targetTypeCode 判断是添加属性(-1) or 修改属性(0)
         * @param sundryAttribute   需要在编辑的规格属性
         */
        fun startForResult(
            activity: Activity, sundryAttribute: SundryAttribute?,
            targetTypeCode: Int, request: Int
        ) {
            // Writes the mode code and the wrapped attribute under the keys that
            // getDataFromLastContext reads. The result comes back in the caller's onActivityResult
            // under the given request code.
            val addIntent = Intent(activity, AddOrEditSundryAttributeActivity::class.java)
            addIntent.putExtra("sundry_attribute_add_or_edit_target_code", targetTypeCode)
            addIntent.putExtra("sundry_attribute", Parcels.wrap(sundryAttribute))
            activity.startActivityForResult(addIntent, request)
        }

    }

}
