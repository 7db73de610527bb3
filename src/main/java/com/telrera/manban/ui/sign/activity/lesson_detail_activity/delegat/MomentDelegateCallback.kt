package com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.telrera.manban.api.bean.Moment

/**
 * What a [MomentDelegate] asks of the screen that hosts it.
 */
interface MomentDelegateCallback {
    /** The moment [id] was shown: the screen may show or hide its guide for similar interactions. */
    fun updateSimilarInteractionGuideShow(id: Int)

    /** Counts of the students who did and did not submit the assignment [assignmentId]. */
    fun updateAssignmentStudentCount(assignmentId: Int, submitStudentCount: Int, notSubmitStudentCount: Int)

    fun activityStartForResult(intent: Intent, requestCode: Int)

    fun openVideoPlayer(moment: Moment)

    fun getStatusBarPlaceholder(): View?

    fun getLlRecyclerHeaderView(): View?

    /** The delegate changed its rows: the screen redraws its list. */
    fun notifyDelegateAdapterNotifyDataSetChanged()

    fun activityGetSupportFragmentManager(): FragmentManager?
}
