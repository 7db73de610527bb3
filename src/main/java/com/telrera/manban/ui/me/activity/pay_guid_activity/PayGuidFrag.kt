/*
 * Shows one guide image at full screen width and reports its height so the host pager can resize
 * to fit. The fragment gets uri and index from its constructor, and initOtherView passes them to
 * updateData once the view exists. updateData then loads the image through Glide, or the logo when
 * the uri is empty. check lets a caller reuse a fragment only when its uri, index and test all
 * match.
 */
package com.telrera.manban.ui.me.activity.pay_guid_activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.base.BaseV4Fragment
import org.greenrobot.eventbus.EventBus

class PayGuidFrag : BaseV4Fragment {

    /**
     * 被复用时，判断参数是否一致
     */
    var test = "---"


    /**
     * Both stay null with the no-arg constructor, and then initOtherView loads nothing until
     * updateData is called.
     */
    private var uri: String? = null
    private var index: Int? = null

    constructor() : super()
    constructor(uri: String, index: Int) {
        this.uri = uri
        this.index = index
    }

    /**
     * Stores value in test so check can tell apart fragments that share a uri and index.
     */
    constructor(uri: String, index: Int, value: String) : this(uri = uri, index = index) {
        test = value

    }


    private fun showImage(s: String) {
        Glide.with(context!!)
            .asBitmap()
            .load(s)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    //在这里添加一些图片加载完成的操作
                    val i = DeviceUtils.getScreenWidth(context!!) * resource.height / resource.width
                    val imageView = view?.findViewById<AppCompatImageView>(R.id.imageView)

                    if (imageView != null) {
                        // A fixed height of i makes the view show the bitmap at full width without
                        // distortion.
                        imageView.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            i
                        )
                        imageView.setImageBitmap(resource)
                    }

                    // The pager is asked for the image height plus 100dp, e.g. 1800 plus 100dp in
                    // pixels.
                    EventBus.getDefault().post(
                        PayGuidActivity.MessageEvent(
                            PayGuidActivity.MessageEvent.FLAG.resizeViewPager,
                            i + DeviceUtils.dpToPx(context!!, 100)
                        )
                    )
                }

                // Nothing is kept from the bitmap, so there is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    override fun onRefresh() {

    }

    override fun layoutId(): Int {
        return R.layout.fragment_pay_guid
    }

    override fun initData() {

    }

    /**
     * The default "---" equals the field's initial value, so callers that omit test match
     * fragments built without one.
     */
    fun check(uri: String, index: Int, test: String = "---"): Boolean {
        return this.uri == uri && this.index == index && this.test == test
    }

    override fun initOtherView(view: View?) {

        uri?.also { u ->
            index?.also { i ->

                updateData(u, i, test, checkUri = false)
            }
        }
    }

    /**
     * The keys are overwritten before loading, so check reflects the new content while Glide is
     * still working. The empty-uri branch posts no resize event.
     */
    fun updateData(uri: String, index: Int, test: String = "---", checkUri: Boolean = true) {
        this.uri = uri
        this.index = index
        this.test = test
        if (uri.isNotEmpty()) {
            showImage(uri)
        } else {
            ImageLoader2.loadResImage(
                view?.findViewById<ImageView>(R.id.imageView),
                R.drawable.logo
            )
        }


    }

    override fun getDataFromLastContext() {

    }

    override fun getDataFromNet() {

    }
}
