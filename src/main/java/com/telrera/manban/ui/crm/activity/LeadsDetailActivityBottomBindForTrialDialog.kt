/*
 * Builds the trial-flow version of the "link a student" menu, using the same two labels from the
 * activity as the report-class menu. Choosing an existing student starts the picker with request
 * code 110, and entering a new student opens the creation screen prefilled from the lead with code
 * 111. Every other tapped text is ignored.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity
import com.telrera.manban.ui.student.activity.StuManageClickToBindLeadsActivity

            internal class LeadsDetailActivityBottomBindForTrialDialog(val activity: LeadsDetailActivity) :
                    () -> BottomMenuDialogX {

                override fun invoke(): BottomMenuDialogX =

                    BottomMenuDialogX()
                            .also {
                                it.setOnMenuCheckedListener { _, itemContent, _ ->
                                        if (itemContent == activity.item_sel_existing_student) {
                                            // Code 110 is separate from the report-class flow's
                                            // 109, so the returning result can be routed to the
                                            // trial handling.
                                            StuManageClickToBindLeadsActivity.startForResult(activity, activity.leadsId, 110)

                                        } else if (itemContent == activity.item_enter_new_bind_student) {
                                            activity.getPreStudent()?.let {    //用当前leads已有数据（电话），预填充新建学员
                                                // Runs only when getPreStudent returns a non-null
                                                // value; otherwise the tap has no effect.
                                                CreateOrEditStudentActivity.startForCreateAndBindResult(activity, it, activity.leadsId, 111)
                                            }

                                        }
                                }
                                // Puts the new-student option first and sets the title after the
                                // listener has been attached.
                                it.setArguments(arrayListOf(activity.item_enter_new_bind_student, activity.item_sel_existing_student), "关联学员")
                            }
            }
