/*
 * An Android screen for changing a class's default main teachers and assistant teachers. start
 * passes the class id and the current teacher lists as Intent extras. getDataFromLastContext reads
 * them, handTeacher shows the names in two rows, and each row opens a bottom popup that replaces
 * its list. The title-bar button sends the chosen ids to the server. If the reply carries
 * need_more_info, a bottom menu asks whether the change covers only the current lesson or later
 * ones too, and the request is sent again with that choice.
 */
package com.telrera.manban.ui.mclass.activity.class_setting

import android.content.Context
import android.content.Intent
import com.lxj.xpopup.XPopup
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.R
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.class_setting.body.FixTeacherPack
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 班级设置 修改老师和助教老师
 */
class ClassSettingFixTeacherAndAssistantActivity : BaseSwipeRefreshFragActivity() {

    companion object {
        /**
         * Empty lists are not put into the Intent, so the opened screen keeps that field null and
         * leaves the matching row text blank.
         */
        fun start(
            context: Context,
            classId: Int,
            mainTeachers: ArrayList<Teacher>,
            assisTeachers: ArrayList<Teacher>,
        ) {
            val intent = Intent(context, ClassSettingFixTeacherAndAssistantActivity::class.java)
            intent.putExtra("class_id", classId)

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
     * -1 means no class id arrived; getDataFromLastContext closes the screen on it.
     */
    private var classId = -1
    private val title_SelEditScrop: String = "选择修改范围"
    /**
     * These item strings are shown as menu text and also matched by text in getModifyLessonDialog,
     * so both uses depend on the exact same values.
     */
    private val item_JustEditCurLesson: String = "只修改此课节"
    private val item_EditFollowUpLesson: String = "同时修改之后的所有课节"
    /**
     * Null means no list came in and none has been picked yet; commit then sends an empty id set
     * for it.
     */
    private var mainTeachers: MutableList<Teacher>? = null
    private var assistantTeachers: MutableList<Teacher>? = null
    private val classApi: ClassesApi by lazy { retrofit.create(ClassesApi::class.java) }

    /**
     * asNext is null for the first submission from the title button, and false or true when it is
     * resent from the scope menu.
     */
    private fun commit(asNext: Boolean?) {

        // LinkedHashSet drops repeated ids but keeps selection order, so teachers with ids 7, 3, 7
        // are sent as [7, 3].
        val mainTeacherList = LinkedHashSet<Int>()
        val assistantList = LinkedHashSet<Int>()

        mainTeachers?.forEach {
            mainTeacherList.add(it.id)
        }

        assistantTeachers?.forEach {
            assistantList.add(it.id)
        }
        val pack = FixTeacherPack.classSettingNewFixTeacherAndAssistant(
            classId,
            mainTeacherList,
            assistantList,
            asNext
        )

        // The request runs on the io scheduler and its result is handled on the main thread,
        // because finish and showing the dialog touch the UI.
        addDisposable(classApi.newFixTeacherAndAssistant(pack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateMsg ->
                if (updateMsg.need_more_info == null) {
                    // A null need_more_info means the change was accepted, so the screen closes.
                    finish()
                } else {
                    // The server wants a scope, so the two scope choices are offered under the
                    // selection title with an empty third argument.
                    getModifyLessonDialog().apply {
                        setArgumentsWithUpdate(
                            arrayListOf(item_JustEditCurLesson, item_EditFollowUpLesson),
                            title_SelEditScrop,
                            ""
                        )
                    }.show(supportFragmentManager, "")
                }

            }, { error ->
                RequestUiUtils.handleRequestError(error, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }, {
                // On completion the refresh indicator on progress_root is stopped.
                RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }))
    }

    private fun getModifyLessonDialog(): BottomMenuDialogX {
        return BottomMenuDialogX().apply {
            // The choice is matched by its text; any other text does nothing. Each choice calls
            // commit again, so another need_more_info reply opens another menu.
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
     * Both rows are cleared first, so a null list shows blank text rather than stale names. Names
     * are joined with "、", for example Li and Wang become "Li、Wang".
     */
    private fun handTeacher() {
        val mainTeacherIds = StringBuilder()
        val mainTeacherNames = StringBuilder()
        val assistantIds = StringBuilder()
        val assistantNames = StringBuilder()
        findViewById<CommonTextItem>(R.id.ctiTeachers).setRightText("")
        findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setRightText("")

        mainTeachers?.let {
            if (it.isNotEmpty()) {
                for (mainIndex in it.indices) {
                    val mainTeacher = it[mainIndex]
                    // Only the first entry is written without a leading separator.
                    if (mainIndex != 0) {
                        mainTeacherIds.append(",").append(mainTeacher.id)
                        mainTeacherNames.append("、").append(mainTeacher.name)
                    } else {
                        mainTeacherIds.append(mainTeacher.id)
                        mainTeacherNames.append(mainTeacher.name)
                    }
                }
            }

            findViewById<CommonTextItem>(R.id.ctiTeachers).setRightText(
                mainTeacherNames.toString()
            )
        }

        assistantTeachers?.let {
            if (it.isNotEmpty()) {
                for (mainIndex in it.indices) {
                    val assistant = it[mainIndex]
                    if (mainIndex != 0) {
                        assistantIds.append(",").append(assistant.id)
                        assistantNames.append("、").append(assistant.name)
                    } else {
                        assistantIds.append(assistant.id)
                        assistantNames.append(assistant.name)
                    }
                }
            }

            findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setRightText(
                assistantNames.toString()
            )
        }
    }

    override fun getDataFromLastContext() {
        classId = intent.getIntExtra("class_id", -1)

        // finish only schedules the close, so the extras below are still read.
        if (classId == -1) {
            finish()
        }

        val mainTeachers = intent.getSerializableExtra("main_teachers")
        val assistantTeachers = intent.getSerializableExtra("assistant_teachers")

        if (mainTeachers != null) {
            // The cast relies on start having put an ArrayList<Teacher> under this key.
            this.mainTeachers = mainTeachers as ArrayList<Teacher>
        }

        if (assistantTeachers != null) {
            this.assistantTeachers = assistantTeachers as ArrayList<Teacher>
        }
    }

    /**
     * Extras are read before the views are set up, so the handTeacher call in initOtherView
     * already sees the incoming lists.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun onRefresh() {
        // 不需要实现
    }

    override fun getDataFromNet() {
        // 不需要实现
    }

    override fun layoutId(): Int {
        return R.layout.activity_fix_teacher_and_assistant
    }

    override fun initOtherView() {
        // The title-bar button submits with no scope chosen yet.
        tvRight?.setOnClickListener {
            commit(null)
        }

        findViewById<CommonTextItem>(R.id.ctiTeachers).setLeftText("默认授课老师")
        findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setLeftText("默认助教老师")

        findViewById<CommonTextItem>(R.id.ctiTeachers).setOnClickListener {
            DeviceUtils.hideSoftInput(findViewById<CommonTextItem>(R.id.ctiTeachers))
            // A new popup is built on each click and destroyed when dismissed, so no selection
            // state is kept inside it between openings.
            val pop = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelTeacherPopup(this, null))
                .show() as BottomSelTeacherPopup

            // Confirming replaces the whole main list with the checked teachers, redraws both rows
            // and closes the popup.
            pop.setBtnBottomClick { popup ->
                mainTeachers = popup.getCheckedItems().values.toMutableList()
                handTeacher()
                popup.toggle()
            }
            // The current list is pre-checked after show, so the popup opens with the existing
            // selection.
            pop.setCheckedItems(mainTeachers)
        }

        findViewById<CommonTextItem>(R.id.ctiAssistantTeachers).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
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

        // This draws the rows from the Intent lists before any popup is used.
        handTeacher()
    }

    override fun initStatusBar() {
        // The status bar is styled only when the base class supplies a placeholder view.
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
        // This labels the right title button that initOtherView wires to commit(null).
        tvRight?.text = "提交"
    }

    override fun initData() {

    }
}
