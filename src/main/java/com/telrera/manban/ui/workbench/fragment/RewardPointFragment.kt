package com.telrera.manban.ui.workbench.fragment

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseFragment
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The org's reward-point setting in the reward-point module: what one share earns and the most shares
 * earn in a day. Read again on each resume, so a change made on the rules screen shows on return.
 */
@SuppressLint("AutoDispose")
class RewardPointFragment : BaseFragment() {

    private val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }

    override fun layoutId(): Int = R.layout.fragment_reward_point

    override fun initData() {
        showLoading(view?.findViewById<ViewGroup>(R.id.progress_root))
    }

    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun getDataFromNet() {
        addDisposable(orgApi.rewardPointSetting(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val setting = it.reward_point_setting
                view?.findViewById<TextView>(R.id.tvShareSinglePoint)?.text = "每次分享获得 ${setting?.share_single_point ?: 0} 积分"
                view?.findViewById<TextView>(R.id.tvShareMaxPoint)?.text = "每日分享最多获得 ${setting?.share_max_point ?: 0} 积分"
            }, {
                RequestUiUtils.handleRequestError(it, null, view?.findViewById(R.id.progress_root))
            }, {
                RequestUiUtils.stopRefreshing(null, view?.findViewById(R.id.progress_root))
            }))
    }
}
