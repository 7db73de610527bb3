/*
 * Edits an existing lead on top of the add-lead screen. The launcher wraps a Leads object in the
 * intent under "leads" with Parceler. getDataFromLastContext unwraps it, fills the form and hides
 * the salesman row. post() builds the payload with the inherited getPostPack and adds the lead's
 * id. It then calls updateLeads and returns the updated lead under the same "leads" key with
 * RESULT_OK.
 */
package com.telrera.manban.ui.crm.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

import com.telrera.manban.R
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.view.CommonEditItem2
import com.telrera.manban.ui.common.view.CommonTextItem

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.parceler.Parcels

/**
 * 编辑线索的
 */
class EditLeadsActivity : AddLeadsActivity() {
    /**
     * Stays null when the intent has no lead; post() then does nothing.
     */
    private var leads: Leads? = null

    private fun inflateViewData(leads: Leads) {
        //销售人员-负责人
        salesman = leads.salesman
        findViewById<CommonTextItem>(R.id.ctiSources).rightText = leads.source
        findViewById<CommonEditItem2>(R.id.ceiMobile).rightText = leads.mobile
        findViewById<EditText>(R.id.etDescription).setText(leads.description)

        findViewById<CommonTextItem>(R.id.ctiSalesman).rightText = leads.salesman?.nameStr

        findViewById<CommonEditItem2>(R.id.etStudentName).rightText = leads.name

        findViewById<CommonTextItem>(R.id.ctiSex).rightText = leads.sex
        findViewById<CommonTextItem>(R.id.ctiBirthday).rightText = leads.birthday

        // A null age gives null text through the safe call, not the string "null".
        findViewById<CommonEditItem2>(R.id.ceiAge).rightText = leads.age?.toString()
        findViewById<CommonEditItem2>(R.id.ceiAddress).rightText = leads.address
        findViewById<CommonEditItem2>(R.id.ceiSchool).rightText = leads.school
        findViewById<CommonTextItem>(R.id.ctiGrade).rightText = leads.grade

    }

    override fun getDataFromLastContext() {
        // The base setup runs first so the values filled in below are not overwritten.
        super.getDataFromLastContext()
        this.leads = Parcels.unwrap<Leads>(intent.getParcelableExtra("leads"))
        this.leads?.also {
            inflateViewData(it);
        }
        //隐藏掉选择销售人员的行
        findViewById<CommonTextItem>(R.id.ctiSalesman).visibility = View.GONE

    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "编辑生源线索"
    }

    override fun post() {
        // Uses the visible loading layout as a busy flag, so a second tap while a request is
        // running only shows a toast.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return
        }

        val leadsId = leads?.id ?: return;

        // If getPostPack returns null, the method returns before the loading layout is shown or a
        // request is sent.
        val pack = getPostPack()?.apply {
            leads_id = leadsId;
        } ?: let { return };
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(crmApi.updateLeads(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the updated lead goes back to the caller in the same wrapped form
                    // it was received.
                    val intent = Intent()
                    intent.putExtra("leads", Parcels.wrap(it.leads))
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }, {
                    // On failure the activity stays open, and handleRequestError is given
                    // progressRoot to deal with the loading layout.
                    handleRequestError(it, null, progressRoot)
                }, {
                    stopRefreshing(null, progressRoot)
                }))

    }

    companion object {
        /**
         * Callers get the edited lead back in onActivityResult under "leads" with this
         * requestCode.
         */
        fun startForResult(activity: Activity, leads: Leads, requestCode: Int) {
            val start = Intent(activity, EditLeadsActivity::class.java)
            start.putExtra("leads", Parcels.wrap(leads))
            activity.startActivityForResult(start, requestCode);
        }
    }
}
