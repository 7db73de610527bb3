/*
 * Screen for adding reward points to one student: the id comes from the intent built by start, the
 * points field is capped by an integer text watcher, and the title bar's right button sends the
 * value and a trimmed remark to the student API. A transparent loading layout is shown while the
 * request runs and also blocks repeated submits; the screen closes once the request emits.
 */
package com.telrera.manban.ui.common.forms

import android.content.Context
import android.content.Intent
import android.text.InputType
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.text_watcher.IntegerTextWatcher
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_opt_reward_point.*

/*
* 增加积分
* */
open class AddRewardPointActivity : BaseBackActivity2() {

    private val studentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    // Id of the student being credited; -1 until read from the intent, and any value of zero or
    // below ends the screen.
    protected var studentId = -1

    companion object {
        fun start(context: Context, studentId: Int) {
            context.startActivity(Intent(context, AddRewardPointActivity::class.java).apply {
                putExtra("student_id", studentId)
            })
        }
    }

    override fun layoutId(): Int = R.layout.activity_opt_reward_point

    override fun getDataFromLastContext() {
        studentId = intent.getIntExtra("student_id", -1)
        if (studentId <= 0)
            finish()
        // Subclasses may override limitRewardPoint to set their own hint and cap.
        limitRewardPoint(99999)
    }

    override fun getDataFromNet() {
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.also {
            StatusBarUtils.setupStatusBar(this@AddRewardPointActivity, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "增加积分"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener {
            // The type string is forwarded unchanged into the request body, so this screen always
            // sends "add".
            submit("add")
        }

    }


    override fun initData() {
    }

    override fun initOtherView() {
    }

    protected open fun limitRewardPoint(maxVal: Long) {
        etRewardPoint.hint = "输入增加数量"
        etRewardPoint.inputType = InputType.TYPE_CLASS_NUMBER
        etRewardPoint.addTextChangedListener(IntegerTextWatcher(etRewardPoint, maxVal, 1L))
    }

    protected fun submit(type: String) {

        // toIntOrNull yields null for an empty field or a value beyond Int range, and both are
        // rejected here.
        val rewardValInt = etRewardPoint.text.toString().toIntOrNull()
        if (rewardValInt == null) {
            ToastUtils2.showToastMessage("积分值无效")
            return
        }

        // The remark is trimmed, so whitespace-only input counts as empty.
        val reasonTxt = editText.text?.toString()?.trim()
        if (reasonTxt.isNullOrEmpty()) {
            ToastUtils2.showToastMessage("请输入备注内容")
            return
        }

        // A visible loading layout means a request is still running; this stops a second tap from
        // sending it again.
        if (progressRoot.isLoadingVisible()) {
            ToastUtils2.showToastMessage("加载中")
            return
        }

        progressRoot.showLoadingLayout(R.layout.layout_progress_transparent)
        // The three callbacks are emission, error and completion: an emitted result closes the
        // screen, an error goes to handleRequestError with the progress layout, and completion
        // hides loading through stopRefreshing.
        addDisposable(studentApi.rewardPointOpt(PostPack.rewardPointOpt(
                studentId,
                rewardValInt,
                reasonTxt,
                type,
        ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    finish()
                }, {
                    handleRequestError(it, null, progressRoot)
                }, {
                    stopRefreshing(null, progressRoot)
                }))


    }
}
