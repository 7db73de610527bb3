/*
 * Lets the user view and pick students of an existing WeChat mass message and hands the picked
 * student ids back to the caller. It reuses the SelStuActivity flow and swaps in this screen's
 * adapter, student source and search popup. It also hides the statistics, search and filter views.
 * The message id travels from start through the intent to initOtherView, and getStudents then uses
 * it. Picked students live in the inherited maps keyed by student id, and nextStep turns their
 * keys into the result.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddToWxMassDetailAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddMakeupStuToLessonPopup
import io.reactivex.Observable

/**
 * 描述: 添加学员到已存在的微信群发 <br>
 */
class WechatNotifyWithStudentsDetail : SelStuActivity() {

    /**
     * Stays -1 until initOtherView reads it, and also stays -1 if the extra is absent.
     */
    private var wechat_mass_id = -1

    companion object {
        /**
         * Stores the id under "wechat_mass_id", the same key initOtherView reads back.
         */
        fun <T : Activity> start(activity: T, wechatMassId : Int) {
            val intent = Intent(activity, WechatNotifyWithStudentsDetail::class.java)
            intent.putExtra("wechat_mass_id", wechatMassId)
            activity.startActivity(intent)
        }
    }

    /**
     * Keying by id means adding the same student twice replaces the entry instead of counting it
     * twice.
     */
    override fun addNewStuResult(student: Student) {
        student.checked = true
        maps[student.id] = student
        refreshSelNum()
    }

    // 点击条目不做处理
    override val adapterItemClick: (CheckBox, Student, Int) -> Unit by lazy {
        { _: CheckBox, _: Student, _: Int -> }
    }
    /**
     * Null leaves child views inside a row without a click handler.
     */
    override val  adapterItemChildClick: ((CheckBox, Student, Int) -> Unit)?
        get() = null

    override fun getSelStuAdapter(): SelStu4AddToWxMassDetailAdapter {
        return SelStu4AddToWxMassDetailAdapter(list)
    }

    override fun getStudents(): Observable<CStudentsResult> {
        // Sends -1 if called before initOtherView has read the extra.
        return studentApi.getWxNotifyDetailStudents(wechat_mass_id)
    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
    }


    override fun initOtherView() {
        super.initOtherView()
        wechat_mass_id = intent.getIntExtra("wechat_mass_id", -1)
        tvTitle?.text = "群发学员"
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.GONE
        findViewById<TextView>(R.id.tv_search).visibility = View.GONE

    }

    /**
     * Ignores the flag and always hides the filter group.
     */
    override fun llFilterGroupVisibilityCheck(bind_card_before_class: Boolean) {
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }


    override fun getSelStuSearchPopup(): Search4AddMakeupStuToLessonPopup {
        return Search4AddMakeupStuToLessonPopup(this, orgId)
    }

    override fun nextStep() {
        // An empty selection only shows a toast, and the screen stays open.
        if (CollectionUtils3.isEmpty(maps)) {
            ToastUtils3.show("请选择至少一位学员！")
            return
        }
        // Reuses this activity's own intent as the result carrier, with one id per selected
        // student.
        intent.putIntegerArrayListExtra("student_ids", ArrayList(maps.keys))
        setResult(Activity.RESULT_OK, intent)
        finish()

    }


}
