/*
 * Lets a user create a staff member by entering a name and a phone number, picking orgs under the
 * org given in the intent, and assigning roles to each picked org. The picked orgs live in one
 * mutable list that the row adapter shares by reference. The org and role popups write back into
 * that list and then refresh the rows. Submitting runs local checks, then a pre-create request
 * whose optional message must be confirmed before the create request runs. The canSubmit flag
 * blocks repeat submits while a request is in flight.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Role
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.view.CommonEditItemCustom
import com.telrera.manban.ui.me.activity.manage_org.adapter.ShareStaffTrueStaffOrgRoleAdapter
import com.telrera.manban.ui.me.activity.manage_org.bean.SubmitOrgRolesGroup
import com.telrera.manban.ui.me.activity.manage_org.popup.BottomSelChildOrgPopup
import com.telrera.manban.ui.me.activity.manage_org.popup.BottomSelRolePopup
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose,SetTextI18n")
class AddStaffWithShareStaffTrueActivity : BaseBackActivity2() {

    private var mOrgId: Int? = null

    override fun layoutId() = R.layout.activity_add_staff_with_share_staff_true

    /**
     * Runs setup in a fixed order: the intent extra is read before the views and their click
     * handlers are wired, and the empty initData runs last.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        initTitleGroup()
        getDataFromLastContext()
        initOtherView()
        initData()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun getDataFromLastContext() {
        // An absent extra gives the -1 default, which is turned back into null, so requests and
        // the org popup get null rather than -1.
        mOrgId = intent.getIntExtra("org_id", -1)

        // -1 means no org id was passed
        if (mOrgId == -1) mOrgId = null
    }

    override fun getDataFromNet() {
    }

    override fun initData() {

    }

    override fun initOtherView() {

        // This placeholder sits inside the progress layout and is styled on its own, separately
        // from the one handled in initStatusBar.
        findViewById<LibPlRelativeLayout>(R.id.progress_root)
            .findViewById<View>(R.id.statusBarPlaceholder)
            .also {
                StatusBarUtils.setupStatusBarPlaceholder(it, R.color.colorffffff, R.color.color2D000000)
            }

        // *** title ***
        tvTitle?.text = "新建员工"

        tvRight?.text = "提交"

        // Each row shows one picked org and its roles. Change animations are turned off so that a
        // single-row refresh after picking roles redraws without a cross-fade.
        findViewById<RecyclerView>(R.id.rlvOrgsAndRoles).let {
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.addItemDecoration(
                DividerDecorationFactory.create(
                    this,
                    layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).run {
            etRight?.inputType = InputType.TYPE_CLASS_PHONE
        }

        findViewById<TextView>(R.id.tvSelJoinOrg).setOnClickListener {
            selOrgS(it)
        }

        // The checks run in order: name, phone, at least one org, and roles for every org. The
        // first failure shows a toast and stops the submit.
        tvRight?.setOnClickListener {
            //提交

            if (!canSubmit) return@setOnClickListener

            // takeIf keeps the trimmed text only when it is empty, so the chain yields a message
            // only for a blank field, and let then shows it and returns.
            findViewById<CommonEditItemCustom>(R.id.ceiStaffName).rightText.toString().trim().takeIf { it.isEmpty() }?.run {
                "请输入员工名字"
            }?.let {
                ToastUtils2.showToastMessage(it)
                return@setOnClickListener
            }

            findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).rightText.toString().trim().takeIf { it.isEmpty() }?.run {
                "请输入员工手机号"
            }?.let {
                ToastUtils2.showToastMessage(it)
                return@setOnClickListener
            }

            if (list.isEmpty()) {
                ToastUtils3.showToast("请至少加入一个校区")
                return@setOnClickListener
            }
            // An org whose roles are null or an empty list both fail here; for example, an org
            // left untouched after being picked in the org popup has null roles.
            for (org in list) {
                if (org.staffOrgRoles.isNullOrEmpty()) {
                    ToastUtils3.showToast("请为" + org.name + "设置角色")
                    return@setOnClickListener
                }
            }
            preCheckSubmit()

        }
    }

    override fun onResume() {
        super.onResume()
        // canSubmit starts false and is set true on every resume, so submit does nothing until the
        // screen is showing.
        canSubmit = true
    }

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned.
     */
    private var list = mutableListOf<Org>()

    /**
     * Collects the ids of the org's chosen roles; null roles give an empty list.
     */
    private fun getSubmitOrgRolesIdStrBySelOrg(org: Org): ArrayList<Int> = arrayListOf<Int>().apply {
        org.staffOrgRoles?.forEach {
            add(it.id)
        }
    }

    /**
     * Builds one group per picked org. For example, org 5 with roles 2 and 7 becomes org_id 5 with
     * role_ids [2, 7].
     */
    private fun getPostParamRoles(): ArrayList<SubmitOrgRolesGroup> = arrayListOf<SubmitOrgRolesGroup>().apply {
        list.forEach { selOrg ->
            add(SubmitOrgRolesGroup().apply {
                org_id = selOrg.id
                role_ids = getSubmitOrgRolesIdStrBySelOrg(selOrg)
            })
        }
    }

    /**
     * Sends the same payload as submit to the pre-create endpoint. A returned message must be
     * confirmed in a dialog before submit runs; with no message, submit runs at once.
     */
    private fun preCheckSubmit() {
        canSubmit = false

        showLoading(findViewById<LibPlRelativeLayout>(R.id.progress_root))

        // Set in onNext before onComplete runs. While true, it stops onComplete from hiding the
        // loading view and re-enabling submit, because submit has taken over both.
        var submitting = false

        orgApi.staffBatchRolesPreCreate(
            PostPack.postCreateStaffShareStaffTrue(
                mOrgId,
                findViewById<CommonEditItemCustom>(R.id.ceiStaffName).rightText.toString().trim(),
                findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).rightText.toString().trim(),
                getPostParamRoles()
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // When a dialog is shown, submitting stays false, so onComplete hides loading
                    // and re-enables submit. Cancelling therefore returns the user to the form.
                    it.getToast()?.apply {
                        AlertDialog.Builder(this@AddStaffWithShareStaffTrueActivity).setMessage(this)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok) { dialog, which ->
                                submit()
                            }
                            .show()

                    } ?: run {
                        submitting = true
                        submit()
                    }
                },
                {
                    RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    canSubmit = true
                },
                {
                    // Reached only when the dialog path was taken or no item arrived.
                    if (!submitting) {
                        RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        canSubmit = true
                    }
                }
            ).apply {
                addDisposable(this)
            }
    }


    /**
     * Creates the staff member with the current form values. It is reached directly from
     * preCheckSubmit or from the dialog's positive button.
     */
    private fun submit() {

        canSubmit = false

        showLoading(findViewById<LibPlRelativeLayout>(R.id.progress_root))

        orgApi.staffBatchRolesCreate(
            PostPack.postCreateStaffShareStaffTrue(
                mOrgId,
                findViewById<CommonEditItemCustom>(R.id.ceiStaffName).rightText.toString().trim(),
                findViewById<CommonEditItemCustom>(R.id.ceiPhoneNumber).rightText.toString().trim(),
                getPostParamRoles()
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Success closes the screen, so onComplete's re-enabling has no lasting
                    // effect.
                    ToastUtils2.showToastMessage("创建成功！")
                    finish()
                },
                {
                    RequestUiUtils.handleRequestError(
                        it,
                        null,
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                    // Errors re-enable submit so the user can retry after the error is shown.
                    canSubmit = true
                },
                {
                    RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    canSubmit = true
                }
            ).apply {
                addDisposable(this)
            }
    }


    private var canSubmit = false

    /**
     * Opens the org picker, pre-checked with the current list. On confirm, the list is replaced
     * with the checked orgs, and roles are kept for orgs picked before.
     */
    private fun selOrgS(v: View) {

        // keep the roles already chosen for orgs that stay selected
        val staffRoleCacheMap = mutableMapOf<Int?, ArrayList<Role>?>().apply {
            // Role lists are keyed by org id before the popup can change the selection.
            list.forEach {
                put(it.id, it.staffOrgRoles)
            }
        }

        DeviceUtils.hideSoftInput(v)
        XPopup
            .Builder(this)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(BottomSelChildOrgPopup(this, mOrgId))
            .show()
            .also {
                val popup = it as BottomSelChildOrgPopup
                popup.setBtnBottomClick { popupSelf ->
                    val newList = popupSelf.getCheckedItems().values.toList()

                    // Orgs that were not picked before miss in the map and get null roles, which
                    // the submit checks later reject.
                    newList.forEach {
                        it.staffOrgRoles = staffRoleCacheMap[it.id]
                    }

                    // Clear and addAll keep the adapter's reference valid, which a new list object
                    // would not.
                    list.clear()
                    list.addAll(newList)

                    adapter.notifyDataSetChanged()

                    popupSelf.toggle()
                }
                // Pre-checks the popup after it is shown, using the current selection.
                popup.setCheckedItems(list)
            }
    }

    /**
     * Created lazily on first use in initOtherView and bound to list. Child clicks on the role
     * text open the role picker for that row.
     */
    private val adapter by lazy {
        ShareStaffTrueStaffOrgRoleAdapter(
            list
        ).apply {

            setOnItemChildClickListener { adapter, view, position ->
                if (position < 0 || position >= list.size) return@setOnItemChildClickListener
                if (view.id == R.id.tvStaffDesc) {
                    selRoles(view, position)
                }
            }
        }
    }

    /**
     * Opens the role picker for the org at pos. On confirm, that org's roles are replaced with a
     * fresh list of the checked roles.
     */
    private fun selRoles(v: View, pos: Int) {
        DeviceUtils.hideSoftInput(v)

        // Checked again here because the popup indexes list by pos.
        if (pos < 0 || pos >= list.size) return

        XPopup
            .Builder(this).isDestroyOnDismiss(true).isViewMode(true)
            .asCustom(BottomSelRolePopup(this, list[pos].id))
            .show()
            .also {
                val popup = it as BottomSelRolePopup
                popup.setBtnBottomClick { popupSelf ->
                    ArrayList<Role>().also {

                        it.addAll(popupSelf.getCheckedItems().values.toList())
                        list[pos].staffOrgRoles = it

                    }
                    // Only the changed row is refreshed, because the other orgs' roles are
                    // untouched.
                    adapter.refreshNotifyItemChanged(pos)
                    popupSelf.toggle()
                }
                // Pre-checks the roles already chosen for this org; these are null for an org that
                // has none yet.
                popup.setCheckedItems(list[pos].staffOrgRoles)
            }

    }


    companion object {
        /**
         * Joins the role names with "、". For example, roles A, B and C give "A、B、C". An empty list
         * gives an empty string, and null roles give null.
         */
        fun getRolesInfoStrBySelOrg(selOrg: Org): String? {
            val staffOrgRoles = selOrg.staffOrgRoles ?: return null
            return StringBuilder().apply {
                staffOrgRoles.forEachIndexed { index, role ->
                    if (index == staffOrgRoles.size - 1) {
                        append(role.name)
                    } else {
                        append(role.name)
                        append("、")
                    }
                }
            }.toString()
        }

        /**
         * Passes orgId under the same "org_id" key that getDataFromLastContext reads. A null orgId
         * ends up as null there through the -1 default.
         */
        fun start(activity: Context, orgId: Int?) {
            val intent = Intent(activity, AddStaffWithShareStaffTrueActivity::class.java)
            intent.putExtra("org_id", orgId)
            activity.startActivity(intent)
        }
    }
}
