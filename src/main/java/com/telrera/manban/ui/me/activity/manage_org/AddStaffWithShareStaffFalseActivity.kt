/*
 * Collects a new staff member's name, phone number and roles, then creates that staff member for
 * the organization id passed in through the launching intent. The start helper puts the org id
 * into the intent, and getDataFromLastContext reads it back into mOrgId. The title bar's right
 * button checks the fields locally, then calls preCheckSubmit, which sends the same data to a
 * precheck endpoint. If the reply has no toast, preCheckSubmit moves straight on to submit;
 * otherwise the user must confirm in a dialog first. The canSubmit flag is shared by these steps
 * to ignore taps while a request is running, and rolesList is filled only by the role picker
 * popup.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Role
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.view.CommonEditItemCustom
import com.telrera.manban.ui.common.view.MidCommonTextItemCustom
import com.telrera.manban.ui.me.activity.manage_org.popup.BottomSelRolePopup
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose,SetTextI18n")
class AddStaffWithShareStaffFalseActivity : BaseBackActivity2() {

    private val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }
    /**
     * Null when the intent had no org id; it is passed unchanged to the precheck, the create
     * request and the role popup.
     */
    private var mOrgId: Int? = null

    /**
     * Replaced as a whole each time the popup's bottom button is pressed; its order sets the order
     * of the role names shown in the role row.
     */
    private var rolesList: MutableList<Role> = ArrayList()

    /** 是否可以提交 */
    private var canSubmit:Boolean = false

    override fun layoutId(): Int = R.layout.activity_add_staff_with_share_staff_false

    /**
     * The org id is read before the click handlers are set up, so mOrgId is already filled when
     * the submit or role handlers can first run.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        initTitleGroup()
        getDataFromLastContext()
        initOtherView()
        initData()
    }

    override fun getDataFromLastContext() {
        val intOrg = intent.getIntExtra("org_id", -1)
        // A missing extra gives -1, which is mapped to null; a real id of -1 would also become
        // null.
        mOrgId = if (intOrg == -1) null else intOrg
    }

    override fun initOtherView() {
        val statusBarPlaceholder = findViewById<LibPlRelativeLayout>(R.id.progress_root).findViewById<View>(R.id.statusBarPlaceholder)
        StatusBarUtils.setupStatusBarPlaceholder(statusBarPlaceholder,R.color.colorffffff,R.color.color2D000000)

        tvTitle?.text = "新建员工"
        tvRight?.text = "提交"


        // Only the keyboard type changes here; the number's format is not checked before it is
        // sent.
        findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).etRight?.inputType = InputType.TYPE_CLASS_PHONE

        // The checks run in order (flag, name, phone, roles), and the first one that fails shows
        // its toast and stops the tap.
        tvRight?.setOnClickListener {
            // False while a precheck or create request is running, so repeated taps are dropped.
            if (!canSubmit){
                return@setOnClickListener
            }


            if (findViewById<CommonEditItemCustom>(R.id.ceiStaffName).rightText.toString().trim().isEmpty()) {
                ToastUtils2.showToastMessage("请输入员工名字")
                return@setOnClickListener
            }

            if (findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).rightText.toString().trim().isEmpty()) {
                ToastUtils2.showToastMessage("请输入员工手机号")
                return@setOnClickListener
            }


            if (rolesList.isEmpty()) {
                ToastUtils2.showToastMessage("请设置角色")
                return@setOnClickListener
            }

            preCheckSubmit()
        }


        findViewById<MidCommonTextItemCustom>(R.id.ctiSelRole).setOnClickListener {
            selRoles(it)
        }

    }

    override fun getDataFromNet() {

    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // The button does nothing until the first onResume, and submission is enabled again on
        // every later resume.
        canSubmit = true
    }

    /** 获取roleIds */
    private fun getRoleIds() :MutableSet<Int>{
        // Collecting into a set drops any duplicate role ids.
        val roleIds = mutableSetOf<Int>()
        rolesList.forEach {
            roleIds.add(it.id)
        }
        return roleIds
    }

    private fun getRoleNameStr():String?{
        val sb = StringBuilder()
        // For roles named A, B and C this builds "A、B、C"; with a single role only its name is
        // added, with no separator.
        rolesList.forEachIndexed { index, role ->
            if (index != rolesList.size-1) {
                sb.append(role.name)
                    .append("、")
            }else{
                sb.append(role.name)
            }
        }
        // Returns null when no role is picked, so the role row's right text is cleared.
        return if (rolesList.isEmpty()) null else sb.toString()
    }

    private fun preCheckSubmit() {
        canSubmit = false
        showLoading(findViewById(R.id.progress_root))
        // Tells the completion callback that submit has taken over the loading view and the flag.
        var creating = false
        addDisposable(orgApi.staffPreCreate(PostPack.postPrecheckCreateStaffShareStaffFalse(mOrgId, findViewById<CommonEditItemCustom>(R.id.ceiStaffName).rightText.toString().trim(), findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).rightText.toString().trim(),getRoleIds()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val toast = result.toast
                // With no toast, creation starts at once; with a toast, Cancel leaves the
                // completion callback to stop loading and enable the button again.
                if (toast == null){
                    creating = true
                    submit()
                }else{
                    AlertDialog.Builder(this)
                        .setMessage(toast)
                        .setNegativeButton(R.string.cancel,null)
                        .setPositiveButton(R.string.ok){
                            _,_->
                            submit()
                        }.show()
                }
            }, { e ->
                RequestUiUtils.handleRequestError(e, null, findViewById(R.id.progress_root))
                canSubmit = true
            }, {
                // Skipped when submit has started, because submit now owns the loading view and
                // resets canSubmit itself.
                if (!creating) {
                    RequestUiUtils.stopRefreshing(null, findViewById(R.id.progress_root))
                    canSubmit = true
                }
            }))
    }

    private fun selRoles(view: View) {
        // Hides the soft keyboard before the bottom popup opens.
        DeviceUtils.hideSoftInput(view)
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(BottomSelRolePopup(this@AddStaffWithShareStaffFalseActivity, mOrgId)).run {
                val popup = show() as BottomSelRolePopup
                popup.setBtnBottomClick {
                    // Keeps only the items that are checked when the popup's bottom button is
                    // pressed.
                    rolesList = it.getCheckedItems().values.toMutableList()
                    this@AddStaffWithShareStaffFalseActivity.findViewById<MidCommonTextItemCustom>(R.id.ctiSelRole).rightText = getRoleNameStr()
                    it.toggle()
                }
                // Marks the current roles as checked, so a reopened popup shows the earlier
                // choice.
                popup.setCheckedItems(rolesList)

            }
    }

    private fun submit() {
        canSubmit = false
        showLoading(findViewById(R.id.progress_root))
        addDisposable(orgApi.staffCreate(PostPack.postCreateStaffShareStaffFalse(mOrgId, findViewById<CommonEditItemCustom>(R.id.ceiStaffName).rightText.toString().trim(), findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).rightText.toString().trim(),getRoleIds()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                ToastUtils2.showToastMessage("创建成功！")
                // On success the activity closes after the success toast is shown.
                finish()
            }, { e ->
                RequestUiUtils.handleRequestError(e, null, findViewById(R.id.progress_root))
                canSubmit = true
            }, {
                RequestUiUtils.stopRefreshing(null, findViewById(R.id.progress_root))
                canSubmit = true
            }))
    }

    companion object {
        fun start(activity: Context, orgId: Int?) {
            Intent(activity, AddStaffWithShareStaffFalseActivity::class.java).run {
                // Read back under the same key in getDataFromLastContext.
                putExtra("org_id", orgId)
                activity.startActivity(this)
            }
        }

    }
}
