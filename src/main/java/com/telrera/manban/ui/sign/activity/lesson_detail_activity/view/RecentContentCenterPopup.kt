/*
 * Centered popup that builds its rows in code: a title, then one row per lesson content with the
 * lesson's start, topic and content. The row of the current lesson is marked. curLessonId and
 * setData return the popup so they can be chained. fill() rebuilds the rows and runs both from
 * setData and from onCreate, so data given before the popup is built still shows. Tapping a row
 * opens that lesson's topic content and closes the popup.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.view

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.telrera.manban.api.bean.LessonContents
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailLessonTopicContentActivity

/**
 * The topic contents of the lessons near the one shown (the lesson detail's "recent contents"):
 * each with its lesson's start, the current lesson marked; a tap opens that lesson's content.
 */
class RecentContentCenterPopup(context: Context) : CenterPopupView(context) {

    /**
     * -1 marks no row unless a content's lesson_id is also -1.
     */
    private var curLessonId: Int = -1

    private var data: List<LessonContents.LessonContent> = emptyList()

    private var group: LinearLayout? = null

    /**
     * It is only read when fill() runs, so it must be set before setData or before the popup is
     * created to take effect.
     */
    fun curLessonId(lessonId: Int): RecentContentCenterPopup {
        curLessonId = lessonId
        return this
    }

    /**
     * Called before onCreate, fill() finds no group and returns, and onCreate fills the rows
     * later.
     */
    fun setData(list: List<LessonContents.LessonContent>): RecentContentCenterPopup {
        data = list
        fill()
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val group = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        this.group = group
        val scroll = ScrollView(context).apply {
            setBackgroundColor(Color.WHITE)
            addView(group)
        }
        (popupContentView as ViewGroup).addView(scroll, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Covers data set before the views existed.
        fill()
    }

    private fun fill() {
        val group = group ?: return
        // Clearing first keeps repeated fills from stacking duplicate rows.
        group.removeAllViews()
        val padding = DeviceUtils.dip2px(context, 15)
        group.addView(TextView(context).apply {
            text = "近期教案"
            textSize = 16f
            setPadding(padding, padding, padding, padding)
        })
        data.forEach { item ->
            val start = item.start_time?.toLongOrNull()?.let { DateUtils.formatSeconds(it, "yyyy-MM-dd HH:mm") } ?: ""
            val mark = if (item.lesson_id == curLessonId) "（本节课）" else ""
            group.addView(TextView(context).apply {
                text = "$start$mark\n${item.topic ?: ""}\n${item.content ?: ""}"
                setPadding(padding, padding / 2, padding, padding / 2)
                setOnClickListener {
                    // A content without lesson_id only closes the popup.
                    item.lesson_id?.let { DetailLessonTopicContentActivity.start(context, it) }
                    dismiss()
                }
            })
        }
    }
}
