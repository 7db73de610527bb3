/*
 * Edits group-class booking rules in one of two modes: org-wide (class id -1, fetched from the
 * server on the first resume) or for one class (setting and strategy passed in the intent).
 * onResume calls getDataFromNet, which redraws the rows through refreshUiWithData. Every edit
 * (picker, switch, dialog or strategy row) builds a PostPack and goes through
 * updateGroupAppointmentSetting, which picks the endpoint by class id and redraws from the server
 * response. The fields orgAppointmentSetting, appointmentStrategy, startBefore and lockBefore
 * carry the last known state between these calls. classId and the strategy must be read from the
 * intent before the title and views are set up, and initDefCallOrder runs them in that order.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.text_watcher.PeopleCountWatcher
import com.telrera.manban.ui.common.view.CommonListItemWith16dp
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.common.view.CommonTextItemAppointmentSetting
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting
import com.telrera.manban.ui.me.activity.manage_org.dialog.StudentAppointmentCountSelBottomDialog
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class GroupAppointmentConfigurationActivity : BaseSwipeRefreshFragActivity() {

    companion object {
        /**
         * Opens the org-wide rules with class id -1 and no setting or strategy, so getDataFromNet
         * fetches the org setting.
         */
        fun start(context: Context) {
            start(context, -1, null, null)
        }

        /**
         * Opens one class's rules with its setting and strategy already known. The setting is
         * wrapped with Parceler and unwrapped in getDataFromLastContext under the same key.
         */
        fun start(context: Context, classId: Int, appointmentStrategy: String?, appointmentSetting: AppointmentSetting?) {
            val intent = Intent(context, GroupAppointmentConfigurationActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("appointment_setting", Parcels.wrap(appointmentSetting))
            intent.putExtra("appointment_strategy",appointmentStrategy)
            context.startActivity(intent)
        }

    }

    /**
     * Letter codes of the current start and lock offsets, kept only to preselect the picker. When
     * empty, the picker opens on its first entries.
     */
    private var startBefore: String = ""
    private var lockBefore: String = ""
    /**
     * -1 selects the org-wide mode. Any other value is a class id, is sent in every request and
     * switches requests to the class endpoint.
     */
    private var classId = -1
    private var appointmentStrategy:String? = null


    /**
     * Last known setting, from the intent or the latest server response. While this is null in org
     * mode, getDataFromNet fetches it.
     */
    private var orgAppointmentSetting: AppointmentSetting? = null
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    override fun layoutId() = R.layout.activity_group_appointment_configuration

    override fun getDataFromLastContext() {
        classId = intent.getIntExtra("class_id", -1)
        orgAppointmentSetting = Parcels.unwrap(intent.getParcelableExtra("appointment_setting"))
        appointmentStrategy =  intent.getStringExtra("appointment_strategy")
    }

    /**
     * This redraws from the setting passed in the intent. The org-wide rules opened without one
     * (the one-argument start) are asked for first.
     */
    override fun getDataFromNet() {
        // Only the org-wide mode with nothing cached makes a request. Once the response fills
        // orgAppointmentSetting, later resumes skip the request and redraw from the cache.
        if (classId == -1 && orgAppointmentSetting == null) {
            showLoadingLayout(progressRoot, R.id.fl_title_group)
            addDisposable(
                orgApi.orgGroupAppointmentSetting?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        orgAppointmentSetting = response.org_group_appointment_setting
                        appointmentStrategy = response.appointment_strategy
                        refreshUiWithData(response.org_group_appointment_setting,response.appointment_strategy)
                    }, {
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    }, {
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    })
            )
            return
        }
        refreshUiWithData(orgAppointmentSetting,appointmentStrategy)
    }

    /**
     * getDataFromLastContext runs before the title and other views because both branch on classId.
     * initOtherView also reads appointmentStrategy for refreshTop.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = if (classId == -1) "集体班约课规则" else "班级约课设置"
    }

    override fun initOtherView() {
        // Marks the start item as the one being edited. The picker callback reads these two
        // selected flags to decide whether the choice is sent as the start offset or the lock
        // offset.
        findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).setOnClickListener {
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).isSelected = false
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).isSelected = true
            DeviceUtils.hideSoftInput(it)
            pvAgreement?.setTitleText(findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).leftText.toString())
            // Maps the stored code to its day/hour label and time-of-day label. An unmatched label
            // gives index -1, which falls back to 0, so an empty startBefore opens on "0小时" and
            // "00:00".
            var option2Str = AppointmentSetting.getOption2ChineseFromLetter(startBefore)
            val option1 = agreementList[0].indexOf(option2Str).let { if (it == -1) 0 else it }
            var option3Str = AppointmentSetting.getOption3ChineseFromLetter(startBefore)
            val option2 = getHours().indexOf(option3Str).let { if (it == -1) 0 else it }
            // The first column holds only "上课开始前", so its index is 0.
            pvAgreement?.setSelectOptions(0, option1, option2)
            pvAgreement?.show()
        }
        // Works like the start item, but marks the lock item as the one being edited.
        findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).setOnClickListener {
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).isSelected = true
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).isSelected = false
            DeviceUtils.hideSoftInput(it)
            pvAgreement?.setTitleText(findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).leftText.toString())
            var option2Str = AppointmentSetting.getOption2ChineseFromLetter(lockBefore)
            val option1 = agreementList[0].indexOf(option2Str).let { if (it == -1) 0 else it }
            var option3Str = AppointmentSetting.getOption3ChineseFromLetter(lockBefore)
            val option2 = getHours().indexOf(option3Str).let { if (it == -1) 0 else it }
            pvAgreement?.setSelectOptions(0, option1, option2)
            pvAgreement?.show()
        }
        // Sends the opposite of the switch's current state. The shown state is then redrawn from
        // the response by refreshUiWithData.
        findViewById<CommonSwitchItem>(R.id.csiAppointmentAutoCancel).disableSwitchBtnClick {
            // By their use in this class, the eight PostPack arguments are: class id, start
            // offset, lock offset, auto-cancel, minimum count, daily booking count, wait-list
            // switch and no-remain switch. Each call here passes only the value it changes and
            // null for the rest.
            updateGroupAppointmentSetting(
                PostPack.updateGroupAppointmentSetting(
                    classId,
                    null,
                    null,
                    !findViewById<CommonSwitchItem>(R.id.csiAppointmentAutoCancel).isChecked,
                    null,
                    null,
                    null,
                    null
                )
            )
        }
        findViewById<CommonSwitchItem>(R.id.csiCanAppointmentWait).disableSwitchBtnClick {
            updateGroupAppointmentSetting(
                PostPack.updateGroupAppointmentSetting(
                    classId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    !findViewById<CommonSwitchItem>(R.id.csiCanAppointmentWait).isChecked,
                    null
                )
            )
        }
        findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).disableSwitchBtnClick {
            updateGroupAppointmentSetting(
                PostPack.updateGroupAppointmentSetting(
                    classId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    !findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).isChecked
                )
            )
        }
        findViewById<CommonTextItem>(R.id.ctiMinCount).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            showFixMinCountDialog()
        }
        findViewById<CommonTextItem>(R.id.ctiStudentAppointmentCount).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            val count = findViewById<CommonTextItem>(R.id.ctiStudentAppointmentCount).rightText.toString()
            // The dialog returns either "不限", sent as 0, or a label such as "3次", sent as 3 after
            // the suffix is dropped. refreshUiWithData maps these values back the same way.
            StudentAppointmentCountSelBottomDialog(this@GroupAppointmentConfigurationActivity, count) { selString ->
                val countDegree = if (selString == "不限") 0 else selString.replace("次", "").toInt()

                updateGroupAppointmentSetting(
                    PostPack.updateGroupAppointmentSetting(
                        classId,
                        null,
                        null,
                        null,
                        null,
                        countDegree,
                        null,
                        null
                    )
                )
            }.show()
        }

        // Org mode shows the daily booking count and hides the strategy rows. Class mode does the
        // reverse and draws the strategy rows from the strategy passed in the intent.
        if (classId == -1) {
            findViewById<CommonTextItem>(R.id.ctiStudentAppointmentCount).visibility = View.VISIBLE
            findViewById<CommonListItemWith16dp>(R.id.cli_org_default_setting).visibility = View.GONE
            findViewById<CommonListItemWith16dp>(R.id.cli_custom_setting).visibility = View.GONE
        } else {
            findViewById<CommonListItemWith16dp>(R.id.cli_org_default_setting).visibility = View.VISIBLE
            findViewById<CommonListItemWith16dp>(R.id.cli_custom_setting).visibility = View.VISIBLE
            findViewById<CommonTextItem>(R.id.ctiStudentAppointmentCount).visibility = View.GONE

            refreshTop(appointmentStrategy)

        }
        findViewById<CommonListItemWith16dp>(R.id.cli_org_default_setting).setNoArrow()
        findViewById<CommonListItemWith16dp>(R.id.cli_custom_setting).setNoArrow()
        // The strategy rows are visible only in class mode, so these requests go to
        // changeAppointmentSetting with the chosen strategy key.
        findViewById<CommonListItemWith16dp>(R.id.cli_org_default_setting).setOnClickListener {
            updateGroupAppointmentSetting(PostPack.changeAppointmentSetting(classId, AppointmentSetting.AppointmentStrategy.org_default.key))
        }
        findViewById<CommonListItemWith16dp>(R.id.cli_custom_setting).setOnClickListener {
            updateGroupAppointmentSetting(PostPack.changeAppointmentSetting(classId, AppointmentSetting.AppointmentStrategy.custom.key))
        }
    }

    override fun initData() {
    }

    /**
     * Pull-to-refresh sends no request here; data reloads through onResume and after each update.
     */
    override fun onRefresh() {
    }

    /**
     * Shows the editable rows and the checkmark for the chosen strategy; org_default hides the
     * rows that the org default governs. Any other value, including null, leaves visibility and
     * checkmarks unchanged. For custom, this method does not show the minimum-count row;
     * refreshUiWithData shows it only when auto-cancel is on.
     */
    private fun refreshTop(appointmentStrategy: String?) {
        if (appointmentStrategy == AppointmentSetting.AppointmentStrategy.org_default.key) {
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).visibility = View.GONE
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).visibility = View.GONE
            findViewById<CommonSwitchItem>(R.id.csiAppointmentAutoCancel).visibility = View.GONE
            findViewById<CommonTextItem>(R.id.ctiMinCount).visibility = View.GONE
            ImageLoader2.loadResImageSized(findViewById<CommonListItemWith16dp>(R.id.cli_org_default_setting).ivRight, R.drawable.ic_duigou_svg_16dp, 32, 32)
            findViewById<CommonListItemWith16dp>(R.id.cli_custom_setting).ivRight.setImageDrawable(null)
        } else if (appointmentStrategy == AppointmentSetting.AppointmentStrategy.custom.key) {
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).visibility = View.VISIBLE
            findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).visibility = View.VISIBLE
            findViewById<CommonSwitchItem>(R.id.csiAppointmentAutoCancel).visibility = View.VISIBLE
            findViewById<CommonListItemWith16dp>(R.id.cli_org_default_setting).ivRight.setImageDrawable(null)
            ImageLoader2.loadResImageSized(findViewById<CommonListItemWith16dp>(R.id.cli_custom_setting).ivRight, R.drawable.ic_duigou_svg_16dp, 32, 32)


        }
    }


    /**
     * Writes a setting into the rows, and a null setting changes nothing. Under org_default only
     * the start and lock texts are updated, and the switches keep their previous state.
     */
    private fun refreshUiWithData(appointmentSetting: AppointmentSetting?,appointmentStrategy: String?) {
        if (appointmentSetting == null) {
            return
        }
        // Codes are replaced only when present, so a missing value keeps the previous one for
        // picker preselection.
        appointmentSetting.start_before?.apply {
            startBefore = this
        }
        appointmentSetting.lock_before?.apply {
            lockBefore = this
        }
        findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).setRightText(appointmentSetting.start_before_desc)
        findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).setRightText(appointmentSetting.lock_before_desc)

        if(appointmentStrategy == AppointmentSetting.AppointmentStrategy.org_default.key) return

        //////////// 以下是  appointmentStrategy != AppointmentSetting.AppointmentStrategy.org_default.key 的情况

        if (appointmentSetting.auto_cancel) {
            // The minimum count matters only with auto-cancel, so its row (for example "5人") is
            // shown only when that switch is on.
            findViewById<CommonSwitchItem>(R.id.csiAppointmentAutoCancel).setCheck(true)
            findViewById<CommonTextItem>(R.id.ctiMinCount).visibility = View.VISIBLE
            findViewById<CommonTextItem>(R.id.ctiMinCount).rightText = "${appointmentSetting.min_count}人"
        } else {
            findViewById<CommonTextItem>(R.id.ctiMinCount).visibility = View.GONE
            findViewById<CommonSwitchItem>(R.id.csiAppointmentAutoCancel).setCheck(false)
        }

        // The wait-list and no-remain switches are hidden first and shown again below only in org
        // mode.
        findViewById<CommonSwitchItem>(R.id.csiCanAppointmentWait).visibility = View.GONE
        findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).visibility = View.GONE
        if (classId != -1) {
            return
        }

        //////////// 以下是 classId == -1 且  appointmentStrategy != AppointmentSetting.AppointmentStrategy.org_default.key 的情况
        findViewById<CommonSwitchItem>(R.id.csiCanAppointmentWait).visibility = View.VISIBLE
        findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).visibility = View.VISIBLE

        findViewById<CommonSwitchItem>(R.id.csiCanAppointmentWait).setCheck(appointmentSetting.can_appointment_wait)
        findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).setCheck(appointmentSetting.no_remain_can_appointment)

        // A daily count of 0 reads "不限", a positive n reads "n次", and a negative value leaves the
        // text empty.
        val countStr = if (appointmentSetting.student_appointment_count_by_day == 0) {
            "不限"
        } else if (appointmentSetting.student_appointment_count_by_day > 0) {
            "${appointmentSetting.student_appointment_count_by_day}次"
        } else {
            ""
        }
        findViewById<CommonTextItem>(R.id.ctiStudentAppointmentCount).rightText = countStr

    }


    /**
     *  约课规则选择器的数据
     */
    private val option3ItemList = ArrayList<List<List<String>>>().apply {
        (0..115).forEach {
            // Third-column data. Every outer entry is the same getAllHours() list, so any outer
            // index yields the same time labels.
            add(getAllHours())
        }
    }
    /**
     * Second column: 115 labels, with "0小时" to "24小时" at indexes 0–24 and "1天" to "90天" at indexes
     * 25–114.
     */
    private val agreementList =
        ArrayList<List<String>>().apply {
            add(ArrayList<String>().apply {
                (0..24).forEach {
                    add("$it" + "小时")
                }
                (1..90).forEach {
                    add("$it" + "天")
                }
            })
        }


    /**
     * 前 25 项（按小时）没有具体时刻，后 90 项（按天）可选具体时刻
     */
    private fun getAllHours(): List<List<String>> {
        // Returns one list per second-column entry: 25 empty lists for the hour labels and 90
        // lists of 25 times for the day labels. Index 25 ("1天") is the first entry that has times.
        return ArrayList<List<String>>().apply {
            (0..24).forEach {
                add(ArrayList())
            }
            (1..90).forEach {
                add(getHours())
            }
        }
    }

    /**
     * Builds 25 labels from "00:00" to "24:00", zero-padding hours below 10. The same list is
     * searched to find the preselected time index.
     */
    private fun getHours(): ArrayList<String> {
        return ArrayList<String>().apply {
            (0..24).forEach {
                if (it < 10) {
                    add("0$it:00")
                } else {
                    add("$it:00")
                }

            }
        }
    }

    /**
     * Built on first read and reused afterwards. The picker's result is sent straight to the
     * server without a local edit.
     */
    private var pvAgreement: OptionsPickerView<String>? = null
        get() {
            if (field == null) {
                // Encodes the choice. Index 3 gives "3小时", sent as "3h". Index 25 with time index
                // 9 gives "1天" as "1d" plus "@09:00", sent as "1d@09:00".
                field = OptionsPickerBuilder(this@GroupAppointmentConfigurationActivity) { options1, option2, options3, _ ->
                    // 按小时的选项不带具体时刻
                    val countStr = if (option2 < 25) {
                        agreementList[options1][option2].replace("小时", "h")
                            .replace("天", "d")
                    } else {
                        agreementList[options1][option2].replace("小时", "h")
                            .replace("天", "d") + "@" + option3ItemList[option2][option2][options3]
                    }
                    // Exactly one of the two items must be selected; otherwise nothing is sent.
                    if (findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).isSelected && !findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).isSelected) {
                        updateGroupAppointmentSetting(PostPack.updateGroupAppointmentSetting(classId, countStr, null, null, null, null, null, null))
                    } else if (!findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementStartTime).isSelected && findViewById<CommonTextItemAppointmentSetting>(R.id.ctiAgreementLockTime).isSelected) {
                        updateGroupAppointmentSetting(PostPack.updateGroupAppointmentSetting(classId, null, countStr, null, null, null, null, null))
                    }
                }
                    .setOptionsSelectChangeListener { _, _, _ ->

                    }
                    .build()
                // field is already set, so this nested read of pvAgreement returns the new picker
                // instead of building another.
                pvAgreement?.setPicker(mutableListOf("上课开始前"), agreementList, option3ItemList)
            }
            return field
        }

    private fun showFixMinCountDialog() {
        val view = DeviceUtils.inflateView(this@GroupAppointmentConfigurationActivity, R.layout.layout_dialog_edittext)
        val etInput = view.findViewById<EditText>(R.id.etInput)
        // The watcher gets the 1–500 range and shows the same toast for values above or below it.
        etInput.addTextChangedListener(
            PeopleCountWatcher(editText = etInput, maxVal = BigDecimal(500), minVal = BigDecimal(1),
                classHourCallBack = null,
                moreMax = { _, _ ->
                    ToastUtils2.showToastMessage("请输入1-500的数字")
                }
                , lessMin = { _, _ ->
            ToastUtils2.showToastMessage("请输入1-500的数字")
        })
        )
        AlertDialog.Builder(this)
            .setTitle("设置最少上课人数")
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                var inputString = etInput.text.trim().toString()
                // An empty entry shows a toast and opens a fresh dialog, since the AlertDialog
                // closes on its positive button anyway.
                if (inputString.isEmpty()) {
                    ToastUtils2.showToastMessage("请输入内容")
                    showFixMinCountDialog()
                } else {
                    // The minimum count goes in the fifth PostPack argument.
                    updateGroupAppointmentSetting(PostPack.updateGroupAppointmentSetting(classId, null, null, null, inputString.toInt(), null, null, null))
                }
            }.create().show()
        // Asks for the keyboard 300 ms after show(), posted on the input field.
        etInput.postDelayed({ DeviceUtils.showSoftInput2(etInput) }, 300)
    }

    /**
     * 更新约课设置
     */
    private fun updateGroupAppointmentSetting(request: PostPack) {
        // 显示加载状态，第二个参数为资源 id
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(
            orgApi.run {
                (if (classId == -1) {
                    updateOrgGroupAppointmentSetting(request)
                } else {
                    changeAppointmentSetting(request)
                })
            }?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (classId == -1) {
                        orgAppointmentSetting = response.org_group_appointment_setting
                        appointmentStrategy = response.appointment_strategy
                        refreshUiWithData(response.org_group_appointment_setting,response.appointment_strategy)
                    } else {
                        // refreshTop sets the visibility and checkmarks that follow from the
                        // strategy first. refreshUiWithData then sets the minimum-count row, which
                        // depends on auto-cancel.
                        refreshTop(response.appointment_strategy)
                        orgAppointmentSetting = response.appointment_setting
                        appointmentStrategy = response.appointment_strategy
                        refreshUiWithData(response.appointment_setting,response.appointment_strategy)
                    }
                }, {
                    // On error nothing is redrawn, so the rows keep their previous values.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    /**
     * Redraws from the latest known setting on every return to this screen.
     */
    override fun onResume() {
        super.onResume()
        // In org mode, only a resume with no cached setting makes a request.
        getDataFromNet()
    }
}
