/*
 * Records a pause for one student: the screen collects a required reason and, when the resumption
 * switch is on, a return date from a date picker, then posts both through the student API. The
 * student id arrives as an intent extra read in getDataFromLastContext. The title bar's right
 * button checks the input and calls submit. A successful reply sets RESULT_OK and closes the
 * screen, so a caller that used startForResult can react. The chosen date is kept only as text in
 * the date row's right label and is turned into a timestamp when it is needed.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.suke.widget.SwitchButton
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.util.DateToggleStampUtil
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_stu_drop_out.*
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("AutoDispose")
class StuDropOutActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * Both launchers store the id under the same "student_id" key that getDataFromLastContext
         * reads back.
         */
        fun start(context: Context, stuId: Int) {
            val intent = Intent(context, StuDropOutActivity::class.java)
            intent.putExtra("student_id", stuId)
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, stuId: Int, requestCode: Int) {
            val intent = Intent(activity, StuDropOutActivity::class.java)
            intent.putExtra("student_id", stuId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val mBaseApi by lazy { retrofit.create(StudentApi::class.java) }
    /**
     * Stays -1 when no id was passed, and is then posted unchanged.
     */
    private var mStuId = -1

    override fun layoutId(): Int {
        return R.layout.activity_stu_drop_out
    }

    override fun getDataFromLastContext() {
        mStuId = intent.getIntExtra("student_id", -1)
    }

    override fun initData() {
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "办理休学"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener {

            // Trimming makes a reason of only spaces count as empty.
            val dropOutReason = editText.text.toString().trim()

            if(dropOutReason.isEmpty()){
                ToastUtils3.showToast("休学原因必填")
                return@setOnClickListener
            }

            // The return date is required only while the switch is on; the hidden row's text is
            // ignored otherwise.
            if(csiResumption.isChecked && TextUtils.isEmpty(ctiAutoCancelPauseDate.rightText)){
                ToastUtils3.showToast("请选择复课时间")
                return@setOnClickListener
            }

            // Disabled before the request so repeated taps cannot post twice; the error and
            // completion callbacks enable it again.
            tvRight?.isEnabled = false

            DeviceUtils.hideSoftInput(it)
            // switch the progress layout into its loading state
            showLoadingLayout(progress_root, R.id.view_title_divider)
            submit(dropOutReason)
        }
    }

    private fun submit(dropOutReason: String) {
        // Null when the switch is off, so no resumption time is sent. The dateToStamp result is
        // treated as seconds, the same unit the picker code multiplies by 1000 to build a Date.
        val auto_cancel_pause_stamp: Long? = if(csiResumption.isChecked && !TextUtils.isEmpty(ctiAutoCancelPauseDate.rightText)){
            val dateToStamp = DateToggleStampUtil.dateToStamp(ctiAutoCancelPauseDate.rightText)
            dateToStamp.toLong()
        }else{
            null
        }
        
        val postPack = PostPack.stuPause(mStuId, dropOutReason, auto_cancel_pause_stamp)
        addDisposable(
                mBaseApi.stuPause(postPack)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->

                            if (response?.toastError() == true) {
                                // toastError returning true means the server reported a failure,
                                // so the screen stays open and the user can retry.
                                return@subscribe
                            }

                            setResult(Activity.RESULT_OK)
                            finish()

                        }, { t: Throwable? ->
                            RequestUiUtils.handleRequestError(t, null, progress_root)
                            tvRight?.isEnabled = true
                        }) {
                            // Completion clears the loading layout and re-enables the button.
                            RequestUiUtils.stopRefreshing(null, progress_root)
                            tvRight?.isEnabled = true
                        })
    }

    override fun getDataFromNet() {
    }

    /**
     * The allowed range runs from tomorrow to three years after tomorrow. It is computed once, on
     * first access, so a picker first opened on a Monday offers Tuesday onward for as long as this
     * screen lives.
     */
    val timePicker: TimePickerView by lazy {
        val selectedDate = Calendar.getInstance(
                Locale.getDefault()
        )

        selectedDate.add(Calendar.DATE, 1)

        val endDate = selectedDate.clone() as Calendar
        endDate.add(Calendar.YEAR, 3)

        // Only year, month and day columns are shown, and it is not shown as a dialog.
        TimePickerBuilder(this) { date, _ ->
                    if (date == null) return@TimePickerBuilder

                    // The yyyy-MM-dd text written here is what submit and the reopen step parse
                    // back.
                    ctiAutoCancelPauseDate.tvRight.text = DateUtils.formatMillis(date.time, "yyyy-MM-dd")
                    ctiAutoCancelPauseDate.tag = date.time
                }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(selectedDate, endDate)
                .isDialog(false)
                .build()

    }

    override fun initOtherView() {
        // Turning the switch on shows the date row and gives the switch row a divider with side
        // padding; turning it off hides the row and uses a full-width divider.
        csiResumption.switchButton.setOnCheckedChangeListener { _: SwitchButton?, isChecked: Boolean ->

            if(isChecked){
                csiResumption.setDividerBottomSrc(com.telrera.manban.R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
                ctiAutoCancelPauseDate.visibility = View.VISIBLE
            }else{
                csiResumption.setDividerBottomSrc(com.telrera.manban.R.drawable.divider_hor_h05dp_e5e5e5_no_padding)
                ctiAutoCancelPauseDate.visibility = View.GONE
            }
        }

        ctiAutoCancelPauseDate.setOnClickListener {
            editText.clearFocus()
            DeviceUtils.hideSoftInput(it)
            // The check keeps a repeated tap from calling show again on a picker that is already
            // open.
            if (!timePicker.isShowing) {
                if(!TextUtils.isEmpty(ctiAutoCancelPauseDate.rightText)){
                    val calendar = Calendar.getInstance(Locale.getDefault())

                    val dateToStamp = DateToggleStampUtil.dateToStamp(ctiAutoCancelPauseDate.rightText)
                    // Presets the picker to the date already chosen, so it reopens on that day
                    // instead of the default.
                    calendar.time = Date(dateToStamp.toLong() *1000)

                    timePicker.setDate(calendar)
                }

                timePicker.show()
            }
        }
    }
}
