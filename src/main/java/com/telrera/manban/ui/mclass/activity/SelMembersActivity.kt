/*
 * Multi-select variant of SelMemberActivity, in which rows toggle freely and the screen returns
 * only when the right-hand "确定" text is tapped. Loading, the locking of preselected members and
 * the oldSelMember bookkeeping are inherited unchanged.
 */
package com.telrera.manban.ui.mclass.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.base.Owner
import org.parceler.Parcels

class SelMembersActivity : SelMemberActivity() {

    companion object {


        /**
         * @param members 当前选中的人员
         */
        fun start(activity: Activity, members: List<Owner>, requestCode: Int) {
            // Launches this subclass; the extra key matches the parent's, so the inherited
            // getDataFromLastContext reads it.
            val intent = Intent(activity, SelMembersActivity::class.java).apply {
                putExtra("member", Parcels.wrap(members))
            }
            activity.startActivityForResult(intent, requestCode)
        }

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.text = "确定"

        tvRight?.let {
            it.setOnClickListener {
                setResult(
                    Activity.RESULT_OK
                    , Intent().also { intent ->
                        if (oldSelMember.size >= 1) {
                            if (oldSelMember.size == 1) {
                                intent.putExtra("member", Parcels.wrap(oldSelMember.values.toList()[0]))
                            } else {
                                intent.putExtra("members", Parcels.wrap(oldSelMember.values.toList()))
                            }
                        }
                    })
                finish()
            }
        }

    }

    /**
     * 默认选中的那个老师不能取消, 可多选
     */
    override fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        if (position >= items.size) {
            return
        }
        val item = items[position] ?: return

        if (item.isSelect) return

        item.checked = !item.checked

        adapter?.refreshNotifyItemChanged(position)


        // Unlike the parent, there is no size check here, so toggling never closes the screen.
        if (item.checked) {
            oldSelMember[item.id] = item
        } else {
            oldSelMember.remove(item.id)
        }
    }
}
