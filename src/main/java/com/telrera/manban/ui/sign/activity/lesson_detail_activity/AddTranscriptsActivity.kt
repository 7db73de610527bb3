/*
 * Shows the students of one lesson and lets the user enter, change or clear a score for each one
 * through a shared dialog, then sends every entered score to the server. Each onResume loads the
 * roster and any existing scores into the adapter's list and into studentScoreMap. Clicking a row
 * puts that Student on the dialog input's tag. The dialog's OK button writes the score back to
 * both the Student and the map. submit() sends the map's values and closes the screen once the
 * request completes.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrera.manban.progress.RequestUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.TranscriptApi
import com.telrera.manban.api.bean.StudentScore
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.common.text_watcher.ScoreTextWatcher
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.AddTranscriptsAdapter
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingTipById
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("SetTextI18n", "AutoDispose")
open class AddTranscriptsActivity : BaseRecyclerFragActivity<Student>() {

    /**
     * Passed to both the list and update requests; nothing in this class assigns it, so it is null
     * unless a subclass sets it.
     */
    protected var transcripts_id: Int? = null

    companion object {

        /**
         * Always launches this class, not a subclass; the id travels under "lesson_id" and is read
         * back by getDataFromLastContext.
         */
        fun start(activity: Activity, lessonId: Int) {
            val intent = Intent(activity, AddTranscriptsActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            activity.startActivity(intent)
        }
    }

    private var lesson: Lesson? = null
    private val transcriptApi: TranscriptApi by lazy { retrofit.create(TranscriptApi::class.java) }
    /**
     * The value -1 marks a missing lesson id, which submit() refuses to send.
     */
    private var lessonId = -1

    private val dialogRoot: View by lazy { ViewUtils.inflate(this, R.layout.layout_dialog_edittext) }
    private val dialogInput: EditText by lazy {
        val et = dialogRoot.findViewById<EditText>(R.id.etInput)
        et.hint = "输入成绩分数（无分数则留空）"
        et.addTextChangedListener(ScoreTextWatcher(et, 999.0))
        et
    }
    /**
     * One dialog serves every row. Blank or non-numeric text gives null from toBigDecimalOrNull,
     * which clears the score and drops the student from the submission. "85.50" is stored as the
     * string "85.50".
     */
    private val dialog: AlertDialog by lazy {
        AlertDialog.Builder(this)
            .setView(dialogRoot)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // the student being edited is kept on the input's tag
                val student = dialogInput.tag as? Student ?: return@setPositiveButton
                val score = dialogInput.text.toString().toBigDecimalOrNull()
                student.score = score
                if (score == null) {
                    studentScoreMap.remove(student.id)
                } else {
                    studentScoreMap[student.id] = StudentScore(student.id, score.toPlainString())
                }
                // Only the Student object was changed, so the whole list is redrawn to show the
                // new score.
                adapter.notifyDataSetChanged()
            }
            .create()
    }

    private val headerRoot: View by lazy { ViewUtils.inflate(this, R.layout.layout_add_transcript_header) }
    private val headerTip: TextView by lazy { headerRoot.findViewById<TextView>(R.id.tvTip) }

    /**
     * Keyed by student id, so a later entry replaces an earlier one. It holds only students that
     * have a score, and its values are exactly what submit() sends.
     */
    private val studentScoreMap = mutableMapOf<Int, StudentScore>()


    private fun submit() {
        when {
            // A visible loading tip means a load or submit is still running, so a second tap
            // cannot send a duplicate request.
            isLoadingVisible(progressRoot) -> {
                ToastUtils2.show("正在提交", this)
                return
            }
            lessonId < 0 -> {
                ToastUtils2.show("课节无效", this)
                return
            }
            else -> {
                showLoadingTipById(
                    progressRoot, R.id.view_title_divider, R.id.tvTip, "提交中···"
                )
                // Copies the values so the request gets a fixed list rather than a live view of
                // the map.
                val list = studentScoreMap.values.toMutableList()

                addDisposable(transcriptApi.transcriptsUpdate(PostPack.transcriptsUpdate(lessonId, transcripts_id, list)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { ToastUtils2.show("提交成功", applicationContext) },
                        {
                            // On error the activity stays open with the map unchanged, so the user
                            // can submit again.
                            RequestUiUtils.handleRequestError(it, null, progressRoot)
                        },
                        {
                            // The screen closes only on completion, which follows the success
                            // toast.
                            finish()
                        }
                    )
                )
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun adapter(): BaseQuickAdapter<*, *> {
        return AddTranscriptsAdapter(list).apply {
            addHeaderView(headerRoot)
            addFooterView(ViewUtils.spaceView(this@AddTranscriptsActivity, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
            val tipNoDataRoot = ViewUtils.inflate(this@AddTranscriptsActivity, R.layout.layout_tip_empty_magnifier)
            val tvTip = tipNoDataRoot.findViewById<TextView>(R.id.tv_empty_tip)
            tvTip.text = "暂无学员签到"
            this.setEmptyView(tipNoDataRoot)
            // Hidden until a load finishes, so the empty tip does not flash before data arrives;
            // getDataFromNet turns it back on only for an empty roster.
            this.isUseEmpty(false)
            this.setOnItemClickListener { _, _, position ->
                val student = list.getOrNull(position) ?: return@setOnItemClickListener
                dialogInput.tag = student
                // Prefills the current score, or empty text when there is none.
                dialogInput.setText(student.score?.toPlainString() ?: "")
                dialog.show()
            }
        }
    }

    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    /**
     * Runs on every onResume, so returning to this screen reloads the roster from the server.
     */
    override fun getDataFromNet() {
        addDisposable(transcriptApi.transcriptsStudentList(lessonId, transcripts_id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    this.lesson = it?.lesson
                    // "<class name> " followed by the lesson's transcript title, each left out when missing
                    val className = it?.class_name?.let { name -> "$name " } ?: ""
                    // With class_name "X" and no lesson_no, the header reads "X ".
                    val lessonNO = it?.lesson_no?.let { no -> "第${no}节成绩单" } ?: ""
                    headerTip.text = className + lessonNO
                    // The list and the map are rebuilt on every load, so scores from the server
                    // replace local edits.
                    list.clear()
                    this.studentScoreMap.clear()
                    it?.student_list?.let { students ->
                        for (student in students) {
                            // Students without a score still appear in the list but stay out of
                            // the map until one is entered.
                            student.score?.let { score ->
                                this.studentScoreMap[student.id] = StudentScore(student.id, score.toPlainString())
                            }
                            list.add(student)
                        }
                    }
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                },
                {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                },
                {
                    // Runs on completion to end the loading state.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    /**
     * getDataFromLastContext runs before the views are set up, so lessonId is ready for them. The
     * loading tip is shown last and no request starts here; the load comes from onResume.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        showLoadingTipById(
            progressRoot, R.id.view_title_divider, R.id.tvTip, "加载中···"
        )
    }

    override fun initData() {

    }

    /**
     * Pull-to-refresh is switched off; reloads happen only through onResume.
     */
    override fun initOtherView() {
        val srl = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        srl.isEnabled = false
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
            DividerDecorationFactory.create(
                this@AddTranscriptsActivity,
                layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
    }


    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setStatusBar(this@AddTranscriptsActivity, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "成绩上传"
        tvRight?.setTextColor(ContextCompat.getColor(applicationContext, R.color.color222222))
        tvRight?.text = "提交"
        tvRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hides the keyboard before submitting.
                tvRight.let { ViewUtils.hideSoftInput(it) }
                submit()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright

}
