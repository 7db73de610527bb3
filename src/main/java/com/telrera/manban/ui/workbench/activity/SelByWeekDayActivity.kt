/*
 * Shows seven weekday checkboxes for picking a set of weekday indices, 0 for Monday through 6 for
 * Sunday, and hands that set back to the caller. A caller opens it through start, which wraps the
 * set with Parcels under the key sel_by_week_day. getDataFromLastContext unwraps it into
 * byWeekDays, and initOtherView then wires the boxes and checks them from that set, so the read
 * must come first. Each click updates the shared set through checkOnClick, and finish wraps it
 * back under the same key as an OK result.
 */
package com.telrera.manban.ui.workbench.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.CheckBox

import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout

import org.parceler.Parcels

@SuppressLint("AutoDispose")
class SelByWeekDayActivity : BaseSwipeRefreshFragActivity(){

    /**
     * 指定星期频次  0 : 星期一, ... , 6 : 星期天
     */
    var byWeekDays = mutableSetOf<Int>()

    /**
     * Runs after the box has toggled, so isChecked already holds the new state. Unchecking is
     * refused while at most one day is selected: with {2}, unchecking Wednesday shows a toast,
     * checks the box again and leaves the set as {2}, so a click never empties the selection.
     */
    private fun CheckBox.checkOnClick(clickWeek:Int){
        if(isChecked){
            byWeekDays.add(clickWeek)
        }else{
            if (byWeekDays.size <= 1) { ToastUtils3.showToast("最少选择一次"); isChecked = true; return }
            byWeekDays.remove(clickWeek)
        }
    }

    /**
     * Any close that goes through finish reports RESULT_OK with the current selection, and there
     * is no cancel result.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("sel_by_week_day", Parcels.wrap(byWeekDays))
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun getDataFromLastContext() {
        byWeekDays = Parcels.unwrap(intent.getParcelableExtra("sel_by_week_day"))
    }

    /**
     * The incoming set must be loaded before initOtherView reads it to check the boxes.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()//从上一个页面获取数据
        initTitleView()//初始化TitleView
        initOtherView()//初始化其他View
        initData()//初始化数据
        setSwipeBackEnable(false)//禁用侧滑退出
    }

    @SuppressLint("SetTextI18n")
    override fun initOtherView() {
        StatusBarUtils.setupStatusBarPlaceholder(findViewById<LibPlRelativeLayout>(R.id.progress_root).findViewById(R.id.statusBarPlaceholder),
            R.color.colorffffff, R.color.color2D000000)
        tvTitle?.text = "选择频次"
        findViewById<CheckBox>(R.id.cbMonday).setOnClickListener {
            findViewById<CheckBox>(R.id.cbMonday).checkOnClick(0)
        }
        findViewById<CheckBox>(R.id.cbTuesday).setOnClickListener {
            findViewById<CheckBox>(R.id.cbTuesday).checkOnClick(1)
        }
        findViewById<CheckBox>(R.id.cbWednesday).setOnClickListener {
            findViewById<CheckBox>(R.id.cbWednesday).checkOnClick(2)
        }
        findViewById<CheckBox>(R.id.cbThursday).setOnClickListener {
            findViewById<CheckBox>(R.id.cbThursday).checkOnClick(3)
        }
        findViewById<CheckBox>(R.id.cbFriday).setOnClickListener {
            findViewById<CheckBox>(R.id.cbFriday).checkOnClick(4)
        }
        findViewById<CheckBox>(R.id.cbSaturday).setOnClickListener {
            findViewById<CheckBox>(R.id.cbSaturday).checkOnClick(5)
        }
        findViewById<CheckBox>(R.id.cbSunday).setOnClickListener {
            findViewById<CheckBox>(R.id.cbSunday).checkOnClick(6)
        }


        // Setting isChecked in code does not fire the click listeners above, so restoring the
        // state leaves byWeekDays untouched.
        findViewById<CheckBox>(R.id.cbMonday).isChecked = byWeekDays.contains(0)
        findViewById<CheckBox>(R.id.cbTuesday).isChecked = byWeekDays.contains(1)
        findViewById<CheckBox>(R.id.cbWednesday).isChecked = byWeekDays.contains(2)
        findViewById<CheckBox>(R.id.cbThursday).isChecked = byWeekDays.contains(3)
        findViewById<CheckBox>(R.id.cbFriday).isChecked = byWeekDays.contains(4)
        findViewById<CheckBox>(R.id.cbSaturday).isChecked = byWeekDays.contains(5)
        findViewById<CheckBox>(R.id.cbSunday).isChecked = byWeekDays.contains(6)
    }

    override fun layoutId(): Int {
        return R.layout.activity_sel_repeat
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

    override fun onBackPressed() {
        super.onBackPressed()
    }
    override fun getDataFromNet() {
    }

    override fun onRefresh() {
    }

    override fun initData() {
    }




    companion object {

        /**
         * The caller's onActivityResult receives the result with this requestCode and the set
         * under sel_by_week_day.
         */
        fun start(activity: Activity, byWeekDays: Set<Int>, requestCode: Int): Unit {
            val intent = Intent(activity, SelByWeekDayActivity::class.java)
            intent.putExtra("sel_by_week_day", Parcels.wrap(byWeekDays))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
