/*
 * Builds a bottom menu for a lead's detail screen in which each tap is matched by its displayed
 * text against the menu item descriptions. A match either opens the history editor to create an
 * activity record or ends the lead in the reset state, and any other text does nothing.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.api.bean.LeadsDetail
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX

internal class LeadsDetailActivityBottomActivityMenuDialog(val activity: LeadsDetailActivity) : () -> BottomMenuDialogX {

    override fun invoke(): BottomMenuDialogX =
        BottomMenuDialogX().also {
            it.setOnMenuCheckedListener { _, itemContent, _ ->

                when (itemContent) {
                    LeadsDetail.MenuItem.CreateOrEditActivity.desc -> {
                        // Opens in create mode with activity type and intention A, passing the
                        // activity result code so the editor's result returns to this detail
                        // screen.
                        LeadsHistoryCreateOrEditActivity.startForCreate(activity, activity.leadsId, LeadsDetail.TYPE_ACTIVITY, LeadsDetail.INTENTION_A, 0, LeadsHistoryCreateOrEditActivity.ACTIVITY_RESULT_CODE)
                    }
                    else->{
                        if (itemContent == LeadsDetail.MenuItem.reset.desc) {
                            // Uses the enum name rather than the display text as the end state,
                            // with null for the second argument.
                            activity.terminateLeads(activity.leadsId, null, LeadsDetail.MenuItem.reset.name)
                        }
                    }
                }
            }
        }

}
