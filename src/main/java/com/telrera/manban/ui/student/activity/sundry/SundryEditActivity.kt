/*
 * Lets the user edit one existing fee item (Sundry) passed in the launching intent: it fills in
 * the name, unit, price, note and a list of spec attributes, lets the unit be picked from a server
 * list or typed in, and posts the whole form back on save. Attributes are added or edited in
 * AddOrEditSundryAttributeActivity, whose results come back in onActivityResult under request code
 * 139 for an add and 140 for an edit. Attributes that already have a server id go through a
 * pre-check request before they are removed or edited, while local ones are handled directly. The
 * sundryAttributes list is shared with the adapter, so each change to it is followed by a notify
 * call. Each network call shows the loading layout over progress_root and registers its Disposable
 * with addDisposable.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.bean.EditSundry
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.sundry.SundryAttribute
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.KeyboardResizeHelper
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.student.adapter.SundryAttributeAdapter
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern
import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class SundryEditActivity : BaseBackFragActivity2() {
    /**
     * Set from the intent extra in getDataFromLastContext. When it unwraps to null the activity
     * finishes, and later code still reads it through safe calls.
     */
    protected var sundry: Sundry? = null
    /**
     * Built once on first use from the base class's retrofit instance and reused for every request
     * on this screen.
     */
    protected val sundryApi: SundryApi by lazy {
        retrofit.create(SundryApi::class.java)
    }
    /**
     * Appended as the last entry of the unit menu and recognised by string equality in the menu
     * listener, where it opens the free-text unit dialog instead of setting the unit.
     */
    private val itemCustom = "自定义..."

    /**
     * The same list object is handed to the adapter, so changes made here are what the
     * RecyclerView shows once a notify call follows. initOtherView refills it from the sundry, and
     * save sends it as sundry_attributes.
     */
    protected var sundryAttributes = arrayListOf<SundryAttribute>()
    /**
     * The two action tags are only compared in sundryAttributePreDelete, where they choose between
     * the remove path and the edit path.
     */
    private val itemSundryAttributeActionTypeDELETE = "item_delete"
    private val itemSundryAttributeActionTypeEDIT = "item_edit"

    /**
     * Passed to AddOrEditSundryAttributeActivity as its target type when adding, together with
     * request code 139.
     */
    private val itemTargetTypeAdd = -1
    private var itemTargetTypeEDIT = 0
    /**
     * Row being edited. It is written just before the editor opens with request code 140 and read
     * in onActivityResult to find the list slot the returned attribute replaces. It stays null
     * until the first edit.
     */
    private var itemEditOnclickIndex: Int? = null

    override fun layoutId(): Int {
        return R.layout.activity_sundry_add
    }

    /**
     * 规格属性适配器构建
     */
    private val sundryAttributeAdapter: SundryAttributeAdapter by lazy {
        // Row taps only close the keyboard. Taps on the delete and edit child views choose a path
        // by whether the attribute has a server id.
        SundryAttributeAdapter(sundryAttributes).apply {
            setOnItemClickListener { adapter, view, position ->
                DeviceUtils.hideSoftInput(view)
            }
            setOnItemChildClickListener { adapter, view, position ->
                if (position in 0 until sundryAttributes.size) {
                    DeviceUtils.hideSoftInput(view)
                    val sundryAttribute = sundryAttributes[position]
                    when (view.id) {
                        R.id.tvDel -> {
                            // An attribute with an id exists on the server and must pass the
                            // pre-check first. One without an id was only added locally and is
                            // removed after the confirm dialog alone.
                            sundryAttribute.id?.let {
                                sundryAttributePreDelete(it.toInt(), itemSundryAttributeActionTypeDELETE, position)
                            } ?: delSundryAttributeWithPosition(position)
                        }
                        R.id.tvEdit -> {
                            // A local-only attribute opens the editor straight away with the
                            // current item. A server attribute first has can_delete and can_edit
                            // refreshed on its values in sundryAttributePreDelete.
                            sundryAttribute.id?.let {
                                sundryAttributePreDelete(it.toInt(), itemSundryAttributeActionTypeEDIT, position)
                            } ?: run {
                                itemEditOnclickIndex = position
                                AddOrEditSundryAttributeActivity.startForResult(
                                    this@SundryEditActivity,
                                    sundryAttributes[position],
                                    itemTargetTypeEDIT,
                                    140
                                )
                            }
                        }
                    }

                }
            }
            // Turns off the adapter's empty view, so an empty attribute list shows nothing in its
            // place.
            this.isUseEmpty(false)
        }
    }

    /**
     * 删除规格属性
     */
    private fun delSundryAttributeWithPosition(position: Int) {
        // The entry is removed only when the positive button is pressed; cancelling leaves both
        // the list and the adapter untouched. The dialog title embeds the attribute's title as
        // read when the dialog is built.
        AlertDialog.Builder(this)
                .setTitle("是否移除此规格？移除后所有${sundryAttributes[position].title}会被清空")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { dialog, which ->
                    sundryAttributes.remove(sundryAttributes[position])
                    // notifyItemRemoved keeps the removal animation. Positions after this row
                    // shift down by one, which is why the child click handler rechecks the range.
                    sundryAttributeAdapter.notifyItemRemoved(position)
                }
                .show()
    }

    companion object {
        /**
         * 开启编辑杂费的Activity
         * @param activity Activity
         * @param sundry Sundry
         */
        fun startForResult(activity: Activity, sundry: Sundry) {
            val intent = Intent(activity, SundryEditActivity::class.java)
            // Wrapped with Parceler under the key "sundry", the same key that
            // getDataFromLastContext unwraps. The activity is started with startActivity.
            intent.putExtra("sundry", Parcels.wrap(sundry))
            activity.startActivity(intent)
        }
    }

    override fun getDataFromLastContext() {
        // Reads back the Parceler wrapper. A missing extra or a null sundry ends the screen before
        // any view is bound.
        sundry = Parcels.unwrap<Sundry>(intent.getParcelableExtra<Parcelable>("sundry"))
        if (sundry == null) {
            finish()
            return
        }
    }


    override fun getDataFromNet() {

    }

    override fun initData() {

    }

    override fun initOtherView() {
        // Each field is prefilled from the sundry, and a null value leaves that field empty. The
        // stored amount is in cents and is shown in yuan.
        findViewById<CommonEditItemKt>(R.id.ceiSundryName).rightText = sundry?.title
        findViewById<CommonTextItem>(R.id.ctiSundryUnit).rightText = sundry?.unit
        findViewById<CommonEditItemKt>(R.id.ctiSundryPrice).apply {
            this.rightText = sundry?.unit_amount?.toPriceFormatStrFromCent2Yuan(false)
            // PriceTextWatcher is attached after the initial text is set, so it only acts on later
            // typing.
            this.etRight.addTextChangedListener(PriceTextWatcher(this.etRight))
        }
        findViewById<EditText>(R.id.editText).setText(sundry?.note)
        // The list is replaced rather than appended to, so it mirrors the passed sundry. A null
        // attribute list leaves it empty.
        sundry?.sundry_attributes?.also {
            sundryAttributes.clear()
            sundryAttributes.addAll(it)
        }
        // Builds two styled runs in one label: the first 6 characters at 16dp in the accent
        // colour, and the rest at 14dp in grey. The first spans cover 0 to length while only those
        // 6 characters exist, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them from growing over the text
        // appended after them. The second pair starts at offset 6 for the same reason.
        val span = SpannableStringBuilder().apply {
            append("添加规格属性")
            setSpan(AbsoluteSizeSpan(16, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@SundryEditActivity, R.color.color0D73FC)),
                    0, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append("(如颜色、尺寸等)")
            setSpan(AbsoluteSizeSpan(14, true), 6, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@SundryEditActivity, R.color.color808B8B8B)),
                    6,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_add_sundry_attributes).text = span

        findViewById<CommonTextItem>(R.id.ctiSundryUnit).setOnClickListener { getUnit() }

        // The same manager's orientation feeds the divider decoration, so the divider and the list
        // direction match.
        val lm = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)

        findViewById<RecyclerView>(R.id.recyclerView).run {
            this.addItemDecoration(DecorationUtils.getDividerDecoration(this@SundryEditActivity,lm.orientation,R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
            this.layoutManager = lm
            this.adapter = sundryAttributeAdapter
        }

        findViewById<TextView>(R.id.tv_add_sundry_attributes).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            // At most two attributes are allowed; a tap beyond that only shows a toast.
            if (sundryAttributes.size == 2) {
                ToastUtils2.showToastMessage("最多添加两个规格属性")
                return@setOnClickListener
            }
            // A sundry with an id asks the server first through preAddSundryAttribute and opens
            // the editor only on success. A sundry without an id opens the editor at once. In both
            // cases the first existing attribute, or null when the list is empty, is passed along
            // with request code 139.
            sundry?.id?.let { sundryId ->
                findViewById<LibPlRelativeLayout>(R.id.progress_root).showLoadingLayout(R.id.fl_title_group)
                addDisposable(
                    sundryApi
                        .preAddSundryAttribute(PostPack.preAddSundryAttribute(sundryId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            AddOrEditSundryAttributeActivity.startForResult(
                                this,
                                sundryAttributes.firstOrNull(),
                                itemTargetTypeAdd,
                                139
                            )
                        }, {
                            // The error callback and the completion callback both hand over to
                            // handleRequestError with the progress root.
                            RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        }, {
                            RequestUiUtils.handleRequestError(null, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        })
                )
            } ?: AddOrEditSundryAttributeActivity.startForResult(
                this,
                sundryAttributes.firstOrNull(),
                itemTargetTypeAdd,
                139
            )
        }

    }

    private fun getUnit() {
        DeviceUtils.hideSoftInput(findViewById<CommonTextItem>(R.id.ctiSundryUnit))
        // A visible loading layout means a request is already running, so the tap is refused with
        // a toast instead of starting a second request.
        if (progressRoot.isLoadingVisible()) {
            ToastUtils2.showNoNetworkToast()
            return
        }
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        val disposable = sundryApi
            .sundryUnit(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null or empty unit list only hides the loading layout, and no menu appears.
                if (it.unit.isNullOrEmpty()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                    return@subscribe
                }
                BottomMenuDialogX().apply {
                    this.setOnMenuCheckedListener { _, checkedItem, position ->
                        if (checkedItem == itemCustom) {
                            showDialog()
                        } else {
                            findViewById<CommonTextItem>(R.id.ctiSundryUnit).rightText = checkedItem
                        }

                    }
                    // The menu items are the server units in their given order followed by the
                    // custom entry, so the custom choice is always last.
                    setArguments(arrayListOf<String>().apply {
                        clear()
                        addAll(it.unit!!)
                        add(itemCustom)
                    })
                    show(this@SundryEditActivity.supportFragmentManager, "杂费设置单位")
                }
                // Runs right after the menu is shown, not after a choice is made, so the loading
                // layout is gone while the menu is open.
                RequestUiUtils.stopRefreshing(null, progressRoot)

            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            })
        addDisposable(disposable)

    }

    /**
     * Builds a one-field dialog for a free-text unit. Every edit passes through checkName, which
     * filters characters and limits width.
     */
    private fun showDialog() {
        val view = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext_with_red_text_tip);
        val etInput = view.findViewById<EditText>(R.id.etInput);
        val tvTip = view.findViewById<TextView>(R.id.tv_tip)
        val inputUnit = etInput.apply {
            this.hint = "输入单位"
        }
        inputUnit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkName(s, inputUnit, tvTip);
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("设置单位")
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface?, _: Int ->
                val unit = inputUnit.text.toString().trim()
                // An empty value after trimming reopens a new dialog instead of clearing the unit.
                // The user can only leave by cancelling or by entering a non-empty unit.
                if (unit.isNotEmpty()) {
                    findViewById<CommonTextItem>(R.id.ctiSundryUnit).rightText = unit
                } else {
                    showDialog();
                }
            }
            .create().show()

        // The keyboard request is posted 300 ms after show, so it runs once the dialog and its
        // field are on screen.
        etInput.postDelayed({ DeviceUtils.showSoftInput2(etInput) }, 300)
    }

    private fun checkName(
        editable: Editable?,
        text: EditText,
        view: TextView
    ) {
        // Works on the trimmed text. When filtering changes it, setText fires afterTextChanged
        // again with the filtered value, and that second pass does the width check. Example:
        // "kg/箱" becomes "kg箱". Trailing spaces alone leave trim equal to filtered, so the field
        // keeps them, and the OK button trims them later.
        val trim = editable.toString().trim()
        val filtered = stringFilter(trim)
        if (trim != filtered) {
            text.setText(filtered)
            // Moves the cursor to the end of the replaced text.
            text.setSelection(text.text.toString().length)
        } else {
            // Width comes from getTextSum, so a limit of 10 allows ten characters up to code 255
            // or five wider ones. Example: "中文中文中文" has width 12, is cut to "中文中文中", and the tip
            // shows for 2000 ms.
            if (getTextSum(trim) > 10) {
                text.setText(getStrWithIndex(trim, 10))
                text.setSelection(text.text.toString().length)
                view.visibility = View.VISIBLE
                view.text = "单位不能超过5个字"
                // The tip is hidden with INVISIBLE, not GONE, so its space stays in the layout.
                view.postDelayed(
                    {
                        view
                            .visibility = View.INVISIBLE
                    }, 2000
                )
            }
        }
    }

    /**
     * Counts each UTF-16 char above 255 as 2 and every other char as 1, so "ab中" gives 4. A
     * character outside the BMP is two chars and counts as 4.
     */
    private fun getTextSum(text: String): Int {
        var sum = 0
        text.forEach { c ->
            if (255 < c.toInt()) {
                sum += 2
            } else {
                sum++
            }
        }
        return sum
    }


    /**
     * Builds the prefix one character at a time with the same 1/2 width rule as getTextSum and
     * stops at the longest prefix whose width does not exceed index. For example, "abcdefghijkl" with index
     * 10 gives "abcdefghij", and "中文中文中文" gives "中文中文中".
     */
    private fun getStrWithIndex(targetString: String, index: Int): String {
        var result = ""
        var sum = index
        // The labelled run lets return@breaking leave forEachIndexed early, since forEach has no
        // break.
        run breaking@{
            targetString.forEachIndexed { i, c ->
                if (c.toInt() in 0 .. 255) {
                    sum--
                } else {
                    sum -= 2
                }
                if (sum < 0) return@breaking
                result = targetString.substring(0, i + 1)
                // An exact fit ends the loop at once. The check above ends it without taking a
                // character that would overshoot.
                if (sum == 0) return@breaking
            }
        }
        return result
    }

    private fun stringFilter(text: String): String {
        // Keeps ASCII letters, digits and CJK unified ideographs from U+4E00 to U+9FA5; spaces,
        // punctuation and other scripts are removed. Example: "kg / 箱" gives "kg箱". The pattern is
        // compiled anew on each call.
        val regex = "[^a-zA-Z0-9\\u4E00-\\u9FA5]"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(text)
        return matcher.replaceAll("").trim()
    }

    override fun initStatusBar() {
        // The status bar is only set up when the base class provides a placeholder view; otherwise
        // its styling is left as it is.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
               StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    /**
     * 设置titleGroup
     */
    @SuppressLint("NewApi")
    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "编辑杂费"
        // The right-hand title text becomes the save button, which calls optSundry.
        tvRight?.apply {
            text = "保存"
            visibility = View.VISIBLE
        }
        KeyboardResizeHelper.assistView(findViewById<LibPlRelativeLayout>(R.id.progress_root))
        tvRight?.setOnClickListener {
            optSundry()
        }
    }

    /**
     * Declared open so a subclass can replace the save action. Here it only runs updateSundry with
     * no delete flag.
     */
    open fun optSundry() {
        updateSundry()
    }

    /**
     * Checks run in this order: busy, name, unit, price. A missing field shows its own toast and
     * returns from updateSundry from inside the apply block, which works because run is inline, so
     * nothing is sent.
     */
    private fun updateSundry(
        delete: Boolean? = null
    ) {
        DeviceUtils.hideSoftInput(findViewById<LibPlRelativeLayout>(R.id.progress_root))
        // A visible loading layout means a request is running, so saving is refused rather than
        // sent twice.
        if (findViewById<LibPlRelativeLayout>(R.id.progress_root).isLoadingVisible()) {
            ToastUtils2.showNoNetworkToast()
            return
        }
        val editSundry = EditSundry().apply {
            this.org_id = orgId
            this.sundry_id = sundry?.id
            this.title = findViewById<CommonEditItemKt>(R.id.ceiSundryName)
                .rightText
                .takeUnless { it.isNullOrEmpty() }
                    ?: run {
                        ToastUtils2.showToastMessage("请填写杂费名字")
                        return
                    }
            this.unit = findViewById<CommonTextItem>(R.id.ctiSundryUnit)
                .rightText
                .takeUnless { it.isNullOrEmpty() }
                    ?: run {
                        ToastUtils2.showToastMessage("请填写单位")
                        return
                    }
            // Text that is not a number, such as an empty field or ".", gives null from
            // toBigDecimalOrNull and counts as missing. Valid yuan amounts are converted to cents
            // before sending.
            this.unit_amount = findViewById<CommonEditItemKt>(R.id.ctiSundryPrice)
                .rightText
                ?.toBigDecimalOrNull()
                ?.let { FormatBigDecimal.createPriceFromYuan2Cent(it) }
                    ?: run {
                        ToastUtils2.showToastMessage("请填写单价")
                        return
                    }
            this.note = findViewById<EditText>(R.id.editText).text.toString().trim()
            // Sent as given. updateSundry is only called from optSundry, so the value here is
            // null.
            this.deleted = delete
            // The shared list itself is assigned, so the request holds the attributes as they
            // stand at save time.
            this.sundry_attributes = sundryAttributes

        }
        findViewById<LibPlRelativeLayout>(R.id.progress_root).showLoadingLayout(R.id.fl_title_group)
        val disposable = sundryApi.editSundry(
                editSundry
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Success closes the screen, and the caller gets no result data.
                    RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    finish()
                },
                        {
                            RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        })
        addDisposable(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, or one without a "sundry_attribute" extra, changes
        // nothing.
        if (resultCode == RESULT_OK) {

            val sundryAttribute = Parcels.unwrap<SundryAttribute>(data?.getParcelableExtra<Parcelable>("sundry_attribute"))

            sundryAttribute ?: return

            when (requestCode) {
                // Code 139 is an add and appends the returned attribute at the end. Code 140
                // replaces the slot saved in itemEditOnclickIndex, and leaves the list unchanged
                // when no index was saved.
                139 -> {
                    sundryAttributes.add(sundryAttribute)
                    sundryAttributeAdapter.notifyDataSetChanged()
                }
                140 -> {
                    itemEditOnclickIndex?.let {
                        sundryAttributes[it] = sundryAttribute
                        sundryAttributeAdapter.notifyItemChanged(it)
                    }
                }
            }
        }
    }

    /**
     *  规格属性预请求 -> 删除 -> 可删除时确认移除，否则提示错误信息
     *              -> 编辑 -> 同步规格值的可删除、可编辑状态后进入编辑规格
     */
    private fun sundryAttributePreDelete(sundryAttributeId: Int, actionType: String, index: Int) {
        // Both the delete tap and the edit tap on a server attribute arrive here with the row
        // index; the response's sundry_attribute decides what follows.
        findViewById<LibPlRelativeLayout>(R.id.progress_root).showLoadingLayout(R.id.fl_title_group)
        val disposable =
                sundryApi
                        .preDeletedOrEditSundryAttribute(PostPack.preDeletedSundryAttribute(sundryAttributeId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val tempDeletedSundryAttribute = it.sundry_attribute
                            if (actionType == itemSundryAttributeActionTypeDELETE) {
                                // can_delete must be true to reach the confirm dialog. A false
                                // flag or a missing attribute shows error_msg instead.
                                if (tempDeletedSundryAttribute?.can_delete == true) {
                                    delSundryAttributeWithPosition(index)
                                } else {
                                    ToastUtils2.showToastMessage(tempDeletedSundryAttribute?.error_msg)
                                }
                            } else if (actionType == itemSundryAttributeActionTypeEDIT) {
                                itemEditOnclickIndex = index
                                sundryAttributes[index].let {
                                    // Flags are copied onto the local values by matching id, so
                                    // the editor gets current can_delete, can_edit and error_msg
                                    // without losing local changes. Values with no match keep
                                    // their old flags.
                                    it.sundry_attribute_values?.forEach { item ->
                                        tempDeletedSundryAttribute?.sundry_attribute_values?.forEach { itemX ->
                                            if (item.id == itemX.id) {
                                                item.can_delete = itemX.can_delete
                                                item.can_edit = itemX.can_edit
                                                item.error_msg = itemX.error_msg
                                            }
                                        }
                                    }
                                    AddOrEditSundryAttributeActivity.startForResult(
                                        this,
                                        it,
                                        itemTargetTypeEDIT,
                                        140
                                    )
                                }
                            }
                        }, {
                            RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        }, {
                            RequestUiUtils.handleRequestError(null, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        })
        addDisposable(disposable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // On each touch down, the keyboard is closed when a focused EditText exists and the
            // touch lands outside it. The event is always passed on.
            val currentFocus = currentFocus
            if (isShouldHideInput(currentFocus, ev)) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Compares the touch point with the field's rectangle from getLocationInWindow. The strict
     * comparisons count a touch exactly on an edge as outside, and any focus that is not an
     * EditText returns false.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }
}
