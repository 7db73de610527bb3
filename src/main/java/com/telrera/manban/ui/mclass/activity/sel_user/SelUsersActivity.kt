/*
 * Multi-select variant of SelUserActivity. The caller passes already chosen ids as "member_ids",
 * and the parent's load locks those rows as selected. Taps only toggle entries in selMembers. The
 * title bar's right button ends the screen and returns every checked user as a list under
 * "members".
 */
package com.telrera.manban.ui.mclass.activity.sel_user

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import org.parceler.Parcels
import java.util.ArrayList

class SelUsersActivity : SelUserActivity() {
    companion object {
        fun startForResult(activity: Activity, memberIds: ArrayList<Int>,requestCode: Int) {
            val intent = Intent(activity, SelUsersActivity::class.java)
            intent.putIntegerArrayListExtra("member_ids", memberIds)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择业绩归属人"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener {
            val data = Intent()
            // With nothing checked, the result is still RESULT_OK but carries no "members" extra.
            if (selMembers.size >= 1)
            // The values are copied into an ArrayList in the order they were checked, because
            // mutableMapOf keeps insertion order.
            data.putExtra("members", Parcels.wrap(ArrayList(selMembers.values)))
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Toggles rows the same way as the parent's itemClick but never finishes after one pick, so
     * any number of users can be checked.
     */
    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (position >= list.size) return
        (list[position])?.let {
            if (true == it.isSelected) return
            it.isChecked = !(true == it.isChecked)
            adapter?.refreshNotifyItemChanged(position)

            if (true == it.isChecked == true) {// + 一个member
                it.id?.let { id ->
                    selMembers[id] = it
                }
            } else {//- 一个member
                selMembers.remove(it.id)
            }
        }
    }
}
