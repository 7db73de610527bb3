/*
 * Loads the organisation's card types into a refreshable list, and pull-to-refresh reloads them
 * through the same request. Tapping a type opens AddGoodActivity with REQUEST_ADD_GOOD. When that
 * screen returns RESULT_OK, this screen also sets RESULT_OK and closes, so its caller learns that
 * goods were saved.
 */
package com.telrera.manban.ui.me.activity.sel_card_type

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.activity.sel_class_center.AddGoodActivity
import com.telrera.manban.ui.me.adapter.ClassCardSettingAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 选择课卡类型: the org's card types, one of which the course-selection centre puts on sale; the
 * goods themselves are filled in on AddGoodActivity, and this screen closes once they are saved.
 */
@SuppressLint("AutoDispose")
class SelCardTypeActivity : BaseRecyclerRefreshFragActivity<CardType>() {

    /**
     * The API service is created from retrofit on first access, which is the first load.
     */
    private val cardApi: CardApi by lazy { retrofit.create(CardApi::class.java) }

    override fun layoutId(): Int = R.layout.activity_sel_card_type

    override fun adapter(): BaseQuickAdapter<*, *> = ClassCardSettingAdapter(list).apply {
        // getOrNull makes a position outside the list do nothing instead of throwing.
        setOnItemClickListener { _, _, position ->
            list.getOrNull(position)?.let { AddGoodActivity.startForResult(this@SelCardTypeActivity, it, REQUEST_ADD_GOOD) }
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择课卡类型"
    }

    /**
     * This screen reads no intent extras; orgId alone decides what is loaded.
     */
    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromNet() {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // The request runs on the io scheduler and its callbacks on the main thread. On success
        // refreshData replaces the list with card_types. On error, RequestUiUtils handles the
        // layouts. On completion the refresh indicator stops. addDisposable registers the
        // subscription so it can be disposed with the screen.
        addDisposable(cardApi.getAllCardTypes2(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refreshData(it.card_types) },
                { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
                { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful AddGoodActivity result closes this screen. A cancelled form returns
        // the user to the list so another type can be picked.
        if (requestCode == REQUEST_ADD_GOOD && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * This request code tells AddGoodActivity's result apart from any other result delivered
         * to onActivityResult.
         */
        private const val REQUEST_ADD_GOOD = 136

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SelCardTypeActivity::class.java))
        }
    }
}
