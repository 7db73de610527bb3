/*
 * Edits a smart form passed in through the launching intent and sends the edited form back to the
 * server. getDataFromLastContext unwraps the form, keeps its salesman and id, and fills the views
 * through initUiBySmartForm. The follow-up-mode menu and the salesman popup then keep smartForm's
 * default_salesman_id and share_qr_code_as_follower consistent with what is shown. post reads the
 * views back into the same smartForm object and sends it through netOpt on an IO thread. On
 * success it posts an EventBus refresh and returns the server's form as the activity result.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.SmartForm
import com.telrera.manban.api.bean.SmartFormDetail
import com.telrera.manban.api.bean.SmartFormWithOpt
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.crm.popup.BottomSelSalesmanPop
import com.telrera.manban.ui.reactnative.modules.RefreshSmartFormDetail
import com.telrera.manban.ui.reactnative.modules.RefreshSmartFormList
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_edit_smart_form.*

import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels

/**
 * 编辑智能表单
 */
open class EditSmartFormActivity : BaseAddSubActivity() {

    /**
     * The object the views are read into and the one sent to the server; it is set in
     * getDataFromLastContext and changed in place by the listeners and by post.
     */
    var smartForm: SmartForm? = null
    val crmApi by lazy { retrofit.create(CrmApi::class.java) }
    /**
     * The chosen follow-up person. post refuses to submit while the salesman row is visible and
     * this is null.
     */
    var salesman: Salesman? = null
    /**
     * Stays -1 when the incoming form has no id. A positive value makes post copy it onto the form
     * and post RefreshSmartFormDetail instead of RefreshSmartFormList.
     */
    var smartFormId = -1

    companion object {
        /**
         * The "smart_form_id" extra carries the whole wrapped SmartForm, not an id.
         * getDataFromLastContext unwraps the same key.
         */
        fun startForResult(activity: Activity, smartForm: SmartForm, requestCode: Int) {
            val intent = Intent(activity, EditSmartFormActivity::class.java).apply {
                putExtra("smart_form_id", Parcels.wrap(smartForm))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * A checkbox is checked only when its key is in cells. A null cells list gives null == true,
     * which is false, so every box stays unchecked.
     */
    private fun initUiBySmartForm(smartForm: SmartForm) {
        ceiTitle.setRightText(smartForm.title)
        etDescription.setText(smartForm.description)
        ceiCompaignName.setRightText(smartForm.default_tag)
        csiName.setCheck(smartForm.cells?.contains(SmartForm.Cell._name.key) == true)
        csiGender.setCheck(smartForm.cells?.contains(SmartForm.Cell.sex.key) == true)
        csiAge.setCheck(smartForm.cells?.contains(SmartForm.Cell.age.key) == true)
        csiBirthday.setCheck(smartForm.cells?.contains(SmartForm.Cell.birthday.key) == true)
        csiAddress.setCheck(smartForm.cells?.contains(SmartForm.Cell.address.key) == true)
        csiSchool.setCheck(smartForm.cells?.contains(SmartForm.Cell.school.key) == true)
        csiGrade.setCheck(smartForm.cells?.contains(SmartForm.Cell.grade.key) == true)
        // A null flag counts as false, so such forms open in the pick-a-salesman mode.
        if (smartForm.share_qr_code_as_follower == true) {
            ctiDefWay.setRightText(menu_shareSalesman_item)
            ctiDefSalesman.visibility = View.INVISIBLE
            // Only one of the two modes stays set on the form: the default salesman id is cleared
            // while the share flag is set, and the reverse in the else branch.
            this.smartForm?.default_salesman_id = null
            this.smartForm?.share_qr_code_as_follower = true
        } else {
            ctiDefWay.setRightText(menu_selSalesman_item)
            ctiDefSalesman.visibility = View.VISIBLE
            ctiDefSalesman.setRightText(smartForm.salesman?.name)
            this.smartForm?.default_salesman_id = smartForm.salesman?.id
            this.smartForm?.share_qr_code_as_follower = null
        }
        // Passes the form's existing attachments to serverMediasReset from the base activity.
        this.serverMediasReset(smartForm.attachments)
    }

    override fun getRecyclerView(): RecyclerView = recyclerView
    override fun getAudioLinearLayout(): LinearLayout = audioLinearLayout
    override fun getFileLinearLayout(): LinearLayout = fileLinearLayout
    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = linearLayout_menus_group
    override val isNewSelImageAndVideo: Int = 1

    override fun clearEditViewFocus() {
        etDescription.clearFocus()
    }

    /**
     * These submit hooks do nothing here. The title bar's right text calls post instead.
     */
    override fun preCheckSubmit(): Boolean = true

    override fun checkSubmit(loadingContinue: Boolean): Any? {
        return null
    }

    override fun allMediaUploadOssSuccessToSubmit() {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initOtherView() {
        initRecyclerView()
        initLinearLayoutMenuButtons(linearLayout_menus_group)
        // Hides the video and audio choices and leaves the other media buttons available.
        tv_choose_video.visibility = View.GONE
        tv_choose_audio.visibility = View.GONE
        // 手机号为必选项, 拦截开关的切换
        switch_button_mobile.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                ToastUtils3.showToast("必选项,无法取消")
            }
            return@setOnTouchListener true
        }
        // The popup gets the current default_salesman_id, and its callback updates salesman, the
        // label and the form's id together. A null choice clears all three.
        ctiDefSalesman.setOnClickListener {
            DeviceUtils.hideSoftInput(ctiDefSalesman)
            XPopup.Builder(this@EditSmartFormActivity)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .asCustom(BottomSelSalesmanPop(this@EditSmartFormActivity, smartForm?.default_salesman_id))
                    .show()
                    .apply {
                        (this as BottomSelSalesmanPop).setSalesManPopOnclick {
                            salesman = it
                            ctiDefSalesman.setRightText(it?.name)
                            smartForm?.default_salesman_id = it?.id
                        }
                    }
        }
        // Hides the keyboard on any touch. Returning false lets the scroll view still handle the
        // event and scroll.
        nest_scroll_view.setOnTouchListener { v, event ->
            DeviceUtils.hideSoftInput(nest_scroll_view)
            return@setOnTouchListener false
        }
        ctiDefWay.setOnClickListener {
            // Showing a dialog fragment that is already added would throw, so a second tap while
            // the menu is open does nothing.
            if (!bottomMenuDialogX.isAdded) {
                val menuItemList = arrayListOf<String>().apply {
                    add(menu_shareSalesman_item)
                    add(menu_selSalesman_item)
                }
                bottomMenuDialogX.setArguments(menuItemList, "", SmartFormWithOpt.MenuItem.delete.desc)
                bottomMenuDialogX.show(supportFragmentManager, "编辑/新增智能表单选择课程顾问的菜单,默认")
            }
        }
    }

    /**
     * Copies each attachment model's fields into a new Attachment for the request. When there are
     * no models the list is empty.
     */
    private fun getPostAttachment(): ArrayList<Attachment> {
        val attachments = ArrayList<Attachment>()
        this.attachmentModels.forEach {
            attachments.add(Attachment().apply {
                this.image = it.image
                this.video = it.video
                this.audio = it.audio
                this.file = it.file
                this.code = it.code
                this.duration = it.duration
                this.name = it.name
            })
        }
        return attachments
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "编辑智能表单"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener {
            post()
        }
    }

    /**
     * post sends whatever Observable this returns. The default updates the form, and subclasses
     * can override it to use another call.
     */
    protected open fun netOpt(smartForm: SmartForm): Observable<SmartFormDetail> {
        return crmApi.updateSmartForm(smartForm)
    }

    @SuppressLint("AutoDispose")
    protected fun post() {
        DeviceUtils.hideSoftInput(ivRight)
        // The loading layout stays visible from submit until the request errors or completes,
        // which blocks double submission.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return
        }
        // In share-QR mode the salesman row is INVISIBLE, so this check and the copy below are
        // skipped.
        if (ctiDefSalesman.visibility == View.VISIBLE && salesman == null) {
            ToastUtils3.showToast("请选择跟进人")
            return
        }
        if (ctiDefSalesman.visibility == View.VISIBLE) {
            this.smartForm?.default_salesman_id = salesman?.id
        }
        // The same id goes into both id and smart_form_id.
        if (smartFormId > 0) {
            this.smartForm?.id = smartFormId
            this.smartForm?.smart_form_id = smartFormId
        }
        smartForm?.let { smartForm ->
            val title = ceiTitle.getRightText()
            // An empty title stops before the description, tag or cells are written and shows the
            // title field's hint as the message.
            if (title.isNullOrEmpty()) {
                RequestUiUtils.stopRefreshing(null, progressRoot)
                ToastUtils3.showToast(ceiTitle.rightEditHint)
                return
            } else {
                smartForm.title = title
            }
        }
        smartForm?.description = etDescription.text.toString()
        smartForm?.default_tag = ceiCompaignName.getRightText()
        // Mobile is always added, which matches the switch that cannot be turned off. The HashSet
        // keeps each key once.
        val cells = HashSet<String>()
        cells.add(SmartForm.Cell.mobile.key)
        if (csiName.isChecked) cells.add(SmartForm.Cell._name.key)
        if (csiGender.isChecked) cells.add(SmartForm.Cell.sex.key)
        if (csiAge.isChecked) cells.add(SmartForm.Cell.age.key)
        if (csiBirthday.isChecked) cells.add(SmartForm.Cell.birthday.key)
        if (csiAddress.isChecked) cells.add(SmartForm.Cell.address.key)
        if (csiSchool.isChecked) cells.add(SmartForm.Cell.school.key)
        if (csiGrade.isChecked) cells.add(SmartForm.Cell.grade.key)
        smartForm?.cells = cells
        smartForm?.attachments = getPostAttachment()
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        this.smartForm?.let { smartForm ->
            addDisposable(
                    netOpt(smartForm)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // For example, an incoming form with id 12 posts
                                // RefreshSmartFormDetail. One without an id has smartFormId -1 and
                                // posts RefreshSmartFormList.
                                if (smartFormId > 0) {
                                    EventBus.getDefault().post(RefreshSmartFormDetail())
                                } else {
                                    EventBus.getDefault().post(RefreshSmartFormList())
                                }
                                val intent = Intent()
                                // The caller receives the form the server returned under
                                // "smart_form", not the locally edited copy.
                                intent.putExtra("smart_form", Parcels.wrap(it.smart_form))
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }, {
                                // On error the loading layout is cleared, so post can be tried
                                // again.
                                RequestUiUtils.handleRequestError(it, null, progressRoot)
                            }, {
                                RequestUiUtils.stopRefreshing(null, progressRoot)
                            })
            )
        }
    }

    override fun getDataFromLastContext() {
        // A missing extra or a null unwrap gives a blank SmartForm. Its id is then null, so
        // smartFormId stays -1.
        smartForm = Parcels.unwrap<SmartForm>(intent.getParcelableExtra("smart_form_id")) ?: SmartForm()
        smartForm?.let { smartForm ->
            salesman = smartForm.salesman
            smartFormId = smartForm.id ?: -1
            initUiBySmartForm(smartForm)
        }
    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun layoutId(): Int = R.layout.activity_edit_smart_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        set_add_or_update_student_work_or_teacher_review(false)
    }

    /**
     * The menu listener compares the clicked text with these labels, so each label is also its
     * selection key.
     */
    protected val menu_shareSalesman_item = "分享二维码的课程顾问"
    protected val menu_selSalesman_item = "指定课程顾问"

    /**
     * Created on the first tap of the mode row. Share mode hides the salesman row with INVISIBLE,
     * which keeps its space, and clears the default id. Select mode restores the name and id from
     * the salesman field.
     */
    private val bottomMenuDialogX: BottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            setOnMenuCheckedListener { _: Int, clickItemText: String, _: Any? ->
                ctiDefWay.setRightText(clickItemText)
                if (clickItemText == menu_shareSalesman_item) {
                    ctiDefSalesman.visibility = View.INVISIBLE
                    this@EditSmartFormActivity.smartForm?.share_qr_code_as_follower = true
                    this@EditSmartFormActivity.smartForm?.default_salesman_id = null
                } else if (clickItemText == menu_selSalesman_item) {
                    ctiDefSalesman.visibility = View.VISIBLE
                    ctiDefSalesman.setRightText(salesman?.name)
                    this@EditSmartFormActivity.smartForm?.share_qr_code_as_follower = null
                    this@EditSmartFormActivity.smartForm?.default_salesman_id = salesman?.id
                }
            }
        }
    }
}
