/*
 * Shows the teaching content of one lesson. The lesson id comes in as an intent extra. Each time
 * the screen resumes, the content is fetched from LessonApi on an io thread and the topic, text,
 * image/video, audio and file areas are filled on the main thread. Because it refetches on every
 * resume, coming back from the edit screen shows fresh content. Audio views are lifecycle
 * observers, so the old ones are unregistered before the audio list is rebuilt.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.file.DocumentFileView
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MediaContentUIDelegate
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_detail_lesson_topic_content.*

class DetailLessonTopicContentActivity : BaseBackFragActivity2() {

    private val lessonApi by lazy { retrofit.create(LessonApi::class.java) }
    private val mediaContentUIDelegate by lazy { MediaContentUIDelegate(this) }

    // -1 marks a missing id, and getDataFromNet makes no request while it holds.
    private var lessonId: Int = -1

    companion object {
        /**
         * The "lesson_id" key must match the one getDataFromLastContext reads, or the screen opens
         * with -1.
         */
        fun start(context: Context, lessonId: Int) {
            context.startActivity(Intent(context, DetailLessonTopicContentActivity::class.java).apply {
                putExtra("lesson_id", lessonId)
            })
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_detail_lesson_topic_content
    }

    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    override fun getDataFromNet() {

        // With no id, the loading state is stopped and no request is sent.
        if (lessonId == -1) {
            RequestUiUtils.stopRefreshing(null, progressRoot)
            return
        }

        // The subscription is registered through addDisposable. Errors go to handleRequestError
        // and completion stops the refresh indicator.
        addDisposable(lessonApi.getLessonTopicContent(lessonId, orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null response or null teach_content leaves the views as they were, without
                    // an error.
                    it?.teach_content?.let { content ->
                        tvTopic.text = content.topic
                        tvContent.text = content.content
                        // When attachments is null, the media, audio and file areas are not
                        // touched and keep their earlier contents and visibility.
                        content.attachments?.toMutableList()?.let { list ->
                            mediaContentUIDelegate.convert_media_content_inflate(flMediaIconGroup, AttachmentsClassifyUtil.getImageAndVideo(list).toMutableList())
                            mediaContentUIDelegate.media_content_item_click(flMediaIconGroup, list, this)

                            audioLinearLayout.visibility = View.VISIBLE
                            // Each old AudioDisplayer is unregistered before the views are
                            // cleared. Otherwise removed views would keep getting lifecycle events
                            // after every resume reload.
                            for (i in 0 until audioLinearLayout.childCount) {
                                (audioLinearLayout.getChildAt(i) as? AudioDisplayer)?.let { lifecycle.removeObserver(it) }
                            }
                            audioLinearLayout.removeAllViews()
                            AttachmentsClassifyUtil.getAudio(list).forEach { attachment ->
                                val audioDisplayer = AudioDisplayer(this, attachment.url)
                                // When duration is null, the setter is not called.
                                attachment.duration?.apply {
                                    audioDisplayer.setAudio_duration(this.toInt())
                                }
                                // Registering the displayer ties it to the activity lifecycle.
                                lifecycle.addObserver(audioDisplayer)

                                audioLinearLayout.addView(audioDisplayer)
                            }

                            fileLinearLayout.visibility = View.VISIBLE
                            // Clearing first keeps repeated loads from duplicating file rows.
                            fileLinearLayout.removeAllViews()
                            AttachmentsClassifyUtil.getFile(list).forEach { attachment ->
                                val documentFileView = DocumentFileView(this, attachment)
                                fileLinearLayout.addView(documentFileView)
                            }
                        }
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()
    }

    override fun initStatusBar() {
        // The placeholder may be missing from the layout, so the status bar is set up only when it
        // exists.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder!!, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.apply {
            text = "上课内容详情"
        }

        ivRight?.apply {
            setImageResource(R.drawable.ic_edit_24dp)
            setOnClickListener {
                // lessonId is read at click time, so the edit screen gets the id loaded from the
                // intent.
                AddLessonTopicContentActivity.start(this@DetailLessonTopicContentActivity, lessonId)
            }
        }

        // The loading layout covers progressRoot under the title divider until a request ends.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun initData() {

    }

    override fun initOtherView() {

    }

    override fun onResume() {
        super.onResume()
        // Fetching here also covers the first display, since onResume follows creation.
        getDataFromNet()
    }
}
