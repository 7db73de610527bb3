/*
 * Handles taps on child views inside rows of the lesson-detail list, choosing an action from the
 * row's item type and the tapped view's id. In a countdown row, tapping tvToSend shows a
 * confirmation dialog before the activity sends the assignment notice. In a lesson-info row,
 * tapping tvBtnDakaAnalyse opens AssignmentsDakaAnalyseActivity with the activity's momentId. Taps
 * on any other view or item type do nothing.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.app.AlertDialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.ui.sign.activity.AssignmentsDakaAnalyseActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.ClassroomInteractionDetailAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry

class ItemChildClickHandler(
    private val activity: DetailAssignmentActivity
) : (BaseQuickAdapter<*,*>,View,Int, ClassroomInteractionDetailEntry, Interaction) -> Unit {
    override fun invoke(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, interaction: Interaction) {
        when (entry.itemType) {
            ClassroomInteractionDetailAdapter.interaction_detail_text_count_down -> {
                if (view.id == R.id.tvToSend) {
                    // The title warns that the lesson has not ended yet, so sending now happens
                    // before the lesson is over.
                    val builder = AlertDialog.Builder(activity)
                            .setTitle("课节还未结束，确定现在发送作业通知?")
                    // sendAssignmentNotify runs only when the user confirms; the cancel button has
                    // a null listener, so it just closes the dialog.
                    builder.setPositiveButton(R.string.ok) { dialog, which -> activity.sendAssignmentNotify() }
                    builder.setNegativeButton(R.string.cancel, null)
                    builder.show()
                }
            }
            ClassroomInteractionDetailAdapter.interaction_assignment_detail_lesson_info->{
                if (view.id == R.id.tvBtnDakaAnalyse) {
                    AssignmentsDakaAnalyseActivity.start(activity, activity.momentId)
                }
            }
        }
    }
}
