/*
 * Lets the user set a lesson's topic, text, message switch and attachments, and sends them to the
 * server as a TeachContentUpdate. The lesson id comes from the launch intent. A local draft stored
 * under a key built from the org and lesson ids is restored, then the server's content is fetched;
 * when the server has content, isNeedDraft turns off. submit() shows the progressRoot loading
 * layout, and preCheckSubmit refuses to submit while it is visible. Leaving goes through
 * checkSubmitting and a keep-or-drop choice, or finishes directly, and drafts are saved or removed
 * under that same key.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.base.DraftModule
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.TeachContentUpdate
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.util.MvpSpUtils
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_lesson_content.*

open class AddLessonTopicContentActivity : BaseAddSubActivity() {



    override val isNewSelImageAndVideo: Int = 1

    // Created on first use from the inherited retrofit instance, so that instance must exist
    // before the first request.
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    // Stays -1 until getDataFromLastContext reads the intent, and the draft key and both requests
    // use it.
    private var lessonId: Int = -1

    // True while the server has no content for this lesson, and only then do back and the left
    // icon offer to keep a draft.
    private var isNeedDraft = true

    companion object {
        fun start(context: Context, lessonId: Int) {
            // Ids of 0 or below return without any feedback, so the screen never opens for them.
            if (lessonId < 1) return
            context.startActivity(Intent(context, AddLessonTopicContentActivity::class.java)
                    .apply { putExtra("lesson_id", lessonId) })
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_lesson_content
    }

    override fun preCheckSubmit(): Boolean {
        // While isLoadingVisible reports true for progressRoot, submitting is refused with a toast.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交");
            return false
        }

        val topic = etTopic.text.toString()
        if (topic.isEmpty()) {
            ToastUtils3.showToast("标题不能为空！")
            return false
        }

        return true
    }

    // Builds the request body from the current fields, or returns null after a toast when the
    // topic is empty, which makes submit() send nothing.
    override fun checkSubmit(loadingContinue: Boolean): TeachContentUpdate? {

        val topic = etTopic.text.toString()
        if (topic.isEmpty()) {
            ToastUtils3.showToast("标题不能为空！")
            return null
        }
        val content = etContent.text.toString()

        // Copies the inherited attachment list into a local so the body is built from the list as
        // it stands at this moment.
        val attachmentModels = attachmentModels

        return TeachContentUpdate(lessonId,
                topic,
                csiMsgSwitch.isChecked,
                content,
                attachmentModels)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        initTitleName()

        tvRight?.setOnClickListener {
            //clear focus
            clearEditViewFocus()

            //隐藏键盘
            DeviceUtils.hideSoftInput(tvRight)

            //检查并提交服务器
            syncUploadAndSubmit()
        }
        // Uses the same decision as onBackPressed, so a change to one should be made to the other
        // as well.
        ivLeft?.setOnClickListener {
            if (isNeedDraft) {
                // When checkSubmitting() is false, a dialog asks whether to keep the edit while
                // media are still uploading or have failed.
                if (checkSubmitting()) {
                    whetherFinishThisActivity()
                } else {
                    showCheckSubmit()
                }
            } else {
                finish()
            }
        }
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return linearLayout_menus_group
    }

    open fun initTitleName() {
        tvTitle?.text = "设置上课内容"
    }


    override fun onBackPressed() {
        if (isNeedDraft) {
            if (checkSubmitting()) {
                whetherFinishThisActivity()
            } else {

                showCheckSubmit()
            }

        } else {
            finish()
        }

    }


    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
        showLoadingLayout(progressRoot, R.id.view_title_divider)

    }


    private fun delDraft(){
        // With org 12 and lesson 3 the key is "AddLessonTopicContentActivity123". saveDraft and
        // getDataFromLastContext build the same string, so all three must stay in step.
        val saveKey = "AddLessonTopicContentActivity" + mSession.currentOrgId + lessonId
        MvpSpUtils.remove(saveKey)
        delSpContainsKeyAndSave(saveKey)
    }

    // Stores the topic, text and attachments as Gson JSON under the draft key and then closes the
    // screen. The message switch is not saved.
    private fun saveDraft(){

        val draftModule = DraftModule()
        draftModule.content = etContent.text.toString()
        draftModule.title = etTopic.text.toString()
        draftModule.attachmentMoudles = attachmentModels

        val draftJson = Gson().toJson(draftModule).toString()

        val saveKey = "AddLessonTopicContentActivity" + mSession.currentOrgId + lessonId

        //保存当前草稿
        MvpSpUtils.saveCommit(saveKey,draftJson)
        saveToSharedPreferencesCondition(saveKey)

        // Every path that saves a draft also leaves the screen, including the dialog and bottom
        // menu choices.
        finish()
    }

    private fun showCheckSubmit() {
        AlertDialog.Builder(this)
                .setMessage("有媒体文件正在上传中或者上传失败，此次编辑是否保留？")
                .setPositiveButton("保留已上传") { dialog, which -> saveDraft()}
                .setNegativeButton("继续等待", null)
                .setNeutralButton("不保留") { dialog, which ->
                    delDraft()
                    finish()
                }
                .show()
    }

    private fun whetherFinishThisActivity(){

        // Kotlin's && binds tighter than ||, so the screen closes without asking when all three
        // inputs are empty or when draft mode is off.
        if (etTopic.text.toString().isEmpty()
            && etContent.text.toString().isEmpty()
            && attachmentModels.size<=0
            || !isNeedDraft){

            delDraft()
            finish()

        }else{

            showSavaDraftBottomDialog()
        }

    }


    private fun showSavaDraftBottomDialog() {

        BottomMenuDialogX().apply {
            // Offers the options "save and finish" and "don't save". Both end the screen, one
            // through saveDraft and the other through delDraft followed by finish.
            setArguments(arrayListOf(item_save_draft_and_finish, item_not_save), "", item_not_save)
            show(supportFragmentManager, "保存草稿的二级菜单")
            setOnMenuCheckedListener { position, item, isChecked ->

                if (item == item_save_draft_and_finish){

                    saveDraft()

                }else if (item == item_not_save){

                    delDraft()
                    finish()
                }
            }
        }

    }


    override fun getDataFromLastContext() {
        // The id is read first because the draft key below is built from it.
        lessonId = intent.getIntExtra("lesson_id", -1)
        val saveKey = "AddLessonTopicContentActivity" + mSession.currentOrgId + lessonId

        val draftJson = MvpSpUtils.getString(saveKey)
        // A missing or empty value means there is no draft, and the fields are left blank.
        if (draftJson != null && draftJson.isNotEmpty()) {
            val fromJson = Gson().fromJson(draftJson, DraftModule::class.java)
            
            fromJson.content?.let { etContent.setText(it) }
            fromJson.title?.let { etTopic.setText(it) }
            
            val attachmentMoudles = fromJson.attachments()
            // Restored attachments go through serverMediasReset, the same call that loads the
            // server's attachments.
            serverMediasReset(attachmentMoudles)
        }


    }

    override fun getDataFromNet() {
        addDisposable(lessonApi.getLessonTopicContent(lessonId, orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getTeachContentEntity ->

                    isNeedDraft = true
                    // Each response first turns draft mode on and swipe-back off. A response
                    // without teach_content leaves things that way.
                    setSwipeBackEnable(false)

                    val teachContentEntity = getTeachContentEntity?.teach_content ?: return@subscribe

                    isNeedDraft = false
                    // With server content, swipe-back works again and the back button finishes at
                    // once, with no draft prompt.
                    setSwipeBackEnable(true)

                    // Server values replace any text that is already in the fields.
                    etTopic.setText(teachContentEntity.topic)
                    etContent.setText(teachContentEntity.content)

                    teachContentEntity.attachments?.toList()?.let { serverMediasReset(it) }

                }, {
                    // A failed load only reports the error, and isNeedDraft keeps its earlier
                    // value.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }
    override fun getAudioLinearLayout(): LinearLayout {
        return audioLinearLayout
    }
    override fun getFileLinearLayout(): LinearLayout {
        return fileLinearLayout
    }
    override fun clearEditViewFocus() {
        etTopic.clearFocus()
        etContent.clearFocus()
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        submit(Consumer {
            // A null result, or toastError() returning false, both count as success here.
            if (it?.toastError() != true) {

                // The draft goes only once the server has taken the content.
                delDraft()
                ToastUtils3.showToast("提交成功")
            }
        })
    }

    @SuppressLint("AutoDispose")
    private fun submit(onNext: Consumer<EmptyResult>) {

        // A null body means checkSubmit has already shown a toast, so no loading layout or request
        // follows.
        val teachContentUpdate = checkSubmit(true) ?: return

        Logger.json(Gson().toJson(teachContentUpdate))

        // While this layout is visible, preCheckSubmit blocks any further submit.
        showLoadingLayout(progressRoot, R.id.view_title_divider)

        addDisposable(lessonApi.teachContentUpdate(teachContentUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The caller decides what counts as success, and
                    // allMediaUploadOssSuccessToSubmit removes the draft there.
                    onNext.accept(it)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)

                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)

                    // Under RxJava, completion does not follow an error, so after a failed submit
                    // the screen stays open for another try.
                    finish()
                }))

    }
    // Hands the recycler view and the menu row to the inherited setup, the same views that the
    // getters above return.
    override fun initOtherView() {
        initRecyclerView(recyclerView)
        initLinearLayoutMenuButtons(linearLayout_menus_group)
    }

}
