/*
 * Shows the OrgInfoActivity screen for one org with the lead row hidden; start always passes the
 * id as org_id.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TableRow

import com.telrera.manban.R

class OrgInfoWithoutLeadActivity : OrgInfoActivity() {
  override fun initOtherView() {
    super.initOtherView()
    // Hidden only after the parent has set up its views.
    findViewById<TableRow>(R.id.trOrgLead).visibility = View.GONE
  }

  companion object {
    fun start(context: Context, extraOrgId: Int) {
      val intent = Intent(context, OrgInfoWithoutLeadActivity::class.java)
      intent.putExtra("org_id", extraOrgId)
      context.startActivity(intent)
    }
  }

}
