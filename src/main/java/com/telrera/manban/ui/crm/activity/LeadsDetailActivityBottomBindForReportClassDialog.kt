/*
 * Builds the "link a student" bottom menu used in the report-class flow, with two choices that
 * both start screens for a result. Picking an existing student uses request code 109, and creating
 * a new student prefilled from the lead uses 112. These codes differ from the trial menu's 110 and
 * 111, so the detail activity can tell which flow a result came from.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity
import com.telrera.manban.ui.student.activity.StuManageClickToBindLeadsActivity

            internal class LeadsDetailActivityBottomBindForReportClassDialog(val activity: LeadsDetailActivity) :
                    () -> BottomMenuDialogX {

                override fun invoke(): BottomMenuDialogX =
                    BottomMenuDialogX()
                            .also {
                                // Lists the existing-student option first, the reverse of the
                                // trial menu's order, and passes a title as the second argument.
                                it.setArguments(arrayListOf(activity.item_sel_existing_student, activity.item_enter_new_bind_student), "关联学员")
                                it.setOnMenuCheckedListener { _, itemContent, _ ->
                                        if (itemContent == activity.item_sel_existing_student) {
                                            StuManageClickToBindLeadsActivity.startForResult(activity, activity.leadsId, 109)

                                        } else if (itemContent == activity.item_enter_new_bind_student) {
                                            // When the lead yields no prefill student (null),
                                            // nothing is launched.
                                            activity.getPreStudent()?.let {
                                                CreateOrEditStudentActivity.startForCreateAndBindResult(activity, it, activity.leadsId, 112)
                                            }
                                        }
                                }
                            }
            }
