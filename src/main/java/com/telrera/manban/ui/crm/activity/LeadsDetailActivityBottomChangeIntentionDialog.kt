/*
 * Builds a bottom menu for picking a lead's intention level. Only the four intention descriptions
 * A to D are forwarded to the activity as the new intention, and any other tapped text is ignored.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.api.bean.LeadsDetail
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX

internal class LeadsDetailActivityBottomChangeIntentionDialog(val activity: LeadsDetailActivity) :
    () -> BottomMenuDialogX {

    override fun invoke(): BottomMenuDialogX =
        BottomMenuDialogX()
                .also {
                    it.setOnMenuCheckedListener { _, itemContent, _ ->
                            if (itemContent == LeadsDetail.IntentionItem.ITENTION_A.desc||
                                    itemContent == LeadsDetail.IntentionItem.ITENTION_B.desc||
                                    itemContent == LeadsDetail.IntentionItem.ITENTION_C.desc ||
                                    itemContent == LeadsDetail.IntentionItem.ITENTION_D.desc ){
                                // Passes the display text itself, not an enum, so
                                // changeLeadsIntention receives one of the four description
                                // strings.
                                activity.changeLeadsIntention(itemContent)
                            }
                    }
                }
}
