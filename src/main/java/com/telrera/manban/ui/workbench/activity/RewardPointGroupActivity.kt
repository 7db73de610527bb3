/*
 * Shows the reward points module as two swipeable tabs: a ranking page and a points settings page.
 * initOtherView links the TabLayout to the HorScrollViewPager and gives it a pager adapter that
 * maps positions 0 and 1 to lazily created fragments and titles. A tab listener sets the tab icons
 * again on each selection change. The title bar has a rules link that opens RewardPointActivity.
 */
package com.telrera.manban.ui.workbench.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.me.activity.manage_org.RewardPointActivity
import com.telrera.manban.ui.workbench.fragment.RewardPointFragment
import com.telrera.manban.ui.workbench.fragment.RewordRankFragment
import com.telrera.manban.view.HorScrollViewPager

/**
 * 积分模块
 */
class RewardPointGroupActivity : BaseBackFragActivity2()  {

    /**
     * Must match the number of positions handled by getItem and getPageTitle. Raising it without
     * adding a case gives a blank Fragment and the default title.
     */
    private val fragCount = 2
    private val fragRewardSettingIndex = 1
    /**
     * Lazy, so each fragment is built once, the first time the pager asks for its position, and
     * the same instance is returned after that.
     */
    private val fragRewordRank by lazy { RewordRankFragment() }
    private val fragRewardPointSetting by lazy { RewardPointFragment() }
    /**
     * Position 0 holds the ranking page. It must differ from fragRewardSettingIndex, or the
     * settings branch in each when is never reached.
     */
    private var fragRewardListIndex = 0

    override fun initOtherView() {
        // Tab
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            // Sets icons by fixed tab indexes 0 and 1, so it relies on the tab order that the
            // pager adapter produces.
            private fun setIcon() {
                val icons = intArrayOf(R.drawable.selector_ic_we_chat_notify_24dp,R.drawable.selector_ic_group_send_24dp)
                this@RewardPointGroupActivity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setIcon(icons[0])
                this@RewardPointGroupActivity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setIcon(icons[1])
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setIcon()
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setIcon()
            }
        })

        // The listener is added before setupWithViewPager, so it also receives selection changes
        // caused by swiping the pager.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<HorScrollViewPager>(R.id.viewPager))
        (findViewById<HorScrollViewPager>(R.id.viewPager)).adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
               return when(position){
                    fragRewardListIndex->fragRewordRank
                    fragRewardSettingIndex->fragRewardPointSetting
                   else->Fragment()
                }
            }

            override fun getCount(): Int {
                return fragCount
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when(position){
                    fragRewardListIndex->"积分排行"
                    fragRewardSettingIndex->"积分设置"

                   else->super.getPageTitle(position)
                }
            }
        }

    }

    override fun getDataFromLastContext() {
    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBarColor(this, StatusBarStyle.LIGHT,
                it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "积分模块"
        tvRight?.text = "规则"
        tvRight?.setOnClickListener {
            RewardPointActivity.start(this)
        }

    }

    override fun layoutId(): Int=R.layout.activity_reward_point_group

    companion object {
        fun start(context: Context){
            val intent = Intent(context, RewardPointGroupActivity::class.java).apply {
                // NEW_TASK lets start be called with a context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
