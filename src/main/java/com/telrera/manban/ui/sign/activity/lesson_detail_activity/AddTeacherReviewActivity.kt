/*
 * Screen where a teacher writes a review of one student for one lesson, with text, media
 * attachments and a visibility toggle, and submits it through TeacherApi. Student and lesson id
 * come from the launching intent. A per-profile, per-lesson, per-student draft is restored from
 * MvpSpUtils on entry and saved or deleted on exit. The bottom label doubles as a character
 * counter and, while the text is empty, as a link to pick a past review to copy. Leaving the
 * screen asks whether to keep a draft or, when checkSubmitting returns false, whether to keep or
 * drop the in-progress edit.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.DraftMoudle
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.ReviewId
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.util.MvpSpUtils
import com.telrera.manban.progress.RequestUiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.android.synthetic.main.activity_add_teacher_review.*
import org.parceler.Parcels

/**
 * Relies on BaseAddSubActivity for attachmentModels, media upload, the retrofit instance and the
 * session, and fills in its layout, view and submit hooks.
 */
@SuppressLint("AutoDispose")
open class AddTeacherReviewActivity : BaseAddSubActivity() {


    /**
     * Created on first use from the base's retrofit, so it is not built until a submit happens.
     */
    val teacherApi by lazy { retrofit.create(TeacherApi::class.java) }
    /**
     * Stays null until getDataFromLastContext or a result with request code 120 sets it, and
     * checkSubmit refuses to build a request while it is null.
     */
    var stu: Student? = null
    /**
     * Holds -1 when the intent has no "lesson_id" extra, and checkSubmit rejects any value of zero
     * or below.
     */
    var lessonId = -1

    /**
     * Shown in tv_text_count while the text is empty, and compared against that label's text to
     * decide whether a click opens the history picker.
     */
    var itemHistoryContent = "复制之前点评内容"




    /**
     * 用来记录 历史课程 选择之后的返回
     */
    var copyReview: Moment? = null

    /**
     * Removes the draft from MvpSpUtils and from the key list kept by
     * saveToSharedPreferencesCondition, using the same key that saveDraft and
     * getDataFromLastContext build; a null student puts the text "null" into the key.
     */
    private fun delDraft() {
        MvpSpUtils.remove("AddTeacherReviewActivity${mSession.profileId}$lessonId${stu?.id}")
        delSpContainsKeyAndSave("AddTeacherReviewActivity${mSession.profileId}$lessonId${stu?.id}")
    }

    /**
     * Serializes the current text, attachments and visual range to JSON under a key made from
     * profile, lesson and student ids, for example profile 7, lesson 12 and student 5 give
     * "AddTeacherReviewActivity7125", records that key, then closes the screen.
     */
    private fun saveDraft() {
        val draftMoudle = DraftMoudle()
        draftMoudle.content = tvContent.text.toString()
        draftMoudle.attachmentMoudles = attachmentModels
        draftMoudle.visual_range = if (tvVisualRange.isSelected) Interaction.VisualRange.all.value else Interaction.VisualRange.org.value
        val draftContentJson = Gson().toJson(draftMoudle).toString()
        MvpSpUtils.saveCommit("AddTeacherReviewActivity${mSession.profileId}$lessonId${stu?.id}", draftContentJson)
        saveToSharedPreferencesCondition("AddTeacherReviewActivity${mSession.profileId}$lessonId${stu?.id}")
        finish()
    }

    /**
     * The positive button saves a draft and finishes, the neutral button deletes the draft and
     * finishes, and the negative button only dismisses so the user stays on the screen.
     */
    private fun showCheckSubmit(){
        AlertDialog.Builder(this)
            .setMessage("有媒体文件正在上传中或者上传失败，此次编辑是否保留？")
            .setPositiveButton("保留已上传", { _: DialogInterface, _: Int ->
                saveDraft()
            })
            .setNegativeButton("继续等待", null)
            .setNeutralButton("不保留", { _: DialogInterface, _: Int ->
                delDraft()
                finish()
            })
            .show()
    }

    private fun showSavaDraftBottomDialog() {
        val bottomMenuDialogX = BottomMenuDialogX()
        // Both entries are menu item constants from the base class, and the name passed to the
        // listener is matched against them below.
        bottomMenuDialogX.setArguments(arrayListOf(item_save_draft_and_finish, item_not_save), "", item_not_save)
        bottomMenuDialogX.show(supportFragmentManager, "保存草稿的二级菜单")
        bottomMenuDialogX.setOnMenuCheckedListener { index: Int, name: String, item: Any? ->
            when(name){
                item_save_draft_and_finish ->{
                    saveDraft()
                }
                item_not_save ->{
                    delDraft()
                    finish()
                }
            }
        }
    }

    /**
     * Builds the request with loadingContinue set to true, so a loading view that is already
     * showing does not block it. On success onNext runs and completion finishes the activity; on
     * error the progress view shows the failure and the screen stays open.
     */
    private fun submit(onNext: Consumer<ReviewId>){
        checkSubmit(true)?.let {
            com.orhanobut.logger.Logger.e("开始上传"+ DateUtils.formatMillis(Date().time,"yyyy-MM-dd HH:mm:ss.SSS"))
            addDisposable(teacherApi.teacherReviewsUpdate(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ReviewId> { onNext.accept(it) },
                    Consumer {
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                        com.orhanobut.logger.Logger.e(it,"提交出错"+ DateUtils.formatMillis(Date().time,"yyyy-MM-dd HH:mm:ss.SSS"))
                    },Action {
                        finish()
                    })
            )
        }
    }

    /**
     * Shows its own loading tip, then posts the same request as submit, but shows a fixed toast on
     * success instead of taking a caller callback.
     */
    private fun submitSilence(){
        checkSubmit(true)?.let {
            io.github.dalbeno.libprogresslayout.showLoadingTipById(progressRoot, R.id.view_title_divider, R.id.tvTip, "提交中···")
            addDisposable(teacherApi.teacherReviewsUpdate(it).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { ToastUtils2.show("无媒体数据", applicationContext) },
                    Consumer {
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    },
                    Action {
                        finish()
                    })
            )
        }
    }

    /**
     * Quietly drops the draft and exits only when both text and attachments are empty; otherwise
     * the user chooses between saving and discarding.
     */
    private fun whetherFinishThisActivity(){
        if(tvContent.text.toString().length <=0 && attachmentModels.size<=0){
            //文字内容和附件都为空,直接删除草稿并退出
            delDraft()
            finish()
        }else{
            showSavaDraftBottomDialog()
        }

    }


    /**
     * Submits the review and, on success, shows a toast and logs the time; the activity is
     * finished by submit's completion action.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit(Consumer {
            ToastUtils2.show("提交成功", applicationContext)
            com.orhanobut.logger.Logger.e("提交成功"+ DateUtils.formatMillis(Date().time,"yyyy-MM-dd HH:mm:ss.SSS"))
        })
    }

    override fun clearEditViewFocus() {
        tvContent.clearFocus()
    }

    override fun getAudioLinearLayout(): LinearLayout {
        return audioLinearLayout
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? =linearLayout_menus_group

    /**
     * The extras are cleared after reading, so later code must use the stu and lessonId fields. An
     * empty or missing stored string leaves the form untouched; otherwise text, cursor, counter
     * label, visual range and attachments are restored from the draft.
     */
    override fun getDataFromLastContext() {
        stu = Parcels.unwrap(intent.getParcelableExtra("student"))
        lessonId = intent.getIntExtra("lesson_id",-1)
        intent.extras?.clear()
        val draftContentJson =
            MvpSpUtils.getString("AddTeacherReviewActivity${mSession.profileId}$lessonId${stu?.id}")
        if(draftContentJson != null && draftContentJson.isNotEmpty()){
            val draftMoudle = Gson().fromJson(draftContentJson, DraftMoudle::class.java)
            draftMoudle.content?.let {
                tvContent.setText(it)
                tvContent.setSelection(it.length)
            }
            if(draftMoudle.content !=null){
                if(draftMoudle.content!!.isNotEmpty()){
                    tv_text_count.setTextColor(resources.getColor(R.color.color8b8b8b))
                    tv_text_count.text = "已输入${tvContent.text.toString().length}个字"
                }else{
                    tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
                    tv_text_count.text = itemHistoryContent
                }
            }else{
                tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
                tv_text_count.text = itemHistoryContent
            }
            // The selected state stands for the "all" range, and any other stored value leaves the
            // toggle unselected, which maps to "org" again on the next save or submit.
            tvVisualRange.isSelected = draftMoudle?.visual_range == Interaction.VisualRange.all.value
            serverMediasReset(draftMoudle.attachments())
        }

    }

    override fun getFileLinearLayout(): LinearLayout {
        return fileLinearLayout
    }

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun initOtherView() {


        initStuView()

        // Same branching as onBackPressed, so the title-bar back button and the system back key
        // behave alike.
        ivLeft?.setOnClickListener {
            if(checkSubmitting()){
                whetherFinishThisActivity()
            }else{
                showCheckSubmit()
            }
        }


        tvVisualRange.setOnClickListener {
            tvVisualRange.isSelected = !tvVisualRange.isSelected
            clearEditViewFocus()
        }

        initRecyclerView()

        initLinearLayoutMenuButtons(linearLayout_menus_group)

        // The toggle is shown only when the current organization's func list contains the moment
        // key; while hidden it stays unselected unless a draft or copied review set it, so the
        // range sent is "org".
        tvVisualRange.visibility = if (mSession.curOrg?.func?.contains(Org.Func.moment.key) == true) View.VISIBLE else View.GONE


        tvContent.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Typing "abc" shows a grey count message with 3, and clearing the text restores
                // the theme-coloured placeholder that acts as a link.
                if(tvContent.text.toString().length>0){
                    tv_text_count.setTextColor(resources.getColor(R.color.color8b8b8b))
                    tv_text_count.text = "已输入${tvContent.text.toString().length}个字"
                }else{
                    tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
                    tv_text_count.text = itemHistoryContent
                }
            }

        })

        tv_text_count.setOnClickListener{
            if(tv_text_count.text==itemHistoryContent){
                //复制之前点评内容
                TeacherReviewHistorySelActivity.start(this, 134)
            }
        }
    }

    /**
     * Replaces the attachments first and overwrites the text only when the copied review's content
     * is non-empty, so empty review content keeps whatever text was already typed. The label then
     * follows the resulting text.
     */
    protected fun initSelReview(moment: Moment?) {
        moment?.let{

            serverMediasReset(it.getAttachments())

            if (!TextUtils.isEmpty(it.getContent())) {
                tvContent.setText(it.getContent())
                tvContent.setSelection(it.getContent()!!.length)
            }

            tvVisualRange.isSelected = it.visual_range == Interaction.VisualRange.all.value
            if(tvContent.text.toString().isNotEmpty() || it.content !=null){
                if(tvContent.text.toString().isNotEmpty()){
                    tv_text_count.setTextColor(resources.getColor(R.color.color8b8b8b))
                    tv_text_count.text = "已输入${tvContent.text.toString().length}个字"
                }else{
                    tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
                    tv_text_count.text = itemHistoryContent
                }
            }else{
                tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
                tv_text_count.text = itemHistoryContent
            }
        }
    }

    override fun initStatusBar(){
        setSwipeBackEnable(false)
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT,
                it,R.color.colorffffff, R.color.color2D000000)
        }
    }

    /**
     * The avatar is loaded and the selection tip hidden only when a student with a non-null
     * avatar_uri is set; in every other case the tip is shown.
     */
    fun initStuView(){
        tvStuName.text = stu?.name ?: "所属学员"
        if(stu != null && stu!!.avatar_uri !=null){
            ImageLoader2.loadPlainImage(ivAvatar, stu!!.avatar_uri!!, 40)
            selStuTip.visibility = View.GONE
        }else{
            selStuTip.visibility = View.VISIBLE
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        initTitleName()
        // Clears focus and hides the keyboard before handing off to the base's upload-then-submit
        // flow.
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            ViewUtils.hideSoftInput(tvRight)
            syncUploadAndSubmit()
        }
    }

    fun initTitleName(){
        stu?.name?.let {
            tvTitle?.setText("点评$it")
        }
    }

    /**
     * 选择图片和视频是否为新的selector
     */
    override val isNewSelImageAndVideo = 1

    /**
     * Results without RESULT_OK are ignored. Code 134 is the history picker started from
     * tv_text_count; if the form already has text or attachments, the copy waits for the user to
     * confirm overwriting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            120 -> {//选择学员
                stu = Parcels.unwrap(data?.getParcelableExtra("student"))
                initStuView()
            }
            134 -> {//选择历史点评
                copyReview = Parcels.unwrap(data?.getParcelableExtra("moment"))
                if(copyReview !=null ){
                    if(tvContent.text.toString().length > 0 || attachmentModels.size > 0){
                        android.app.AlertDialog.Builder(this)
                            .setTitle("复制后将覆盖当前输入的内容，是否确定覆盖?")//设置对话框的标题
                            .setPositiveButton(R.string.ok, { dialog: DialogInterface?, which: Int ->
                                initSelReview(copyReview)
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                    }else{
                        initSelReview(copyReview)
                    }
                }
            }
        }
    }

    /**
     * When checkSubmitting returns true, the draft prompt runs; otherwise the keep or discard
     * dialog for the in-progress edit is shown.
     */
    override fun onBackPressed() {
        if(checkSubmitting()){
            whetherFinishThisActivity()
        }else{
            showCheckSubmit()
        }
    }

    /**
     * Refuses while the loading view is visible, and requires at least one of text or attachments.
     */
    override fun preCheckSubmit(): Boolean {
        if (io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) {
            ToastUtils2.show("正在提交", applicationContext)
            return false
        }
        if (tvContent.text.toString().isEmpty() && attachmentModels.isEmpty()) {
            ToastUtils2.show("文字内容和媒体必须有一个非空，才能提交", this)
            return false
        }
        return true
    }


    /**
     * Checks run in order: loading state (skipped when loadingContinue is true), lesson id, then
     * student. When all of them pass, the stored draft is deleted before the request pack is
     * returned, so a returned pack always means the saved draft is already gone.
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        if (!loadingContinue && io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) {
            ToastUtils2.show("正在提交", applicationContext)
            return null
        }
        if (lessonId <= 0) {
            ToastUtils2.show("不存在的课程", applicationContext)
            return null
        }
        stu?.let {
            val studentId = it.id
            val visualRange =
                if (tvVisualRange.isSelected) Interaction.VisualRange.all.value else Interaction.VisualRange.org.value
            val draftStr = tvContent.text.toString()
            val attachmentModel = attachmentModels
            delDraft()
            return PostPack.teacherReviewsUpdate(lessonId, studentId, draftStr, attachmentModel, visualRange)

        }?:let {
            ToastUtils2.show("请选择学生", applicationContext)
            return null
        }

    }

    companion object {

        /**
         * Passes the student wrapped with Parcels under "student" and the id under "lesson_id",
         * the two keys getDataFromLastContext reads.
         */
        fun start(activity: Activity, stu: Student, lessonId: Int) {
            val intent = Intent(activity, AddTeacherReviewActivity::class.java)
            intent.putExtra("student", Parcels.wrap(stu))
            intent.putExtra("lesson_id", lessonId)
            activity.startActivity(intent)
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_add_teacher_review
    }


}
