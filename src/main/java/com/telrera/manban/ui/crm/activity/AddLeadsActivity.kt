/*
 * Runs a form screen for entering a new lead and returns the created lead to the caller. Sex and
 * birthday are picked in place. Source, follower and grade come from child screens opened with
 * request codes 81, 144 and 146, and their results arrive back in onActivityResult. The `salesman`
 * field is shared state: getDataFromLastContext seeds it with the signed-in staff,
 * onActivityResult replaces it, and getPostPack requires its id. On submit, post() runs
 * getPostPack's checks, sends the PostPack through CrmApi, and finishes with RESULT_OK carrying
 * the lead.
 */
package com.telrera.manban.ui.crm.activity

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import com.zalrelin.pickerviewlibrary.TimePickerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.KeyboardResizeHelper
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.view.CommonEditItem2
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.me.activity.SelChannelActivity
import com.telrera.manban.ui.me.activity.manage_activity.SalesmanSingleSelectActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

open class AddLeadsActivity : BaseBackFragActivity2() {
    //=============================    data   ==========================
    private var dateFormat: SimpleDateFormat? = null
    val man = "男"
    val woman = "女"
    val sexList = listOf(man, woman)
    /**
     * Single-column picker built on first click. On confirm, options1 indexes sexList (0 or 1),
     * and that label is written into the sex row that getPostPack later reads.
     */
    private val sexPickerOptions: OptionsPickerView<String> by lazy {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder(this) { options1, _, _, _ ->
            findViewById<CommonTextItem>(R.id.ctiSex).setRightText(sexList[options1])
            // 返回的分别是三个级别的选中位置
        }
                .setOptionsSelectChangeListener { _, _, _ ->

                }.build<String>().also { it.setNPicker(sexList, null, null) }
    }


    private var timePickerView: TimePickerView? = null
    /**
     * Open so a subclass can change the pattern. The default "yyyy-MM-dd" still parses a one-digit
     * month, so "2008-8-15" gives 15 August 2008.
     */
    open fun getDateFormat(): SimpleDateFormat? {
        if (dateFormat == null) dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat
    }

    /**
     * The follower whose id is sent as the keeper. It stays null when there is no session staff
     * and no pick has been made, which makes getPostPack refuse to submit.
     */
    protected var salesman: Salesman? = null

    /**
     * Created lazily; every caller in this class reaches the picker through this getter.
     */
    open fun getTimePickerView(): TimePickerView? {
        if (timePickerView == null) timePickerView = TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY)
        return timePickerView
    }

    override fun layoutId() = R.layout.activity_add_leads

    override fun initData() {
    }

    override fun getDataFromLastContext() {
        // With no session staff this returns early, so the follower row stays blank until one is
        // picked.
        val staff = mSession?.staff ?: return
        // The signed-in staff is the follower shown and sent until another is picked.
        this.salesman = Salesman().apply { id = staff.id; name = staff.name }
        findViewById<CommonTextItem>(R.id.ctiSalesman).setRightText(staff.name)
    }

    override fun getDataFromNet() {
    }

    override fun initOtherView() {
        KeyboardResizeHelper.assistActivity(this)
        //手机号,年龄,地址,学校
        findViewById<CommonEditItem2>(R.id.ceiMobile).etRight.imeOptions = EditorInfo.IME_ACTION_NEXT
        findViewById<CommonEditItem2>(R.id.ceiAge).etRight.imeOptions = EditorInfo.IME_ACTION_NEXT
        findViewById<CommonEditItem2>(R.id.ceiAddress).etRight.imeOptions = EditorInfo.IME_ACTION_NEXT
        findViewById<CommonEditItem2>(R.id.ceiSchool).etRight.imeOptions = EditorInfo.IME_ACTION_NEXT


        // Any touch on the scroll area hides the keyboard. Returning false leaves the touch
        // unconsumed, so scrolling still works.
        findViewById<NestedScrollView>(R.id.nest_scroll_view).setOnTouchListener { view, _ ->
            DeviceUtils.hideSoftInput(view)
            false
        }

        //======================   渠道  ===================
        findViewById<CommonTextItem>(R.id.ctiSources).setOnClickListener { view ->
            SelChannelActivity.startForResult(this, findViewById<CommonTextItem>(R.id.ctiSources).getRightText(), 81)
        }
        //========================  跟进人 =====================
        findViewById<CommonTextItem>(R.id.ctiSalesman).setOnClickListener { view ->
            SalesmanSingleSelectActivity.startForResult(this, salesman?.id, 144)
        }
        //========================  性别 =====================
        findViewById<CommonTextItem>(R.id.ctiSex).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            // Skips a second show while the picker is already open.
            if (!sexPickerOptions.isShowing) {
                // Preselects the current row text's position in sexList, e.g. the second label
                // gives 1.
                sexPickerOptions.setSelectOptions(sexList.indexOf(findViewById<CommonTextItem>(R.id.ctiSex).getRightText()))
                sexPickerOptions.show()
            }
        }

        //========================  生日 =====================
        findViewById<CommonTextItem>(R.id.ctiBirthday).setOnClickListener {
            DeviceUtils.hideSoftInput(findViewById<CommonTextItem>(R.id.ctiBirthday))
            // Uses the picker configured at the end of initOtherView.
            getTimePickerView()!!.show()
        }

        //========================  grade 年级 =====================
        findViewById<CommonTextItem>(R.id.ctiGrade).setOnClickListener { view ->
            SelGradsActivity.startForResult(this, findViewById<CommonTextItem>(R.id.ctiGrade).getRightText(), 146)
        }


        // Configured once here, after the click listeners are set and before any click can show
        // the picker.
        getTimePickerView()!!.setTitle("选择出生年月")
        getTimePickerView()!!.setLineSpacingMultiplier(4.5f)
        try {
            // Sets the date the picker opens on. If parsing fails, the exception is only printed
            // and the picker's own default stays.
            getTimePickerView()!!.setTime(getDateFormat()?.parse("2008-8-15"))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The formatted date becomes the birthday row text that getPostPack sends as
        // student_birthday.
        getTimePickerView()!!.setOnTimeSelectListener { date -> findViewById<CommonTextItem>(R.id.ctiBirthday).setRightText(DateUtils.formatIsoDate(date)) }
    }

    override fun initStatusBar() {
        // Styling is applied only when the layout supplies a placeholder.
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "录入生源线索"
        // The right title button is the submit action.
        tvRight?.text = "提交"
        tvRight?.setOnClickListener { view ->
            DeviceUtils.hideSoftInput(view)
            post()
        }
    }

    /**
     * Returns null after a toast for the first missing required value, checked in this order:
     * source, mobile, description, follower. Optional blanks become null, except birthday, which
     * becomes "". Age goes through toIntOrNull, so "12" gives 12 while blank or non-numeric text
     * gives null.
     */
    protected fun getPostPack(): PostPack? {
        val sources = findViewById<CommonTextItem>(R.id.ctiSources).getRightText()
        if (sources.isNullOrEmpty()) {
            ToastUtils2.toastStr("请选择来源")
            return null
        }
        val mobile = findViewById<CommonEditItem2>(R.id.ceiMobile).rightText
        if (mobile.isNullOrEmpty()) {
            ToastUtils2.toastStr("请设置联系方式")
            return null
        }
        // Trimmed, so a description of only spaces counts as empty.
        val unread_msg = findViewById<EditText>(R.id.etDescription).text.toString().trim()
        if (unread_msg.isEmpty()) {
            ToastUtils2.toastStr("请填写线索详情")
            return null
        }
        val keeper = salesman?.getId()
        if (keeper == null) {
            ToastUtils2.toastStr("跟进人必选")
            return null
        }
        val student_name = findViewById<CommonEditItem2>(R.id.etStudentName).getRightText().let { if (it.isNullOrEmpty()) null else it }
        val sex = findViewById<CommonTextItem>(R.id.ctiSex).getRightText().let { if (it.isNullOrEmpty()) null else it }
        val student_birthday = findViewById<CommonTextItem>(R.id.ctiBirthday).getRightText().let { if (it.isNullOrEmpty()) "" else it }
        val age = findViewById<CommonEditItem2>(R.id.ceiAge).getRightText().toIntOrNull()
        val address = findViewById<CommonEditItem2>(R.id.ceiAddress).getRightText().let { if (it.isNullOrEmpty()) null else it }
        val school = findViewById<CommonEditItem2>(R.id.ceiSchool).getRightText().let { if (it.isNullOrEmpty()) null else it }
        val gradeStr = findViewById<CommonTextItem>(R.id.ctiGrade).getRightText().let { if (it.isNullOrEmpty()) null else it }
        return PostPack.addOrUpdateLeads(sources, mobile, unread_msg, keeper, student_name, sex, age, address, school, gradeStr, null, student_birthday)
    }

    open fun post() {
        // The visible loading layout doubles as an in-flight flag, blocking a second submit.
        if (io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) {
            ToastUtils2.toastStr("正在提交")
            return
        }
        // Validation runs before the loading layout appears, so a failed check leaves the screen
        // usable.
        val postPack = getPostPack() ?: return
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.pl_loading)
        // The request runs on the io scheduler and its callbacks run on the main thread. The
        // subscription is registered through addDisposable.
        addDisposable(crmApi.addLeads(postPack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The created lead is wrapped with Parceler under "leads" for the caller to
                    // unwrap.
                    val intent = Intent()
                    intent.putExtra("leads", Parcels.wrap(it.leads))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }, { throwable ->
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot)

                }, {
                    // The completion callback clears the loading state through stopRefreshing.
                    RequestUiUtils.stopRefreshing(null, progressRoot)

                })
        )

    }

    /**
     * Built from the base class's retrofit on first use by post().
     */
    protected val crmApi by lazy { retrofit.create(CrmApi::class.java) }

    companion object {
        /**
         * Callers get the new lead in their onActivityResult under the "leads" extra, only when
         * the result is RESULT_OK.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, AddLeadsActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens are ignored, so each row keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {
            // These codes match the ones passed in initOtherView: 144 for follower, 81 for source,
            // 146 for grade.
            when (requestCode) {
                144 -> {
                    // The selector returns a wrapped list under "salesmans", but only its first
                    // entry is used. An empty list keeps the current follower.
                    val salesmanList: List<Salesman> = Parcels.unwrap(data?.getParcelableExtra("salesmans"))
                    if (salesmanList.isNotEmpty()) {
                        salesman = salesmanList[0]
                        findViewById<CommonTextItem>(R.id.ctiSalesman).setRightText(salesman?.getNameStr())
                    }
                }
                // The chosen channel text goes straight into the source row, which getPostPack
                // requires.
                81 -> findViewById<CommonTextItem>(R.id.ctiSources).setRightText(data?.getStringExtra("channel"))
                // The grade text is read back by getPostPack as gradeStr.
                146 -> findViewById<CommonTextItem>(R.id.ctiGrade).setRightText(data?.getStringExtra("grad"))
            }
        }
    }
}
