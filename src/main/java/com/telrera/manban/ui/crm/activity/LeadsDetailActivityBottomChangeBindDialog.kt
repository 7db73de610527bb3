/*
 * Builds the menu for changing which student a lead is bound to, matching the tap against the same
 * two labels the activity exposes. Choosing an existing student starts the change-bind picker with
 * a plain start, so no result comes back here. Creating a new student opens the creation screen
 * for a result under request code 107, prefilled from the lead.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity
import com.telrera.manban.ui.student.activity.StuManageClickToChangeBindLeadsActivity

    internal class LeadsDetailActivityBottomChangeBindDialog(val activity: LeadsDetailActivity) :
            () -> BottomMenuDialogX {

        override fun invoke(): BottomMenuDialogX =
            BottomMenuDialogX()
                .also {
                    it.setOnMenuCheckedListener { _, itemContent, _ ->
                            if (itemContent == activity.item_sel_existing_student) {
                                // Unlike the bind menus, this start passes no request code, so the
                                // detail screen receives no onActivityResult for this path.
                                StuManageClickToChangeBindLeadsActivity.start(
                                    activity,
                                    activity.leadsId
                                )

                            } else if (itemContent == activity.item_enter_new_bind_student) {
                                activity.getPreStudent()?.let {    //用当前leads已有数据（电话），预填充新建学员
                                    // Code 107 identifies the create-and-rebind result, separate
                                    // from 111 and 112 used by the other bind menus.
                                    CreateOrEditStudentActivity.startForCreateAndBindResult(
                                        activity,
                                        it,
                                        activity.leadsId,
                                        107
                                    )
                                }
                            }
                    }
                    // Called with the item list only and no title argument, unlike the two bind
                    // menus.
                    it.setArguments(
                        arrayListOf(
                            activity.item_enter_new_bind_student,
                            activity.item_sel_existing_student
                        )
                    )
                }

    }
