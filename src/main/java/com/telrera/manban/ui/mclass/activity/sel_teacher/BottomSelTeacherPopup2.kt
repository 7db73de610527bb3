/*
 * Shows a bottom sheet of teachers fetched from the student API, lets the user check several of
 * them, and reports the choice through a bottom button callback. A caller passes preset teachers
 * to setCheckedItems, then calls getTeachers with a request pack. Every load, full or by keyword,
 * rebuilds the shown list and re-marks rows whose id is in the preset list or in the current
 * checked map. The checked map, keyed by teacher id, survives reloads, so picks made before a
 * search stay chosen even when their rows are not shown. The search box reloads 300 ms after the
 * last edit, and each new request disposes the one before.
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.bean.user_old.Teachers
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.dialog.BottomPopupView
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation

class BottomSelTeacherPopup2(context: Context, private val title: String?) : BottomPopupView(context) {
    private var tvBtnBottomClickListener: ((BottomSelTeacherPopup2) -> Unit)? = null
    /**
     * Checked teachers by id. Row clicks and reloads that match an id add entries; only unchecking
     * a row removes one.
     */
    private val curCheckedItems = mutableMapOf<Int, Teacher>()

    /** The teachers checked now, by id, in the order they were checked. */
    val checkedItemMap: Map<Int, Teacher> get() = curCheckedItems
    /**
     * Preset teachers waiting to be applied. They are merged into the checked map on the next load
     * and then cleared, so a preset only affects one load.
     */
    private val checkedItems by lazy { mutableListOf<Teacher>() }
    /**
     * Rows now shown, shared with the adapter and replaced as a whole on each successful load.
     */
    private val list = mutableListOf<Teacher>()
    private val studentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }
    private val adapter by lazy {
        BottomSelTeacherAdapter(list).apply {
            setOnItemClickListener { adapter, view, position ->
                if (position < 0 || position >= list.size)  return@setOnItemClickListener

                val item = list[position]

                // Rows flagged isSelected ignore clicks, so a click never adds them to or removes
                // them from the checked map.
                if (item.isSelected) {
                    return@setOnItemClickListener
                }

                //多选
                item.isChecked = !item.isChecked
                adapter.refreshNotifyItemChanged(position)
                // The map follows the flag: checking a row stores it under its id, and unchecking
                // removes that id.
                if (item.isChecked) {
                    curCheckedItems[item.id] = item
                } else {
                    curCheckedItems.remove(item.id)
                }
                resetBtnText()
            }

            val emptyView: View = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier)
            val tvTip = emptyView.findViewById<TextView>(R.id.tv_empty_tip)
            tvTip.text = "您机构还没有添加老师，请到“管理机构”页面添加老师"

            setEmptyView(emptyView)
            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
            // The empty view stays hidden until a load finishes. Only getTeachers turns it on, and
            // only when that load returns no rows.
            isUseEmpty(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun resetBtnText() {
        if (curCheckedItems.isEmpty()) {
            findViewById<TextView>(R.id.tvBtnBottom).text = "确定"
        } else {
            // For example, three checked teachers give 确定(3).
            findViewById<TextView>(R.id.tvBtnBottom).text = "确定(${curCheckedItems.size})"
        }
    }

    private fun setCheckedItemsRefreshUi(checkedItems: MutableList<Teacher>) {
        // The parameter is the preset list, so this merges current picks with presets before
        // matching. Example: presets ids 1 and 2, current pick 5, loaded rows 2, 5 and 7. Rows 2
        // and 5 become checked, and the map holds 5 and 2. Id 1 is dropped because no loaded row
        // carries it.
        checkedItems += this.curCheckedItems.values

        val tid_ids = checkedItems.map { it.id }.toHashSet()

        val deletedItems = list.filter { tid_ids.contains(it.id) }
        deletedItems.forEach { deletedItem ->
            deletedItem.isChecked = true
            // Storing the freshly loaded row replaces the older object for that id, so later
            // clicks on this row change the same object the map holds.
            this.curCheckedItems[deletedItem.id] = deletedItem
        }

        // Once the presets are cleared, a later load only re-marks ids still in the checked map.
        this.checkedItems.clear()
        adapter.notifyDataSetChanged()
        resetBtnText()

    }

    fun getCheckedItems(): HashMap<Int, Teacher> {
        // The copy is a plain HashMap: later changes to either map do not affect the other, and
        // check order is not kept.
        return HashMap(curCheckedItems)
    }


    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).run {
            if (title != null) {
                text = title
            } else {
                text = "选择授课老师"
            }

        }

        popupInfo.isViewMode = true
        popupInfo.autoFocusEditText = false

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            toggle()
        }

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = linearLayoutManager
            val dividerDecoration = DividerDecorationFactory.createDivider(
                this@BottomSelTeacherPopup2.context,
                linearLayoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)

            addItemDecoration(dividerDecoration)
            adapter = this@BottomSelTeacherPopup2.adapter

        }

        // The listener field is read at click time, so a listener set by setBtnBottomClick before
        // or after onCreate is the one used.
        findViewById<TextView>(R.id.tvBtnBottom).setOnClickListener {
            tvBtnBottomClickListener?.invoke(this)
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Each edit replaces any pending reload with its own, posted after 300 ms.
                // getTeachersByKw reads the box when it runs, not when the edit happened.
                searchHandler.removeCallbacksAndMessages(null)
                // A box holding only spaces still counts as text here; getTeachersByKw then trims
                // it and sends an empty keyword.
                if (findViewById<EditText>(R.id.et_search).length() != 0) {
                    searchHandler.postDelayed({
                        getTeachersByKw()
                    }, 300)
                } else {
                    // Clearing the box drops the keyword from the saved pack and reloads the full
                    // list. If getTeachers was never called there is no pack, and nothing reloads.
                    postPack?.run {
                        kw = null
                        searchHandler.postDelayed({
                            getTeachers(this)
                        }, 300)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private var postPack: PostPack? = null
    private val searchHandler = Handler(Looper.getMainLooper())
    private var teachersRequest: Disposable? = null
    /**
     * Saves the pack for later keyword searches and empty-box reloads, and shows the loading
     * layout over the list while the request runs.
     */
    fun getTeachers(postPack: PostPack) {
        this.postPack = postPack
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.titleGroup)
        // Disposing the previous full or keyword request keeps an older response that arrives late
        // from overwriting the list.
        teachersRequest?.dispose()
        val request = studentApi.getConflictTeachers(this.postPack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { teachers: Teachers? ->

                    this.list.clear()
                    teachers?.teachers?.let {
                        list.addAll(it)
                    }
                    setCheckedItemsRefreshUi(checkedItems)

                    adapter.run {
                        // Only full loads switch the empty view and hide the bottom button when no
                        // teachers come back. Keyword loads leave both as they were.
                        isUseEmpty(list.isEmpty())
                    }

                    findViewById<TextView>(R.id.tvBtnBottom).visibility = if (list.isEmpty()) View.GONE else View.VISIBLE

                    adapter.notifyDataSetChanged()
                },
                {
                    it.handleRequestError(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                },
                {
                    stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }
            )
        teachersRequest = request
        addDisposable(request)
    }

    fun getTeachersByKw() {
        // The keyword is written into the saved pack, so later getTeachers calls keep sending it
        // until the box is emptied.
        postPack?.kw = findViewById<EditText>(R.id.et_search).text.toString().trim()
        teachersRequest?.dispose()
        val request = studentApi.getConflictTeachersByKw(this.postPack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { teachers: Teachers? ->

                    this.list.clear()
                    teachers?.teachers?.let {
                        list.addAll(it)
                    }
                    setCheckedItemsRefreshUi(checkedItems)

                    adapter.notifyDataSetChanged()
                },
                {
                    it.handleRequestError(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                },
                {
                    stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }
            )
        teachersRequest = request
        addDisposable(request)
    }

    //================ kotlin override ====================== start
    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottom_sel_teacher_popup
    }

    //================ kotlin override ======================   end


    override fun getPopupAnimator(): PopupAnimator? {
        // With dragging enabled no animator is returned. Otherwise the content slides in from the
        // bottom with a duration of 100.
        return if (popupInfo.enableDrag == true) null else {
            TranslateAnimator(getPopupContentView(), 100 , PopupAnimation.TranslateFromBottom)
        }
    }

    override fun getMaxHeight(): Int {
        // A maxHeight of 0 falls back to 60% of the screen height; for example, 2000 px gives 1200
        // px.
        val kHeight = popupInfo.maxHeight
        // 设备高度的百分比
        return if (kHeight == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        } else {
            kHeight
        }
    }

    fun setBtnBottomClick(listener: ((BottomSelTeacherPopup2) -> Unit)?) {
        this.tvBtnBottomClickListener = listener
        // If the button is not found, only the field is set. onCreate still wires a click handler
        // that reads it.
        findViewById<TextView>(R.id.tvBtnBottom)?.run {
            setOnClickListener {
                tvBtnBottomClickListener?.invoke(this@BottomSelTeacherPopup2)
            }
        }
    }

    fun setCheckedItems(teachers: List<Teacher>?) {
        // A null list clears the presets. The copy keeps later changes to the caller's list out of
        // the popup.
        val checkedItems = (teachers ?: emptyList()).toMutableList()
        this.checkedItems.clear()
        this.checkedItems.addAll(checkedItems)
    }

}
