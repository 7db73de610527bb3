/*
 * Shows the report-card success page and, when the user closes it themselves, opens the student
 * information page for the student in the CreateStuCardResult. The title buttons, the back key and
 * the swipe listener set finishRequested before the page closes, and finish() reads it. A finish()
 * called with the flag unset just closes the page. Both launchers pass this class to the parent's
 * start helpers, so the parent builds the page and this subclass only changes how it closes.
 */
package com.telrera.manban.ui.student.activity

import android.app.Activity
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity
import me.imid.swipebacklayout.lib.SwipeBackLayout

/**
 * 用户主动关闭时打开学生信息页
 */
class ReportCardSuccessActivityFinishWithOpt : ReportCardSuccessActivity() {

    companion object {

        /**
         * 以 CreateStuCardResult 启动这个Activity  不带回调
         */
        fun launch(activity: Activity, createStuCardResult: CreateStuCardResult) {
            ReportCardSuccessActivity.start(activity, ReportCardSuccessActivityFinishWithOpt::class.java, createStuCardResult)
        }

        /**
         * 以 CreateStuCardResult 启动这个Activity  带 requestCode 回调
         */
        fun launchForResult(
            activity: Activity,
            createStuCardResult: CreateStuCardResult,
            requestCode: Int
        ) {
            ReportCardSuccessActivity.startForResult(
                activity,
                ReportCardSuccessActivityFinishWithOpt::class.java,
                createStuCardResult,
                requestCode
            )
        }
    }

    // 是否由用户主动关闭（右上角按钮、左上角按钮、返回键或侧滑）
    private var finishRequested: Boolean = false

    /**
     * The super call runs first so that tvRight and ivLeft exist; the listeners set here replace
     * any click handler the parent gave them.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()

        tvRight?.setOnClickListener {
            finishRequested = true
            this.finish()
        }

        ivLeft?.setOnClickListener {
            finishRequested = true
            this.finish()
        }

    }

    override fun finish() {
        //用户主动关闭时打开学生信息页
        if (finishRequested) {
            // The id is read through four nullable links; if any of them is null, a toast shows
            // instead and the page still closes.
            val id = this.createStuCardResult?.student_order?.student?.id
            if (id != null) {
                StudentInfoActivity.start(this, id)
            } else {
                ToastUtils2.show("学生ID异常", this)
            }
        }
        super.finish()
    }


    /**
     * The flag is set before the parent handles the key, so a finish() reached from there opens
     * the student page.
     */
    override fun onBackPressed() {
        finishRequested = true
        super.onBackPressed()
    }


    override fun initOtherView() {
        super.initOtherView()

        //侧滑关闭同样视为用户主动关闭
        swipeBackLayout.addSwipeListener(object : SwipeBackLayout.SwipeListener {
            override fun onScrollOverThreshold() {
            }

            override fun onEdgeTouch(edgeFlag: Int) {
            }

            // State 0 resets the flag, so a swipe that springs back leaves later closes from code
            // plain. Only a close that happens while dragging (1) or settling (2) counts as the
            // user's.
            override fun onScrollStateChange(state: Int, scrollPercent: Float) {
                when (state) {
                    0 -> {
                        //未拖动状态
                        finishRequested = false
                    }
                    1 -> {
                        //拖动中
                        finishRequested = true
                    }
                    2 -> {
                        //释放后滑动中
                        finishRequested = true
                    }
                }
            }
        })

    }
}
