/*
 * Loads the members of one organisation from the network and returns the one the user picks to the
 * caller. startForResult launches the screen with an org id, getDataFromLastContext reads it into
 * extraOrgId, getDataFromNet fills list and selMap from the response, and post sends the first
 * chosen user back. The selection state, the adapter and the loading views all come from
 * UserSingleSelectActivity.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ext.utils.ToastUtils2
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.telrera.manban.progress.RequestUiUtils
import org.parceler.Parcels

class LeadSingleSelectActivity : UserSingleSelectActivity() {

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // This is -1 when the extra is missing, but startForResult only launches with an id of 1
        // or more.
        extraOrgId = intent.getIntExtra("org_id", -1)
    }

    override fun getDataFromNet() {


        addDisposable(orgApi.getOrgUserList(extraOrgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Clearing both first makes a refresh replace the old rows and drop stale
                // selections instead of adding to them.
                list.clear()
                selMap.clear()


                // Marks users that were already chosen and remembers them by id
                it.members?.forEach { user ->

                    user.id?.toInt()?.let { id ->
                        if (userIds.contains(id)) {

                            user.selected = true
                            // This is read before the add below, so it equals the user's position
                            // in list; the third member gets 2.
                            user.index = list.size
                            selMap[id] = user
                        }

                    }
                    // Every member is listed whether or not it is preselected, and members with a
                    // null id are never preselected.
                    list.add(user)
                }

                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            },{
                // The error handler and the completion handler both end the refresh and loading
                // state.
                RequestUiUtils.stopRefreshing(refreshLayout,progressRoot)
            }))
    }

    override fun post(userList: MutableList<User>) {
        // Confirming is refused while the loading overlay is showing.
        if (isLoadingVisible(progressRoot)){
            ToastUtils2.show("加载中",this)
            return
        }
        if (userList.isEmpty()) {
            ToastUtils2.show("请选择一个校长",this)
            return
        }
        // Only the first entry is returned, even if more were passed.
        val user = userList[0]
        // This reuses the launching intent, so the result also still holds the org_id extra.
        intent.putExtra("user", Parcels.wrap(user))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        // Does nothing unless a valid org id is given
        fun startForResult(
            activity: Activity,
            requestCode: Int,
            extraOrgId: Int
        ) {
            // An id of 0 or below returns quietly, and no screen or message appears.
            if (extraOrgId < 1) return
            val intent = Intent(activity, LeadSingleSelectActivity::class.java)
            intent.putExtra("org_id", extraOrgId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
