/*
 * Lets the user change the main and assistant teachers of a batch of lessons and submit the
 * change. start puts the lesson ids (wrapped with Parceler) and the two teacher lists into the
 * Intent, and getDataFromLastContext reads them back before the views are set up. Tapping either
 * teacher row opens a multi-select popup. The checked teachers replace the matching list, and
 * handTeacher redraws both rows from the lists. Submitting sends both id sets with no scope. If
 * the reply asks for more info, a bottom menu lets the user pick a scope, and commit runs again
 * with false or true.
 */
package com.telrera.manban.ui.mclass.activity.class_setting

import android.content.Context
import android.content.Intent
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.UpdateMsg
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.class_setting.body.FixTeacherPack
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_fix_teacher_and_assistant.*
import org.parceler.Parcels

class BatchFixTeacherAndAssistantActivity : BaseSwipeRefreshFragActivity() {

    /**
     * getDataFromLastContext overwrites this with whatever is unwrapped from the intent, so the
     * empty default only lasts until then.
     */
    private var lessonIds: Set<Int>? = mutableSetOf<Int>()
    /**
     * Stays null when the caller passed no main teachers, and handTeacher then leaves that row
     * blank.
     */
    var mainTeachers:MutableList<Teacher>? =null
    var assistantTeachers:MutableList<Teacher>? =null
    /**
     * The two item labels below are also the keys: the menu listener picks the scope by comparing
     * the chosen text with these same strings.
     */
    private val title_SelEditScrop = "选择修改范围"
    private val item_JustEditCurLesson = "只修改此课节"
    private val item_EditFollowUpLesson = "同时修改之后的所有课节"
    private val lessonApi by lazy { retrofit.create(LessonApi::class.java) }

    companion object {
        /**
         * Empty collections are not put into the Intent, so the receiving activity sees missing
         * extras and keeps its fields at their defaults.
         */
        fun start(context: Context, lessonIds: Set<Int>?, mainTeachers:ArrayList<Teacher>,assisTeachers:ArrayList<Teacher>) {
            val intent = Intent(context, BatchFixTeacherAndAssistantActivity::class.java)
            if (lessonIds != null && lessonIds.isNotEmpty()) {
                intent.putExtra("lesson_ids", Parcels.wrap(lessonIds))//序列化
            }
            if(mainTeachers.isNotEmpty()){
                intent.putExtra("main_teachers", mainTeachers)//序列化
            }
            if(assisTeachers.isNotEmpty()){
                intent.putExtra("assistant_teachers", assisTeachers)//序列化
            }
            context.startActivity(intent)
        }
    }
    /**
     * changeLesson is null on the first submit from the title button, false for only this lesson
     * and true for this and all later lessons. The ids go into sets, so a teacher listed twice is
     * sent once.
     */
    private fun commit( changeLesson: Boolean?){
        var mids = mutableSetOf<Int>()
        mainTeachers?.forEach { it->
              mids.add(it.id)
        }
        var aids = mutableSetOf<Int>()
        assistantTeachers?.forEach { it->
               aids.add(it.id)
        }
        val body = FixTeacherPack.batchFixTeacherAndAssistant(lessonIds,mids,aids,changeLesson)
        // The request runs on the io scheduler, and its result is handled on the main thread
        // because the callbacks touch views and dialogs.
        val disposable = lessonApi.batchFixTeacherAndAssistant(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: UpdateMsg ->
                if(t.need_more_info == null){
                    finish()//更新成功，无需二次确认
                }else{
                    val dialog = getModifyLessonDialog()
                    dialog.setArgumentsWithUpdate(arrayListOf<String>(item_JustEditCurLesson, item_EditFollowUpLesson), title_SelEditScrop, "")
                    dialog.show(supportFragmentManager, "")
                }
            }, {
                // Errors go to the shared handler with the progress_root layout. The completion
                // callback below stops that layout's refresh state.
                RequestUiUtils.handleRequestError(it, null,  findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }) {
                RequestUiUtils.stopRefreshing(null,  findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }
        addDisposable(disposable)
    }

    private fun getModifyLessonDialog(): BottomMenuDialogX {
        val dialog: BottomMenuDialogX = BottomMenuDialogX()
        // The picked label is matched by equality. A label that matches neither item sends
        // nothing.
        dialog.setOnMenuCheckedListener { _, it, _ ->
            if(it == item_JustEditCurLesson){//只修改此节
                commit(false)
            }else if(it == item_EditFollowUpLesson){//同时修改之后的所有课节
                commit(true)
            }
        }
        return dialog
    }

   /**
    * Both rows are cleared first so a null list shows blank. The names are joined with '、':
    * teachers A (id 3) and B (id 7) show as "A、B", and the id builder gets "3,7".
    */
   fun handTeacher(){
        var teacherids = StringBuilder()
        var teacherNames = StringBuilder()
       ctiTeachers.setRightText("")
       ctiAssistantTeachers.setRightText("")
       if(mainTeachers!=null){
           if( mainTeachers!!.isNotEmpty()){
               mainTeachers!!.forEachIndexed i@{ index,data->
                   if (index!=0) {
                       teacherids.append(',').append(data.id)
                       teacherNames.append('、').append(data.name)
                   }else{
                       teacherids.append(data.id)
                       teacherNames.append(data.name)
                   }
               }

           }
           ctiTeachers.setRightText(teacherNames.toString())
       }
       var assistantIds = StringBuilder()
       var assistantNames = StringBuilder()
       if(assistantTeachers!=null){
           if( assistantTeachers!!.isNotEmpty()){
               assistantTeachers!!.forEachIndexed i@{ index,data->
                   if (index!=0) {
                       assistantIds.append(',').append(data.id)
                       assistantNames.append('、').append(data.name)
                   }else{
                       assistantIds.append(data.id)
                       assistantNames.append(data.name)
                   }
               }

           }
           ctiAssistantTeachers.setRightText(assistantNames.toString())
       }
    }

    /**
     * The serializable extras are cast to ArrayList<Teacher>. A missing extra leaves the field as
     * it was, while lessonIds is always replaced by the unwrapped value.
     */
    override fun getDataFromLastContext() {
        val ids = Parcels.unwrap<Set<Int>?>(intent.getParcelableExtra("lesson_ids"))
        val main = intent.getSerializableExtra("main_teachers")
        val assistants = intent.getSerializableExtra("assistant_teachers")

        if(main!=null){
            mainTeachers = main as ArrayList<Teacher>
        }
        if(assistants!=null){
            assistantTeachers = assistants as ArrayList<Teacher>
        }

        lessonIds = ids

    }

    /**
     * Intent data is read before the views are set up, so the handTeacher call at the end of
     * initOtherView shows the lists passed in.
     */
    override fun initDefCallOrder() {
        initStatusBar()

        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        // The title's right button does the first submit, with no scope chosen.
        tvRight?.setOnClickListener {
            commit(null)
        }

        ctiTeachers.setOnClickListener {
            DeviceUtils.hideSoftInput(ctiTeachers)
            // Popup for the main teachers, passing null where the assistant popup passes a title
            // string.
            val dialog = XPopup.Builder(this@BatchFixTeacherAndAssistantActivity)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelTeacherPopup(this@BatchFixTeacherAndAssistantActivity, null))
                .show() as BottomSelTeacherPopup
            dialog.setBtnBottomClick { popup ->
                var list = popup.getCheckedItems()
                var assistants = list.values.toList()
                // The values of the checked-items map replace the whole main list, in that map's
                // order, and the rows are redrawn before the popup closes.
                this.mainTeachers = assistants.toMutableList()

                handTeacher()

                popup.toggle()
            }
            // Runs after show, so the popup starts with the current main teachers checked.
            dialog.setCheckedItems(this@BatchFixTeacherAndAssistantActivity.mainTeachers)
        }

        ctiAssistantTeachers.setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            val dialog = XPopup.Builder(this@BatchFixTeacherAndAssistantActivity)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelTeacherPopup(this@BatchFixTeacherAndAssistantActivity, "选择助教老师"))
                .show() as BottomSelTeacherPopup
            dialog.setBtnBottomClick { popup ->
                var list = popup.getCheckedItems()
                var assistants = list.values.toList()
                // Replaces the assistant list the same way the main list is replaced above.
                this.assistantTeachers = assistants.toMutableList()

                handTeacher()

                popup.toggle()
            }
            dialog.setCheckedItems(this@BatchFixTeacherAndAssistantActivity.assistantTeachers)
        }

        // Fills both rows from the intent data when the screen first opens.
        handTeacher()
    }

    override fun onRefresh() {
    }

    override fun initStatusBar() {
        // The status bar is styled only when the layout has a placeholder view.
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleView() {
        super.initTitleView()
        // The right-hand "提交" button set here is the submit trigger wired up in initOtherView.
        tvTitle?.setText("修改老师")
        tvRight?.setText("提交")
    }

    override fun layoutId(): Int {
        return R.layout.activity_fix_teacher_and_assistant
    }

    override fun initData() {
    }
    override fun getDataFromNet() {
    }
}
