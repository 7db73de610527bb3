/*
 * Hosts two appointment pages in a horizontally scrolling pager linked to a tab bar. initOtherView
 * builds the pager adapter, which maps positions 0 and 1 to two lazily created fragments and their
 * titles, and links the tabs to it. The tab bar starts hidden and is shown or hidden only through
 * hideBottomNavigationTabs, the method the ShowOrHideBottomNavigationTab interface requires. The
 * data-loading hooks are empty, so the activity loads nothing itself.
 */
package com.telrera.manban.ui.workbench.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.me.activity.custom_wechat_notify.ShowOrHideBottomNavigationTab
import com.telrera.manban.ui.workbench.fragment.AppointmentLessonsFragment
import com.telrera.manban.ui.workbench.fragment.AppointmentTimeTableFragment
import com.telrera.manban.view.HorScrollViewPager

class AppointmentGroupActivity:BaseBackFragActivity2() , ShowOrHideBottomNavigationTab{

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, AppointmentGroupActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start be called from a non-activity context, such as the
            // application context.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }

    }

    /**
     * getItem and getPageTitle match positions against these indices, so they must stay within 0
     * until fragCount.
     */
    private var fragAppointmentLessonsIndex = 0
    private val fragAppointmentLessons by lazy {
        AppointmentLessonsFragment()
    }

    private val fragAppointmentTimeTableSettingIndex= 1
    /**
     * This is the fragment for position 1; it is created on first use and then returned on every
     * later getItem call.
     */
    private val fragRewardPointSetting by lazy {
        AppointmentTimeTableFragment()
    }

    /**
     * getCount returns this value, so the pager only ever asks for positions 0 and 1.
     */
    private val fragCount = 2


    /**
     * Passing true shows the tab bar; passing false removes it from layout with GONE.
     */
    override fun hideBottomNavigationTabs(visible: Boolean) {
        findViewById<TabLayout>(R.id.tabLayout).visibility = if (visible){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    override fun initOtherView() {
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Sets both tab icons by index on each select and unselect; getTabAt returns null for
            // a missing tab, so the ?. calls skip it.
            private fun setIcon() {
                findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setIcon(R.drawable.selector_ic_appointment_lessons_24dp)
                findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setIcon(R.drawable.selector_ic_appointment_timetable_24dp)
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setIcon()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setIcon()
            }

            // Reselecting the current tab changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })


        // The tab bar starts hidden; only hideBottomNavigationTabs(true) shows it.
        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        // Links the tabs to the pager, so tab titles come from getPageTitle and selecting a tab
        // switches the page.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<HorScrollViewPager>(R.id.viewPager))
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the other
        // page is held at STARTED.
        findViewById<HorScrollViewPager>(R.id.viewPager)
            .adapter = object : FragmentPagerAdapter(supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return fragCount
            }

            override fun getItem(position: Int): Fragment {
                return when (position) {
                    fragAppointmentLessonsIndex -> {
                        fragAppointmentLessons
                    }
                    fragAppointmentTimeTableSettingIndex -> {
                        fragRewardPointSetting
                    }
                    else -> {
                        // A position outside 0 and 1 gets a blank Fragment, although a count of 2
                        // never asks for one.
                        Fragment()
                    }
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    fragAppointmentLessonsIndex -> {
                        "预约记录"
                    }
                    fragAppointmentTimeTableSettingIndex -> {
                        "机构时间表"
                    }
                    else -> {
                        // Other positions fall back to the adapter default title.
                        super.getPageTitle(position)
                    }
                }
            }
        }
    }

    override fun initStatusBar() {
        // Status bar setup runs only when a placeholder view exists; when it is null, the setup is
        // skipped.
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(
                this@AppointmentGroupActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        // Base title setup runs first, then the title text is set; a null tvTitle leaves the title
        // unchanged.
        super.initTitleGroup()
        tvTitle?.text = "约课"
    }

    /**
     * No intent extras, local data or network loading are handled at the activity level.
     */
    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_appointment_group
    }
}
