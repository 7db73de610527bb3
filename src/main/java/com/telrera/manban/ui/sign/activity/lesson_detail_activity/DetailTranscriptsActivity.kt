/*
 * Shows one transcript's details. It reads the transcript id from the launching intent and reloads
 * the transcript from the server on every resume. Each load fills the class name and lesson
 * headers, rebuilds the score list and sets an activity result that carries the parcelled
 * transcript. The overflow icon opens a bottom menu built from the menu strings the server
 * returned; from it the user can delete the transcript, which finishes the screen, or open the
 * edit screen. The menu can open only after a load has set a positive lesson id.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.TranscriptApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.base.Transcripts
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.DetailTranscriptsAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.DetailTranscriptsEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_detail_transcripts.*
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class DetailTranscriptsActivity : BaseRecyclerFragActivity<DetailTranscriptsEntry>() {

    private var transcriptId = -1
    private var lessonID = -1
    /**
     * Created on first use from the base class's retrofit instance, so it is not touched before
     * the activity has started.
     */
    private val transcriptApi by lazy {
        retrofit.create(TranscriptApi::class.java)
    }

    private val menu = mutableListOf<String>()

    /**
     * Built once, on first access, from whatever `menu` holds at that moment; later reloads that
     * change `menu` do not rebuild the items. Server strings with no matching case are left out.
     */
    private val bottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            val menuItems = arrayListOf<String>()
            menu.forEach {
                when (it) {
                    Transcripts.Menu.TRANSCRIPTS_EDIT.strVal -> {
                        menuItems.add(Transcripts.Menu.TRANSCRIPTS_EDIT.desc)
                    }
                    Transcripts.Menu.TRANSCRIPTS_DEL.strVal -> {
                        menuItems.add(Transcripts.Menu.TRANSCRIPTS_DEL.desc)
                    }
                    Transcripts.Menu.TRANSCRIPTS_SHARE.strVal -> {
                        menuItems.add(Transcripts.Menu.TRANSCRIPTS_SHARE.desc)
                    }
                }
            }
            setArguments(menuItems, "请选择要进行的操作", Interaction.Menu.INTERACTION_DEL.desc)
            setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
                override fun onMenuChecked(position: Int, itemContent: String?, data: Any?) {
                    // Actions are matched by the displayed label, not by position, so only the
                    // order of `menu` decides where each item appears.
                    when (itemContent) {
                        Transcripts.Menu.TRANSCRIPTS_DEL.desc -> {
                            transcriptsDel()
                        }
                        Transcripts.Menu.TRANSCRIPTS_SHARE.desc -> {
                            // sharing is not handled here
                        }
                        Transcripts.Menu.TRANSCRIPTS_EDIT.desc -> {
                            EditTranscriptsActivity.start(this@DetailTranscriptsActivity, lessonID, transcriptId)
                        }
                    }
                }
            })
        }
    }

    /**
     * Deletes the current transcript. Progress is shown below the title divider. When the call
     * ends, either the error handler or the completion action hides the progress again.
     */
    private fun transcriptsDel() {
        // ignore the request while a progress view is already shown
        if (io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) return
        // The default id of -1 means no transcript was passed, so there is nothing to delete.
        if (transcriptId < 0) return
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(transcriptApi.transcriptsDel(PostPack.transcriptsDel(transcriptId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<EmptyResult> { result ->
                    if (result == null || !result.toastError(this@DetailTranscriptsActivity)) {
                        finish()
                    }
                }, Consumer<Throwable> {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, Action {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = DetailTranscriptsAdapter(list)
        // Adds transparent space below the last row so the footer entry is not pressed against the
        // screen edge.
        adapter.addFooterView(ViewUtils.createSpaceView(applicationContext, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
        return adapter
    }

    override fun getDataFromLastContext() {
        // This key must match the one written by `start` and `startForResult`. A missing extra
        // leaves the id at -1.
        transcriptId = intent.getIntExtra("ltranscript_id", -1)
    }

    override fun getDataFromNet() {
        addDisposable(transcriptApi.transcripts(transcriptId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Transcripts> {
                    // The type is set before the transcript is wrapped, so the caller receives it
                    // already marked as a transcript interaction.
                    it?.transcripts?.type = Interaction.Type.transcript.value
                    if (it != null && it.transcripts != null) {
                        val intent = Intent()
                        intent.putExtra("moment", Parcels.wrap(it.transcripts))
                        setResult(Activity.RESULT_OK, intent)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                    }
                    tvClassName.text = it?.transcripts?.class_name
                    // This header is set only when `lesson_no` is present. For example, a lesson
                    // number of 3 shows as "第3节课成绩单".
                    it?.transcripts?.lesson_no?.toInt()?.let { lessonNo ->
                        tvLessonNum.text = "第${lessonNo}节课成绩单"
                    }
                    menu.clear()
                    menu.addAll(it?.menu ?: arrayListOf())
                    // A missing lesson leaves -1, which keeps the overflow menu closed (see the
                    // check in `initTitleGroup`).
                    lessonID = it?.transcripts?.lesson?.id ?: -1
                    list.clear()
                    // With two scores the list is built as header, item, divider, item, divider.
                    // The trailing divider is then removed and the footer appended, giving five
                    // entries. With no scores the list stays empty.
                    if (!it?.transcripts?.student_score.isNullOrEmpty()) {
                        list.add(DetailTranscriptsEntry.get_transcript_detail_title_header())
                        it?.transcripts?.student_score?.forEach {
                            list.add(DetailTranscriptsEntry.get_transcript_detail_stu_item(it))
                            list.add(DetailTranscriptsEntry.get_transcript_detail_divider())
                        }
                        // Removes the divider after the last student, so dividers appear only
                        // between rows.
                        list.removeAt(list.size - 1)
                        list.add(DetailTranscriptsEntry.get_transcript_detail_footer())
                    }
                    adapter.notifyDataSetChanged()
                }, Consumer<Throwable> {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, Action {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }

    /**
     * The intent id is read before the title group and list are set up. The loading layout is
     * placed below the title group, and the request started from `onResume` hides it.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView(); initData()
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun layoutId(): Int {
        return R.layout.activity_detail_transcripts
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.DARK, it, R.color.color0D73FC, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        ivLeft?.setImageResource(R.drawable.ic_left_with_left_border_24dp_ffffff)
        ivRight?.setImageResource(R.drawable.ic_three_point_more_ffffff_22dp)
        ivRight?.setOnClickListener {
            // The `isAdded` check stops a second show while the dialog is already attached. The id
            // checks require that a load has supplied a lesson and that a valid transcript id was
            // passed.
            if (!bottomMenuDialogX.isAdded && lessonID > 0 && transcriptId > 0)
                bottomMenuDialogX.show(supportFragmentManager, "成绩操作菜单")
        }
        tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.colorffffff))
        tvTitle?.setText("成绩单")
    }

    /**
     * Reloading here also brings in changes made on the edit screen once the user returns.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun initData() {

    }

    override fun initOtherView() {

    }

    companion object {
        /**
         * Starts the screen without a result. Use `startForResult` when the caller needs the
         * returned transcript.
         */
        fun start(context: Context, transcriptId: Int) {
            val intent = Intent(context, DetailTranscriptsActivity::class.java)
            intent.putExtra("ltranscript_id", transcriptId)
            context.startActivity(intent)
        }

        /**
         * The caller gets RESULT_OK with the transcript under "moment" after a successful load, or
         * RESULT_CANCELED when the load returned no transcript.
         */
        fun startForResult(activity: Activity, transcriptId: Int, requestCode: Int) {
            val intent = Intent(activity, DetailTranscriptsActivity::class.java)
            intent.putExtra("ltranscript_id", transcriptId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
