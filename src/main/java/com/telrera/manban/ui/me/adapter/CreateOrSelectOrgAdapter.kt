/*
 * Binds a mixed list of organisation rows (headquarters, region or campus rows under a
 * headquarters, plain organisations, and divider and empty-group rows), with each item type mapped
 * to its own layout in init. convert dispatches first on itemType and then on the item's concrete
 * class to a convert helper. Plain and simulated organisations share convertOrg for the logo,
 * name, current marker, expiry label and unread badge, and differ only in their description. Rows
 * are recycled and the level-1 layout serves both region and campus rows, so each branch clears
 * the other kind's views before filling its own. Subclasses can replace the description or the
 * whole organisation binding through the open methods.
 */
package com.telrera.manban.ui.me.adapter

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.ext.utils.image.ImageLoader2

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

open class CreateOrSelectOrgAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Each key must equal the itemType an entity returns, so that addItemType and the dispatch in
     * convert pick the same layout.
     */
    companion object {
        val layout_level_0 = 0  // 总校
        val layout_level_1 = 1  // 校区 or 普通机构 （总校模式）
        val layout_level_2 = 2  // 普通机构 （非总校模式）
        val layout_transparent_divider_12dp_3 = 3
        val layout_white_divider_2dp_4 = 4
        val layout_e5e5e5_divider_1dp_5 = 5
        val layout_e5e5e5_divider_1dp_padding_hor20dp_6 = 6
        val layout_org_group_empty_8 = 8
    }

    /**
     * The divider and empty-group types have no branch in convert, so their rows show the layout
     * exactly as inflated.
     */
    init {
        addItemType(layout_level_0, R.layout.item_lv_org_headquarters)
        addItemType(layout_level_1, R.layout.item_lv_org_region)
        addItemType(layout_level_2, R.layout.item_lv_org_normal)
        addItemType(layout_transparent_divider_12dp_3, R.layout.item_lv_org_divider_transparent_12dp)
        addItemType(layout_white_divider_2dp_4, R.layout.item_lv_org_divider_white_2dp)
        addItemType(layout_e5e5e5_divider_1dp_5, R.layout.item_lv_org_divider_e5e5e5_h1dp)
        addItemType(layout_e5e5e5_divider_1dp_padding_hor20dp_6, R.layout.item_lv_org_divider_e5e5e5_h1dp_hor_padding20dp)
        addItemType(layout_org_group_empty_8, R.layout.item_lv_org_group_empty)
    }

    /**
     * The manage button is visible only when the menu contains the manage_headquarters entry; a
     * null menu hides it. Its click goes to the adapter's child-click listener.
     */
    private fun convertHeadquarters(holder: BaseViewHolder, org: Org) {
        holder.setText(R.id.tvNameHeadquarters, org.name)
        holder.setGone(R.id.tvBtnHeadquarters, org.menu?.contains(Org.Menu.manage_headquarters.name) == true)
        holder.addOnClickListener(R.id.tvBtnHeadquarters)
    }

    /**
     * The region manage button follows the manage_region menu entry in the same way as the
     * headquarters button.
     */
    private fun convertRegion(holder: BaseViewHolder, org: Org) {
        holder.setText(R.id.tvNameRegion, org.name)
        holder.setGone(R.id.tvBtnRegion, org.menu?.contains(Org.Menu.manage_region.name) == true)
        holder.addOnClickListener(R.id.tvBtnRegion)
        // 区域与总校下的校区共用此行: 复用校区的行时清掉校区的logo、名字、当前、描述、过期与徽标
        Glide.with(mContext).clear(holder.getView<ImageView>(R.id.iv_header))
        holder.setText(R.id.tvNameNormal, "").setGone(R.id.tv_current, false).setGone(R.id.tv_desc, false)
                .setGone(R.id.tv_edition_expired, false).setGone(R.id.tvRightGroup, false)
    }

    // 机构logo及名字
    private fun convertOrg(holder: BaseViewHolder, org: Org) {
        // Shared by plain and simulated organisation rows; it does not touch tv_desc, which the
        // description binders own.
        val logoView = holder.getView<ImageView>(R.id.iv_header)
        ImageLoader2.loadWhiteRoundedImage(org.logo(), 45, logoView, 2)

        holder.setText(R.id.tvNameNormal, org.name)
        holder.setGone(R.id.tv_current, org.isCurOrg)

        val tvNoAvailable = holder.getView<TextView>(R.id.tv_edition_expired)
        // Only the edition_expired and trial_expired statuses show the label, each with its own
        // desc text. Any other status hides the label, so a recycled row never keeps an earlier
        // org's label.
        if (org.status == Org.Status.edition_expired.key) {  // 商业版本过期
            tvNoAvailable.visibility = View.VISIBLE
            tvNoAvailable.text = Org.Status.edition_expired.desc
        } else if (org.status == Org.Status.trial_expired.key) {  // 试用期过期
            tvNoAvailable.visibility = View.VISIBLE
            tvNoAvailable.text = Org.Status.trial_expired.desc
        } else {
            tvNoAvailable.visibility = View.GONE
        }

        val tvRightWithRight = holder.getView<TextView>(R.id.tvRightWithRight) //右侧位置徽标
        // The badge target is optional in the layout; when it is absent, the whole badge block is
        // skipped.
        if (tvRightWithRight != null) {
            // The badge is kept in the view's tag, so a recycled row reuses the single QBadgeView
            // already bound to it instead of binding a new one on every bind.
            val badgeView: Badge = tvRightWithRight.tag as? Badge
                    ?: QBadgeView(mContext).bindTarget(tvRightWithRight).apply {
                        setBadgeGravity(Gravity.END or Gravity.CENTER)
                        setHideWhenZero(false)
                    }.also {
                        tvRightWithRight.tag = it
                    }
            var pointBadge: Badge? = null
            // A non-null unread count shows the right-hand group and sets the badge to that
            // number; for example, a count of 3 shows a badge of 3.
            org.org_unread_msg_count?.let {
                holder.setGone(R.id.tvRightGroup, true)
                pointBadge = badgeView.setBadgeNumber(it)
            }
            // With no count, the group is hidden and the badge is reset to 0, so the row does not
            // carry another org's count.
            if (pointBadge == null) {
                holder.setGone(R.id.tvRightGroup, false)
                badgeView.setBadgeNumber(0)
            }
        }
    }

    //显示模拟机构---底部描述
    private fun getSimulateOrgDesc(holder: BaseViewHolder, org: Org) {
        // The fixed wording around the two counts means the text is never empty, so the
        // description is always shown, in grey.
        val text = "${org.student_count}名学员，${org.class_count}个班级"
        holder.setText(R.id.tv_desc, text).setGone(R.id.tv_desc, text.isNotEmpty())
                .setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.color8b8b8b))
    }

    // 显示描述
    protected open fun getOrgDesc(helper: BaseViewHolder, org: Org) {
        // Joins roles_name with the 、 separator. The loop leaves one trailing separator, which the
        // substring drops; for example, roles [Teacher, Admin] give "Teacher、Admin". A null or
        // empty role list leaves desc empty, which hides the view.
        val sb = StringBuilder()
        var desc = ""
        org.roles_name?.forEach {
            sb.append(it).append("、")
        }
        if (sb.isNotEmpty()) {
            desc = sb.substring(0, sb.length - 1)
        }
        helper.setText(R.id.tv_desc, desc).setGone(R.id.tv_desc, desc.isNotEmpty())
                .setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.color222222))
    }

    // =================================== 处理样式 ==================================

    protected open fun convertNormal(helper: BaseViewHolder, org: Org) {
        // This is the plain organisation row: the common fields plus the role description, in dark
        // text.
        convertOrg(helper, org)
        getOrgDesc(helper, org)
    }

    /**
     * This is the simulated organisation row: the same common fields, but the description is the
     * student and class counts.
     */
    protected open fun convertSimulateNormal(helper: BaseViewHolder, org: Org) {
        convertOrg(helper, org)
        getSimulateOrgDesc(helper, org)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) return
        // For each type key, only the listed item classes are bound. For example, a level-0 item
        // that is not ItemHeadquartersLevel_0 is skipped.
        when (item.itemType) {
            layout_level_0 -> {
                (item as? ItemHeadquartersLevel_0)?.let {
                    convertHeadquarters(helper, it.orgHeadquarters)
                }
            }
            layout_level_1 -> {
                // This reset runs before dispatch because campus bindings never touch the region
                // name or button that share this layout.
                helper.setText(R.id.tvNameRegion, "").setGone(R.id.tvBtnRegion, false) // 校区复用区域的行时不留区域的名字与管理
                when (item) {
                    is ItemHeadquartersSubRegionOrgLevel_1 -> convertRegion(helper, item.orgRegion)
                    is ItemHeadquartersSubNormalOrgLevel_1 -> convertNormal(helper, item.orgNormal)
                    is ItemHeadquartersSubNormalSimulateOrgLevel_1 -> convertSimulateNormal(helper, item.orgSimulateNormal)
                }
            }
            // Level-2 rows accept both the plain item classes and the headquarters-sub classes,
            // and route each one to the plain or simulated binder.
            layout_level_2 -> {
                when (item) {
                    is ItemNormalOrgLevel_2 -> convertNormal(helper, item.orgNormal)
                    is ItemHeadquartersSubNormalOrgLevel_1 -> convertNormal(helper, item.orgNormal)
                    is ItemNormalSimulateOrgLevel_2 -> convertSimulateNormal(helper, item.orgSimulateNormal)
                    is ItemHeadquartersSubNormalSimulateOrgLevel_1 -> convertSimulateNormal(helper, item.orgSimulateNormal)
                }
            }
        }
    }

}
