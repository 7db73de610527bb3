/*
 * The public list methods only append: each calls row() to add a ClassroomInteractionDetailEntry
 * tagged with its moment's id and type, and keep() to record that moment in dataMap. When a row is
 * tapped, route() rebuilds the same key from the entry and hands the stored moment to the host's
 * click function. The adapter is created lazily over the same rows list, so the host must notify
 * it itself after adding rows. Injection in init supplies mSession, which the adapter needs the
 * first time it is accessed.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.app.MSession
import com.telrera.manban.progress.AppComponentProvider
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.ClassroomInteractionDetailAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import io.reactivex.disposables.Disposable
import retrofit2.Retrofit
import javax.inject.Inject

/**
 * The arguments are the adapter, the tapped view, the position, that position's row entry, and the
 * moment the row belongs to.
 */
typealias MomentRowClick = (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit

/**
 * Turns moments (assignments, homeworks, teacher reviews, student works, growth records) into the rows of
 * [ClassroomInteractionDetailAdapter], one method a data shape, and routes taps on the rows to the host with the
 * moment they belong to.
 *
 * Rows go into [list] (the host's list when it hands one in); [dataMap] holds each moment shown, keyed
 * "id-type". A delegate made without a list keeps its own rows and empties them whenever [dataMap] is cleared, as
 * the hosts do before each reload.
 */
class MomentDelegate(
    val activity: FragmentActivity,
    list: MutableList<*>? = null,
    val refreshLayout: SwipeRefreshLayout? = null,
    val progressRoot: ViewGroup? = null,
    val autoDispose: ((Disposable) -> Unit)? = null,
    val itemClick: MomentRowClick? = null,
    val itemChildClick: MomentRowClick? = null,
    /** The list is a picker (history screens): rows carry no comment or praise actions. */
    val isRequestImp: Boolean = false,
    val emptyLoadingTips: String? = null
) {
    /**
     * Set by the inject call in init; it stays null until then.
     */
    @Inject
    @JvmField
    var retrofit: Retrofit? = null

    @Inject
    @JvmField
    var mSession: MSession? = null

    /**
     * Set either after construction or by the seven-argument constructor. Among the methods here,
     * only listAssignmentDataAdd calls it.
     */
    var callback: MomentDelegateCallback? = null

    /** Told when the comments of the moment shown have changed, so that the host reloads it. */
    var refreshComments: RefreshComments? = null

    /**
     * Decided once, at construction. A list handed in by the host is never cleared here.
     */
    private val ownsList = list == null

    /**
     * The cast checks no elements at runtime. Rows added here are always entries, but any other
     * kind of element the host puts in the list fails with ClassCastException when it is read.
     */
    @Suppress("UNCHECKED_CAST")
    private val rows: MutableList<ClassroomInteractionDetailEntry> =
        (list ?: ArrayList<ClassroomInteractionDetailEntry>()) as MutableList<ClassroomInteractionDetailEntry>

    /**
     * Insertion order is kept, and a later moment with the same id and type replaces the earlier
     * one. Clearing the map also clears the rows only when the delegate owns them.
     */
    val dataMap: MutableMap<String, Moment> = object : LinkedHashMap<String, Moment>() {
        override fun clear() {
            super.clear()
            if (ownsList) rows.clear()
        }
    }

    /**
     * Lazy, so it is first built after init has injected mSession; the !! throws if injection left
     * mSession null. Both listeners resolve the tap through route().
     */
    val adapter: ClassroomInteractionDetailAdapter by lazy {
        ClassroomInteractionDetailAdapter(rows, mSession!!).apply {
            setOnItemClickListener { a, view, position -> route(itemClick, a, view, position) }
            setOnItemChildClickListener { a, view, position -> route(itemChildClick, a, view, position) }
        }
    }

    init {
        AppComponentProvider.getAppComponent(activity).inject(this)
    }

    /**
     * The cast on null selects the primary constructor. With a bare null, this seven-argument call
     * would also match this very constructor. The callback is assigned after the primary
     * constructor has finished.
     */
    constructor(
        activity: FragmentActivity,
        list: MutableList<*>?,
        refreshLayout: SwipeRefreshLayout?,
        progressRoot: ViewGroup?,
        callback: MomentDelegateCallback?,
        itemClick: MomentRowClick?,
        itemChildClick: MomentRowClick?
    ) : this(activity, list, refreshLayout, progressRoot, null as ((Disposable) -> Unit)?, itemClick, itemChildClick) {
        this.callback = callback
    }

    /**
     * For hosts that need neither a refresh layout, a progress root nor a callback; the cast
     * selects the primary constructor here too.
     */
    constructor(
        activity: FragmentActivity,
        list: MutableList<*>?,
        itemClick: MomentRowClick?,
        itemChildClick: MomentRowClick?
    ) : this(activity, list, null, null, null as ((Disposable) -> Unit)?, itemClick, itemChildClick)

    /**
     * The tap is ignored when there is no click function, when the position is outside the rows,
     * or when the row's moment is not in dataMap, for example after the map was cleared while a
     * host list still holds the rows.
     */
    private fun route(click: MomentRowClick?, a: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (click == null) return
        val entry = rows.getOrNull(position) ?: return
        val moment = dataMap[key(entry.objId, entry.objType)] ?: return
        click(a, view, position, entry, moment)
    }

    /**
     * For example, id 12 and type "review" give "12-review". row() stores -1 for a null id, while
     * keep() uses "null", so the rows of a moment without an id find no moment.
     */
    private fun key(id: Int?, type: String?) = "$id-$type"

    private fun keep(moment: Moment) {
        dataMap[key(moment.id, moment.type)] = moment
    }

    /**
     * Appends exactly one row, and fill sets the field that matches the type. A null moment gives
     * objId -1 and a null type.
     */
    private fun row(type: Int, moment: Moment?, fill: ClassroomInteractionDetailEntry.() -> Unit = {}) {
        rows.add(ClassroomInteractionDetailEntry(type, moment?.id ?: -1, moment?.type).apply(fill))
    }

    /** Text, then images/videos, audios and files of a moment. */
    private fun addBody(moment: Moment) {
        // The parts are added in a fixed order: text, images and videos, audio, files. Each part
        // adds a row only when it is non-empty.
        if (!moment.content.isNullOrEmpty()) {
            row(ClassroomInteractionDetailAdapter.interaction_detail_text_content, moment) { detail_text_content = moment.content }
        }
        val media = AttachmentsClassifyUtil.getImageAndVideo(moment.attachments)
        if (media.isNotEmpty()) row(ClassroomInteractionDetailAdapter.interaction_detail_media_content, moment) { detail_media_content = media }
        val audio = AttachmentsClassifyUtil.getAudio(moment.attachments)
        if (audio.isNotEmpty()) row(ClassroomInteractionDetailAdapter.interaction_detail_media_audio_content, moment) { detail_media_audio_content = audio }
        val files = AttachmentsClassifyUtil.getFile(moment.attachments)
        if (files.isNotEmpty()) row(ClassroomInteractionDetailAdapter.interaction_detail_media_file_content, moment) { detail_media_file_content = files }
    }

    /** Praise/comment bar and the comments under it. */
    private fun addOptAndComments(moment: Moment) {
        // On picker lists, moments get neither the action bar nor comment rows.
        if (isRequestImp) return
        row(ClassroomInteractionDetailAdapter.interaction_detail_opt_btn, moment) { detail_opt_btn = moment }
        moment.comments?.forEach { comment ->
            row(ClassroomInteractionDetailAdapter.interaction_detail_comment_item, moment) { detail_comment_item = comment }
        }
    }

    private fun addSpace(moment: Moment?) {
        row(ClassroomInteractionDetailAdapter.interaction_detail_item_space_h12dp_bg_transparent, moment)
    }

    /** An assignment's detail: lesson, deadline, its content, then the submissions so far. */
    fun listAssignmentDataAdd(assignment: Moment, showDakaAnalyse: Boolean?) {
        // Kept before any row is added. The flag is true only for an explicit true, so null counts
        // as false, and it is written onto the moment itself.
        keep(assignment)
        assignment.btnDakaAnalyseVisibility = showDakaAnalyse == true
        row(ClassroomInteractionDetailAdapter.interaction_detail_teacher_and_time_info, assignment) { detail_lesson_info = assignment }
        row(ClassroomInteractionDetailAdapter.interaction_assignment_detail_lesson_info, assignment) { detail_lesson_info = assignment }
        row(ClassroomInteractionDetailAdapter.interaction_assignment_detail_byweekday_info, assignment) { detail_lesson_info = assignment }
        if (!assignment.deadline.isNullOrEmpty()) {
            row(ClassroomInteractionDetailAdapter.interaction_detail_assignments_deadline, assignment) { assignments_deadline = assignment.deadline }
        }
        addBody(assignment)
        // Receives the homework list as is, which may be null.
        row(ClassroomInteractionDetailAdapter.interaction_detail_submint_homework_num, assignment) { detail_submint_homework_num = assignment.homeworks }
        addSpace(assignment)
        // Each homework is kept under its own key, so a tap on its row reaches the homework, not
        // the assignment.
        assignment.homeworks?.forEach { homework ->
            keep(homework)
            row(ClassroomInteractionDetailAdapter.interaction_detail_stu_home_work_detail, homework) { detail_stu_home_work = homework }
        }
        // Without an id, neither callback is made; missing counts are passed as 0.
        val id = assignment.id ?: return
        callback?.updateAssignmentStudentCount(id, assignment.submit_count ?: 0, assignment.not_submit_count ?: 0)
        callback?.updateSimilarInteractionGuideShow(id)
    }

    /** A student's submitted homework: who and when, the work, the teacher's correction, comments. */
    fun listDataStudentSubmitHomeWorkDetail(detail: Moment) {
        // The detail answers the homework under "homework" and its correction beside it (DetailHomeWorkActivity reads both).
        val homework = detail.homework ?: detail
        // Every row is tagged with the homework, so taps resolve to it even when the detail wraps
        // it.
        keep(homework)
        row(ClassroomInteractionDetailAdapter.interaction_detail_stu_icon_header, homework) { detail_stu_icon_header = homework }
        // The lesson row shows the homework's assignment and is added only when the homework has
        // one.
        homework.assignment?.let { assignment ->
            row(ClassroomInteractionDetailAdapter.interaction_detail_lesson_info, homework) { detail_lesson_info = assignment }
        }
        addBody(homework)
        // The correction comes from the outer detail, not from the homework.
        detail.correction?.let { correction ->
            row(ClassroomInteractionDetailAdapter.interaction_detail_stu_homework_correction, homework) { detail_correction = correction }
        }
        addOptAndComments(homework)
    }

    /** A student work (or homework) in a list: tag, student, lesson, content, actions. */
    fun listHomeworkDataAddType(moment: Moment) {
        // The layout is tag, student header, lesson, body, actions, then a closing space.
        keep(moment)
        row(ClassroomInteractionDetailAdapter.interaction_detail_text_tag, moment) { detail_text_tag = moment }
        row(ClassroomInteractionDetailAdapter.interaction_detail_stu_icon_header, moment) { detail_stu_icon_header = moment }
        row(ClassroomInteractionDetailAdapter.interaction_detail_lesson_info, moment) { detail_lesson_info = moment }
        addBody(moment)
        addOptAndComments(moment)
        addSpace(moment)
    }

    /** A teacher review: tag, teacher, the student it is about, content, actions. */
    fun listTeacherReviewDataAddType(moment: Moment) {
        keep(moment)
        row(ClassroomInteractionDetailAdapter.interaction_detail_text_tag, moment) { detail_text_tag = moment }
        row(ClassroomInteractionDetailAdapter.interaction_detail_teacher_icon_header, moment) { detail_teacher_icon_header = moment }
        // The @ row is added only when the review names a student.
        moment.student?.let { student ->
            row(ClassroomInteractionDetailAdapter.interaction_detail_user_at_header, moment) { detail_user_at_header = student }
        }
        row(ClassroomInteractionDetailAdapter.interaction_detail_lesson_info, moment) { detail_lesson_info = moment }
        addBody(moment)
        addOptAndComments(moment)
        addSpace(moment)
    }

    /** Earlier assignments to pick from: lesson and content of each. */
    fun listHistoryHomeWorksDataAdd(assignments: List<Moment>) {
        // No action bar or comments are added here, whatever isRequestImp is set to.
        assignments.forEach { assignment ->
            keep(assignment)
            row(ClassroomInteractionDetailAdapter.interaction_detail_teacher_and_time_info, assignment) { detail_lesson_info = assignment }
            row(ClassroomInteractionDetailAdapter.interaction_detail_lesson_info, assignment) { detail_lesson_info = assignment }
            addBody(assignment)
            addSpace(assignment)
        }
    }

    /** Earlier teacher reviews to pick from. */
    fun listHistoryTeacherReviewsDataAdd(reviews: List<Moment>) {
        reviews.forEach { review ->
            keep(review)
            row(ClassroomInteractionDetailAdapter.interaction_detail_teacher_icon_header, review) { detail_teacher_icon_header = review }
            row(ClassroomInteractionDetailAdapter.interaction_detail_lesson_info, review) { detail_lesson_info = review }
            addBody(review)
            addSpace(review)
        }
    }

    /** The teacher-student circle: moments of every type, newest first as given. */
    fun listTeacherStudentCircleDataAdd(moments: List<Moment>) {
        // Adds the moments in the order given, each laid out by its type.
        moments.forEach { addByType(it) }
    }

    /** A student's growth record: the student's moments of every type. */
    fun listChengZhangJiLuDataAdd(moments: List<Moment>) {
        // Works exactly like listTeacherStudentCircleDataAdd.
        moments.forEach { addByType(it) }
    }

    private fun addByType(moment: Moment) {
        // Transcripts and student scores share one layout. Any other type, including null, gets
        // the generic layout with a teacher header.
        when (moment.type) {
            Interaction.Type.teacher_review.value -> listTeacherReviewDataAddType(moment)
            Interaction.Type.student_works.value, Interaction.Type.student_activity.value -> listHomeworkDataAddType(moment)
            Interaction.Type.transcript.value, Interaction.Type.student_score.value -> {
                keep(moment)
                row(ClassroomInteractionDetailAdapter.interaction_detail_text_tag, moment) { detail_text_tag = moment }
                row(ClassroomInteractionDetailAdapter.interaction_detail_teacher_icon_header, moment) { detail_teacher_icon_header = moment }
                row(ClassroomInteractionDetailAdapter.interaction_detail_lesson_info, moment) { detail_lesson_info = moment }
                // A moment with a score gets the image-and-text transcript row; one without gets
                // the text-only row.
                if (moment.score != null) {
                    row(ClassroomInteractionDetailAdapter.interaction_detail_transcripts_image_text, moment) { detail_transcripts_image_text = moment }
                } else {
                    row(ClassroomInteractionDetailAdapter.interaction_detail_transcripts_text, moment) { detail_transcripts_text = moment }
                }
                addBody(moment)
                addOptAndComments(moment)
                addSpace(moment)
            }
            else -> {
                keep(moment)
                row(ClassroomInteractionDetailAdapter.interaction_detail_text_tag, moment) { detail_text_tag = moment }
                row(ClassroomInteractionDetailAdapter.interaction_detail_teacher_icon_header, moment) { detail_teacher_icon_header = moment }
                row(ClassroomInteractionDetailAdapter.interaction_detail_lesson_info, moment) { detail_lesson_info = moment }
                addBody(moment)
                addOptAndComments(moment)
                addSpace(moment)
            }
        }
    }

    /** The students who have not submitted an assignment: those signed in to the lesson, then the others. */
    fun listAssignmentDetailNotSubmitStudents(moment: Moment) {
        // Kept once. Every row of both groups is tagged with the assignment, so a tap on a student
        // row routes the assignment moment.
        keep(moment)
        addNotSubmitted(moment, "已签到未提交", moment.not_submit_signed_students)
        addNotSubmitted(moment, "未签到未提交", moment.not_submit_no_sign_students)
    }

    private fun addNotSubmitted(moment: Moment, title: String, students: List<Student>?) {
        // A null or empty group adds no rows, not even its title.
        if (students.isNullOrEmpty()) return
        row(ClassroomInteractionDetailAdapter.interaction_detail_not_submit_home_work_stu_info_title, moment) {
            // For example, 3 students give the title suffix "(3)".
            detail_not_submit_student_title = "$title(${students.size})"
        }
        students.forEach { student ->
            row(ClassroomInteractionDetailAdapter.interaction_detail_not_submit_home_work_stu_info, moment) { detail_not_submit_student = student }
        }
    }
}
