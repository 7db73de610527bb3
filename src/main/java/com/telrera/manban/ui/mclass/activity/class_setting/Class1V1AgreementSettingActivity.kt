/*
 * Edits a class's one-on-one appointment settings: an on/off switch and two offsets, start and
 * end, measured before class begins. The launching intent fills appointmentSettingPost, which acts
 * as the screen's working copy. Each change goes to the server alone through commit. A picker
 * choice first updates the local copy and row text, and stores a revertPending closure that the
 * error path runs to restore the old value. A successful response redraws the switch and rows from
 * the setting the server returns. commit relies on stuApi, which is created in initData.
 */
package com.telrera.manban.ui.mclass.activity.class_setting

import io.reactivex.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.content.Intent
import android.view.View
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.AppointmentSetting
import com.telrera.manban.api.bean.AppointmentSettingPost
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import io.reactivex.schedulers.Schedulers
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import org.parceler.Parcels

/**
 * 1对1预约协议设置
 */
class Class1V1AgreementSettingActivity : BaseBackActivity2() {

    /**
     * Used as the picker's only first-column entry and as the prefix of the row text shown after a
     * pick.
     */
    private val beforeClassStart = "上课开始前"

    private var appointmentSettingPost: AppointmentSettingPost = AppointmentSettingPost()

    /**
     * Holds 55 entries. Indexes 0–29 run from 30 days down to 1 day, and 30–54 run from 24 hours
     * down to 0 hours. The picker's second-column index maps directly into this list.
     */
    private val agreementList = mutableListOf("30天", "29天", "28天", "27天", "26天", "25天", "24天", "23天", "22天",
            "21天", "20天", "19天", "18天", "17天", "16天", "15天", "14天", "13天", "12天", "11天", "10天"
            , "9天", "8天", "7天", "6天", "5天", "4天", "3天", "2天", "1天",
            "24小时", "23小时", "22小时", "21小时", "20小时", "19小时", "18小时", "17小时", "16小时", "15小时"
            , "14小时", "13小时", "12小时", "11小时", "10小时", "9小时", "8小时", "7小时", "6小时", "5小时",
            "4小时", "3小时", "2小时", "1小时", "0小时")

    private var stuApi: StudentApi? = null

    /**
     * Undo for the latest picker choice. It is set before commit, cleared on success, and run once
     * then cleared on error. Both rows share this one slot, so a second pick made before the first
     * answer arrives replaces the first pick's undo.
     */
    private var revertPending: (() -> Unit)? = null

    private val list = ArrayList<List<List<String>>>()

    /**
     * Built lazily on first access and reused after that.
     */
    private var pvAgreement: com.bigkoo.pickerview.view.OptionsPickerView<String>? = null
        get() {
            //条件选择器
            if (field == null) {
                // options2 indexes agreementList. options1 is always 0 because the first column
                // has one entry.
                field = OptionsPickerBuilder(this, { options1: Int, options2: Int, options3: Int, v: View? ->
                    val keyLetter = agreementList[options2].replace("小时", "h").replace("天", "d")

                    val value = beforeClassStart + agreementList[options2]

                    // The target row comes from the isSelected flags set by the click handlers. If
                    // neither row or both rows are flagged, the pick is dropped.
                    if (findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).isSelected && !findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).isSelected) {
                        // Captured before it is overwritten so that revertPending can put it back.
                        val oldStart = appointmentSettingPost.start_before
                        revertPending = {
                            appointmentSettingPost.start_before = oldStart
                            findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).setRightText(AppointmentSetting.letter2Chinese(oldStart))
                        }
                        appointmentSettingPost.start_before = keyLetter
                        findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).setRightText(value)
                        // Sends only the class id and start_before, not the whole local copy.
                        commit(AppointmentSettingPost(appointmentSettingPost.class_id).setStart_before(AppointmentSetting.chinese2Letter(value)))
                    } else if (!findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).isSelected && findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).isSelected) {
                        val oldEnd = appointmentSettingPost.end_before
                        revertPending = {
                            appointmentSettingPost.end_before = oldEnd
                            findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).setRightText(AppointmentSetting.letter2Chinese(oldEnd))
                        }
                        appointmentSettingPost.end_before = keyLetter
                        findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).setRightText(value)
                        commit(AppointmentSettingPost(appointmentSettingPost.class_id).setEnd_before(AppointmentSetting.chinese2Letter(value)))
                    }
                }).setOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int ->
                    //返回的分别是三个级别的选中位置
                }.build<String>()

                // Passing null for the third column makes this a two-column picker.
                field?.setNPicker(mutableListOf(beforeClassStart), agreementList, null)
            }
            return field
        }

    override fun layoutId(): Int {
        return R.layout.activity_class_1v1_agreement_settings
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "班级设置"
    }

    @Synchronized
    private fun uiVisibility(setting: AppointmentSetting) {
        // A null enabled is treated as off and hides both offset rows.
        if (setting.enabled == true) {
            findViewById<CommonSwitchItem>(R.id.csiAgreementSetting).setCheck(true)
            findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).visibility = View.VISIBLE
            findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).visibility = View.VISIBLE
        } else {
            findViewById<CommonSwitchItem>(R.id.csiAgreementSetting).setCheck(false)
            findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).visibility = View.GONE
            findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).visibility = View.GONE
        }

        // Row texts are refreshed even while the rows are hidden.
        findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).setRightText(AppointmentSetting.letter2Chinese(setting.start_before))
        findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).setRightText(AppointmentSetting.letter2Chinese(setting.end_before))
    }

    override fun getDataFromNet() {

    }


    override fun getDataFromLastContext() {
        // Falls back to -1 when the extra is missing. These keys must match the ones
        // startForResult writes.
        val classId = intent.getIntExtra("class_id", -1)
        val setting = Parcels.unwrap<AppointmentSetting>(intent.getParcelableExtra("appointment_setting"))
        appointmentSettingPost.setClass_id(classId).setAppointmentSetting(setting)
    }

    override fun initData() {
        stuApi = retrofit.create(StudentApi::class.java)
    }

    /**
     * Shows the loading layout. On completion, stopRefreshing clears it. On error, the pending
     * undo runs first, then handleRequestError is called.
     */
    private fun commit(post: AppointmentSettingPost) {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(stuApi?.changeAppointmentSetting(post)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    revertPending = null
                    // The server's returned setting, not the local copy, redraws the screen. A
                    // response without a setting leaves the screen as it is.
                    response?.appointment_setting?.also {
                        uiVisibility(it)
                    }
                }, { e ->
                    revertPending?.invoke()
                    revertPending = null
                    RequestUiUtils.handleRequestError(e, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    override fun initOtherView() {
        // Passing the post here compiles because AppointmentSettingPost is a subtype of
        // AppointmentSetting.
        uiVisibility(appointmentSettingPost)

        findViewById<CommonSwitchItem>(R.id.csiAgreementSetting).disableSwitchBtnClick(object : CommonSwitchItem.DoSomething {
            override fun doSomething() {
                // Requests the opposite of the switch's current checked state. The switch itself
                // is later set by uiVisibility from the response.
                commit(AppointmentSettingPost(appointmentSettingPost.class_id).setEnabled(!findViewById<CommonSwitchItem>(R.id.csiAgreementSetting).isChecked))
            }
        })

        findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The `!= false` check returns both while the picker is showing and when it is
                // null.
                if (pvAgreement?.isShowing != false) {
                    return
                }
                ViewUtils.hideSoftInput(view)
                // Marks the start row as the one the confirm callback writes to.
                findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).isSelected = true
                findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).isSelected = false

                //列表中的值和本地保存的不一致，需要转一下
                pvAgreement?.setSelectOptions(0, agreementList.indexOf(AppointmentSetting.letter2ChineseWithoutPrefix(appointmentSettingPost.start_before)))

                pvAgreement?.show()
            }
        })

        findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (pvAgreement?.isShowing != false) {
                    return
                }
                ViewUtils.hideSoftInput(view)
                // Marks the end row as the one the confirm callback writes to.
                findViewById<CommonTextItem>(R.id.ctiAgreementStartTime).isSelected = false
                findViewById<CommonTextItem>(R.id.ctiAgreementEndTime).isSelected = true

                //列表中的值和本地保存的不一致，需要转一下
                pvAgreement?.setSelectOptions(0, agreementList.indexOf(AppointmentSetting.letter2ChineseWithoutPrefix(appointmentSettingPost.end_before)))

                pvAgreement?.show()
            }
        })
    }

    companion object {
        /**
         * Launches this screen for a result, passing the class id and, when available, the current
         * setting.
         */
        fun startForResult(activity: Activity, classId: Int, appointmentSetting: AppointmentSetting?, requestCode: Int) {
            Intent(activity, Class1V1AgreementSettingActivity::class.java).apply {
                putExtra("class_id", classId)
                // The setting extra is added only when a setting is given.
                appointmentSetting?.also {
                    putExtra("appointment_setting", Parcels.wrap(appointmentSetting))
                }
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }
}
