/*
 * Lists an organisation's leads and, on confirm, asks the server to transfer the group to the
 * chosen lead. It returns that lead's id only after the server accepts. Loading works like the
 * plain single-select screen: the org id comes from the extras, and getDataFromNet fills list and
 * selMap. post then runs the transfer request. The loading layout is shown before the request, so
 * the loading check at the top of post turns away repeat taps until the request finishes or fails.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils2
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.telrera.manban.progress.RequestUiUtils

class LeadSingleSelectTransferPowerActivity : UserSingleSelectActivity() {

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        extraOrgId = intent.getIntExtra("org_id", -1)
    }

    override fun getDataFromNet() {


        // This fetches the organisation's leads list, not its full member list.
        addDisposable(orgApi.getOrgLeadsList(extraOrgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                list.clear()
                selMap.clear()


                // Marks leads that were already chosen and remembers them by id
                it.leadList?.forEach { user ->

                    user.id?.toInt()?.let { id ->
                        if (userIds.contains(id)) {

                            user.selected = true
                            // This is read before the add, so it matches the lead's position in
                            // list.
                            user.index = list.size
                            selMap[id] = user
                        }

                    }
                    list.add(user)
                }

                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            },{
                RequestUiUtils.stopRefreshing(refreshLayout,progressRoot)
            }))
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        // This sets a fixed title for the transfer mode. The rest of the title group comes from
        // the superclass.
        tvTitle?.text = "移交权限"
    }

    override fun post(userList: MutableList<User>) {

        if (isLoadingVisible(progressRoot)){
            ToastUtils2.show("加载中",this)
            return
        }
        if (userList.isEmpty()) {
            ToastUtils2.show("请选择一个校长",this)
            return
        }

        // If the chosen lead has no id, nothing happens and no message is shown.
        userList[0].id?.let { leadId ->


            showLoadingLayout(progressRoot, R.id.fl_title_group)
            addDisposable(orgApi.orgGroupTransferLead(PostPack.orgGroupTransferLead(extraOrgId,leadId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // If toastError reports a failure, the loading state is cleared and the screen
                    // stays open, so another lead can be tried.
                    if (it.toastError(this)) {

                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    } else {

                        // A fresh intent is used, so the caller receives only the "lead id" extra
                        // and must read it under that exact key, space included.
                        val intent = Intent()
                        intent.putExtra("lead id", leadId)
                        setResult(RESULT_OK, intent)
                        finish()

                    }
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) }))

        }
    }

    companion object {
        // Does nothing unless a valid org id is given
        fun startForResult(
            activity: Activity,
            requestCode: Int,
            extraOrgId: Int
        ) {
            // An org id of 0 or below returns quietly without opening the screen.
            if (extraOrgId < 1) return
            val intent = Intent(activity, LeadSingleSelectTransferPowerActivity::class.java)
            intent.putExtra("org_id", extraOrgId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
