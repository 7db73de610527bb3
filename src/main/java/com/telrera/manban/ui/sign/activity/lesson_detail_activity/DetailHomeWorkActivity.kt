/*
 * Shows one student's homework submission and its correction in a refreshable list, keyed by the
 * id passed in the "moment_id" extra. getDataFromNet fetches the Moment, keeps it in homework, and
 * has MomentDelegate rebuild the shared list. That refresh runs on every onResume, on
 * pull-to-refresh, when the delegate asks for it, and after a correction is deleted. Taps on
 * correction media open a player or an image preview. The more-menu and add-correction buttons
 * open a bottom dialog whose chosen label routes to the edit, delete or annotation screens.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.AssignmentApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.ClassroomInteractionDetailAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.RefreshComments
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose")
open class DetailHomeWorkActivity : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {
    val assignmentApi by lazy { retrofit.create(AssignmentApi::class.java) }
    /**
     * The delegate is built on first access and captures list, refreshLayout and progressRoot at
     * that moment, so those views must already exist by then. The click lambdas are lazy too,
     * which lets this delegate refer to them even though they are declared below it.
     */
    private val delegate by lazy { MomentDelegate(this, list, refreshLayout, progressRoot, this::addDisposable, itemClick, itemChildClick) }
    /**
     * Whole-item taps are accepted but ignored.
     */
    val itemClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, moment: Moment) -> Unit by lazy {
        fun(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, moment: Moment) {
        }
    }
    /**
     * Only correction entries react. A FrameLayout is a media tile inside a FlexboxLayout, and any
     * other view is matched by its id.
     */
    val itemChildClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, interaction: Interaction) -> Unit by lazy {
        fun(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, interaction: Interaction) {
            when (entry.itemType) {
                ClassroomInteractionDetailAdapter.interaction_detail_stu_homework_correction -> {
                    if (view is FrameLayout) {
                        val attachments = entry.detail_media_content ?: return
                        // The tile's thumbnail (what convert_media_content loads) leads the player's opening.
                        val thumbnail = view.findViewById<ImageView>(R.id.ivModuleItemIcon) ?: return
                        // The tile's position among its flexbox siblings selects the attachment,
                        // so the third tile reads attachments[2].
                        val index = (view.parent as FlexboxLayout?)?.indexOfChild(view) ?: return
                        val clickUrl = attachments[index].url ?: return
                        val attachmentType = attachments[index].type
                        // A video opens the player, with a snapshot URL derived from the clip URL
                        // as its poster.
                        if (attachmentType == Attachment.Type.video.`val`) {
                            SimplePlayer.start(this@DetailHomeWorkActivity, clickUrl, ImageLoader2.videoSnapshotUrl(clickUrl), thumbnail)
                        } else if (attachmentType == Attachment.Type.image.`val`) {
                            // The preview gets only the images, so the index is recomputed among
                            // them. With [video, image A, image B], tapping B gives index 2 but
                            // realIndex 1.
                            val allUrl = mutableListOf<String>()
                            allUrl.addAll(attachments.filter { it.type == Attachment.Type.image.`val` }.mapNotNull { it.url })
                            val realIndex = allUrl.indexOf(clickUrl)
                            val previewImageList = allUrl.map { NewLocalMedia().apply { this.path = it } }
                            PicturePreviewActivity.start(this@DetailHomeWorkActivity, realIndex, ArrayList(previewImageList))
                        }
                    } else {
                        when (view.id) {
                            R.id.ivMoreMenu -> {
                                // The menu offers only the actions the server listed for this
                                // correction. If neither matches, no dialog appears.
                                this@DetailHomeWorkActivity.homework?.correction?.let {
                                    it.menu?.let { menus ->
                                        val menuList = ArrayList<String>().apply {
                                            if (menus.contains(Interaction.Menu.INTERACTION_EDIT.strVal)) add(itemCorrectionEdit)
                                            if (menus.contains(Interaction.Menu.INTERACTION_DEL.strVal)) add(itemCorrectionDel)
                                        }
                                        if (!CollectionUtils.isEmpty(menuList)) {
                                            showBottomDialog("选择要进行的操作", menuList)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }
    /**
     * Stays -1 when the intent carries no "moment_id" extra.
     */
    private var momentId = -1
    /**
     * These labels are both the dialog's visible items and the keys showBottomDialog matches on,
     * so editing a string changes both.
     */
    val itemCorrectionEdit = "编辑"
    val itemCorrectionDel = "删除"
    private val itemCorrectionThePicture = "在图片上标注"
    private val itemNoCorrectionThePicture = "不用标注"


    var homework: Moment? = null

    @SuppressLint("CheckResult")
    private fun deleteHomeworkCorrection() {
        val pack = PostPack.assignmentsHomeworkCorrectionDel(momentId)
        assignmentApi
                .assignmentsHomeworkCorrectionDelete(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils3.showToast("删除成功")
                    getDataFromNet()
                }, {
                    // On failure the shared helper handles the refresh layout and progress root.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    // Runs on normal completion to stop the refresh indicator.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
                .also {
                    // Registered with the activity's disposable set so the request can be disposed
                    // with the activity.
                    addDisposable(it)
                }
    }
    /**
     * Each selection is dispatched by comparing the chosen string with the label fields. Any item
     * not matching one of the four labels does nothing.
     */
    internal fun showBottomDialog(title : String,items :ArrayList<String>){
        val sign = BottomMenuDialogX()
        sign.setOnMenuCheckedListener { _, item, _ ->
            when (item) {
                itemCorrectionEdit -> {
                    // The editor receives the homework's image attachments, the existing
                    // correction and the homework id.
                    EditHomeWorkCorrectionActivity.start(this, AttachmentsClassifyUtil.getImage(homework?.homework?.attachments), homework?.correction, homework?.homework?.id)
                }
                itemCorrectionDel -> {//删除批改
                    deleteHomeworkCorrection()
                }
                // The homework's image list is passed twice, followed by fixed text and default
                // values.
                itemCorrectionThePicture ->//在图片上标注
                    PictureCorrectionOverviewActivity.start(this, homework?.homework?.id, AttachmentsClassifyUtil.getImage(homework?.homework?.attachments),
                            AttachmentsClassifyUtil.getImage(homework?.homework?.attachments), "下一步", "", 0, "",  "")
                itemNoCorrectionThePicture -> {//不用标注
                    AddHomeWorkCorrectionActivity.start(this, AttachmentsClassifyUtil.getImage(homework?.homework?.attachments), homework?.homework?.id)
                }
            }
        }
        sign.setArguments(items, title, itemCorrectionDel)
        sign.show(this.supportFragmentManager, "BottomDialog in DetailHomeWorkActivity")
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return this.delegate.adapter
    }

    /**
     * Must run before getDataFromNet, which sends momentId as the request id.
     */
    override fun getDataFromLastContext() {
        this.momentId = this.intent.getIntExtra("moment_id", -1)
    }

    @SuppressLint("AutoDispose", "ClickableViewAccessibility")
    override fun getDataFromNet() {
        val disposable = this.assignmentApi
                .assignmentHomeWorksDetail(momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    homework = it
                    // Both the list and the delegate's dataMap are cleared before rebuilding;
                    // otherwise the old entries would stay beside the new ones.
                    list.clear()
                    this.delegate.dataMap.clear()
                    if (it != null) {
                        this.delegate.listDataStudentSubmitHomeWorkDetail(it)
                    }
                    // The add-correction button shows only while no correction exists, and also
                    // when the result is null.
                    this.findViewById<TextView>(R.id.tvAddCorrection).visibility = if (it?.correction  == null) View.VISIBLE else View.GONE
                    // The adapter's empty view is enabled only when the rebuild produced no
                    // entries.
                    this.adapter.isUseEmpty(list.isNullOrEmpty())
                    this.adapter.notifyDataSetChanged()
                }, {
                    RequestUiUtils.handleRequestError(it, this.refreshLayout, this.progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(this.refreshLayout, this.progressRoot)
                })
                .also {
                    this.addDisposable(it)
                }
    }

    /**
     * Fixes setup order: the status bar first, then intent extras, then views, then data. The
     * loading layout is shown last.
     */
    override fun initDefCallOrder() {
        this.initStatusBar()
        this.getDataFromLastContext()
        this.initTitleGroup()
        this.initRecyclerView()
        this.initOtherView()
        this.initData()
        // The loading layout covers the progress root and is tied to the title divider view.
        showLoadingLayout(this.progressRoot, R.id.view_title_divider)
    }

    /**
     * Left empty because onResume performs the first load.
     */
    override fun initData() {
    }

    override fun initOtherView() {
        super.initOtherView()
        // With no images, the button goes straight to the plain correction screen. Otherwise it
        // first asks whether to annotate the pictures.
        this.findViewById<TextView>(R.id.tvAddCorrection).setOnClickListener {
            when {
                CollectionUtils.isEmpty(AttachmentsClassifyUtil.getImage(homework?.homework?.attachments)) ->//该作业没有图片 无需图片标注
                    AddHomeWorkCorrectionActivity.start(this, AttachmentsClassifyUtil.getImage(homework?.homework?.attachments), homework?.homework?.id)
                else -> //该作业有图片 询问是否在图片上标注
                    showBottomDialog("作业中有图片,是否要在图片上标注", arrayListOf(itemCorrectionThePicture, itemNoCorrectionThePicture))
            }
        }
        // Lets the delegate trigger a full reload of the detail.
        this.delegate.refreshComments = object : RefreshComments {
            override fun refreshComments() {
                this@DetailHomeWorkActivity.getDataFromNet()
            }
        }
    }

    override fun initStatusBar() {
        // Styled only when the layout provides a status bar placeholder.
        this.statusBarPlaceholder?.let { statusBarPlaceholder ->
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT,
                    statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        this.tvTitle?.let {
            it.text = "学生作业详情"
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_lesson_detail_homework_refresh_with_statusbar
    }

    override fun onRefresh() {
        this.getDataFromNet()
    }

    /**
     * Reloads on every return to the screen, so changes made in the edit, add or annotation
     * screens show up here.
     */
    override fun onResume() {
        super.onResume()
        this.getDataFromNet()
    }

    companion object {

        /**
         * The caller's assignmentId travels as "moment_id". Flags are set only when the caller
         * gives a non-null value.
         */
        fun start(context: Context, assignmentId: Int, flag: Int? = null) {
            val intent = Intent(context, DetailHomeWorkActivity::class.java)
            intent.putExtra("moment_id", assignmentId)
            flag?.let { intent.flags = it }
            context.startActivity(intent)
        }

        /**
         * Same extra as start, but launched for a result with the caller's request code.
         */
        fun startForResult(activity: Activity, assignmentId: Int, requestCode: Int) {
            val intent = Intent(activity, DetailHomeWorkActivity::class.java)
            intent.putExtra("moment_id", assignmentId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
