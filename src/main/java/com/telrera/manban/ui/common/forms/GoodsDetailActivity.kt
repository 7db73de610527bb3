/*
 * Shows one reward-point goods item whose id arrives in the launching intent, and lets the user
 * act on it through a menu whose entries come from the server. getDataFromNet fetches the detail,
 * refreshLayoutWithData stores it in goodsDetail and fills the views, and the menu actions read
 * goodsDetail to get the goods id. The change-status and delete actions call the API, then post
 * RefreshRewardPointGoodsListMsgEvent so list screens can reload. They then either reload this
 * screen or finish it. Loading is triggered by onResume and pull-to-refresh, not by the init
 * sequence, so the screen refetches every time it returns to the foreground.
 */
package com.telrera.manban.ui.common.forms

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.bean.GoodsBody
import com.telrera.manban.ui.common.bean.GoodsDetail
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.me.activity.student_info.adapter.RlvAdapter
import com.telrera.manban.ui.reactnative.modules.RefreshRewardPointGoodsListMsgEvent
import com.telrera.manban.wxapi.WXEntryActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_exchange_goods_detail.*
import org.greenrobot.eventbus.EventBus

@SuppressLint("AutoDispose")
open class GoodsDetailActivity : BaseSwipeRefreshFragActivity() {

    /**
     * Holds the last successfully loaded detail. It stays null until the first load succeeds, and
     * every menu action does nothing while it is null.
     */
    private var goodsDetail: GoodsDetail? = null
    private val studentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    companion object {
        /**
         * Stores the id under the key that getDataFromLastContext reads back. Because
         * startActivity is used, no result comes back to the caller.
         */
        fun start(context: Context, reward_point_goods_id: Int) {
            val intent = Intent(context, GoodsDetailActivity::class.java)
            intent.putExtra("reward_point_goods_id", reward_point_goods_id)
            context.startActivity(intent)
        }
    }

    /**
     * The -1 default acts as the "missing" marker, and getDataFromLastContext closes the screen
     * for any value of 0 or less.
     */
    private var rewardPointGoodsId = -1


    /**
     * Sends the new active or closed status. On success it notifies list screens first, then
     * reloads this detail so the status label and the server-supplied menu match the new state.
     */
    private fun activeOrCloseGoods(isActive: Boolean) {
        goodsDetail?.goods?.apply {
            val id = this.reward_point_goods_id
            progressRoot.showLoadingLayout(R.id.fl_title_group)
            addDisposable(
                studentApi.changeGoodsStatus(GoodsBody.changeGoodsStatus(id, isActive))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        EventBus.getDefault().post(RefreshRewardPointGoodsListMsgEvent(id))
                        getDataFromNet()
                    }, {
                        // Following RxJava, the third lambda is the completion callback and does
                        // not run after an error. The error path therefore relies on
                        // handleRequestError to deal with the refresh and loading views.
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    }, {
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    })
            )
        }
    }

    private fun deleteGoods() {
        goodsDetail?.goods?.apply {
            val id = this.reward_point_goods_id
            progressRoot.showLoadingLayout(R.id.fl_title_group)
            addDisposable(
                studentApi.deleteGoods(GoodsBody.deleteGoods(id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        EventBus.getDefault().post(RefreshRewardPointGoodsListMsgEvent(id))
                        // The item no longer exists, so the screen closes instead of reloading.
                        // The event is posted first so the list drops the deleted goods.
                        finish()
                    }, {
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    }, {
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    })
            )
        }
    }

    private fun editGoods() {
        goodsDetail?.goods?.apply {
            val id = this.reward_point_goods_id
            // No reload happens here; when this activity resumes after editing, onResume refetches
            // the detail and shows any changes.
            EditGoodsActivity.startForResult(this@GoodsDetailActivity, id)
        }
    }

    private fun previewGoods() {
        goodsDetail?.goods?.apply {
            val id = this.reward_point_goods_id
            progressRoot.showLoadingLayout(R.id.fl_title_group)
            addDisposable(
                studentApi.getGoodsPreviewUri(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        it?.let {
                            // If the response or its uri is null, nothing opens and the call ends
                            // quietly.
                            it.uri?.let { url ->
                                WXEntryActivity.openUri(this@GoodsDetailActivity, url)
                            }
                        }
                    }, {
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    }, {
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    })
            )
        }
    }


    /**
     * Picks the grid column count from the image count to keep rows balanced. For example, 4
     * images give 2 columns, a 2×2 grid. 5 images give 3 columns, a row of 3 and a row of 2. 0 or
     * 1 image gives a single column, and 6 or more use 3.
     */
    private fun refreshAttachments(list: ArrayList<Attachment>) {
        val count = when (list.size) {
            0, 1 -> 1
            2 -> 2
            3 -> 3
            4 -> 2
            5 -> 3
            else -> 3
        }
        // A new layout manager and adapter are created on every call, so each reload rebuilds the
        // grid from the given list.
        rlv_note.layoutManager = GridLayoutManager(this@GoodsDetailActivity, count)
        rlv_note.adapter =
            RlvAdapter(
                this@GoodsDetailActivity,
                this@GoodsDetailActivity,
                list
            )
        // Turns off nested scrolling for the image grid, so it does not take part in nested scroll
        // handling.
        rlv_note.isNestedScrollingEnabled = false
        (rlv_note.adapter as? RlvAdapter)?.notifyDataSetChanged()
    }


    private fun refreshLayoutWithData(goodsDetail: GoodsDetail) {
        // The detail is stored before the null check, so the menu still works from
        // goodsDetail.menu even when goods is null. In that case the views keep their previous
        // content.
        this.goodsDetail = goodsDetail
        val data = goodsDetail.goods ?: return

        val menuItems = goodsDetail.menu

        // The more button appears only when the server supplies at least one menu code.
        ivRight?.visibility = if (menuItems.isNullOrEmpty()) View.GONE else View.VISIBLE

        data.main_image?.let {
            if (it.isNotEmpty()) {
                cl_goods_main_image.visibility = View.VISIBLE
                // Only the first main image is shown, and the click handler in initOtherView
                // previews that same first entry.
                val item = it[0]
                //加载主图
                ImageLoader2.loadImageSized(ivGoodsMainImage, item.url, 125, 78)
            } else {
                //隐藏
                cl_goods_main_image.visibility = View.GONE
            }
        } ?: run {
            //无主图
            cl_goods_main_image.visibility = View.GONE
        }

        data.name?.let {
            cl_goods_name.visibility = View.VISIBLE
            tv_goods_name.text = it
        } ?: run {
            cl_goods_name.visibility = View.GONE
        }

        // The value is shown through its toInt conversion; a null value hides the whole row.
        data.redeem_expend?.toInt()?.let {
            cl_redeem_expend.visibility = View.VISIBLE
            tv_tv_redeem_expend_name.text = it.toString()
        } ?: run {
            cl_redeem_expend.visibility = View.GONE
        }

        data.status?.let {
            cl_goods_current_status.visibility = View.VISIBLE
            // Any status other than "active", including unknown values, shows the second label.
            tv_goods_status.text = if (it == "active") "上架中" else "已下架"
        } ?: run {
            cl_goods_current_status.visibility = View.GONE
        }

        data.description?.let {
            if (it.isNotEmpty()) {
                // An empty description leaves the text unchanged. The visibility check below hides
                // the section when both description and images are empty.
                tv_goods_detail_note.text = data.description
            }
        }

        data.detail_images?.let {
            if (it.isNotEmpty()) {
                refreshAttachments(it)
            }
        }

        // The section stays visible when either detail images or the description is non-empty, so
        // a description with no images still shows.
        cl_goods_detail_note.visibility =
                if ((data.detail_images != null && data.detail_images.isNotEmpty())
                        || (data.description != null && data.description.isNotEmpty())
                ) View.VISIBLE else View.GONE

    }

    /**
     * 弹出操作menu列表
     */
    private fun showMenuDialog() {
        val menuItems = goodsDetail?.menu
        // Nothing is shown if no detail has loaded yet or the server sent no menu codes.
        if (menuItems.isNullOrEmpty()) {
            return
        }

        val menuLabel = ArrayList<String>()
        // Maps server codes to display labels in server order. Codes that match none of the five
        // MenuItem values are dropped silently.
        menuItems.forEach {
            when (it) {
                GoodsDetail.MenuItem.EDIT.`val` -> {
                    menuLabel.add(GoodsDetail.MenuItem.EDIT.desc)
                }
                GoodsDetail.MenuItem.ITEM_ACTIVE.`val` -> {
                    menuLabel.add(GoodsDetail.MenuItem.ITEM_ACTIVE.desc)
                }
                GoodsDetail.MenuItem.CLOSED.`val` -> {
                    menuLabel.add(GoodsDetail.MenuItem.CLOSED.desc)
                }
                GoodsDetail.MenuItem.DELETE.`val` -> {
                    menuLabel.add(GoodsDetail.MenuItem.DELETE.desc)
                }
                GoodsDetail.MenuItem.PREVIEW.`val` -> {
                    menuLabel.add(GoodsDetail.MenuItem.PREVIEW.desc)
                }
            }
        }

        val dialog = BottomMenuDialogX()
        // The tapped item is identified by comparing its label with each desc. This only works
        // while the five desc strings are all distinct.
        dialog.setOnMenuCheckedListener { _, label, _ ->
            if (label == GoodsDetail.MenuItem.EDIT.desc) {
                editGoods()
            } else if (label == GoodsDetail.MenuItem.ITEM_ACTIVE.desc) {
                activeOrCloseGoods(true)
            } else if (label == GoodsDetail.MenuItem.CLOSED.desc) {
                activeOrCloseGoods(false)
            } else if (label == GoodsDetail.MenuItem.DELETE.desc) {
                // Deleting is the only action that asks for confirmation; the request is sent only
                // after the positive button is pressed.
                AlertDialog.Builder(this@GoodsDetailActivity)
                    .setMessage("确定删除当前商品")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        deleteGoods()
                    }.show()

            } else if (label == GoodsDetail.MenuItem.PREVIEW.desc) {
                previewGoods()
            }
        }
        dialog.setArguments(menuLabel)
        dialog.show(supportFragmentManager, "BottomDialog in GoodsDetailActivity")
    }

    override fun getDataFromLastContext() {
        rewardPointGoodsId = intent.getIntExtra("reward_point_goods_id", -1)
        // An absent or non-positive id makes the screen close itself.
        if (rewardPointGoodsId <= 0) {
            finish()
        }
    }

    override fun getDataFromNet() {
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        // On success, refreshLayoutWithData replaces goodsDetail and redraws every section from
        // the new data.
        addDisposable(
            studentApi.getOrgRewardPointsMallDetail(rewardPointGoodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    refreshLayoutWithData(it)
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    /**
     * Reads the intent before building the title and views, so rewardPointGoodsId is set before
     * any later step uses it. initData is empty here.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initData() {
    }

    override fun initOtherView() {
        ivGoodsMainImage.setOnClickListener {
            this.goodsDetail?.goods?.apply {
                // Opens the previewer at index 0 with a one-item list built from the first main
                // image's url.
                this.main_image?.get(0)?.let {
                    val list = ArrayList<NewLocalMedia>()
                    val media = NewLocalMedia()
                    media.path = it.url
                    list.add(media)
                    PicturePreviewActivity.start(this@GoodsDetailActivity, 0, list)
                }
            }
        }
        ivRight?.setOnClickListener {
            showMenuDialog()
        }
    }

    override fun initStatusBar() {
        // If there is no status bar placeholder view, the status bar setup is skipped.
        val topView = statusBarPlaceholder ?: return
        StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, topView, R.color.colorffffff, R.color.color2D000000)
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "商品详情"
        ivRight?.setImageDrawable(resources.getDrawable(R.drawable.ic_three_point_more_000000_22dp))
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_exchange_goods_detail
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, which also picks up changes made in EditGoodsActivity or
        // elsewhere while this screen was in the background.
        getDataFromNet()
    }
}
