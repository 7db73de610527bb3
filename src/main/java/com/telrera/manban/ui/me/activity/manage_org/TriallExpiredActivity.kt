/*
 * Handles an org whose trial has ended: the org id comes from the launching intent, and the commit
 * button sends the content text as a trial application for it. The reply decides the next screen:
 * a returned org becomes the session org, a returned application id opens TrialSuccessActivity,
 * otherwise the screen closes.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.app.Activity
import android.content.Intent

import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.me.activity.manage_org.bean.TrialInfos

import com.telrera.manban.progress.RequestUiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import kotlinx.android.synthetic.main.activity_triall_expired.*

public class TriallExpiredActivity : BaseSwipeRefreshFragActivity() {
  // Created on first use from the inherited retrofit instance.
  private val orgApi by lazy {
    retrofit.create(OrgApi::class.java)
  }

  override fun onRefresh() {
    getDataFromNet()
  }

  override fun layoutId(): Int = R.layout.activity_triall_expired

  // orgId is read before the views are wired up.
  override fun initDefCallOrder() {
    initStatusBar()
    getDataFromLastContext()
    initTitleView()
    initOtherView()
    getDataFromNet()
    initData()
  }

  override fun initStatusBar() {
    statusBarPlaceholder?.let { StatusBarUtils.applyStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
  }

  override fun getDataFromLastContext() {
    // A missing extra gives -1, which commitForm treats as no org.
    orgId = intent.getIntExtra("org_id", -1)
  }

  override fun initTitleView() {
    super.initTitleView()
    // This button only closes the screen, going back to whatever opened it.
    tvRight?.text = "切换机构"
    tvRight?.setOnClickListener { finish() }
  }

  override fun initOtherView() {
    btn_commit.setOnClickListener { v ->
      ViewUtils.preventRepeatClick(v)
      commitForm()
    }
    ImageLoader2.loadResImage(iv_avatar, R.drawable.customer_avatar_miss_zhou)

  }

  private fun commitForm() {
    // Any negative id, such as the -1 default, returns before the loading layout or request.
    if (orgId < 0) {
      return
    }
    showLoadingLayout(progressRoot, R.id.fl_title_group)
    addDisposable(orgApi.openTrialApplication(PostPack.openTrialApplication(orgId, TrialInfos(tvContent.text.toString()), null))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // An org in the reply wins over an application id; this branch opens MainActivity and
          // refreshes the app session but does not finish this screen.
          it.org?.let {
            mSession.org = it//更新当前机构; 并且跳转
            MainActivity.start(this)
            MbApplication.getInstance().appSession.refresh()

          } ?: run {
            // The reply id is converted with toInt before being passed on, then this screen
            // closes.
            it.trial_application_id?.let {
              TrialSuccessActivity.start(this, it.toInt())
              this.finish()
            } ?: run {
              finish()
            }
          }

        }, {
          RequestUiUtils.handleRequestError(it, null, progressRoot);
        }, {
          RequestUiUtils.stopRefreshing(null, progressRoot);
        }))
  }


  override fun initData() {
  }

  override fun getDataFromNet() {

  }

  companion object {
    fun start(activity: Activity, orgId: Int) {
      val intent = Intent(activity, TriallExpiredActivity::class.java)
      intent.putExtra("org_id", orgId)
      activity.startActivity(intent)
    }
  }
}
