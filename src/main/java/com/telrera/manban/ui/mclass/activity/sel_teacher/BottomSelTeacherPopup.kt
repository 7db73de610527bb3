/*
 * A bottom popup that lists the current organization's teachers and lets the user check several of
 * them. When it is shown it loads the full teacher list, and typing in the search box swaps in
 * keyword results instead. Checked state lives in two places. One is a pending list from
 * setCheckedItems, applied once after the next load finishes. The other is an id-keyed map updated
 * by row clicks. The confirm button passes the map's teachers to the caller's listener.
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

import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Each load refills list, then re-applies the pending and already-checked ids to it, so checks
 * survive searches.
 */
@SuppressLint("AutoDispose")
class BottomSelTeacherPopup(context: Context, private val title: String?) : BottomPopupView(context) {

    /**
     * Kept in a field so the confirm button can be bound whether the listener is set before or
     * after onCreate.
     */
    private var tvBtnBottomClickListener: ((BottomSelTeacherPopup) -> Unit)? = null
    /**
     * Keyed by teacher id, so a repeated id holds one entry. mutableMapOf keeps insertion order,
     * which becomes the order handed to onBtnRightClick.
     */
    private val curCheckedItems = mutableMapOf<Int, Teacher>()

    /** The teachers checked now, by id, as the class settings read them. */
    val checkedItemMap: Map<Int, Teacher> get() = curCheckedItems

    //搜索条件对象
    private var postPack = PostPack()

    /** The list request now in flight; a newer load or search disposes it. */
    private var searchDisposable: Disposable? = null

    /**
     * 当前选中的list
     * 这个list 仅仅只负责缓存 [setCheckedItems] 方法中传递进来的参数
     * 并且会在每次 调用方法 [getDataForNet] 完成之后
     * 根据此list中的数据 去更新到 页面的数据 [list] 并且刷新 [curCheckedItems] 以及页面
     */
    private val checkedItems by lazy { mutableListOf<Teacher>() }
    /**
     * The adapter's backing rows; each completed load clears and refills it.
     */
    private val list = ArrayList<Teacher>()

    /**
     * orgApi serves the full organization list, while studentApi serves keyword search results.
     */
    private val orgApi by lazy { getRetrofit().create(OrgApi::class.java) }
    private val studentApi by lazy { getRetrofit().create(StudentApi::class.java) }

    private val adapter by lazy {
        BottomSelTeacherAdapter(list).apply {
            setOnItemClickListener { adp, _, index ->
                if (index !in 0 until list.size) {
                    return@setOnItemClickListener
                }

                val item = list[index]
                // Rows already marked isSelected are locked and cannot be toggled here.
                if (item.isSelected) {
                    return@setOnItemClickListener
                }

                // Flips the row and mirrors the change into curCheckedItems, which is what the
                // confirm button reports.
                item.isChecked = !item.isChecked
                adp.refreshNotifyItemChanged(index)
                if (item.isChecked) {
                    curCheckedItems.put(item.id, item)
                } else {
                    curCheckedItems.remove(item.id)
                }

                resetBtnText()
            }
            val emptyView: View = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier)
            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "您机构还没有添加老师，请到“管理机构”页面添加老师"
            this.emptyView = emptyView
            // A transparent 100dp footer so the last row is not hidden behind the bottom button.
            this.addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
            // The empty view stays off until the first full load has returned, so it does not
            // flash during loading.
            this.isUseEmpty(false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun resetBtnText() {
        // Shows the plain label with nothing checked; with three teachers checked it reads
        // "确定(3)".
        if (curCheckedItems.isEmpty()) {
            findViewById<TextView>(R.id.tvBtnBottom).text = "确定"
        } else {
            findViewById<TextView>(R.id.tvBtnBottom).text = "确定(${curCheckedItems.size})"
        }
    }


    /**
     * 将 checkedItems 以及 curCheckedItems 中的老师 在 list 中标记为选中
     * 并记录到 curCheckedItems 中, 然后清空 checkedItems 并刷新页面
     */
    private fun setCheckedItemsRefreshUi(checkedItems: MutableList<Teacher>) {
        //首先将 curCheckedItems 中的内容 添加到 checkedItems 中
        curCheckedItems.values.forEach(checkedItems::add)
        //从checkedItems 中取出 id
        val ids = checkedItems.map { it.id }.toHashSet()
        //根据id 去 list 中找到对应的数据
        list.filter { ids.contains(it.id) }.forEach {
            // Points the map at the freshly loaded instance so its isChecked flag matches what the
            // row shows.
            it.isChecked = true
            curCheckedItems.put(it.id, it)
        }
        // Callers pass this.checkedItems itself, so this empties the argument too; pending
        // selections are applied by the first completed load only.
        this.checkedItems.clear()
        adapter.notifyDataSetChanged()
        resetBtnText()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // Loading on show means setCheckedItems must be called before the popup appears to take
        // effect on that load.
        getDataForNet()
    }

    /*
    * 通过网络 获取机构的老师列表
    * */
    fun getDataForNet() {
        // Covers the content below titleGroup with a loading state until stopRefreshing or
        // handleRequestError runs.
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.titleGroup)
        // Drops any search or load still in flight so a slower, older response cannot overwrite
        // this one.
        searchDisposable?.dispose()
        addDisposable(orgApi
                .getOrgTeachers(mSession.currentOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { searchDisposable = it }
                .subscribe({
                    // Replaces the rows; a null response or null teachers leaves the list empty.
                    list.clear()
                    it?.teachers?.let(list::addAll)

                    setCheckedItemsRefreshUi(checkedItems)
                    // An empty organization shows the tip view and hides the confirm button.
                    adapter.isUseEmpty(list.isEmpty())
                    findViewById<TextView>(R.id.tvBtnBottom).visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                    adapter.notifyDataSetChanged()
                }, {
                    // On failure the error is shown in the progress layout and list keeps its
                    // previous rows.
                    RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }, {
                    // Clears the loading state when the request completes.
                    RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }))
    }

    override fun getMaxHeight(): Int {
        // With no maxHeight set, a 2000px screen gives 1200px.
        val maxHeight: Int = popupInfo.maxHeight
        //按照最大高度限制显示内容的高度, 未设置时取屏幕高度的 0.6
        return if (maxHeight.toInt() == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        } else maxHeight.toInt()
    }

    override fun getPopupAnimator(): PopupAnimator? {
        //popupInfo.enableDrag 为 true 时不使用动画
        return if (popupInfo.enableDrag == true) {
            // Returning null means no animator is used when drag is enabled.
            null
        } else {
            TranslateAnimator(popupContentView, 100, PopupAnimation.TranslateFromBottom)
        }
    }

    fun getTeachersByKw() {
        // The trimmed search text goes into the shared postPack as the keyword.
        postPack.kw = findViewById<EditText>(R.id.et_search).text.toString().trim()
        searchDisposable?.dispose()
        addDisposable(studentApi.getConflictTeachersByKw(postPack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { searchDisposable = it }
                .subscribe({
                    // Search results replace the rows. Teachers checked earlier but absent from
                    // the results stay in curCheckedItems.
                    list.clear()
                    it?.teachers?.let(list::addAll)
                    setCheckedItemsRefreshUi(checkedItems)
                    // Unlike getDataForNet, this leaves the empty view setting and the button
                    // visibility as they were.
                    adapter.notifyDataSetChanged()
                }, {
                    RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }, {
                    RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }))
    }

    override fun onCreate() {
        super.onCreate()
        // A null title falls back to the default heading.
        if (title != null) {
            findViewById<TextView>(R.id.tvTitle).text = title
        } else {
            findViewById<TextView>(R.id.tvTitle).text = "选择授课老师"
        }
        popupInfo.autoFocusEditText = false

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            // The close icon notifies the left listener before the popup toggles closed.
            btnLeftClickListener?.invoke()
            toggle()
        }
        val lm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = lm
            addItemDecoration(DecorationUtils.createDividerDecoration(
                    this@BottomSelTeacherPopup.context,
                    lm.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            ))
            adapter = this@BottomSelTeacherPopup.adapter
        }
        // Binds confirm using whatever listener is set at this point; setBtnBottomClick rebinds if
        // it is called later.
        findViewById<TextView>(R.id.tvBtnBottom).setOnClickListener {
            tvBtnBottomClickListener?.invoke(this)
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit schedules its own load 300 ms later. Non-empty text runs a keyword
                // search, and clearing the box reloads the full list. Because each request
                // disposes the one before it, only the last started request updates the rows.
                if (findViewById<EditText>(R.id.et_search).length() != 0) {
                    Handler(Looper.getMainLooper()).postDelayed({ getTeachersByKw() }, 300)
                } else {
                    Handler(Looper.getMainLooper()).postDelayed({ getDataForNet() }, 300)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun getImplLayoutId() = R.layout.layout_bottom_sel_teacher_popup

    fun setBtnBottomClick(listener: ((BottomSelTeacherPopup) -> Unit)?) {
        tvBtnBottomClickListener = listener

        // Nullable because the view does not exist before onCreate; onCreate binds the click in
        // that case.
        val tvBtnBottom = findViewById<TextView?>(R.id.tvBtnBottom)
        tvBtnBottom?.setOnClickListener {
            tvBtnBottomClickListener?.invoke(this)
        }
    }

    /** The two ends of the popup: closing it (left) and confirming the checked teachers (right). */
    interface BtnBottomClick {
        fun onBtnLeftClick()
        fun onBtnRightClick(teachers: LinkedHashSet<Teacher>?)
    }

    /**
     * Confirming hands the checked teachers to [BtnBottomClick.onBtnRightClick] and closes the
     * popup; the close icon calls [BtnBottomClick.onBtnLeftClick].
     */
    fun setBtnBottomClick(listener: BtnBottomClick) {
        // Used by the close icon in onCreate.
        btnLeftClickListener = { listener.onBtnLeftClick() }
        setBtnBottomClick { pop: BottomSelTeacherPopup ->
            listener.onBtnRightClick(LinkedHashSet(pop.curCheckedItems.values))
            pop.dismiss()
        }
    }

    /**
     * Set only through the BtnBottomClick overload; it stays null otherwise, and closing still
     * toggles.
     */
    private var btnLeftClickListener: (() -> Unit)? = null

    /**
     * 设置当前已经选中的老师
     */
    fun setCheckedItems(teachers: List<Teacher>?) {
        // A null argument clears the pending selection.
        val checkedItems = ArrayList<Teacher>(teachers ?: emptyList())
        this.checkedItems.clear()
        // Only stored here; getDataForNet or getTeachersByKw applies these once their response
        // arrives.
        this.checkedItems.addAll(checkedItems)
    }

    /**
     * 此对象中可能包含处理过的 [setCheckedItems] 中的数据 也可能只有界面中新选的数据
     */
    fun getCheckedItems(): HashMap<Int, Teacher> {
        // Returns a copy, so callers cannot change the popup's own checked map.
        return HashMap(curCheckedItems)
    }
}
