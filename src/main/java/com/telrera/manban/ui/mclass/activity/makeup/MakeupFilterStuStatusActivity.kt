/*
 * A screen with three radio options for filtering make-up students by status: all, leave requested
 * or absent. A caller opens it with startForResult, passing the current key under the "filterLeft"
 * extra. On open, the matching button is checked. Tapping any option writes that option's key back
 * into the same intent under "filterLeft", returns it with RESULT_OK and finishes.
 */
package com.telrera.manban.ui.mclass.activity.makeup

import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import kotlinx.android.synthetic.main.activity_makeup_filter_stu_status.*

class MakeupFilterStuStatusActivity : BaseBackFragActivity2() {
    companion object {
        /**
         * A null key is sent as a null extra, which the opened screen treats as "all".
         */
        fun startForResult(activity: Activity, curFilterKey: CharSequence?, requestCode: Int) {
            Intent(activity, MakeupFilterStuStatusActivity::class.java).run {
                putExtra("filterLeft", curFilterKey?.toString())
                activity.startActivityForResult(this, requestCode)
            }

        }
    }

    // Any key that matches none of the three options, including null, checks the "all" button.
    override fun getDataFromLastContext() {
        val filterLeft = intent?.getStringExtra("filterLeft")
        when (filterLeft) {
            SelectMakeUpStudentActivity.FilterStuStatus.all.key -> {
                rbtnAll.isChecked = true
            }
            SelectMakeUpStudentActivity.FilterStuStatus.ask_for_leave.key -> {
                rbtnAskForLeave.isChecked = true
            }
            SelectMakeUpStudentActivity.FilterStuStatus.absent.key -> {
                rbtnAbsent.isChecked = true
            }
            else -> rbtnAll.isChecked = true
        }
    }

    override fun initOtherView() {

        // The launching intent itself is reused as the result, so the caller reads the chosen key
        // from "filterLeft", overwriting the value it passed in.
        rbtnAll.setOnClickListener {
            rbtnAll.isChecked = true
            intent.putExtra("filterLeft", SelectMakeUpStudentActivity.FilterStuStatus.all.key)
            setResult(RESULT_OK, intent)
            finish()
        }
        rbtnAskForLeave.setOnClickListener {
            rbtnAskForLeave.isChecked = true
            intent.putExtra("filterLeft", SelectMakeUpStudentActivity.FilterStuStatus.ask_for_leave.key)
            setResult(RESULT_OK, intent)
            finish()
        }
        rbtnAbsent.setOnClickListener {
            rbtnAbsent.isChecked = true
            intent.putExtra("filterLeft", SelectMakeUpStudentActivity.FilterStuStatus.absent.key)
            setResult(RESULT_OK, intent)
            finish()
        }

    }


    // The options are fixed in the layout, so nothing is loaded here.
    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_makeup_filter_stu_status

    // Styling is skipped entirely when the layout has no status bar placeholder.
    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择旷课/请假情况"
    }

}
