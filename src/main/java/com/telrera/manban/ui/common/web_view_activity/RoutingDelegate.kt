/*
 * Turns a routing payload into navigation. openActivity compares the payload's type with
 * RoutingSystemType values and starts the matching screen, mostly React Native pages through
 * RNActivity, passing the IDs that the target needs. When a required ID is null, the branch
 * usually returns silently; three branches first show an "incomplete content" toast. Station
 * messages open their redirect URL in either a hybrid screen or a plain web activity. An unmatched
 * type opens the message list if the payload has a msg_id; otherwise it shows a dialog that cannot
 * be cancelled and sends the user to the official website to update the app.
 */
package com.telrera.manban.ui.common.web_view_activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telrera.manban.R
import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.api.bean.RoutingSystemType
import com.telrera.manban.app.push.getNewTaskTop
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.me.activity.MessageActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.workbench.entry.FollowType

object RoutingDelegate {

    /**
     * The branches are tested in order and at most one runs; a ?: return only ends that branch's
     * work, since nothing follows the chain, so a missing ID never falls back to another screen.
     */
    fun openActivity(context: Context, routingSystemExtras: RoutingSystemExtras) {
        val type = routingSystemExtras.type
        if (type == RoutingSystemType.ADMIN_MANAGEMENT_SCOPE.value) {
            val staff_id = routingSystemExtras.staff_id ?: return
            val user_id = routingSystemExtras.user_id ?: return
            val child_org_id = routingSystemExtras.child_org_id ?: return
            RNActivity.startAdminManagementScope(context, staff_id, user_id, child_org_id)
        } else if (type == RoutingSystemType.STUDENT_DETAIL.value) {
            val student_id = routingSystemExtras.student_id ?: return
            RNActivity.startStudentDetailActivity(context, student_id)
        } else if (type == RoutingSystemType.TEACHER_APPOINTMENT_TIME_TABLE.value) {
            // Unlike the other detail branches, these three values are passed on without null
            // checks, so the target receives whatever the payload holds.
            RNActivity.startTeacherAvailableTimeList(context, routingSystemExtras.child_org_id, routingSystemExtras.user_id, routingSystemExtras.teacher_name)
        } else if (type == RoutingSystemType.ASK_FOR_LEAVE.value) {
            routingSystemExtras.ask_for_leave_id?.let {
                RNActivity.startAskLeaveDetail(context, it)
            }
        } else if (type == RoutingSystemType.LESSON_DETAIL.value) {
            val lesson_id = routingSystemExtras.lesson_id ?: return
            RNActivity.startLessonDetailActivity(context, lesson_id)
        } else if (type == RoutingSystemType.LEADS_DETAIL.value) {
            routingSystemExtras.leads_id?.let {
                RNActivity.startLeadsDetailActivity(context, it)
            }
        } else if (type == RoutingSystemType.ASSIGNMENTS_DETAIL.value) {
            // homework_id takes priority; the run block falls back to assignment_id when
            // homework_id is null, and with both null nothing opens.
            routingSystemExtras.homework_id?.let {
                RNActivity.startStudentHomeWorkDetail(context, it)
            } ?: kotlin.run {
                routingSystemExtras.assignment_id?.let {
                    RNActivity.startStudentAssignmentDetail(context, it)
                }
            }
        } else if (type == RoutingSystemType.HOMEWORK_DETAIL.value) {
            routingSystemExtras.homework_id?.let {
                RNActivity.startStudentHomeWorkDetail(context, it)
            }
        } else if (type == RoutingSystemType.SIGN_DETAIL.value) {
            // Both student_id and lesson_id are required; if either is null nothing happens and no
            // toast is shown.
            val student_id = routingSystemExtras.student_id
            student_id?.let {
                val lesson_id = routingSystemExtras.lesson_id
                lesson_id?.let {
                    RNActivity.startStudentSignDetailActivity(context, student_id, it)
                }
            }
        } else if (type == RoutingSystemType.CRM_LEADS_RECYCLE.value) {
            // Both lead-list types open the same screen and differ only in the FollowType value
            // passed.
            RNActivity.startNeedFollowLeadsActivity(context, FollowType.WILLRECYCLE.type)
        } else if (type == RoutingSystemType.NEED_FOLLOW_LEADS_LIST.value) {
            RNActivity.startNeedFollowLeadsActivity(context, FollowType.TODAY.type)
        } else if (type == RoutingSystemType.TEACHER_REVIEW_DETAIL.value) {
            val lesson_id = routingSystemExtras.lesson_id ?: return
            val student_id = routingSystemExtras.student_id ?: return
            // startTeacherReviewAndStudentWorksDetail is shared by three branches: each fills only
            // the IDs its mode needs, sets the rest to zero, and names the mode last, e.g. student
            // work 42 is sent as (0, 0, 42, 0, "student_works").
            RNActivity.startTeacherReviewAndStudentWorksDetail(context, lesson_id, student_id, 0, 0, "teacher_review")
        } else if (type == RoutingSystemType.STUDENT_WORK_DETAIL.value) {
            val student_works_id = routingSystemExtras.student_works_id ?: return
            RNActivity.startTeacherReviewAndStudentWorksDetail(context, 0, 0, student_works_id, 0, "student_works")
        } else if (type == RoutingSystemType.ORDER_DETAIL.value) {
            // The toast check and the ?: return below test the same field, so a missing
            // student_order_id shows the toast and then leaves; renew plans and smart forms repeat
            // this pattern.
            if (routingSystemExtras.student_order_id == null) {
                ToastUtils3.showToast("内容不完整，暂无法查看")
            }
            val student_order_id = routingSystemExtras.student_order_id ?: return
            RNActivity.startStudentOrderDetail(context, student_order_id)
        } else if (type == RoutingSystemType.RENEW_PLAN_ITEM_DETAIL.value) {
            if (routingSystemExtras.renew_plan_item_id == null) {
                ToastUtils3.showToast("内容不完整，暂无法查看")
            }
            val renew_plan_item_id = routingSystemExtras.renew_plan_item_id ?: return
            RNActivity.startRenewPlanItemDetail(context, renew_plan_item_id)
        } else if (type == RoutingSystemType.SMART_FORM_DETAIL.value) {
            if (routingSystemExtras.smart_form_id == null) {
                ToastUtils3.showToast("内容不完整，暂无法查看")
            }
            val smart_form_id = routingSystemExtras.smart_form_id ?: return
            RNActivity.startSmartFormDetail(context, smart_form_id)
        } else if (type == RoutingSystemType.STUDENT_ACTIVITY_DETAIL.value) {
            val student_activity_id = routingSystemExtras.student_activity_id ?: return
            RNActivity.startTeacherReviewAndStudentWorksDetail(context, 0, 0, 0, student_activity_id, "student_activity")
        } else if (type == RoutingSystemType.STATION_MESSAGE.value) {
            val redirect_url = routingSystemExtras.redirect_url ?: return
            // Only an explicit true selects the hybrid screen; false and null both go to
            // WebActivity with the empty_title string resource and the value of getNewTaskTop().
            if (routingSystemExtras.a == true) {
                HybridDelegate.startHybridDevelopmentActivity(context, redirect_url)
            } else {
                WebActivity.start(context, redirect_url, R.string.empty_title, getNewTaskTop())
            }
        } else if (type == RoutingSystemType.POINT_REDEEM_RECEIVED.value) {
            // The page name handed to RNActivity is the routing type value itself, put in a map
            // under the key pageName.
            RNActivity.startActivity(
                    context,
                    hashMapOf("pageName" to (routingSystemExtras.type as Any))
            )
        } else {
            // An unmatched type that carries a msg_id opens MessageActivity; without one, the user
            // is asked to upgrade.
            if (routingSystemExtras.msg_id != null) {
                MessageActivity.start(context, getNewTaskTop())
            } else {
                // The dialog cannot be cancelled and offers only the update button, which opens
                // the official_website string as a URI with ACTION_VIEW.
                AlertDialog.Builder(context)
                        .setTitle("请升级App到最新版本")
                        .setCancelable(false)
                        .setPositiveButton("立即更新") { _, _ ->
                            val uri: Uri = Uri.parse(context.getString(R.string.official_website))
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is
                            // not an Activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        }
                        .show()
            }
        }
    }
}
