/*
 * Shows the CreateOrgWithLeadActivity creation screen with its lead row hidden, and launches
 * itself for a result.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.telrera.manban.R

class CreateOrgWithoutLeadActivity : CreateOrgWithLeadActivity() {
  override fun initOtherView() {
    super.initOtherView()
    // Runs after super, so the row exists before it is hidden.
    findViewById<LinearLayout>(R.id.llOrgLead).visibility = View.GONE
  }

  companion object {

    fun startForResult(activity: Activity, requestCode: Int, extraOrgId: Int? = null) {
      val intent = Intent(activity, CreateOrgWithoutLeadActivity::class.java)
      // Without an id, no org_id extra is set.
      if (extraOrgId != null) {
        intent.putExtra("org_id", extraOrgId)
      }
      activity.startActivityForResult(intent, requestCode)
    }
  }
}
