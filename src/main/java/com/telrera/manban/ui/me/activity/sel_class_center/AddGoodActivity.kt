/*
 * Lists a course card type as a store item for sale. The card type is read from the launching
 * intent, and its details and existing fee standards are shown. The user sets one cover picture, a
 * title, fee standards and a text or media description. Fee standards live in listSpecs and are
 * added or edited through FeeStandardActivity, whose results come back in onActivityResult under
 * request codes 33 and 37. Submitting first uploads a picked cover to OSS and records its uploaded
 * file name in head_attachment, then calls syncUploadAndSubmit. allMediaUploadOssSuccessToSubmit
 * later builds the request through checkSubmit, posts it, and on success finishes with RESULT_OK.
 */
package com.telrera.manban.ui.me.activity.sel_class_center

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.AttachmentModel
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.OrgStoreGoods
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.oss.OssClientUtil
import com.telrera.manban.app.oss.PutObjParams
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.view.CommonEditItem2
import com.telrera.manban.ui.me.activity.FeeStandardActivity
import com.telrera.manban.ui.me.adapter.SpecsAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.luck.picture.lib.entity.LocalMedia
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

open class AddGoodActivity : BaseAddSubActivity() {
    /**
     * Sets the base class's video selection limit to zero.
     */
    override val maxVideoNumSelectable: Int = 0

    /**
     * Created on first use from the base retrofit instance; here it serves only the store-goods
     * update call.
     */
    protected val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    /**
     * Index in listSpecs of the fee standard being edited; -1 means no edit is pending. A row tap
     * sets it, and a request 37 result that carries a Spec resets it.
     */
    private var editPosition = -1
    /**
     * Filled from the "card_type" extra in getDataFromLastContext; preCheckSubmit refuses to
     * submit while it is null.
     */
    var cardType: CardType? = null
    /**
     * Taken from cardType.id in initUiByData and again in preCheckSubmit, then sent with the
     * request.
     */
    protected var card_type_id: Int? = null
    protected var name: String? = null
    protected var goods_id: Int? = null
    /**
     * Only its head_attachment is read, to waive the cover requirement when it already has one.
     */
    protected var good: OrgStoreGoods? = null
    protected var note: String? = null
    /**
     * The same object as listSpecs[editPosition], so changing its fields in onActivityResult
     * updates the list entry in place.
     */
    private var editSpec: Spec? = null
    //封面相关
    val headLocalMedias = mutableListOf<LocalMedia>()
    /**
     * Cleared and refilled with one map, from the image type value to the uploaded file name,
     * after each successful cover upload.
     */
    protected val head_attachment = mutableListOf<Map<String, String>>()
    /**
     * Rebuilt from the base attachmentModels on every checkSubmit call, so repeated submits do not
     * pile up duplicates.
     */
    protected val attachments = ArrayList<AttachmentModel>()

    /**
     * Backing list shared with specAdapter and passed to FeeStandardActivity. Data indexes match
     * rows, and adapter positions are shifted by headerLayoutCount.
     */
    protected val listSpecs = mutableListOf<Spec>()
    /**
     * Sent as the type field of the update request.
     */
    protected val type = "card_type"
    /**
     * Built lazily, so cardType's category is read on first use; if cardType is null then, the
     * adapter keeps an empty category for its lifetime.
     */
    protected val specAdapter: SpecsAdapter by lazy {

        val category = cardType?.category ?: ""
        SpecsAdapter(R.layout.item_lv_add_fee_standard, listSpecs, category).also { adapter ->
            val footer = DeviceUtils.inflateStyledTextView(
                this, R.layout.layout_plus_view, R.id.llRoot,
                "添加收费标准", 50, R.color.colorffffff, R.color.color0D73FC, null
            )
            footer.setOnClickListener {
                // Request 33 adds a standard; the whole current list and the category are passed
                // along.
                FeeStandardActivity.startForResult(this, 33, listSpecs, category)
            }
            adapter.addFooterView(footer)
            adapter.setOnItemChildClickListener { adp, view, position ->
                if (position >= listSpecs.size) return@setOnItemChildClickListener
                when (view.id) {
                    R.id.iv_del -> {
                        AlertDialog.Builder(this)
                            .setTitle("确认要删除？")
                            .setPositiveButton(R.string.ok) { _, _ ->
                                listSpecs.removeAt(position)
                                // Adapter positions count header views, so the data index is
                                // shifted. With no header, deleting the third standard notifies
                                // position 2.
                                adp.notifyItemRemoved(position + adp.headerLayoutCount)
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                    }
                    R.id.llRoot -> {
                        val spec = listSpecs[position]
                        editPosition = position
                        editSpec = spec
                        val data = ArrayList(listSpecs)
                        // The copy leaves out the standard being edited, so FeeStandardActivity
                        // gets the other standards beside the one passed on its own.
                        data.removeAt(position)
                        FeeStandardActivity.startForResult(
                            this, 37, data, spec, category
                        )
                    }
                }

            }
        }
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        // Passing true skips the in-progress check in checkSubmit. The request runs on the io
        // scheduler and its result is handled on the main thread.
        val postPack = checkSubmit(true) ?: return
        addDisposable(lessonApi.orgStoreGoodUpdate(postPack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The screen closes with RESULT_OK only when toastError reports no error.
                if (!it.toastError()) {
                    ToastUtils3.showToast("提交成功")
                    setResult(RESULT_OK)
                    finish()
                }
            }, {
                // Errors go to handleRequestError; on completion the refresh indicator on
                // progressRoot is stopped.
                handleRequestError(it, null, progressRoot)
            }, {
                stopRefreshing(null, progressRoot)
            }))
    }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.etContent).clearFocus()
    }

    override fun getAudioLinearLayout(): LinearLayout {
        return findViewById(R.id.audioLinearLayout)
    }

    override fun getDataFromLastContext() {
        // Reads the extra written by startForResult; Parcels.unwrap restores the CardType.
        cardType = Parcels.unwrap(intent.getParcelableExtra<Parcelable>("card_type"))
    }

    override fun getFileLinearLayout(): LinearLayout {
        return findViewById(R.id.fileLinearLayout)
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        // No bottom menu on this screen.
        return null
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun initData() {
        super.initData()
        // Limits the goods title to 100 characters.
        findViewById<CommonEditItem2>(R.id.ceiGoodsName).etRight.filters = arrayOf(InputFilter.LengthFilter(100))

        // Runs after super.initData, once the card type has been read.
        initUiByData()
    }

    override fun initOtherView() {
        //初始化规格recyclerview
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerViewSpace).layoutManager = layoutManager
        // Using specAdapter here creates it if nothing has touched it yet.
        findViewById<RecyclerView>(R.id.recyclerViewSpace).adapter = specAdapter

        findViewById<RecyclerView>(R.id.recyclerViewSpace).addItemDecoration(DecorationUtils.createDivider(
            this,
            layoutManager.orientation,
            R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
        ))

        //初始化图片选择器
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        initRecyclerView(recyclerView)
        // Opens the picker with the current cover as the selection; InitOtherViewCallback receives
        // the result.
        findViewById<LinearLayout>(R.id.llSelCourseImg).setOnClickListener {
            PictureSelectorHelper.pickMedia(
                this,
                headLocalMedias,
                InitOtherViewCallback(this),
                "",
                1, 0
            )
        }
        // Until a cover is picked, the preview is hidden and the hint shown; InitOtherViewCallback
        // swaps them.
        findViewById<AppCompatImageView>(R.id.ivHeadImg).visibility = View.GONE
        findViewById<TextView>(R.id.tvSelTip).visibility = View.VISIBLE
    }


    override fun initRecyclerView(recyclerView: RecyclerView) {
        // Three-column vertical grid showing the base class's description media adapter.
        recyclerView.layoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SpaceItemDecoration(this, 3,
                6, false)
        )
    }

    override fun initStatusBar() {
        // Styling happens only when the base class provides a placeholder view.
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

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "新增对外售卖课卡"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(tvRight)
            // With a picked cover, submission waits until its upload succeeds.
            if (headLocalMedias.isNotEmpty()) {
                // The mime type is read before the upload and checked only on success, so a
                // non-image cover is uploaded but not submitted.
                val type: String? = headLocalMedias[0].mimeType
                val map = PictureSelectorHelper.getFilePath(headLocalMedias[0])?.let { di ->
                    addDisposable(OssClientUtil().asyncCompressAndPutImageObj(di, { request: PutObjectRequest, _: Long, _: Long -> }, TitleGroupPutCallback(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ putObjParams: PutObjParams ->
                            if (type?.startsWith(Attachment.Type.image.`val`) == true) {
                                // Cleared first, so only the latest upload is sent.
                                head_attachment.clear()
                                head_attachment.add(mapOf(Pair(Attachment.Type.image.`val`, putObjParams.uploadMd5FileName)))
                                syncUploadAndSubmit()
                            } else {
                                ToastUtils3.showToast("课程图片目前不支持视频")
                            }

                        }, {
                            // Upload or compression failure stops the submit; tapping again
                            // retries from the start.
                            ToastUtils3.showToast("课程图片上传失败，可以尝试换一张图片")
                        }))
                }
                // The let block runs only when getFilePath returns a path; otherwise map stays
                // null and localMediaEmpty reports the failure.
                if (map == null) {
                    localMediaEmpty()
                }
            } else {
                // Without a new cover, submission goes ahead at once; preCheckSubmit lets this
                // through only when good already has a head attachment.
                syncUploadAndSubmit()
            }
        }
    }


    /**
     * Fills the screen from cardType and does nothing when it is null; subclasses may override it.
     */
    open fun initUiByData() {
        cardType?.let { orgcardType ->
            card_type_id = orgcardType.id
            orgcardType.specs?.let {
                // Appends the card type's own fee standards, so they are listed and submitted
                // unless removed.
                listSpecs.addAll(orgcardType.specs!!)
            }
            specAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvCardName).text = orgcardType.name
            //category_name_enum
            CardType.getCategoryEnum(orgcardType.category).let { type ->
                findViewById<TextView>(R.id.tvCategory).text = type.desc
                // Category label text and background both come from the enum matched to the
                // category value.
                findViewById<TextView>(R.id.tvCategory).setBackgroundResource(type._fourCornerBgDrawableID)
            }

            // Each of the three detail lines is shown only when its name text is non-empty, and
            // hidden otherwise.
            if (!orgcardType.avl_courses_name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvCourseDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCourseDetail).text = "可学课程：${orgcardType.avl_courses_name}"
            } else {
                findViewById<TextView>(R.id.tvCourseDetail).visibility = View.GONE
            }
            if (!orgcardType.avl_orgs_name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvOrgDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvOrgDetail).text = "适用校区：${orgcardType.avl_orgs_name}"
            } else {
                findViewById<TextView>(R.id.tvOrgDetail).visibility = View.GONE
            }
            if (!orgcardType.avl_learning_stations_name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvLearningStationDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLearningStationDetail).text = "可用教学点：${orgcardType.avl_learning_stations_name}"
            } else {
                findViewById<TextView>(R.id.tvLearningStationDetail).visibility = View.GONE
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_good
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and any pending edit state stays set.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode) {
            // 新增收费标准
            33 -> {
                Parcels.unwrap<Spec>(data?.getParcelableExtra<Parcelable>("result_key"))?.let { it ->
                    listSpecs.add(it)
                    // The new Spec goes at the end. With two standards and no header, the insert
                    // is notified at position 2 (2 - 1 + 1 slot for the new item).
                    specAdapter.notifyItemInserted(listSpecs.size - 1 + specAdapter.headerLayoutCount)
                }
            }
            // 修改收费标准
            37 -> {
                // A result with no recorded row tap cannot be applied.
                if (editSpec == null || editPosition == -1) {
                    ToastUtils3.showToast("修改失败")
                    return
                }
                Parcels.unwrap<Spec>(data?.getParcelableExtra<Parcelable>("result_key"))?.let {
                    // Only these four fields are copied, onto the existing object, rather than
                    // replacing the list element.
                    editSpec?.class_hour = it.class_hour
                    editSpec?.price = it.price
                    editSpec?.expire_days = it.expire_days
                    editSpec?.days = it.days
                    specAdapter.notifyItemChanged(editPosition + specAdapter.headerLayoutCount)
                    // Edit state is reset only when a Spec could be unwrapped.
                    editSpec = null
                    editPosition = -1

                }
            }
        }
    }


    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        // With loadingContinue false, a visible loading layout blocks a second submit.
        if (!loadingContinue && progressRoot.isLoadingVisible()) {
            ToastUtils3.showToast("正在提交")
            return null
        }
        attachments.clear()
        attachments.addAll(attachmentModels)
        // Uses the name, note and card_type_id that preCheckSubmit gathered.
        return PostPack.orgStoreGoodUpdate(head_attachment, attachments, note, name, listSpecs, card_type_id, goods_id, type)
    }

    /**
     * Checks run in order and stop at the first failure with a toast: card type, cover, title, fee
     * standards, description.
     */
    override fun preCheckSubmit(): Boolean {
        cardType?.let {
            // card_type_id is refreshed from cardType on every check.
            card_type_id = it.id
        } ?: run {
            ToastUtils3.show("数据异常")
            return false
        }
        // 新增时，封面必填
        if (headLocalMedias.isEmpty() && good?.head_attachment.isNullOrEmpty()) {
            ToastUtils3.showToast("请设置课程图片")
            return false
        }

        name = findViewById<CommonEditItem2>(R.id.ceiGoodsName).rightText
        if (name.isNullOrEmpty()) {
            ToastUtils3.showToast("请输入商品标题")
            return false
        }

        if (listSpecs.isEmpty()) {
            ToastUtils3.showToast("请输入规格")
            return false
        }
        note = findViewById<EditText>(R.id.etContent).text.toString()
        // The description passes if there is any text, or any local or server media.
        if (note.isNullOrEmpty() && localMedias.isEmpty() && serverMedias.isEmpty()) {
            ToastUtils3.showToast("请设置详细描述(文字或图片)")
            return false
        }
        return true
    }

    /*没有本地图片*/
    protected open fun localMediaEmpty() {
        // Called when the picked cover's file path cannot be resolved; subclasses may override the
        // message.
        ToastUtils3.showToast("课程图片上传失败，可以尝试换一张图片")
    }

    companion object {
        /**
         * Nothing is launched when the card type has no category.
         */
        fun startForResult(activity: Activity, cardType: CardType, requestCode: Int) {
            val intent = Intent(activity, AddGoodActivity::class.java)
            if (cardType.category == null) {
                ToastUtils3.show("课卡类型为空无法编辑课卡")
                return
            }
            // Key matches the one read in getDataFromLastContext.
            intent.putExtra("card_type", Parcels.wrap(cardType))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

/** The course picture picked: kept as the one to upload and shown in place of the hint. */
private class InitOtherViewCallback(private val activity: AddGoodActivity) : OnResultCallbackListener<LocalMedia> {
    /**
     * Only the first picked item is kept, replacing any earlier cover.
     */
    override fun onResult(result: ArrayList<LocalMedia>?) {
        if (result.isNullOrEmpty()) return
        activity.headLocalMedias.clear()
        activity.headLocalMedias.add(result[0])
        // The media is kept even when no path resolves, but then the preview stays hidden and the
        // hint visible.
        val path = PictureSelectorHelper.getFilePath(result[0]) ?: return
        val ivHeadImg = activity.findViewById<AppCompatImageView>(R.id.ivHeadImg)
        ImageLoader2.loadPlainImage(ivHeadImg, path, 0)
        ivHeadImg.visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tvSelTip).visibility = View.GONE
    }

    override fun onCancel() {}
}

/** How the course picture's upload ends: a failure is told, and the goods can be submitted again. */
private class TitleGroupPutCallback(private val activity: AddGoodActivity) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * Success needs nothing here; the Rx subscriber handles the uploaded result.
     */
    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {}

    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        // runOnUiThread puts the toast on the main thread whatever thread the callback arrives on.
        activity.runOnUiThread { ToastUtils3.showToast("课程图片上传失败，可以尝试换一张图片") }
    }
}
