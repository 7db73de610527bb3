/*
 * Shows classes fetched from the server, grouped under letter headers with a side index bar for
 * jumping, so the user can pick a class for a student's trial. Each fetch in getDataFromNet
 * rebuilds three shared collections together: list, which backs the adapter, alphabetList, which
 * feeds the index bar, and alphabetPosition, which maps letters to header rows. Tapping a class
 * opens the lesson picker with request code 152. When that picker returns OK with a lesson, this
 * screen passes the same intent back to its own caller and finishes.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.view.IndexBar
import com.telrera.manban.ui.crm.adapter.SelectClassForTrialAdapter
import com.telrera.manban.ui.crm.entry.SelectClassEntries
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class SelectClassForTrialActivity : BaseRecyclerRefreshFragActivity<SelectClassEntries>() {
    companion object {
        /**
         * The student id goes under "student_id", the key getDataFromLastContext reads back.
         */
        fun startForResult(activity: Activity, studentId: Int, requestCode: Int) {
            val intent = Intent(activity, SelectClassForTrialActivity::class.java)
            intent.putExtra("student_id", studentId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Letters in the order the server's class map yields its keys.
     */
    private val alphabetList = mutableListOf<String>()
    /**
     * Maps each letter to the index of its header row in list.
     */
    private val alphabetPosition = mutableMapOf<String, Int>()
    private val crmApi by lazy { retrofit.create(CrmApi::class.java) }
    override fun layoutId(): Int = R.layout.activity_select_class_for_trial
    private var studentId = -1
    override fun adapter(): BaseQuickAdapter<SelectClassEntries, *> {
        // The adapter shares list with this activity, so rebuilding list and calling
        // notifyDataSetChanged is how the rows update.
        return SelectClassForTrialAdapter(R.layout.item_lv_for_trial_class_group_item, R.layout.item_lv_letter_header_lr20dp_tb15dp, list).apply {
            this.setEmptyView(DeviceUtils.inflateView(this@SelectClassForTrialActivity, R.layout.layout_tip_empty_magnifier))
            // The empty tip stays off until a response arrives, so it does not show during the
            // first load.
            this.isUseEmpty(false)
            this.addFooterView(DeviceUtils.createMatchWidthView(this@SelectClassForTrialActivity, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
            // Header rows and positions outside list are ignored. A class row hands its MClass to
            // itemClickCall.
            this.setOnItemClickListener { _, _, position ->
                // header rows are not clickable
                if (position in list.indices) list[position]
                    ?.takeIf { !it.isHeader }?.t
                    ?.run(::itemClickCall)
            }
        }
    }

    override fun initDefCallOrder() {
        // 初始化状态栏
        initStatusBar()
        // 初始化从上一个页面传过来的意图, 数据
        getDataFromLastContext()
        // 初始化标题控件组
        initTitleGroup()
        // 初始化recyclerView
        initRecyclerView()
        // 初始化其他View
        initOtherView()
        initData()


        progressRoot.showLoadingLayout(R.id.view_title_divider)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择试听班级"
    }

    override fun initOtherView() {
        super.initOtherView()
        // The bar starts with no letters and is filled again after each successful fetch.
        findViewById<IndexBar>(R.id.alphabetBar).setLetters(alphabetList)
        // A letter with no header entry does nothing. Otherwise its header is scrolled to the top
        // of the list.
        findViewById<IndexBar>(R.id.alphabetBar).setOnLetterChangeListener { _, letter ->
            val position = alphabetPosition[letter]
            if (position != null)
                verticalLayoutManager().scrollToPositionWithOffset(position, 0)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
                DividerDecorationFactory.createDividerDecoration(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_no_padding)
        )
    }


    override fun getDataFromLastContext() {
        // Stays -1 when the caller gave no id.
        studentId = intent.getIntExtra("student_id", -1)
    }

    override fun getDataFromNet() {
        // The request runs on the IO scheduler and results arrive on the main thread.
        // addDisposable keeps the subscription.
        addDisposable(crmApi.getTrialClass().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // All three collections are cleared together so header positions always match
                    // list.
                    alphabetList.clear()
                    list.clear()
                    alphabetPosition.clear()
                    it.classes?.keys?.forEach { key ->

                        alphabetList.add(key.toString())
                        // For example, if "A" has three classes and "B" follows, A's header is at
                        // 0, its classes at 1 to 3, and B's header at 4.
                        alphabetPosition[key.toString()] = list.size
                        list.add(SelectClassEntries(key.toString()))
                        // Null classes inside a group are skipped.
                        it.classes?.get(key)?.map {
                            if (it != null) list.add(SelectClassEntries(it))
                        }
                    }
                    // The empty tip shows only when the response held no classes.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                    findViewById<IndexBar>(R.id.alphabetBar).setLetters(alphabetList)
                }, {
                    // A request error is passed to RequestUiUtils along with the refresh layout
                    // and the progress root.
                    RequestUiUtils.handleRequestError(it, findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }, {
                    RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }))
    }

    override fun initData() {
    }

    fun itemClickCall(mClass: MClass) {
        // Request code 152 is the one onActivityResult matches.
        SelectLessonForTrialActivity.startForResult(this, mClass.id, studentId, mClass.name, 152)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                152 -> {
                    // If no lesson can be unwrapped from the result, the method returns and this
                    // screen stays open without a result.
                    val previewData = Parcels.unwrap<Lesson>(data?.getParcelableExtra("lesson")) ?: return
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded each time the screen resumes, including on return from the lesson
        // picker.
        getDataFromNet()
    }
}
