/*
 * Submits a new lead's phone number for an organisation, using the one-line edit form that
 * UpdateOrgInfo provides. The right title button gets a new click listener, which replaces any
 * listener set in super. It checks the trimmed input and blocks a second send while loading is
 * shown. It then posts the transfer on the io scheduler and handles the reply on the main thread.
 * An error reply clears the loading view so the user can retry. Success ends the screen with
 * RESULT_OK.
 */
package com.telrera.manban.ui.common.forms

import android.app.Activity
import android.content.Context
import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 输入校长手机号变更
 */
class EditOrgChangeLeadActivity : UpdateOrgInfo() {

  override fun initTitleGroup() {
    super.initTitleGroup()
    tvRight?.setOnClickListener {
      // Trimming makes input of only spaces count as empty. Only emptiness is checked here, not
      // the phone format.
      val etText = findViewById<AppCompatEditText>(R.id.et_text).text.toString().trim()
      if (etText.isEmpty()) {
        ToastUtils3.showToast("请填写有效手机号")
        return@setOnClickListener
      }

      // The loading layout acts as the in-flight flag, so a second tap cannot send a duplicate
      // request.
      if (isLoadingVisible(progressRoot)) {
        ToastUtils3.showToast("加载中 , 请稍候")
        return@setOnClickListener
      }
      showLoadingLayout(progressRoot, R.id.flTitleGroup)
      val orgTransferLead: PostPack = PostPack.orgTransferLead(extraOrgId, null, etText)
      addDisposable(orgApi.orgTransferLead(orgTransferLead)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ emptyResult: EmptyResult ->
            if (emptyResult.toastError()) {
              RequestUiUtils.stopRefreshing(null, progressRoot)
              return@subscribe
            }
            // The incoming intent is passed back unchanged as the result data.
            setResult(Activity.RESULT_OK, intent)
            finish()
          }) { e: Throwable ->
            RequestUiUtils.handleRequestError(e, null, progressRoot)
          })

    }
  }

  companion object {

    fun start(context: Context, extraOrgId: Int) {
      // The phone input type shows a numeric keypad in the shared one-line form.
      context.startActivity(OneLineEditFormActivity.initIntent(context,
          EditOrgChangeLeadActivity::class.java,
          extraOrgId, "修改校长", "提交", null, "输入校长手机号", InputType.TYPE_CLASS_PHONE
      ))
    }

  }
}
