/*
 * Builds the menu for closing a lead, with two outcomes. "Finished" asks for confirmation in an
 * AlertDialog and ends the lead only if the user presses OK. "Abandoned" reuses the activity's own
 * abandon dialog and opens the keyboard on its input field instead of ending the lead here.
 */
package com.telrera.manban.ui.crm.activity

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.telrera.manban.R
import com.telrera.manban.api.bean.LeadsDetail
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX

internal class LeadsDetailActivityBottomCloseDialog(val activity: LeadsDetailActivity) :
        () -> BottomMenuDialogX {

    override fun invoke(): BottomMenuDialogX =
        BottomMenuDialogX()
                .also {
                    it.setOnMenuCheckedListener { _, itemContent, _ ->
                            if (itemContent == LeadsDetail.MenuItem.finished.desc) {
                                // The cancel button has a null listener, so cancelling just
                                // dismisses the dialog and leaves the lead unchanged.
                                AlertDialog.Builder(activity).setMessage("确认完成此跟进?").setNegativeButton(R.string.cancel, null)
                                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                                            activity.terminateLeads(activity.leadsId,null,LeadsDetail.MenuItem.finished.name)
                                        }).show()
                            } else if (itemContent == LeadsDetail.MenuItem.abandoned.desc) {
                                // The isShowing check stops a second tap from showing the shared
                                // abandon dialog again while it is already open.
                                if (!activity.abandonDialog.isShowing) {
                                    activity.abandonDialog.show()
                                    // Looks up the etInput field inside abandonRoot, so that
                                    // layout must contain a view with that id, or the lookup is
                                    // null.
                                    ViewUtils.showSoftInput(activity.abandonRoot.findViewById<EditText>(R.id.etInput))
                                }
                            }
                    }
                }
}
