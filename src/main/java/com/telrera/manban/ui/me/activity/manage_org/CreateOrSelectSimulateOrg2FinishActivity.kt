/*
 * Turns the parent create-or-select organisation screen into a step that returns a result. It adds
 * a tip header above the parent's list. Once an organisation is chosen, it sets both AppConstants
 * flags, returns RESULT_OK and closes.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.progress.AppConstants

class CreateOrSelectSimulateOrg2FinishActivity : CreateOrSelectSimulateOrgActivity() {
    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CreateOrSelectSimulateOrg2FinishActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * Both flags are set before finish, so the caller's onActivityResult already sees them
     * updated.
     */
    override fun chooseOrgDone() {
        AppConstants.enabledFlagB = true
        AppConstants.enabledFlagA = true
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The header is added to the adapter the parent builds, so it sits above the parent's rows.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = super.adapter()
        adapter.addHeaderView(getTipHeader())
        return adapter
    }
}
