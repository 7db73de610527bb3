/*
 * Edit screen for an existing store good, built on the add-good screen and filled from the server
 * instead of starting empty. The good's id comes in as an intent extra and is read in
 * getDataFromLastContext. getDataFromNet then fetches the good on the io scheduler and handles the
 * result on the main thread. It stores good and cardType, which initUiByData copies into views and
 * into inherited state (card_type_id, listSpecs, head_attachment). initDefCallOrder fixes the call
 * order so that goods_id is set before the request reads it.
 */
package com.telrera.manban.ui.me.activity.sel_class_center

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonEditItem2
import com.telrera.manban.ext.utils.image.ImageLoader2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EditGoodActivity : AddGoodActivity() {

    companion object {


        /**
         * The caller gets the outcome in onActivityResult under the given requestCode.
         */
        fun startForResult(activity: Activity, org_store_good_id: Int, requestCode: Int) {
            Intent(activity, EditGoodActivity::class.java).apply {
                putExtra("org_store_good_id", org_store_good_id)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }





    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // Without the extra this yields -1, which makes getDataFromNet skip the request.
        goods_id = intent.getIntExtra("org_store_good_id", -1)
    }


    override fun getDataFromNet() {
        super.getDataFromNet()

        // Returns without a request when goods_id is null or below 1, for example the -1 from a
        // missing extra.
        val id = (goods_id ?: return).takeIf { it >= 1 } ?: return


        addDisposable(lessonApi.orgStoreGood(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // good and cardType must be set before initUiByData runs, because it reads only
                // these fields.
                good = it.goods
                cardType = good?.card_type
                findViewById<CommonEditItem2>(R.id.ceiGoodsName).setRightText(good?.name)
                findViewById<EditText>(R.id.etContent).setText(good?.note)
                serverMediasReset(good?.attachments)
                specAdapter.notifyDataSetChanged()
                initOtherView()
                initUiByData()
            },
                {
                    // RxJava calls either onError or onComplete, not both, so this handler is what
                    // ends the progress state when the request fails.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                },
                {
                    RequestUiUtils.stopRefreshing(null, progressRoot)

                }
            ))


    }

    /**
     * Replaces the parent's order without calling super, so only these four steps run, in this
     * sequence.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        getDataFromNet()
    }

    override fun initUiByData() {
        // With no card type, the card views keep whatever the layout already shows.
        cardType?.also { cardType ->
            this.card_type_id = cardType.id
            findViewById<TextView>(R.id.tvCardName).setText(cardType.name)
            // A single category value supplies both the label text and the badge background.
            CardType.getCategoryEnum(cardType.category).also {
                findViewById<TextView>(R.id.tvCategory).setText(it.desc)
                findViewById<TextView>(R.id.tvCategory).setBackgroundResource(it._fourCornerBgDrawableID)
            }
            // Each of the three detail lines is hidden when its name is null or empty, and
            // otherwise shown with a prefixed label.
            if (cardType.avl_courses_name.isNullOrEmpty())
                findViewById<TextView>(R.id.tvCourseDetail).visibility = View.GONE
            else {
                findViewById<TextView>(R.id.tvCourseDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCourseDetail).text = "可学课程：${cardType.avl_courses_name}"
            }
            if (cardType.avl_orgs_name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvOrgDetail).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvOrgDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvOrgDetail).text = "适用校区：${cardType.avl_orgs_name}"
            }

            if (cardType.avl_learning_stations_name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvLearningStationDetail).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvLearningStationDetail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLearningStationDetail).text = "可用教学点：${cardType.avl_learning_stations_name}"
            }
        }

        good?.specs?.also {
            // Appends to listSpecs without clearing it first.
            listSpecs.addAll(it)
        }
        // The head image is shown only when the first head attachment has a url; otherwise the
        // fallback at the end hides the image and shows the select tip.
        good?.head_attachment?.firstOrNull()?.url?.also { url ->
            ImageLoader2.loadThumbnailDp(findViewById(R.id.ivHeadImg), url, 90, 70, 2)
            head_attachment.add(mapOf(Pair(Attachment.Type.image.`val`, url)))

            findViewById<AppCompatImageView>(R.id.ivHeadImg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSelTip).visibility = View.GONE

            // Drops the full-url entry added above and rebuilds the list from the type and file
            // name. For "a/b/c.jpg", lastIndexOf gives 3, so the name is "c.jpg". A url with no
            // slash gives -1 + 1 = 0 and is kept whole.
            head_attachment.clear()
            // If the attachment's type is null, head_attachment stays empty while the image stays
            // visible.
            good?.head_attachment?.get(0)?.also { attachment ->
                attachment.type?.also { type ->
                    attachment.url?.also { url ->
                        // keep only the file name part of the url
                        head_attachment.add(mapOf(Pair(type, url.substring(url.lastIndexOf('/') + 1))))
                    }
                }
            } ?: kotlin.run {
                findViewById<AppCompatImageView>(R.id.ivHeadImg).visibility = View.GONE
                findViewById<TextView>(R.id.tvSelTip).visibility = View.VISIBLE
            }

        } ?: kotlin.run {
            findViewById<AppCompatImageView>(R.id.ivHeadImg).visibility = View.GONE
            findViewById<TextView>(R.id.tvSelTip).visibility = View.VISIBLE
        }
    }

}
