/*
 * Shows and edits appointment rules in two modes, chosen by classId: -1 means the organisation's
 * one-to-one rules, loaded from and saved to the one-to-one endpoints, and any other value means
 * one class's settings, taken from the launching intent and saved through
 * changeAppointmentSetting. getDataFromLastContext must run before the views are set up, because
 * classId and appointmentStrategy decide which rows, titles and endpoints are used. Each edit
 * (picker, bottom menus, duration dialogs, switch, strategy rows) builds a PostPack with one
 * non-null field and sends it through update1v1AppointmentSetting. That method then redraws the
 * screen from the server's response with refreshUiWithData, which is the only place the shown
 * values are written. onResume and pull-to-refresh reload the data again through getDataFromNet.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.EnumClassRoom
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.hideSoftInput
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting.AppointmentStrategy
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting.ClassroomAllocateStrategy
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting.TimePartitionStrategy
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSettingResponse
import com.telrera.manban.ui.me.activity.manage_org.dialog.BufferTimeSelBottomDialog
import com.telrera.manban.ui.me.activity.manage_org.dialog.LessonDurationSelBottomDialog
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_one_to_one_appointment_configuration.*
import org.parceler.Parcels

/**
 * 一对一约课规则 和 班级约课设置 二合一
 *
 * <p>
 *    note ： classId == -1 即表示 是 1v1 的default
 */
@SuppressLint("AutoDispose")
class OneToOneAppointmentConfigurationActivity : BaseSwipeRefreshFragActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_one_to_one_appointment_configuration
    }

    // 第三列：每个第二列选项对应的小时列表
    private val option3ItemList: List<List<List<String>>> = ArrayList<List<List<String>>>().apply {
        for (i in 0..115) {
            add(getAllHours())
        }
    }

    // 第二列：0..24小时 与 1..90天
    private val agreementList: List<List<String>> = ArrayList<List<String>>().apply {
        // The single inner list has 115 labels: indices 0..24 are "0小时".."24小时" and indices
        // 25..114 are "1天".."90天", so index 25+k-1 is k days (index 27 is "3天").
        val list1 = ArrayList<String>()
        for (i in 0..24) {
            list1.add("${i}小时")
        }
        for (i in 1..90) {
            list1.add("${i}天")
        }
        add(list1)
    }
    /**
     * Built lazily by getPvAgreement and reused by both the start-time and end-time rows; which
     * row opened it is tracked by their selected flags.
     */
    private var pvAgreement: OptionsPickerView<String>? = null

    /**
     * Both hold the server's letter-form values, not the Chinese labels; they are converted back
     * to labels only to preselect the picker.
     */
    private var startBefore = ""
    private var endBefore = ""
    /**
     * Class mode only: the strategy key from the intent, replaced by the server's value after each
     * successful class update.
     */
    private var appointmentStrategy: String? = null

    /**
     * -1 selects one-to-one mode throughout the activity: endpoints, visible rows, title and the
     * no-remain switch.
     */
    private var classId = -1

    /**
     * Bottom-menu items are matched by string equality in showBottomDialog, so these labels must
     * equal the strings that are shown; the default label is changed to the venue wording when the
     * area type is court.
     */
    private var menuItemClassRoomAllocateStrategyAuto = "系统自动分配"
    private var menuItemClassRoomAllocateStrategyDefault = "使用班级默认教室"
    private val menuItemTimePartitionStrategyAuto = "灵活安排"
    private val menuItemTimePartitionStrategyOrgTimeFrame = "机构统一时间表"
    /**
     * Created on first use from the base class's retrofit instance.
     */
    private val orgApi:OrgApi by lazy { retrofit.create(OrgApi::class.java) }

    companion object {

        /**
         * Opens class mode; the setting is wrapped with Parceler because the bean is passed as a
         * Parcelable extra.
         */
        fun start(context: Context, classId: Int, appointmentStrategy: String?, appointmentSetting: AppointmentSetting?) {
            val intent = Intent(context, OneToOneAppointmentConfigurationActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("appointment_setting", Parcels.wrap(appointmentSetting))
            intent.putExtra("appointment_strategy", appointmentStrategy)

            context.startActivity(intent)
        }

        /**
         * Opens one-to-one mode: no class_id extra is put, so classId stays -1, and the response's
         * view_config later decides classroom versus venue wording.
         */
        fun start(context: Context, orgAppointmentSettingResponse: AppointmentSettingResponse) {
            val intent = Intent(context, OneToOneAppointmentConfigurationActivity::class.java)
            intent.putExtra("OrgAppointmentSettingResponse", Parcels.wrap(orgAppointmentSettingResponse))
            context.startActivity(intent)
        }


    }


    /**
     * Returns 115 lists that line up with agreementList: the first 25 hour choices get no third
     * column, and each of the 90 day choices gets the 25 hour labels.
     */
    private fun getAllHours(): List<List<String>> {
        val list = ArrayList<List<String>>()
        for (j in 0..24) {
            list.add(ArrayList())
        }
        for (i in 0..89) {
            list.add(getHours())
        }
        return list


    }

    /**
     * Builds "00:00".."24:00" with a zero-padded hour; getPvAgreement and the preselection both
     * index into this same order.
     */
    private fun getHours(): ArrayList<String> {
        val list = ArrayList<String>()
        for (i in 0..24) {
            if (i < 10) {
                list.add("0$i:00")
            } else {
                list.add("$i:00")
            }
        }
        return list
    }

    /**
     * The picker is built once; its selection callback posts the chosen time as start_before or
     * end_before, depending on which row is selected.
     */
    private fun getPvAgreement(): OptionsPickerView<String>? {

        if (pvAgreement == null) {
            pvAgreement = OptionsPickerBuilder(this) { option1, option2, option3, v ->
                var postStr: String

                // Hour choices post only the amount, for example index 3 gives "3小时", which is
                // sent as "3h".
                if (option2 < 25) {
                    postStr = agreementList[option1][option2].replace("小时", "h").replace("天", "d")
                } else {
                    // Day choices add the hour column after "@", for example index 25 ("1天") with
                    // hour index 9 is sent as "1d@09:00".
                    postStr = agreementList[option1][option2].replace("小时", "h").replace("天", "d") + "@" + option3ItemList[option2][option2][option3]
                }

                // The two row click handlers always select one row and clear the other, so exactly
                // one branch runs; if neither row is selected, nothing is sent.
                if (this.ctiAgreementStartTime.isSelected && !this.ctiAgreementEndTime.isSelected) {
                    //向服务器提交 然后返回成功失败

                    update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                        classId,
                        postStr, null,
                        null, null, null, null, null))

                } else if (!this.ctiAgreementStartTime.isSelected && this.ctiAgreementEndTime.isSelected) {
                    update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                        classId,
                        null, postStr,
                        null, null, null, null, null))

                }
            }.setOptionsSelectChangeListener { _, _, _ -> }.build()


            // The first column has only "上课开始前", so option1 is always 0.
            pvAgreement?.setPicker(arrayListOf("上课开始前"),agreementList,option3ItemList)

        }
        return pvAgreement
    }

    /**
     * The class extras and the one-to-one response extra are both read here, and whichever one the
     * chosen start overload did not put stays unset.
     */
    override fun getDataFromLastContext() {

        classId = intent.getIntExtra("class_id", -1)

        //班级的约课设置
        orgAppointmentSetting = Parcels.unwrap(
            intent.getParcelableExtra("appointment_setting")
        )
        //1v1 的 上数据

        orgAppointmentSettingResponse = Parcels.unwrap(
            intent.getParcelableExtra("OrgAppointmentSettingResponse")
        )
        appointmentStrategy = intent.getStringExtra("appointment_strategy")
    }

    override fun getDataFromNet() {
        // One-to-one mode loads from the server each time; class mode has no fetch and redraws
        // from the setting it already holds, then stops the refresh spinner itself.
        if (classId == -1) {
            //  1v1
            val disposable = orgApi.org1v1AppointmentSetting
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    refreshUiWithData(response, response.appointment_strategy)
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)

                })
            addDisposable(disposable)
        } else {
            refreshUiWithData(AppointmentSettingResponse(orgAppointmentSetting), appointmentStrategy)
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)

        }


    }

    private var orgAppointmentSetting: AppointmentSetting? = null
    /**
     * Kept only to supply view_config (the area type) to every later response in
     * refreshUiWithData.
     */
    private var orgAppointmentSettingResponse: AppointmentSettingResponse? = null

    /**
     * appointmentStrategy 约课策略：org_default 机构默认值 / custom 自定义值
     */
    private fun refreshUiWithData(response: AppointmentSettingResponse?, appointmentStrategy: String?) {
        // The start and end rows are filled for both strategies; everything after the org_default
        // check below is skipped for org_default.
        if (response == null) return

        val strategy = appointmentStrategy
        // Class responses carry appointment_setting and one-to-one responses carry
        // org_1v1_appointment_setting, so whichever is present is used.
        val appointmentSetting = response.appointment_setting ?: response.org_1v1_appointment_setting
        // Overwrites the response's own view_config with the one from the intent, so the area-type
        // branches below match only when that extra was supplied.
        response.view_config = orgAppointmentSettingResponse?.view_config

        this.ctiAgreementStartTime.setRightText(appointmentSetting?.start_before_desc)
        appointmentSetting?.start_before?.let { startBefore = it }

        this.ctiAgreementEndTime.setRightText(appointmentSetting?.end_before_desc)
        appointmentSetting?.end_before?.let { endBefore = it }


        //lesson_duration
        if (strategy == AppointmentStrategy.org_default.key) return
        // Reached only for a non-org_default strategy; a null setting shows "null分钟".
        ctiLessonDuration.setRightText("${appointmentSetting?.lesson_duration}分钟")

        val timePartitionStrategy = appointmentSetting?.time_partition_strategy

        // Lesson duration is shown for flexible time partitioning and hidden for the organisation
        // timetable; for any other value its visibility is left as it was.
        if (timePartitionStrategy ==
            TimePartitionStrategy.auto.key) {
            ctiLessonDuration.visibility = View.VISIBLE
        } else if (timePartitionStrategy == TimePartitionStrategy.org_timeframe.key) {
            ctiLessonDuration.visibility = View.GONE
        }


        //班级不展示  no_remain_can_appointment

        findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).setVisibility(View.GONE)

        // The switch was hidden just above, so class mode returns with it hidden and no other
        // one-to-one rows are filled.
        if (classId != -1) return
        findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).setVisibility(View.VISIBLE)

        // The switch shows exactly the server value, which is also how the toggle sent from
        // initOtherView becomes visible.
        findViewById<CommonSwitchItem>(R.id.csiNoRemainCanAppointment).setCheck(appointmentSetting?.no_remain_can_appointment == true)

        // Buffer duration and the organisation timetable count are shown as alternatives, one for
        // each time-partition strategy.
        if (timePartitionStrategy ==
            TimePartitionStrategy.auto.key) {
            ctiTimePartitionStrategy.setRightText(TimePartitionStrategy.auto.desc)
            ctiOrgTimeTable.visibility = View.GONE
//                        缓冲间隔 分钟
            ctiBufferDuration.visibility = View.VISIBLE
            ctiBufferDuration.setRightText("${appointmentSetting?.buffer_duration}分钟")
        } else if (timePartitionStrategy == TimePartitionStrategy.org_timeframe.key) {
            ctiTimePartitionStrategy.setRightText(TimePartitionStrategy.org_timeframe.desc)
            ctiBufferDuration.visibility = View.GONE
            ctiOrgTimeTable.visibility = View.VISIBLE

            ctiOrgTimeTable.setRightText("${response.org_timeframe_count}个")
        }


//        teacher_time_table_count
        ctiTeacherTimeTableCount.setRightText("${response.teacher_time_table_count}人已设置")


//          根据 area_type 展示学校教室 还是场地


        if (response.view_config?.area_type == EnumClassRoom.court.key) {
            //    场地分配策略
            ctiClassRoomAllocateStrategy.setRightText(if (appointmentSetting?.classroom_allocate_strategy == ClassroomAllocateStrategy.auto.key) {
                ClassroomAllocateStrategy.auto.desc
            } else if (appointmentSetting?.classroom_allocate_strategy == ClassroomAllocateStrategy.default.key) {
                "使用班级默认场地"
            } else {
                null
            })
            // The left text also becomes the bottom-menu title, because the click handler passes
            // leftText to showBottomDialog.
            ctiClassRoomAllocateStrategy.setLeftText("场地分配规则")

            // Updating the menu label keeps the equality check in showBottomDialog matching the
            // venue wording.
            menuItemClassRoomAllocateStrategyDefault = "使用班级默认场地"

        } else if (response.view_config?.area_type == EnumClassRoom.classroom.key) {

            ctiClassRoomAllocateStrategy.setRightText(if (appointmentSetting?.classroom_allocate_strategy == ClassroomAllocateStrategy.auto.key) {
                ClassroomAllocateStrategy.auto.desc
            } else if (appointmentSetting?.classroom_allocate_strategy == ClassroomAllocateStrategy.default.key) {
                "使用班级默认教室"
            } else {
                null
            })
            ctiClassRoomAllocateStrategy.setLeftText("教室分配规则")

            menuItemClassRoomAllocateStrategyDefault = "使用班级默认教室"
        }

    }

    override fun initData() {

    }


    /**
     * Each menu choice sends one field: the classroom strategy goes in the fourth value slot of
     * the pack and the time-partition strategy in the fifth, with all other slots null.
     */
    private fun showBottomDialog(title: String, items: ArrayList<String>) {

        val bottomMenuDialog = BottomMenuDialogX()
        // Only the selected label s1 is used; a label that matches none of the four strings sends
        // nothing.
        bottomMenuDialog.setOnMenuCheckedListener { _, s1, _ ->

            if (s1 == menuItemClassRoomAllocateStrategyAuto) {
                //教室分配类型:classroom_allocate_strategy
                //     代码 ClassroomAllocateStrategy.auto.key
                update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                    classId,
                    null, null,
                    ClassroomAllocateStrategy.auto.key, null, null, null, null))
            } else if (s1 == menuItemClassRoomAllocateStrategyDefault) {

                //     代码 ClassroomAllocateStrategy.default.key
                update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                    classId,
                    null, null,
                    ClassroomAllocateStrategy.default.key, null, null, null, null))
            } else if (s1 == menuItemTimePartitionStrategyAuto) {
                //     代码 TimePartitionStrategy.auto.key
                //时间分区约束:time_partition_strategy
                update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                    classId,
                    null, null,
                    null, TimePartitionStrategy.auto.key, null, null, null))

            } else if (s1 == menuItemTimePartitionStrategyOrgTimeFrame) {
                update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                    classId,
                    null, null,
                    null, TimePartitionStrategy.org_timeframe.key, null, null, null))
                //     代码 TimePartitionStrategy.org_timeframe.key

            }
        }
        bottomMenuDialog.setArguments(items, title)
        bottomMenuDialog.show(supportFragmentManager, "BottomDialog in OneToOneAppointmentConfigurationActivity")


    }

    override fun initOtherView() {

        // Selecting this row before showing the picker is what makes the picker callback post
        // start_before.
        ctiAgreementStartTime.setOnClickListener {

            ctiAgreementEndTime.setSelected(false)
            ctiAgreementStartTime.setSelected(true)

            it.hideSoftInput()

            getPvAgreement()?.setTitleText(ctiAgreementStartTime.leftText.toString())
            // Preselects the picker from the stored value: it is converted to the Chinese labels
            // and looked up in agreementList[0] and getHours(); indexOf gives -1 when a label is
            // not found.
            getPvAgreement()?.setSelectOptions(0, agreementList[0].indexOf(AppointmentSetting.getOption2ChineseFromLetter(startBefore)), getHours().indexOf(AppointmentSetting.getOption3ChineseFromLetter(startBefore)))
            getPvAgreement()?.show()


        }

        ctiAgreementEndTime.setOnClickListener {

            // Mirrors the start-time handler with the flags swapped, so the picker posts
            // end_before.
            ctiAgreementEndTime.setSelected(true)
            ctiAgreementStartTime.setSelected(false)

            it.hideSoftInput()

            getPvAgreement()?.setTitleText(ctiAgreementEndTime.leftText.toString())
            getPvAgreement()?.setSelectOptions(0, agreementList[0].indexOf(AppointmentSetting.getOption2ChineseFromLetter(endBefore)), getHours().indexOf(AppointmentSetting.getOption3ChineseFromLetter(endBefore)))
            getPvAgreement()?.show()

        }

        // Opens the React Native teacher list; onResume refetches, so the count of teachers who
        // have set times is refreshed when the user returns.
        ctiTeacherTimeTableCount.setOnClickListener {
//            跳转到RN的 老师约课
            RNActivity.startAllTeacherAvailableTimeList(this)
        }

        // The default item is listed first; its label depends on the area type set in
        // refreshUiWithData.
        ctiClassRoomAllocateStrategy.setOnClickListener {

            showBottomDialog(ctiClassRoomAllocateStrategy.leftText.toString()
                ,
                arrayListOf(menuItemClassRoomAllocateStrategyDefault, menuItemClassRoomAllocateStrategyAuto))
        }
        ctiTimePartitionStrategy.setOnClickListener {

            showBottomDialog(ctiTimePartitionStrategy.leftText.toString()
                ,
                arrayListOf(menuItemTimePartitionStrategyOrgTimeFrame, menuItemTimePartitionStrategyAuto))
        }
        ctiOrgTimeTable.setOnClickListener {

            RNActivity.startOrgTimetablesActivity(this)

        }


        // The current right text, for example "15分钟", is handed to the dialog; the chosen label
        // loses "分钟" and is sent as an integer in the sixth value slot.
        ctiBufferDuration.setOnClickListener {
            it.hideSoftInput()

            val currentTimeString = ctiBufferDuration.rightText.toString()
            BufferTimeSelBottomDialog(this, "选择缓冲间隔", currentTimeString) {
                update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                    classId,
                    null, null,
                    null, null, it.replace("分钟", "").toInt(), null, null))
            }.show()

        }


        // Lesson duration choices come from the server, so the dialog opens only after the fetch
        // in showFixLessonDurationDialog.
        ctiLessonDuration.setOnClickListener {
            it.hideSoftInput()

            showFixLessonDurationDialog()
        }


        // One-to-one mode hides the two class-strategy rows; class mode shows them and hides every
        // organisation-only row no matter what the server returns.
        if (classId == -1) {



            // 1v1

            cli_org_default_setting.visibility = View.GONE
            cli_custom_setting.visibility = View.GONE


            ctiLessonDuration.setLeftText("课节默认时长")


        } else {
            //班级cli_org_default_setting， cli_custom_setting
            cli_org_default_setting.visibility = View.VISIBLE
            cli_custom_setting.visibility = View.VISIBLE


//     不管什么情况 这些都不能展示
            ctiTeacherTimeTableCount.visibility = View.GONE
            ctiClassRoomAllocateStrategy.visibility = View.GONE
            ctiTimePartitionStrategy.visibility = View.GONE
            ctiOrgTimeTable.visibility = View.GONE
            ctiBufferDuration.visibility = View.GONE
            ctiLessonDuration.setLeftText("课节时长")
            // Sets the check marks and the top rows from the intent's strategy before any response
            // arrives.
            refreshTop(appointmentStrategy)

        }

        cli_org_default_setting.setNoArrow()
        cli_custom_setting.setNoArrow()

        // Both strategy rows send changeAppointmentSetting packs; in class mode
        // update1v1AppointmentSetting sends them to the class endpoint.
        cli_org_default_setting.setOnClickListener {
            update1v1AppointmentSetting(PostPack.changeAppointmentSetting(classId, AppointmentStrategy.org_default.key))
        }

        cli_custom_setting.setOnClickListener {

            update1v1AppointmentSetting(
                PostPack.changeAppointmentSetting(classId, AppointmentStrategy.custom.key))
        }


        // The value sent is the inverse of the current checked state, in the last value slot; the
        // displayed state changes only when the response is rendered by refreshUiWithData.
        csiNoRemainCanAppointment.disableSwitchBtnClick {


            update1v1AppointmentSetting(PostPack.updateOneToOneAppointmentSetting(
                classId,
                null,
                null,
                null,
                null,
                null,
                null,
                !this.csiNoRemainCanAppointment.isChecked))


        }
    }

    /**
     * Every edit goes through here; the loading layout stays until the request's error or
     * completion callback calls RequestUiUtils.
     */
    private fun update1v1AppointmentSetting(pack: PostPack) {

        showLoadingLayout(progressRoot, R.id.fl_title_group)

        // The pack is sent to the endpoint that matches the mode, even when it was built by
        // updateOneToOneAppointmentSetting.
        val observable = if (classId == -1) {
            //  1v1
            orgApi.updateOrg1v1AppointmentSetting(
                pack)
        } else {
            orgApi.changeAppointmentSetting(
                pack)
        }
        val disposable = observable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({

                // One-to-one mode renders the response directly; class mode also keeps the
                // returned setting and strategy for later local redraws.
                if (classId == -1) {
//                        1v1
                    refreshUiWithData(it, it.appointment_strategy)

                } else {
//                        refreshTop，refreshUiWithData
                    orgAppointmentSetting = it.appointment_setting ?: orgAppointmentSetting
                    // Null response fields keep the previous values, so getDataFromNet on resume
                    // does not blank the screen.
                    appointmentStrategy = it.appointment_strategy ?: appointmentStrategy
                    // refreshTop runs before refreshUiWithData because refreshTop makes lesson
                    // duration visible for custom, and refreshUiWithData may then hide it for the
                    // organisation timetable.
                    refreshTop(it.appointment_strategy)

                    refreshUiWithData(it, it.appointment_strategy)

                }
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        addDisposable(disposable)


    }

    /**
     * 1v1时 不会进来
     */
    private fun refreshTop(appointmentStrategy: String?) {

        // With org_default the three rule rows are hidden and only the default row gets a check
        // mark; with custom the rows are shown and the check moves; any other key changes nothing.
        if (appointmentStrategy == AppointmentStrategy.org_default.key) {
            // 己开启 机构默认设置  上面3个部分

            ctiAgreementStartTime.visibility = View.GONE
            ctiAgreementEndTime.visibility = View.GONE
            ctiLessonDuration.visibility = View.GONE

            ImageLoader2.loadResImageSized(cli_org_default_setting.getIvRight(),
                R.drawable.ic_duigou_svg_16dp, 32, 32)
            cli_custom_setting.getIvRight().setImageDrawable(null)

        }
        else if (appointmentStrategy == AppointmentStrategy.custom.key) {
//  己开启 自定义设置上面3个部分
            ctiAgreementStartTime.visibility = View.VISIBLE
            ctiAgreementEndTime.visibility = View.VISIBLE
            ctiLessonDuration.visibility = View.VISIBLE

            cli_org_default_setting.getIvRight().setImageDrawable(null)
            ImageLoader2.loadResImageSized(cli_custom_setting.getIvRight(),
                R.drawable.ic_duigou_svg_16dp, 32, 32)
        }
    }

    /**
     * The loading layout is shown first and removed by the error or completion callback.
     */
    private fun showFixLessonDurationDialog() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        // A null durations list returns without a dialog.
        val disposable = orgApi.oneToOneLessonDurations?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ lessonDuration ->

                if (lessonDuration.durations == null) return@subscribe

                val currentTimeString = ctiLessonDuration.rightText.toString()

                // The chosen label, for example "45分钟", loses "分钟" and is sent as 45 in the
                // seventh value slot.
                LessonDurationSelBottomDialog(this, "选择课节默认时长", currentTimeString, lessonDuration.durations!!) {
                    update1v1AppointmentSetting(
                        PostPack.updateOneToOneAppointmentSetting(
                            classId,
                            null, null,
                            null, null, null, it.replace("分钟", "").toInt(), null))

                }.show()

            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        addDisposable(disposable)

    }

    /**
     * Pull-to-refresh reuses the same mode-dependent load as onResume.
     */
    override fun onRefresh() {

        getDataFromNet()
    }

    /**
     * Also runs after the first creation, so one-to-one data is fetched on first display and again
     * after returning from the React Native screens.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()

    }


    /**
     * getDataFromLastContext comes before initTitleView and initOtherView, because both read
     * classId and appointmentStrategy.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }


    /**
     * The placeholder may be null for this layout, in which case the status bar is left unstyled.
     */
    override fun initStatusBar() {
        val statusBarPlaceholder = statusBarPlaceholder
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(
                this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000
            )
        }

    }

    override fun initTitleView() {
        super.initTitleView()

        // The title is chosen by mode, so it relies on classId having been read from the intent
        // already.
        val tvTitle = tvTitle
        if (tvTitle != null) {
            tvTitle.text = if (classId == -1) {
                "一对一约课规则"
            } else {
                "班级约课设置"
            }
        }

    }


}
