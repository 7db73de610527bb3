/*
 * Lets the user edit which owners share an Achievement and what percentage each one gets, then
 * returns the edited Achievement as the activity result. The starting Achievement arrives through
 * the intent in getDataFromLastContext. initOtherView seeds the shared owner list from it and
 * picks average or custom mode. The footer button opens a member picker, and onActivityResult
 * appends the picked owners under request code 105. In average mode each change to the list's size
 * recomputes one equal percent for all owners, and the confirm button validates the percentages,
 * rebuilds achievement.owner from list and hands it to tvRightClick.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.telrera.manban.R
import com.telrera.manban.api.bean.Achievement
import com.telrera.manban.api.bean.user_old.Owner
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.mclass.activity.sel_user.SelMembersActivity
import com.telrera.manban.ui.me.adapter.SetAchievementAdapter

import java.math.BigDecimal
import java.math.RoundingMode

import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class SetAchievementActivity : BaseRecyclerFragActivity<Owner>() {

    override fun layoutId(): Int {
        return R.layout.activity_set_achievement
    }

    /**
     * Set from the intent in getDataFromLastContext and created on confirm if still null; its
     * owner list is cleared and refilled from list on each confirm.
     */
    var achievement: Achievement? = null // 业绩归属

    override fun getDataFromLastContext() {
        achievement = Parcels.unwrap(intent.getParcelableExtra("achievement"))
    }

    /**
     * Always finishes with RESULT_OK. A null achievement yields an intent with no "achievement"
     * extra, which is how an empty owner list is reported back to the caller.
     */
    open fun tvRightClick(achievement: Achievement?) {

        val intent = Intent()
        if (achievement != null) {
            intent.putExtra("achievement", Parcels.wrap(achievement))
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun getDataFromNet() {
    }

    override fun adapter(): SetAchievementAdapter {
        return SetAchievementAdapter(list)
    }

    /**
     * Each constant pairs a key, which is null for None, with its display label.
     */
    enum class SetAchievementType(val key: String?, val value: String) {
        None(null, "无"),
        NewReg("reg", "新签"),
        ReReg("renew", "续签"),
        ExtendCourse("cross", "扩科"),
        ExperienceCourse("experience_course", "体验课")
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.create(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        val view = DeviceUtils.inflateStyledTextView(this, R.layout.layout_plus_view, R.id.tv_change_mode, "添加归属人", 50, R.color.colorffffff, R.color.color0D73FC, null)
        val targetView = view as TextView
        targetView.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(this, R.drawable.ic_circle_plus_16_4285f4), null, null, null)
        targetView.compoundDrawablePadding = DeviceUtils.dpToPx(this, 10)

        // The ids of the current owners are passed to the picker, and 105 must match the request
        // code checked in onActivityResult.
        targetView.setOnClickListener {
            val ids = list.map { it.id }
            SelMembersActivity.startForResult(this@SetAchievementActivity, ArrayList(ids), 105)
        }
        adapter.addFooterView(targetView)

        // A transparent footer 50dp high, added after the button, leaves blank space below it.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivDelBtn) {
                // Only ivDelBtn is handled, so other child clicks do nothing. Removing by position
                // keeps the adapter in step with list, and once the list is empty a full refresh
                // follows.
                list.removeAt(position)
                adapter.notifyItemRemoved(position)
                if (list.isEmpty()) {
                    adapter.notifyDataSetChanged()
                }
                if (findViewById<RadioButton>(R.id.rbAverageScore).isChecked) {
                    if (!list.isEmpty()) {
                        // The division is rounded down to two places, so three owners each get
                        // 33.33 and the total is 99.99. An even split therefore never exceeds 100
                        // and never trips the confirm check.
                        val percent = (100.0 / list.size).toBigDecimal().setScale(2, RoundingMode.DOWN)
                        (adapter as SetAchievementAdapter).setOwnerPercent(percent)
                    }
                }
            }
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "业绩归属"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener {
            if (achievement == null) achievement = Achievement()
            // The mode is recorded from the radio button before any percentage is validated.
            achievement?.isCustom = findViewById<RadioButton>(R.id.rbCustomPercent).isChecked
            achievement?.let { achi ->
                if (achi.owner == null) achi.owner = mutableListOf()
                achi.owner?.let {
                    // The owner list is cleared first and refilled in list order. A failed check
                    // returns from the listener mid-loop, which leaves owner partly rebuilt and
                    // the activity still open.
                    it.clear()
                    var percentTotal = BigDecimal.ZERO
                    for (own in list) {
                        val percent = own.percent
                        if (percent == null) {
                            ToastUtils3.showToast("${own.name}的业绩比例尚未设置")
                            return@setOnClickListener
                        }
                        if (percent.compareTo(BigDecimal.ZERO) == 0) {
                            ToastUtils3.showToast("${own.name}的业绩比例为非法值")
                            return@setOnClickListener
                        }
                        percentTotal = percentTotal.add(percent)
                        // The running total is checked after each owner, so the toast names no
                        // owner and fires at the first one that pushes the sum past 100. A total
                        // below 100, such as 99.99, is accepted.
                        if (percentTotal.compareTo(BigDecimal(100)) == 1) {
                            ToastUtils3.showToast("总业绩百分比大于100%")
                            return@setOnClickListener
                        }
                        own.id2UserId()
                        it.add(own)
                    }

                }
            }
            // A null or empty owner list makes tvRightClick return an intent without the
            // achievement.
            if (achievement?.owner?.isEmpty() == false) {
                tvRightClick(achievement)
            } else {
                tvRightClick(null)
            }
        }
    }

    override fun initOtherView() {
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbAverageScore -> {
                    if (list.isNotEmpty()) {
                        val percent = (100.0 / list.size).toBigDecimal().setScale(2, RoundingMode.DOWN)
                        (adapter as SetAchievementAdapter).setOwnerPercent(percent)
                    }
                    // Leaving custom mode calls setCustom(false) only when owners exist, while the
                    // custom branch below calls setCustom(true) unconditionally.
                    if (list.isNotEmpty()) {
                        (adapter as SetAchievementAdapter).setCustom(false)
                    }
                    DeviceUtils.hideSoftInput(findViewById(R.id.radioGroup))
                }
                R.id.rbCustomPercent -> {
                    (adapter as SetAchievementAdapter).setCustom(true)
                }
            }
        }
        // When the incoming achievement has no mode, one is inferred from its owners. Any owner
        // whose percent differs from the first non-null percent, or is null after one was found,
        // marks it custom; for example 50 and 50 stay average, while 60 and 40 become custom. With
        // no achievement at all, nothing is set and average is selected.
        if (achievement?.isCustom == null) {
            achievement?.owner?.let { owners ->
                // 不同  自定义百分比
                var ownerPercent: BigDecimal? = null
                for (own in owners) {
                    if (ownerPercent == null) ownerPercent = own.percent
                    if (ownerPercent != null && own.percent?.let { ownerPercent.compareTo(it) } != 0) {
                        achievement?.isCustom = true
                    }
                }
            }
            // 相同  平均
            if (achievement?.isCustom == null) {
                achievement?.isCustom = false
            }
        }
        // The listener above is already registered, but list is filled only afterwards. So an
        // average recomputation fired by this check sees an empty list and leaves the incoming
        // percentages untouched.
        if (achievement?.isCustom == true) {
            findViewById<RadioButton>(R.id.rbCustomPercent).isChecked = true
        } else {
            // 默认选中 平均
            findViewById<RadioButton>(R.id.rbAverageScore).isChecked = true
        }

        achievement?.owner?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()

        findViewById<NestedScrollView>(R.id.nest_scroll_view)?.setOnTouchListener { v, _ ->
            DeviceUtils.hideSoftInput(v)
            // Returning false lets the scroll view keep handling the touch after the keyboard is
            // hidden.
            false
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 105) {
            // The picker may return a single "member", a "members" collection, or both, and
            // whichever is present is appended to list.
            val member = Parcels.unwrap<Owner?>(data?.getParcelableExtra("member"))
            member?.let {
                list.add(it)
            }

            val members = Parcels.unwrap<Collection<Owner?>?>(data?.getParcelableExtra("members"))
            members?.let {
                list.addAll(it)
            }
            if (findViewById<RadioButton>(R.id.rbAverageScore).isChecked) {
                // 平均分成
                if (list.isNotEmpty()) {
                    val percent = (100.0 / list.size).toBigDecimal().setScale(2, RoundingMode.DOWN)
                    (adapter as SetAchievementAdapter).setOwnerPercent(percent)
                }
            } else if (findViewById<RadioButton>(R.id.rbCustomPercent).isChecked) {
                // In custom mode the new owners keep whatever percent they came with, and only a
                // refresh runs.
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * The caller later receives the intent built in tvRightClick under its own requestCode.
         */
        fun startForResult(activity: Activity, achievement: Achievement?, requestCode: Int) {
            val intent = Intent(activity, SetAchievementActivity::class.java)
            intent.putExtra("achievement", Parcels.wrap(achievement))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
