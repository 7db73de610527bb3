/*
 * Both requests feed one pipeline: the first load shows the loading layout and uses the plain GET,
 * and a pull uses the re-check call. Each reply goes to show, which keeps it in services for the
 * invite button. show then sets the status text, the invite button's visibility and the avatar,
 * and passes the authorized flag to the host activity.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.WcServices
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseV4Fragment
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The 微信通知 page of CustomWeChatNotifyActivity: the org's WeChat official account (GET
 * /org/wechat_service; a pull asks the server to check it again) and whether it is authorized. The host
 * shows its tabs only for an authorized account; parents are invited to follow it from here
 * (InviteParentsBindActivity).
 */
@SuppressLint("AutoDispose")
class CustomWeChatNotifyFragment : BaseV4Fragment() {

    private val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * The last reply from either request; it stays null until one succeeds, so until then a tap on
     * the invite button does nothing.
     */
    private var services: WcServices? = null

    override fun layoutId(): Int = R.layout.layout_custom_we_chat_notify

    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    override fun initOtherView(view: View) {
        view.findViewById<TextView>(R.id.tvBtnInviteParentsFollow).setOnClickListener {
            // Opens the invite screen only when the last reply carried an account; otherwise the
            // tap is ignored.
            services?.wechat_service?.let { InviteParentsBindActivity.start(requireContext(), it) }
        }
    }

    override fun getDataFromNet() {
        showLoading(progressRoot)
        load(orgApi.getOrgOfficialAccount())
    }

    override fun onRefresh() {
        load(orgApi.refreshOrgOfficialAccountStatus())
    }

    /**
     * Shared by the first load and a pull: the request runs on an io thread and is delivered on
     * the main thread. Errors go to RequestUiUtils with both layouts, completion stops refreshing,
     * and the subscription is registered through addDisposable.
     */
    private fun load(request: Observable<WcServices>) {
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) },
                { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
                { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    private fun show(result: WcServices) {
        services = result
        // wechat_authorized is nullable; null counts as not authorized.
        val authorized = result.wechat_authorized == true
        // The reply can arrive after the fragment's view is gone: services is still kept, but no
        // view is touched and the host is not told.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tvWcOfficialAccountStatus).text =
            if (authorized) "公众号已授权，家长关注后可收到微信通知" else "公众号尚未授权"
        // The button needs an account object as well as authorization, since its click hands
        // wechat_service on.
        view.findViewById<TextView>(R.id.tvBtnInviteParentsFollow).visibility =
            if (authorized && result.wechat_service != null) View.VISIBLE else View.GONE
        // Loaded only when the reply has a head image; otherwise the image already shown stays.
        result.wechat_service?.head_img?.let {
            ImageLoader2.loadPlainImage(view.findViewById<ImageView>(R.id.ivWcOfficialAccountHead), it, 60)
        }
        (activity as? ShowOrHideBottomNavigationTab)?.hideBottomNavigationTabs(authorized)
    }
}
