/*
 * Lets a user edit a class's booking settings: how long before class booking opens and closes, and
 * the maximum and minimum head count. Each change is pushed to the server as soon as it is made.
 * startForResult passes a class id and the current setting, which getDataFromLastContext loads
 * into appointmentSettingPost, and uiVisibility renders that object and later each server reply.
 * Times come from one shared two-column picker, and the selected flags on the two rows decide
 * which field it edits; counts come back from IntFormActivity under request codes 114 and 115.
 * Every change goes through commit, which runs any undo the picker stored if the request fails.
 */
package com.telrera.manban.ui.mclass.activity.class_setting

import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Intent
import com.telrera.manban.progress.RequestUiUtils
import com.bigkoo.pickerview.view.OptionsPickerView
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.AppointmentSetting
import com.telrera.manban.api.bean.AppointmentSettingPost
import com.telrera.manban.api.bean.AppointmentSettingResponse
import com.telrera.manban.ext.utils.hideKeyboard
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.forms.IntFormActivity
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import kotlinx.android.synthetic.main.activity_class_agreement_settings.*
import org.parceler.Parcels

class ClassAgreementSettingActivity : BaseBackActivity2() {
    companion object {
        /**
         * The extra keys "class_id" and "appointment_setting" must match what
         * getDataFromLastContext reads, and the setting is wrapped with Parceler so it can travel
         * in the Intent.
         */
        fun startForResult(
            activity: Activity, classId: Int,
            appointmentSetting: AppointmentSetting, requestCode: Int
        ) {
            val intent = Intent(activity, ClassAgreementSettingActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("appointment_setting", Parcels.wrap(appointmentSetting))
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun layoutId(): Int = R.layout.activity_class_agreement_settings

    private var stuApi: StudentApi? = null
    /**
     * Undo for the local change the picker makes before its request; commit takes it and clears
     * it, so a later request never runs a stale undo.
     */
    private var revertOnError: (() -> Unit)? = null
    override fun getDataFromNet() {
    }

    /**
     * Sends one partial update. On success the returned setting redraws all four rows; on failure
     * the captured undo restores the previous value and text, then the error goes to
     * RequestUiUtils.
     */
    private fun commit(post: AppointmentSettingPost) {
        // Captured into a local before clearing because the error callback runs later, when
        // another pick may already have replaced the field.
        val revert = revertOnError
        revertOnError = null
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        stuApi?.changeAppointmentSetting(post)

            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                Consumer { result: AppointmentSettingResponse? ->
                    result?.appointment_setting?.apply {
                        // Redraws from the server's copy, so the rows show what the server
                        // returned rather than what was sent.
                        uiVisibility(this)
                    }
                }, Consumer<Throwable> { e ->
                    revert?.invoke()
                    RequestUiUtils.handleRequestError(e, null, progressRoot)
                }, Action {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }
            )
            .let { addDisposable(it) }
    }

    override fun getDataFromLastContext() {
        // -1 is used when the caller passed no class id.
        val classId = intent.getIntExtra("class_id", -1)
        val setting = Parcels.unwrap<AppointmentSetting>(intent.getParcelableExtra("appointment_setting"))
        appointmentSettingPost.setClass_id(classId).setAppointmentSetting(setting)
    }

    override fun initData() {
        // stuApi is null until this runs, and commit's safe calls mean an earlier commit sends no
        // request.
        stuApi = retrofit.create(StudentApi::class.java)
    }

    private val beforeClassStart = "上课开始前"
    private var pvAgreement: OptionsPickerView<String>? = null
    /**
     * There are 55 choices, ordered from longest to shortest: indices 0 to 29 are 30 days down to
     * 1 day, and 30 to 54 are 24 hours down to 0 hours, so index 30 is "24小时".
     */
    private val agreementList = mutableListOf(
        "30天", "29天", "28天", "27天", "26天", "25天", "24天", "23天", "22天", "21天",
        "20天", "19天", "18天", "17天", "16天", "15天", "14天", "13天", "12天", "11天",
        "10天", "9天", "8天", "7天", "6天", "5天", "4天", "3天", "2天", "1天",
        "24小时", "23小时", "22小时", "21小时", "20小时", "19小时", "18小时", "17小时", "16小时", "15小时",
        "14小时", "13小时", "12小时", "11小时", "10小时", "9小时", "8小时", "7小时", "6小时", "5小时",
        "4小时", "3小时", "2小时", "1小时", "0小时"
    )

    /**
     * Builds the picker on first use and caches it in pvAgreement, so later calls get the same
     * instance with the same listeners and columns.
     */
    private fun getPvAgreement(): OptionsPickerView<String>? {
        return pvAgreement ?: com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, OnOptionsSelectListener { option1, option2, op3, v ->
            val letterValue = agreementList[option2].replace("小时", "h").replace("天", "d")
            // option2 indexes agreementList and option1 is the single prefix column, so picking
            // "3天" gives letterValue "3d" and displayText "上课开始前3天"; "5小时" gives "5h".
            val displayText = beforeClassStart + agreementList[option2]
            // The selected flags set by the row click listeners choose the field. If neither row
            // or both rows are selected, the pick changes nothing.
            if (ctiAgreementStartTime.isSelected && !ctiAgreementEndTime.isSelected) {
                // 改开始时间
                val previous = appointmentSettingPost.start_before
                appointmentSettingPost.start_before = letterValue
                ctiAgreementStartTime.setRightText(displayText)
                revertOnError = {
                    appointmentSettingPost.start_before = previous
                    ctiAgreementStartTime.setRightText(AppointmentSetting.letter2Chinese(previous))
                }
                // The request object carries only the class id and start_before, not the rest of
                // the local setting.
                commit(AppointmentSettingPost(appointmentSettingPost.class_id).setStart_before(AppointmentSetting.chinese2Letter(displayText)))
            } else if (!ctiAgreementStartTime.isSelected && ctiAgreementEndTime.isSelected) {
                // 改结束时间
                val previous = appointmentSettingPost.end_before
                appointmentSettingPost.end_before = letterValue
                ctiAgreementEndTime.setRightText(displayText)
                revertOnError = {
                    appointmentSettingPost.end_before = previous
                    ctiAgreementEndTime.setRightText(AppointmentSetting.letter2Chinese(previous))
                }
                commit(AppointmentSettingPost(appointmentSettingPost.class_id).setEnd_before(AppointmentSetting.chinese2Letter(displayText)))
            }
        }).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {

            }
        }).build<String>()?.also {
            pvAgreement = it
        }?.also {
            // The first column holds only the prefix and the second holds the times; passing null
            // as the third list leaves the picker with two columns.
            val beforeClassStart = mutableListOf(beforeClassStart)
            it.setNPicker(beforeClassStart, agreementList, null)
        }?.run {
            this
        }
    }

    /**
     * Local copy of the setting with the class id and the current start and end codes. The picker
     * reads it to preselect a row and writes to it before each commit.
     */
    private var appointmentSettingPost = AppointmentSettingPost()
    override fun initOtherView() {
        uiVisibility(appointmentSettingPost)
        ctiAgreementStartTime.setOnClickListener {
            // Acts only when the picker is not already open.
            if (getPvAgreement()?.isShowing == false) {
                it.hideKeyboard()
                ctiAgreementStartTime.isSelected = true
                ctiAgreementEndTime.isSelected = false
                // Converts the stored code to its list text to preselect that row; indexOf returns
                // -1 when the text is not in agreementList.
                getPvAgreement()?.setSelectOptions(0, agreementList.indexOf(AppointmentSetting.letter2ChineseWithoutPrefix(appointmentSettingPost.start_before)))
                getPvAgreement()?.show()
            }
        }
        ctiAgreementEndTime.setOnClickListener {
            if (getPvAgreement()?.isShowing == false) {
                it.hideKeyboard()
                ctiAgreementStartTime.isSelected = false
                ctiAgreementEndTime.isSelected = true
                getPvAgreement()?.setSelectOptions(0, agreementList.indexOf(AppointmentSetting.letter2ChineseWithoutPrefix(appointmentSettingPost.end_before)))
                getPvAgreement()?.show()
            }
        }
        ctiAgreementMaxNum.setOnClickListener {
            // Request code 114 routes the entered number to the max_count branch of
            // onActivityResult. "0" is the starting text when the row shows nothing.
            IntFormActivity.startForResult(this, ctiAgreementMaxNum.getLeftText().toString(),
                "确定", ctiAgreementMaxNum.getRightText() ?: "0",
                ctiAgreementMaxNum.getLeftBottomText().toString(),
                null, 0, 114)
        }
        ctiAgreementMinNum.setOnClickListener {
            // Request code 115 routes the result to the min_count branch, with "1" as the fallback
            // starting text.
            IntFormActivity.startForResult(this, ctiAgreementMinNum.getLeftText().toString(),
                    "确定", ctiAgreementMinNum.getRightText() ?: "1",
                    ctiAgreementMinNum.getLeftBottomText().toString(),
                    null, 1, 115)
        }
    }

    /**
     * 处理各个部分的ui显示, 更新完服务器的数据, 必定需要刷新ui
     */
    @Synchronized
    private fun uiVisibility(setting: AppointmentSetting) {
        // 约课开始时间
        ctiAgreementStartTime.setRightText(AppointmentSetting.letter2Chinese(setting.start_before))
        // 约课结束时间
        ctiAgreementEndTime.setRightText(AppointmentSetting.letter2Chinese(setting.end_before))
        // 最大人数
        ctiAgreementMaxNum.setRightText(setting.max_count?.toString())
        // 最小人数
        ctiAgreementMinNum.setRightText(setting.min_count?.toString())
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "班级设置"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled form returns without RESULT_OK and sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                114 -> {
                    data ?: return
                    // The -1 default and takeIf drop a missing or negative value. A returned 5
                    // commits max_count 5, while a missing extra gives -1 and sends no request. No
                    // undo is stored for counts, so the row changes only when the server replies.
                    data.getIntExtra("integer", -1).takeIf { it >= 0 }?.run {
                        commit(AppointmentSettingPost(appointmentSettingPost.class_id).setMax_count(this))
                    }
                }
                115 -> {
                    data ?: return
                    data.getIntExtra("integer", -1).takeIf { it >= 0 }?.run {
                        commit(AppointmentSettingPost(appointmentSettingPost.class_id).setMin_count(this))
                    }
                }
            }
        }
    }
}
