package com.telrera.manban.ui.mclass.activity.sel_user

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import org.parceler.Parcels

/**
 * The performance-owner picker that takes several members: ticks never close the screen; the
 * right button returns them ("member" for one, "members" for more, in tick order). Members whose
 * ids came in as "member_ids" stay locked.
 */
class SelMembersActivity : SelMemberActivity() {

    companion object {
        /** @param memberIds the members already chosen, shown locked */
        @JvmStatic
        fun startForResult(activity: Activity, memberIds: ArrayList<Int>, requestCode: Int) {
            val intent = Intent(activity, SelMembersActivity::class.java)
            intent.putIntegerArrayListExtra("member_ids", memberIds)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.text = "确定"
        tvRight?.visibility = View.VISIBLE
        tvRight?.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().also { intent ->
                val picked = selMembers.values.toList()
                if (picked.size == 1) {
                    intent.putExtra("member", Parcels.wrap(picked[0]))
                } else if (picked.size > 1) {
                    intent.putExtra("members", Parcels.wrap(picked))
                }
            })
            finish()
        }
    }

    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        if (i >= list.size) return
        val member = list[i] ?: return
        if (member.isSelect) return
        member.checked = !member.checked
        adapter?.refreshNotifyItemChanged(i)
        if (member.checked) selMembers[member.id] = member else selMembers.remove(member.id)
    }
}
