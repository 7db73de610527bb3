/*
 * Provides a form screen for creating a reward-point goods item, or editing one when goods is set,
 * with a main image, a name, a point cost, an optional description and attached detail media. On
 * submit, the picked main image is compressed and uploaded through OssClientUtil, its uploaded
 * file name is recorded in mainImage, and control then passes to the base class's
 * syncUploadAndSubmit. The overrides preCheckSubmit, checkSubmit and
 * allMediaUploadOssSuccessToSubmit validate the fields, build a PostPack and send it through
 * StudentApi. The canAdd flag blocks repeat taps and is set back to true on the failure paths so
 * the user can try again.
 */
package com.telrera.manban.ui.common.forms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.luck.picture.lib.entity.LocalMedia
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.AttachmentModel
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.oss.OssClientUtil
import com.telrera.manban.app.oss.PutObjParams
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.bean.Goods
import com.telrera.manban.ui.common.text_watcher.IntegerTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItem2
import com.telrera.manban.ui.reactnative.modules.RefreshRewardPointGoodsListMsgEvent
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

@SuppressLint("AutoDispose")
open class AddGoodsActivity : BaseAddSubActivity() {
    /**
     * Returned through isNewSelImageAndVideo to the base class.
     */
    private val newSelImageAndVideo: Int = 1
    /**
     * Limits reported to the base class: no videos, and up to five images and five media in all.
     * The main image picker below passes its own counts instead.
     */
    override val maxVideoNumSelectable: Int = 0
    override val maxImageNumSelectable: Int = 5
    override val maxMediaSelectable: Int = 5
   /**
    * Created on first use from the base class's retrofit instance.
    */
   protected val studentApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }

    // 选择的图片
    protected val headLocalMedias: MutableList<LocalMedia> = ArrayList()
    /**
     * Holds at most one entry, which maps the image type value to the uploaded file name. It is
     * filled only after a successful upload, and preCheckSubmit rejects the submit while it is
     * empty.
     */
    protected val mainImage: MutableList<Map<String, String>> = ArrayList()
    /**
     * Rebuilt from attachmentModels on every checkSubmit call, so repeated submits never pile up
     * duplicate entries.
     */
    private val detailImages: ArrayList<AttachmentModel> = ArrayList()

    // 防止重复提交
    private var canAdd: Boolean = true

    /* 商品bean */
    protected var goods: Goods? = null

    /**
     * Written by preCheckSubmit and read by checkSubmit, so checkSubmit sends whatever the last
     * validation stored.
     */
    protected var name : String?  =  null
    protected var redeemExpend : Int? = null
    protected var description : String? = null


    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)



    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)
    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? =findViewById(R.id.linearLayout_menus_group)

    override val isNewSelImageAndVideo: Int get() = newSelImageAndVideo

    /**
     * Nothing is read from the launching intent here.
     */
    override fun getDataFromLastContext() {
    }

    override fun initData() {
        super.initData()
        val etGoodsName = findViewById<CommonEditItem2>(R.id.ceiGoodsName).etRight
        // Caps the goods name at 50 characters as it is typed.
        etGoodsName.filters = arrayOf(InputFilter.LengthFilter(50))
    }

    override fun initOtherView() {
        initRecyclerView(findViewById(R.id.recyclerView))
        initLinearLayoutMenuButtons(findViewById<LinearLayout>(R.id.linearLayout_menus_group))

        // The video button is hidden, in line with maxVideoNumSelectable being 0.
        findViewById<TextView>(R.id.tv_choose_video).visibility = View.GONE
        /* 禁用音频输入按钮 */
        findViewById<TextView>(R.id.tv_choose_audio).visibility = View.GONE

        findViewById<LinearLayout>(R.id.llSelGoodsMainImg).setOnClickListener { view->
            DeviceUtils.hideSoftInput(view)
            // The current headLocalMedias list is passed to the picker, and the callback replaces
            // its contents with at most one picked item.
            mainImageSelectionCallback(this).also { callback->
                PictureSelectorHelper.pickMedia(this, headLocalMedias,callback,"",1, 0)
            }
        }
        // The preview stays hidden and the hint stays shown until mainImageSelectionCallback swaps
        // them.
        findViewById<AppCompatImageView>(R.id.ivHeadImg).visibility = View.GONE
        findViewById<TextView>(R.id.tvSelTip).visibility = View.VISIBLE

        // 设置输入限制
        findViewById<CommonEditItem2>(R.id.ceiRedeemExpend).etRight.addTextChangedListener(
                IntegerTextWatcher(findViewById<CommonEditItem2>(R.id.ceiRedeemExpend).etRight,Int.MAX_VALUE,1)
        )
    }

    override fun layoutId(): Int = R.layout.activity_add_goods

    override fun initStatusBar() {
        // Nothing is styled when the layout has no status bar placeholder.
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
        tvTitle?.text = "新增商品"

        tvRight?.text = "提交"

        tvRight?.setOnClickListener {
            // canAdd is cleared before any work starts. Each branch below that stops early sets it
            // back to true.
            if (!canAdd) return@setOnClickListener
            canAdd = false  // 确保不会重复提交.

            // 准备提交后的隐藏输入法
            clearEditViewFocus()
            // 隐藏输入法.
            DeviceUtils.hideSoftInput(tvRight)


            // With no picked image, the form submits straight away, and preCheckSubmit then passes
            // only if mainImage already holds an entry.
            if (headLocalMedias.isNotEmpty()) {
                val mimeType =headLocalMedias[0].mimeType
                val fileUploadTree = PictureSelectorHelper.getFilePath(headLocalMedias[0])
                // A picked item with no file path skips the upload, shows localMediaEmpty's
                // message and re-enables submit.
                fileUploadTree?.run {
                    OssClientUtil().asyncCompressAndPutImageObj(
                            this, { request: PutObjectRequest, currentSize: Long, totalSize: Long -> }
                    , initTitleGroupUploadCallback(this@AddGoodsActivity)).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ putObjParams: PutObjParams ->
                              with(mimeType) {
                                   // The type check runs only after the upload result arrives. A
                                   // null mimeType takes the else branch, so the upload is not
                                   // used.
                                   if (this?.startsWith(Attachment.Type.image.`val`) == true){
                                        mainImage.clear()
                                        // Replaces any earlier entry, so a second attempt never
                                        // sends two main images.
                                        mainImage.add(mapOf(Attachment.Type.image.`val` to putObjParams.uploadMd5FileName))
                                        syncUploadAndSubmit()
                                   } else {
                                        ToastUtils3.showToast("商品图片目前不支持视频")
                                       canAdd = true
                                   }
                                }

                            }, { throwable: Throwable? -> run {
                                ToastUtils3.showToast("商品图片上传失败，可以尝试换一张图片")
                                canAdd = true
                            } })
                } ?: run { localMediaEmpty(); canAdd = true }

            } else {
                syncUploadAndSubmit()
            }
        }


    }

    /**
     * Open so subclasses can change the message shown when the picked file has no path.
     */
    protected open fun localMediaEmpty() {
        // 提示
        ToastUtils3.showToast("商品图片上传失败，可以尝试换一张图片")
    }

    override fun preCheckSubmit(): Boolean {
        // An edit whose goods carries id 0 is refused, because that id could not name an existing
        // item.
        if (goods != null && goods!!.reward_point_goods_id == 0) {
            ToastUtils3.showToast("数据有误")
            canAdd = true
            return false
        }

        // 0.检查主图
        if (mainImage.isEmpty()){
            ToastUtils3.showToast("请设置商品主图")
            canAdd = true
            return false
        }


        // 2.检查名称 并映射
        name = findViewById<CommonEditItem2>(R.id.ceiGoodsName).rightText
        // Only null or empty text is refused; a name made only of spaces passes.
        if (name.isNullOrEmpty()) {
            ToastUtils3.showToast("请输入商品名称")
            canAdd = true
            return false
        }


        // 3. 兑换商品所需积分 注意0的情况.
        findViewById<CommonEditItem2>(R.id.ceiRedeemExpend).rightText.let {
             // Text that is not a whole number gives null. For example, "" or "1.5" asks for
             // input, "0" or "-3" is refused as not above zero, and "20" passes.
             redeemExpend = it.toIntOrNull()
        }
        if (redeemExpend == null){
            ToastUtils3.showToast("请输入兑换商品所需积分")
            canAdd = true
            return false
        } else if (redeemExpend!! <=0 ){
            ToastUtils3.showToast("兑换商品所需积分必须大于0")
            canAdd = true
            return false
        }


        // 4.非必填.
        findViewById<EditText>(R.id.etContent).run {
            text.toString().let {
                // An empty description is stored as null rather than as "".
                description =  if (it.isEmpty()) null else it
            }
        }

        return true
    }

    override fun checkSubmit(loadingContinue: Boolean): PostPack? {

        // The in-progress check is skipped when loadingContinue is true, as in the call from
        // allMediaUploadOssSuccessToSubmit.
        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            canAdd = true
            return null
        }


        detailImages.clear()
        detailImages.addAll(attachmentModels)

         // A non-null goods builds an edit request carrying its id; otherwise a create request is
         // built without an id.
         return  goods?.let {
            PostPack.editGoods(
                    it.reward_point_goods_id
                    , mainImage
                    , name
                    , redeemExpend
                    , description
                    , detailImages
            )
        } ?: PostPack.createGoods(
                mainImage
                , name
                , redeemExpend
                , description
                , detailImages
        )

    }


    /**
     * Only the description field loses focus here.
     */
    override fun clearEditViewFocus() =  findViewById<EditText>(R.id.etContent).run {clearFocus()}

    override fun allMediaUploadOssSuccessToSubmit() {
        // Passing true skips the loading check, so the null return in checkSubmit is not reached
        // from here.
        val post = checkSubmit(true) ?: return

        // Picks the endpoint on the same rule as checkSubmit, so the request body and the endpoint
        // always agree.
        val goodsObservable = if (goods != null) {
            studentApi.editGoods(post)
        } else
            studentApi.createGoods(post)
        addDisposable(goodsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: EmptyResult ->
                    run {
                        // When toastError reports an error, the screen stays open and no event is
                        // posted.
                        if (result.toastError()){ return@run }
                        ToastUtils3.showToast("提交成功")
                        // Listeners get the edited item's id, or 0 after a create.
                        goods?.run {EventBus.getDefault().post(RefreshRewardPointGoodsListMsgEvent(reward_point_goods_id))} ?: EventBus.getDefault().post(RefreshRewardPointGoodsListMsgEvent(0))
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }, { throwable: Throwable? -> run {
                    // A failed request re-enables submit and lets RequestUiUtils report the error
                    // over progressRoot.
                    canAdd = true
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot)
                } },
                        {
                            // The completion handler also re-enables submit and stops the progress
                            // shown on progressRoot.
                            canAdd = true
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                        }))
    }

    /** The main image picked: kept as the one to upload and shown in place of the hint. */
    private fun mainImageSelectionCallback(activity: AddGoodsActivity) = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            // A null result leaves the current selection and preview unchanged.
            if (result == null) return
            activity.headLocalMedias.clear()
            // Only the first picked item is kept, even if the picker returned more.
            activity.headLocalMedias.addAll(result.take(1))
            // If the item has no file path, it is still stored in headLocalMedias, but the preview
            // and hint stay as they were.
            val path = result.firstOrNull()?.let { PictureSelectorHelper.getFilePath(it) } ?: return
            val ivHeadImg = activity.findViewById<AppCompatImageView>(R.id.ivHeadImg)
            ImageLoader2.loadPlainImage(ivHeadImg, path, 0)
            ivHeadImg.visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tvSelTip).visibility = View.GONE
        }

        override fun onCancel() {}
    }

    /** How the main image's upload ends: a failure is told and the goods can be submitted again. */
    private fun initTitleGroupUploadCallback(activity: AddGoodsActivity) = object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        // Success is handled in the subscribe chain in initTitleGroup, so nothing is done here.
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {}

        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            // Posted to the UI thread so the toast and the flag change happen there.
            activity.runOnUiThread {
                ToastUtils3.showToast("商品图片上传失败，可以尝试换一张图片")
                activity.canAdd = true
            }
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent with no extras, so goods is not set by this call.
         */
        fun startForResult(activity: Activity) {
            activity.startActivity(Intent(activity, AddGoodsActivity::class.java))
        }
    }
}
