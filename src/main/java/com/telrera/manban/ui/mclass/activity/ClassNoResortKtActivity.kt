/*
 * Shows the reset times stored for one class, and lets the user add one through a date-only picker
 * or delete one through a bottom menu and then a confirm dialog. The class ID comes from the
 * intent in getDataFromLastContext, and initData must create classApi before any request runs.
 * Tapping a row opens the bottom menu with that row's id. Choosing the delete item opens the
 * confirm dialog, whose positive button sends the delete request. A successful add or delete calls
 * getDataFromNet, which replaces the whole list and redraws the adapter.
 */
package com.telrera.manban.ui.mclass.activity

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.base.ResetTime
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog
import com.telrera.manban.ui.mclass.adapter.ClassNoResortAdapter
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClassNoResortKtActivity : BaseRefreshActivity2<ResetTime>() {
    private lateinit var classApi: ClassesApi
    private var timePicker: TimePickerView? = null

    /**
     * Stays -1 when the intent has no class_id extra, and requests are still sent with that value.
     */
    private var classID = -1

    private val itemDel = "删除"

    private val confirmDelTip = "确认删除此序号重排时间？"

    private var bottomMenuDialog: BottomMenuDialog? = null

    /**
     * Builds the menu once and caches it. The listener matches on the item name, so itemDel must
     * equal the name given to appendStyleItem. The id it receives is the value passed to
     * setUpdateData, cast to Int.
     */
    private fun getBottomMenuDialog(): BottomMenuDialog {
        if (bottomMenuDialog == null) {
            val dialog = BottomMenuDialog()
            bottomMenuDialog = dialog
            dialog.setOnMenuCheckedListener(BottomMenuDialog.OnMenuCheckedListener { _, name, id ->
                when (name) {
                    itemDel -> {
                        showDelDialog(id as Int)
                    }
                }
            })

            dialog.clearTmepStyleItem()
            dialog.appendStyleItem(itemDel, "#FFFF5656", null)
                    .appendCompleteSetStyleArg()
        }
        return bottomMenuDialog!!
    }

    private var doAndLoadingDialogFragment: DoAndLoadingDialogFragment? = null

    /**
     * The dialog is created once with a fixed cancel action. The positive action is set again on
     * every show, so it captures the current resetTimeId. Nothing happens if the dialog is already
     * added, which stops a second show from a double tap.
     */
    private fun showDelDialog(resetTimeId: Int) {
        if (doAndLoadingDialogFragment == null) {
            doAndLoadingDialogFragment = DoAndLoadingDialogFragment()
                .setMsg(confirmDelTip)
                .setNegativeClick(getString(R.string.cancel)) { diaFrag: DoAndLoadingDialogFragment, v: View, loadingBar: ProgressBar, loadingTip: TextView -> diaFrag.dismiss() }
        }
        if (!doAndLoadingDialogFragment!!.isAdded) {
            doAndLoadingDialogFragment!!.setPositiveClick(getString(R.string.ok)) { diaFrag: DoAndLoadingDialogFragment, v: View, loadingBar: ProgressBar, loadingTip: TextView ->
                loadingTip.text = "正在提交数据 · · ·"
                loadingBar.visibility = View.VISIBLE
                diaFrag.setAttitudeBtnVisibility(View.GONE)

                // The error and completion callbacks dismiss the dialog. The result callback does
                // not.
                addDisposable(classApi.delResetTime(PostPack.delLessonResetTime(resetTimeId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            if (result.toastError()) {
                                hideLoading(progressRoot)
                            } else {
                                ToastUtils2.toastStr("删除成功")
                                getDataFromNet()
                            }
                        }, { e: Throwable ->
                            handleRequestError(e)
                            diaFrag.dismiss()
                        }) {
                            diaFrag.dismiss()
                        })
            }

            // Clears what a previous submit left behind: hides the spinner, restores the confirm
            // text and shows the buttons again.
            doAndLoadingDialogFragment!!.getLoadingBar()?.setVisibility(View.GONE)
            doAndLoadingDialogFragment!!.setLoadingTipText(confirmDelTip)
            doAndLoadingDialogFragment!!.setAttitudeBtnVisibility(View.VISIBLE)
            doAndLoadingDialogFragment!!.show(fragmentManager, "del class no resort item")
        }
    }

    /**
     * Calling getBottomMenuDialog first makes bottomMenuDialog non-null before the `!!` uses
     * below.
     */
    private fun showStyleBottomDialog(id: Int) {
        if (!getBottomMenuDialog().isAdded) {
            bottomMenuDialog!!.setUpdateData(id)
            bottomMenuDialog!!.show(fragmentManager, "bottomMenuDialog")
        }
    }

    /**
     * The picker and its selection callback are built only once. The callback reads classID when a
     * date is chosen.
     */
    private fun showTimePicker() {
        if (timePicker == null) {
            timePicker = TimePickerBuilder(this,
                    { date: Date, v: View? -> //选中事件回调
                        showLoadingLayout(progressRoot, R.id.view_title_divider)
                        // The chosen date is sent in whole seconds. For example, 1,700,000,000,123
                        // ms becomes 1,700,000,000 by integer division.
                        addDisposable(classApi.addResetTime(PostPack.addLessonResetTime(classID, date.time / 1000))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ result ->
                                    if (result.toastError()) {

                                    } else {
                                        ToastUtils2.toastStr("添加成功")
                                        getDataFromNet()
                                    }
                                }, { e: Throwable ->
                                    handleRequestError(e, refreshLayout, progressRoot)
                                }) {
                                    stopRefreshing(refreshLayout, progressRoot)
                                })
                    })
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(false)
                    .build()
        }

        // 默认选中今天零点
        val calendar = Calendar.getInstance(Locale.getDefault())
        // Every show sets the picker back to midnight today, replacing any earlier selection.
        try {
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
        } finally {
            timePicker!!.setDate(calendar)
        }
        timePicker!!.show()
    }

    /**
     * The adapter shares the base class's list, so getDataFromNet changes list in place and then
     * notifies the adapter.
     */
    override fun adapter(): BaseQuickAdapter<*, *> = ClassNoResortAdapter(list)

    override fun layoutId(): Int = R.layout.activity_base_refresh3

    override fun getDataFromLastContext() {
        classID = intent.getIntExtra("class_id", -1)
    }

    /**
     * Clears list first, so an empty or missing lesson_reset_times leaves the view empty rather
     * than showing old rows.
     */
    override fun getDataFromNet() {
        addDisposable(classApi.getLessonResetTime(classID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ lessonResetTime ->
                    list.clear()
                    if (!CollectionUtils3.isEmpty(lessonResetTime.lesson_reset_times)) {
                        list.addAll(lessonResetTime.lesson_reset_times)
                    }
                    adapter.notifyDataSetChanged()
                }, { throwable ->
                    handleRequestError(throwable, refreshLayout, progressRoot)
                }) {
                    stopRefreshing(refreshLayout, progressRoot)
                })
    }

    override fun initData() {
        // Must run before any request, because classApi is lateinit and throws if it is read
        // before it is set.
        classApi = retrofit.create(ClassesApi::class.java)
    }

    override fun initOtherView() {
        super.initOtherView()

        recyclerView?.addItemDecoration(DecorationUtils.createDivider(this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        adapter.addHeaderView(DeviceUtils.getViewWithText(this,
                R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip,
                "课节会以如下时间开始，重新从 1 计算序号"))

        // The footer opens the date picker to add a new time.
        adapter.addFooterView(DeviceUtils.getViewWithText(this,
                R.layout.layout_space_with_plus_text, R.id.tv_add_something,
                "添加时间")
                .apply {
                    setOnClickListener {
                        showTimePicker()
                    }
                })

        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= list.size) {
                return@setOnItemClickListener
            }
            showStyleBottomDialog(list[position].id)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "课节序号重排设置"
    }

    override fun onRefresh() {
        getDataFromNet()
    }
}
