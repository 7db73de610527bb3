/*
 * Reuses the goods form from AddGoodsActivity to edit an existing item. The goods id passed by
 * startForResult is read from the intent, and the item's detail is fetched on an IO thread. The
 * result is then copied into the inherited fields and their views on the main thread. A reordered
 * init sequence starts that fetch after initData and before the title group is set up, and the
 * title is replaced with the edit label.
 */
package com.telrera.manban.ui.common.forms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.view.CommonEditItem2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class EditGoodsActivity : AddGoodsActivity() {

    companion object {
        /**
         * The goods_id extra is what getDataFromLastContext looks up; without it no detail is
         * loaded.
         */
        fun startForResult(activity: Activity, goodsId: Int) {
            activity.startActivity(Intent(activity, EditGoodsActivity::class.java).apply {
                putExtra("goods_id", goodsId)
            })
        }
    }

    override fun getDataFromLastContext() {
        // The parent's intent handling runs first, and the detail request is started after it.
        super.getDataFromLastContext()
        val goodsId = intent.getIntExtra("goods_id", -1)
        if (goodsId != -1) {
            progressRoot.showLoadingLayout(R.layout.layout_progress_transparent)
            addDisposable(studentApi.getOrgRewardPointsMallDetail(goodsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A null response skips all filling; inside apply, goods refers to the
                        // response's field, hence the qualified assignment below.
                        it?.apply {

                            goods?.also {
                                this@EditGoodsActivity.goods = it
                                it.main_image?.also {
                                    // Only the first main image is used; an empty list leaves the
                                    // image view and tip untouched.
                                    val attachment = it.firstOrNull() ?: return@also
                                    ImageLoader2.loadImageWithTransform(findViewById<AppCompatImageView>(R.id.ivHeadImg), attachment.url, 4, CenterCrop())
                                    findViewById<AppCompatImageView>(R.id.ivHeadImg).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvSelTip).visibility = View.GONE

                                    mainImage.clear()
                                    // mainImage is rebuilt as one map from the image type value to
                                    // the url's last path segment, e.g. .../img/a.jpg gives a.jpg;
                                    // with a null url the lambda returns right after the clear.
                                    mainImage.add(mapOf(Pair(Attachment.Type.image.getVal(), attachment.url?.split('/')?.last() ?: return@also)))
                                }
                                it.name?.also {
                                    name = it
                                    findViewById<CommonEditItem2>(R.id.ceiGoodsName).setRightText(name)
                                }
                                it.redeem_expend?.also {
                                    // Stored as Int via toInt() and shown as its decimal string.
                                    redeemExpend = it.toInt()
                                    findViewById<CommonEditItem2>(R.id.ceiRedeemExpend).setRightText(redeemExpend?.toString())
                                }
                                it.description?.also {
                                    this@EditGoodsActivity.description = it
                                    findViewById<EditText>(R.id.etContent).setText(this@EditGoodsActivity.description)
                                }
                                it.detail_images?.also {
                                    // Detail images are handed to the parent's serverMediasReset
                                    // rather than set here.
                                    serverMediasReset(it)
                                }
                            }

                        }
                    }, {
                        handleRequestError(it, null, progressRoot)
                    }, {
                        stopRefreshing(null, progressRoot)
                    }))
        }
    }

    override fun initDefCallOrder() {
        // Order is status bar, initData, intent reading (which starts the fetch), title group,
        // then other views.
        initStatusBar()
        initData()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "编辑商品"
    }
}
