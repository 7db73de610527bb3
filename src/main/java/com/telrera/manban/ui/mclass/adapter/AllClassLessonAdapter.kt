/*
 * Binds each Lesson to one sign-in row of a list and fills in the lesson's number, topic, date,
 * teacher text and sign status. Because row views are reused, convert first resets the views that
 * can differ between rows: strike-through, lesson-number visibility, selection and the three sign
 * views. When the lesson has a sign, convert works out the student's SignState and branches on it.
 * Each branch sets the status text and calls the two private helpers, which show or hide the "已签到"
 * icon and the tag. isEdit is only read in convert, so a change shows up once rows are rebound.
 */
package com.telrera.manban.ui.mclass.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.SignState
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StrikeThroughUtils
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.orhanobut.logger.Logger
import java.util.Locale

class AllClassLessonAdapter(data: MutableList<Lesson>?) : BaseQuickAdapter<Lesson, BaseViewHolder>(data) {

    /**
     * Controls whether iv_select is shown; rows already on screen keep their old look until they
     * are bound again.
     */
    var isEdit = false

    init {
        mLayoutResId = R.layout.item_lv_lesson_sign
    }

    /**
     * 设置 "已签到" tag 的 visibility 和 icon
     */
    private fun tvSignedVisibility(helper: BaseViewHolder, signState: SignState, visibility: Int) {
        // The visibility argument is used as a three-way switch. VISIBLE loads an icon, GONE hides
        // the icon, and any other value, such as INVISIBLE, logs an error and hides it.
        when (visibility) {
            View.VISIBLE -> {
                // HasMakeUp gets its own drawable; every other state that shows the icon shares
                // the second one.
                val icon = DrawableUtils.loadVectorDrawable(
                        mContext,
                        if (signState == SignState.HasMakeUp) R.drawable.ic_tip_sign_64_f99a3f else R.drawable.ic_tip_sign_64_4688f1
                )

                // A null drawable hides the image view and logs a warning, so no empty icon slot
                // is left in the row.
                if (icon != null) {
                    helper.setImageDrawable(R.id.iv_signed, icon)
                    // In this adapter library, setGone(id, true) makes the view VISIBLE and false
                    // makes it GONE.
                    helper.setGone(R.id.iv_signed, true)
                } else {
                    helper.setGone(R.id.iv_signed, false)
                    Logger.w("svg load failed")
                }
            }

            View.GONE -> {
                helper.setGone(R.id.iv_signed, false)
            }

            else -> {
                Logger.e("异常标记，内容不予展示")
                helper.setGone(R.id.iv_signed, false)
            }
        }
    }

    /**
     * 设置 "tag" 的 visibility 和 内容( 不是 "已签到" tag)
     */
    private fun tvTagVisibility(helper: BaseViewHolder, tag: String?, visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                // A null or empty tag hides tv_tag even when VISIBLE is requested.
                if (TextUtils.isEmpty(tag)) {
                    helper.setGone(R.id.tv_tag, false)
                } else {
                    helper.setText(R.id.tv_tag, tag).setGone(R.id.tv_tag, true)
                }
            }

            View.GONE -> {
                helper.setGone(R.id.tv_tag, false)
            }

            else -> {
                Logger.e("异常标记，内容不予展示")
                helper.setGone(R.id.tv_tag, false)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, lesson: Lesson?) {
        if (lesson == null) return
        // Default status for a lesson with no sign; for example, signed_count 12 gives "签到12人".
        // Every SignState branch below overwrites it.
        var state = String.format(Locale.CHINA, "签到%d人", lesson.signed_count)

        //设置标题显示隐藏状态
        helper.setGone(R.id.tv_lesson_topic, !TextUtils.isEmpty(lesson.topic))
        //计算课次
        val lessonNo: String = if (lesson.suspended) mData.indexOf(lesson).toString() else lesson.lesson_no
        //设置停课状态
        val tvNo = helper.getView<TextView>(R.id.tv_lesson_no)
        val tvTopic = helper.getView<TextView>(R.id.tv_lesson_topic)
        val tvDate = helper.getView<TextView>(R.id.tv_start_md_week)
        val tvNoTeacher = helper.getView<TextView>(R.id.tv_no_teacher)
        val tvTeacherCount = helper.getView<TextView>(R.id.tv_teacher_and_count)
        // Both branches set visibility and strike-through explicitly, because a reused holder
        // would otherwise keep the look of a suspended lesson bound to it earlier.
        if (lesson.suspended) {
            //停课态，显示需要特殊处理的效果
            tvNo?.visibility = View.INVISIBLE
            StrikeThroughUtils.enableTextStrikeThrough(tvTopic)
            StrikeThroughUtils.enableTextStrikeThrough(tvDate)
            StrikeThroughUtils.enableTextStrikeThrough(tvNoTeacher)
            StrikeThroughUtils.enableTextStrikeThrough(tvTeacherCount)
        } else {
            //正常状态
            tvNo?.visibility = View.VISIBLE
            StrikeThroughUtils.clearTextStrikeThrough(tvTopic)
            StrikeThroughUtils.clearTextStrikeThrough(tvDate)
            StrikeThroughUtils.clearTextStrikeThrough(tvNoTeacher)
            StrikeThroughUtils.clearTextStrikeThrough(tvTeacherCount)
        }

        // For a suspended lesson, the number text is the lesson's position from mData.indexOf (the
        // first equal element), so the third row gives "2". tv_lesson_no is INVISIBLE in that
        // case.
        helper.setText(R.id.tv_lesson_no, lessonNo)
                ?.setText(R.id.tv_lesson_topic, lesson.topic)
                ?.setGone(R.id.tv_no_teacher, CollectionUtils.isEmpty(lesson.teachers))
                ?.setText(R.id.tv_start_md_week, lesson.getyMdWeek() + "\n" + lesson.getstart_end_hm())
                ?.setText(R.id.tv_teacher_and_count, lesson.teacherAndCount)
                ?.setTextColor(R.id.tv_sign_num, mContext.resources.getColor(R.color.textViewDefColor))
                ?.setGone(R.id.divider, helper.layoutPosition != mData.size - 1)
                ?.setGone(R.id.bottom_divider, helper.layoutPosition == mData.size - 1)
                ?.setGone(R.id.iv_select, isEdit)

        // Rows whose start_time is today or later get the selected state.
        helper.getView<View>(R.id.rootView)?.isSelected = DateUtils.isTodayOrFuture(lesson.start_time)
        helper.getView<View>(R.id.iv_select)?.isSelected = lesson.isSelected

        // Reset sign-related views for recycled rows; the branches below set them again when a sign exists.
        helper.getView<View>(R.id.tv_tag)?.visibility = View.GONE
        helper.getView<View>(R.id.iv_signed)?.visibility = View.GONE
        helper.getView<View>(R.id.tv_no_make_up_tag)?.visibility = View.GONE

        lesson.sign?.let {
            // 补充学员信息，减少判空操作
            if (it.student == null) {
                // The placeholder Student carries only student_id, so the signState assignment
                // below always has an object to write to.
                it.student = Student().apply { this.id = it.student_id }
            }

            // signState is derived from the sign and the lesson's have_makeup_origins, then stored
            // on the student. The when below reads it back through lesson.sign, which is the same
            // object as it.
            it.student.signState = it.calculateStudentSignState4ClassLesson(lesson.have_makeup_origins)

            // The "已签到" icon is shown for HasMakeUp, HasSigned and MakeUpHasComplete.
            // tv_no_make_up_tag is shown only for NotMakeUp, and only NotSigned may show the tag.
            when (lesson.sign.student.signState) {
                //已补签
                SignState.HasMakeUp -> {
                    state = ""
                    tvTagVisibility(helper, lesson.sign.tag, View.GONE)
                    tvSignedVisibility(helper, lesson.sign.student.signState, View.VISIBLE)
                    helper.setGone(R.id.tv_no_make_up_tag, false) //无效的已补签标签清除
                }

                //已签到
                SignState.HasSigned -> {
                    state = ""
                    tvTagVisibility(helper, lesson.sign.tag, View.GONE)
                    tvSignedVisibility(helper, lesson.sign.student.signState, View.VISIBLE)
                    helper.setGone(R.id.tv_no_make_up_tag, false) //无效的已补签标签清除
                }

                //未签到
                SignState.NotSigned -> {
                    // A non-empty tag replaces the "未签到" text; tvTagVisibility then shows the tag,
                    // or hides it when it is empty.
                    state = if (!TextUtils.isEmpty(lesson.sign.tag)) "" else "未签到"
                    helper.setGone(R.id.tv_no_make_up_tag, false)
                    tvTagVisibility(helper, lesson.sign.tag, View.VISIBLE)
                    tvSignedVisibility(helper, lesson.sign.student.signState, View.GONE)
                }

                //未补签
                SignState.NotMakeUp -> {
                    state = ""
                    tvTagVisibility(helper, lesson.sign.tag, View.GONE)
                    tvSignedVisibility(helper, lesson.sign.student.signState, View.GONE)
                    helper.setGone(R.id.tv_no_make_up_tag, true)
                }

                //已补签时长已补完
                SignState.MakeUpHasComplete -> {
                    state = ""
                    tvTagVisibility(helper, lesson.sign.tag, View.GONE)
                    tvSignedVisibility(helper, lesson.sign.student.signState, View.VISIBLE)
                    helper.setGone(R.id.tv_no_make_up_tag, false) //无效的已补签标签清除
                }

                //已补签时长未补完
                SignState.MakeUpNotComplete -> {
                    state = ""
                    tvTagVisibility(helper, lesson.sign.tag, View.GONE)
                    tvSignedVisibility(helper, lesson.sign.student.signState, View.GONE)
                    helper.setGone(R.id.tv_no_make_up_tag, false) //无效的已补签标签清除
                }

                else -> { /*.. do nothing*/ }
            }
        }

        // This is still the sign-count text when the lesson has no sign or its SignState matched
        // no branch; in that case the three sign views stay GONE from the reset above.
        helper.setText(R.id.tv_sign_num, state)
    }

}
