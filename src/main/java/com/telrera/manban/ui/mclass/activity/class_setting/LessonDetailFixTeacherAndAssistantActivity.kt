/*
 * A screen for changing the main teachers and assistant teachers of one lesson. start packs the
 * lesson id, the lesson type and any non-empty teacher lists into the intent, and
 * getDataFromLastContext reads them back before the views are built. Each row opens a
 * BottomSelTeacherPopup with the current list; its bottom button replaces that list and redraws
 * the names through handTeacher. The title's right button runs submit, which either commits at
 * once or first asks through a bottom menu whether later lessons change too. commit turns both
 * lists into id sets, sends them and closes the screen on success.
 */
package com.telrera.manban.ui.mclass.activity.class_setting

import android.content.Context
import android.content.Intent
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.class_setting.body.FixTeacherPack
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 课节详情 修改老师和助教老师
 */
class LessonDetailFixTeacherAndAssistantActivity : BaseSwipeRefreshFragActivity() {

    companion object {
        /**
         * A null lesson id is sent as -1 and closes the screen. Empty lists are not put into the
         * intent, as in the class-setting variant.
         */
        fun start(
            context: Context,
            lessonId: Int?,
            lessonType: String?,
            mainTeachers: ArrayList<Teacher>,
            assisTeachers: ArrayList<Teacher>,
        ) {
            val intent = Intent(context, LessonDetailFixTeacherAndAssistantActivity::class.java)
            // getDataFromLastContext treats -1 as "no lesson". The lists go in as ArrayList extras
            // and are read back with getSerializableExtra.
            intent.putExtra("lesson_id", lessonId ?: -1)
            intent.putExtra("lesson_type", lessonType)

            // An empty list is left out, so on the receiving side the field stays null.
            // handTeacher and commit treat that the same as an empty list.
            if (mainTeachers.isNotEmpty()) {
                intent.putExtra("main_teachers", mainTeachers)
            }

            if (assisTeachers.isNotEmpty()) {
                intent.putExtra("assistant_teachers", assisTeachers)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Stays -1 when the extra is missing. In that case getDataFromLastContext closes the screen.
     */
    private var lessonId = -1
    private var lessonType: String? = null
    /**
     * The bottom menu shows these exact strings, and getModifyLessonDialog matches the clicked
     * text against them. The menu labels and the when branches must therefore stay identical.
     */
    private val title_SelEditScrop: String = "选择修改范围"
    private val item_JustEditCurLesson: String = "只修改此课节"
    private val item_EditFollowUpLesson: String = "同时修改之后的所有课节"
    /**
     * Null until it is set from the intent or from a popup. A popup's bottom button replaces the
     * whole list rather than merging into it.
     */
    private var mainTeachers: MutableList<Teacher>? = null
    private var assistantTeachers: MutableList<Teacher>? = null
    /**
     * Created the first time commit runs, from the retrofit instance of the base screen.
     */
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    /**
     * As in the lesson detail: a lesson that is not "normal" changes only itself; a normal one
     * asks first whether the later lessons change too.
     */
    private fun submit() {
        // Any type other than exactly "normal", null included, commits for this lesson only
        // without asking.
        if (lessonType != "normal") {
            commit(false)
        } else {
            // The menu's listener in getModifyLessonDialog calls commit(false) or commit(true),
            // depending on the chosen text.
            getModifyLessonDialog().apply {
                setArgumentsWithUpdate(
                    arrayListOf(item_JustEditCurLesson, item_EditFollowUpLesson),
                    title_SelEditScrop,
                    ""
                )
            }.show(supportFragmentManager, "")
        }
    }

    /**
     * Sends the selected teacher ids for this lesson; appendToFollows also changes the later
     * lessons.
     */
    private fun commit(appendToFollows: Boolean) {
        // LinkedHashSet drops a repeated id and keeps the pick order. For example, picks with ids
        // 5, 3, 5 send [5, 3].
        val mainTeacherList = LinkedHashSet<Int>()
        val assistantList = LinkedHashSet<Int>()

        mainTeachers?.forEach {
            mainTeacherList.add(it.id)
        }

        assistantTeachers?.forEach {
            assistantList.add(it.id)
        }
        val pack = FixTeacherPack.lessonDetailNewFixTeacherAndAssistant(
            lessonId,
            mainTeacherList,
            assistantList,
            appendToFollows
        )

        // The request runs on the io thread and its callbacks on the main thread. Success shows a
        // toast and closes the screen. An error is passed with the progress layout to
        // handleRequestError, and completion stops its refreshing.
        addDisposable(lessonApi.newFixTeacherAndAssistant(pack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                //修改课节老师成功！
                ToastUtils3.showToast("修改成功！")
                finish()
            }, { error ->
                RequestUiUtils.handleRequestError(error, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }, {
                RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }))
    }

    private fun getModifyLessonDialog(): BottomMenuDialogX {
        return BottomMenuDialogX().apply {
            // Only the clicked text decides which commit runs. A text that matches neither label
            // does nothing.
            setOnMenuCheckedListener { dialog, text, checked ->
                when (text) {
                    item_JustEditCurLesson -> {
                        commit(false)
                    }
                    item_EditFollowUpLesson -> {
                        commit(true)
                    }
                }
            }
        }
    }

    /**
     * Shows the chosen names joined with "、"; a null list leaves the text empty.
     */
    private fun handTeacher() {
        // Both texts are cleared first, so a null list shows as empty instead of keeping old
        // names.
        findViewById<CommonTextItem>(R.id.ctiTeachers).setRightText("")
        findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setRightText("")

        mainTeachers?.let {
            findViewById<CommonTextItem>(R.id.ctiTeachers).setRightText(
                it.joinToString("、") { teacher -> teacher.name ?: "" }
            )
        }

        assistantTeachers?.let {
            findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setRightText(
                it.joinToString("、") { teacher -> teacher.name ?: "" }
            )
        }
    }

    override fun getDataFromLastContext() {
        // Returns -1 when the extra is absent, which is the value start writes for a null lesson
        // id.
        lessonId = intent.getIntExtra("lesson_id", -1)
        lessonType = intent.getStringExtra("lesson_type")

        // finish() only schedules the close. The rest of this method still runs.
        if (lessonId == -1) {
            finish()
        }

        val mainTeachers = intent.getSerializableExtra("main_teachers")
        val assistantTeachers = intent.getSerializableExtra("assistant_teachers")

        if (mainTeachers != null) {
            // The cast relies on start having stored an ArrayList<Teacher> under this key.
            this.mainTeachers = mainTeachers as ArrayList<Teacher>
        }

        if (assistantTeachers != null) {
            this.assistantTeachers = assistantTeachers as ArrayList<Teacher>
        }
    }

    /**
     * The data is read before the title and views are set up, so the handTeacher call in
     * initOtherView already sees the incoming lists.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    /**
     * Nothing is fetched. The screen works only on the lists passed in through the intent.
     */
    override fun onRefresh() {
    }

    override fun getDataFromNet() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_fix_teacher_and_assistant
    }

    override fun initOtherView() {
        // tvRight may be null, in which case there is no submit button.
        tvRight?.setOnClickListener {
            submit()
        }

        findViewById<CommonTextItem>(R.id.ctiTeachers).setLeftText("授课老师")
        findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setLeftText("助教老师")

        findViewById<CommonTextItem>(R.id.ctiTeachers).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            // isDestroyOnDismiss means every click builds a new popup, so none of its state
            // survives between openings.
            val pop = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelTeacherPopup(this, null))
                .show() as BottomSelTeacherPopup

            // The popup's checked teachers replace mainTeachers entirely. handTeacher redraws the
            // row, and toggle closes the popup.
            pop.setBtnBottomClick { popup ->
                mainTeachers = popup.getCheckedItems().values.toMutableList()
                handTeacher()
                popup.toggle()
            }
            // The current list, possibly null, is handed to the popup only after show() has
            // returned.
            pop.setCheckedItems(mainTeachers)
        }

        findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            // This popup gets its own title, while the main-teacher popup passes null.
            val pop = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelTeacherPopup(this, "选择助教老师"))
                .show() as BottomSelTeacherPopup

            pop.setBtnBottomClick { popup ->
                assistantTeachers = popup.getCheckedItems().values.toMutableList()
                handTeacher()
                popup.toggle()
            }
            pop.setCheckedItems(assistantTeachers)
        }

        // Draws the names that came in with the intent before the user changes anything.
        handTeacher()
    }

    override fun initStatusBar() {
        // The status bar is styled only when the base screen has a placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleView() {
        super.initTitleView()

        tvTitle?.text = "修改老师"
        tvRight?.text = "提交"
    }

    override fun initData() {
    }
}
