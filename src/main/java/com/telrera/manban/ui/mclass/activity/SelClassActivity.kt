/*
 * A class picker: it loads an organization's classes grouped by initial letter, shows each letter
 * as a header row followed by its class rows, and returns the chosen ids and names to the caller.
 * getDataFromLastContext reads any preselected ids from the intent. getDataFromNet rebuilds the
 * list, the letter index and selClass on each load or refresh. Row clicks and the check-all button
 * keep the rows' checked flags and selClass in step. tvRightClick turns selClass into the result.
 */
package com.telrera.manban.ui.mclass.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.AClassResult2
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.view.IndexBar
import com.telrera.manban.ui.mclass.adapter.SelClassAdapter
import com.telrera.manban.ui.mclass.sectionEntries.ClassSectionEntries
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import java.util.Locale
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_sel_class.*
import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class SelClassActivity : BaseRecyclerRefreshFragActivity<ClassSectionEntries>() {
    /**
     * Writes the ids and names in selClass order into the intent that started this screen and
     * returns it with RESULT_OK. Names are joined with '/' and the last slash is cut, e.g. "A","B"
     * gives "A/B/" then "A/B". With nothing selected, class_names is not put at all.
     */
    open fun tvRightClick() {
        intent.putIntegerArrayListExtra("class_ids", ArrayList(selClass.keys))

        val names = StringBuilder()
        selClass.values.forEach {
            names.append(it.name).append('/')
        }
        if (names.isNotEmpty()) {
            intent.putExtra("class_names", names.substring(0, names.length - 1))
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Ids passed in by the caller, or null when none were passed. When it is non-null, it sets
     * every row's checked state on each load.
     */
    private var selClassSet: Set<Int>? = null
    override fun getDataFromLastContext() {
        selClassSet = Parcels.unwrap(intent.getParcelableExtra("class_ids"))
    }

    /**
     * Maps a section letter to the list index of its header row; filled on load and read by the
     * letter bar.
     */
    private val alphaBookmark: HashMap<Char, Int> = hashMapOf()
    /**
     * Letters in the order the response returns them; this list is handed to alphabetBar.
     */
    private val alphaBookList: ArrayList<String> = arrayListOf()
    /**
     * Chosen classes keyed by id; insertion order fixes the order of the returned ids and names.
     */
    protected val selClass = LinkedHashMap<Int, MClass>()

    /**
     * Flips the check-all state and makes every class row match it. selClass is cleared first and
     * refilled only when selecting, so unchecking all leaves it empty. Header rows have a null t
     * and are skipped.
     */
    private fun handleCheckAllClass() {
        tv_check_all.isSelected = !tv_check_all.isSelected
        val select = tv_check_all.isSelected
        selClass.clear()
        list.forEach {
            if (it.t != null) {
                it.t?.checked = select
                if (select) {
                    selClass[it.t!!.id] = it.t!!
                }
            }
        }

        adapter.notifyDataSetChanged()
        setTextForTvSelect()
    }

    override fun initData() {}

    private val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    override fun getDataFromNet() {
        addDisposable(
            orgApi.getAlphaClass2(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ classes ->
                    val alphaToClass = classes.classes ?: return@subscribe
                    // A null classes map returns before this line, so the old list stays shown.
                    list.clear()

                    // Snapshot of the current choice, so rows ticked before a refresh stay ticked;
                    // each matched id is removed from it.
                    val classesMap = LinkedHashMap(selClass)//原班级列表数据，等会会清除
                    // 清除班级本地对象保存,重新设定
                    selClass.clear()
                    alphaBookmark.clear()
                    alphaBookList.clear()
                    alphaToClass.keys.forEach { key ->
                        alphaBookList.add(key.toString())
                        // The index is taken before the header is added, e.g. a first letter with
                        // 3 classes maps to 0 and the next letter maps to 4.
                        alphaBookmark[key] = list.size
                        list.add(ClassSectionEntries(true, key.toString()))
                        // A letter whose items are null keeps its header but gets no rows.
                        val items = alphaToClass[key] ?: return@forEach
                        items.forEach { item ->
                            if (classesMap.remove(item.id) != null) item.checked = true
                            // When caller ids exist, they decide the row's checked state instead
                            // of the snapshot check on the line above.
                            if (selClassSet != null) item.checked = selClassSet!!.contains(item.id)

                            list.add(ClassSectionEntries(item))
                            // 选中添加到已选择
                            if (item.checked)
                                selClass[item.id] = item
                        }
                    }
                    //判定全选
                    tv_check_all.isSelected =
                        (selClass.isNotEmpty() && list.filter { it.t != null }.size == selClass.size)

                    setTextForTvSelect()
                    alphabetBar.setLetters(alphaBookList)
                    adapter.notifyDataSetChanged()

                }, {
                    // Request errors and the final completion are both passed to RequestUiUtils
                    // together with the refresh and progress views.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    override fun adapter(): SelClassAdapter {
        return SelClassAdapter(list)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Only class rows are counted; headers are excluded. For example, 2 chosen out of 10 rows
     * gives the counts 2 and 10.
     */
    private fun setTextForTvSelect() {
        val classTotal = list.filter { it.t != null }
        tv_selected_total.text =
            String.format(Locale.CHINA, "选择%d，共%d个", selClass.size, classTotal.size)
    }

    override fun initOtherView() {
        super.initOtherView()
        // Positions past the list and header rows are ignored. A row whose selected flag is set
        // shows a toast and cannot be toggled. Any other row flips its checked flag and is added
        // to or removed from selClass.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= list.size) return@setOnItemClickListener
            if (list[position].isHeader) return@setOnItemClickListener
            if (list[position].t!!.selected) {
                ToastUtils3.showToast("不可选")
                return@setOnItemClickListener
            }
            list[position].t?.let {
                it.checked = !it.checked
                if (it.checked) {
                    selClass[it.id] = it
                } else {
                    selClass.remove(it.id)
                }
                setTextForTvSelect()
                adapter.refreshNotifyItemChanged(position)
            }
        }

        // Scrolls to the letter's header index plus one, except at index 0, e.g. 5 scrolls to 6
        // and 0 scrolls to 0. Letters missing from alphaBookmark do nothing.
        alphabetBar.setOnLetterChangeListener { position, letter ->
            if (letter.isNullOrEmpty()) return@setOnLetterChangeListener
            alphaBookmark[letter[0]]?.let {
                if (it > 0) {
                    layoutManager?.scrollToPositionWithOffset(it + 1, 0)
                } else if (it == 0) {
                    layoutManager?.scrollToPositionWithOffset(it, 0)
                }
            }
        }

        // Shows the placeholder layout until RequestUiUtils ends the request.
        showLoadingLayout(progressRoot, R.layout.progress_lay_org_placehold)
    }

    /**
     * Adds transparent spacer views of fixed height above and below the rows, and a divider
     * between rows.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        // header/footer
        adapter?.addHeaderView(
            DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_header_space_dp),
                R.color.transparent
            )
        )
        adapter.addFooterView(
            DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
            )
        )
        // item 分割线
        recyclerView?.addItemDecoration(
            DecorationUtils.create(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )


    }

    override fun initStatusBar() {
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
     * Connects the confirm button to tvRightClick and the check-all button to handleCheckAllClass.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择班级"
        tv_sel_ok?.setOnClickListener { tvRightClick() }
        tv_check_all.setOnClickListener { handleCheckAllClass() }
    }

    override fun layoutId(): Int {
        return R.layout.activity_sel_class
    }

    companion object {
        /**
         * @param selClassIds 可为null或一个空set
         */
        fun startForResult(activity: Activity, selClassIds: Set<Int>?, resultCode: Int) {
            // Only a non-empty set is put into the intent, so a null or empty set leaves
            // selClassSet null in the new screen. The resultCode argument is passed on as the
            // request code.
            val intent = Intent(activity, SelClassActivity::class.java)
            selClassIds?.run {
                if (this.isNotEmpty()) {
                    intent.putExtra("class_ids", Parcels.wrap(selClassIds))
                }
            }
            activity.startActivityForResult(
                intent,
                resultCode
            )
        }
    }
}
