/*
 * Shows two dashboard fragments in a ViewPager, with tab titles from getPageTitle. The fragments
 * are created lazily and held here, so each page position always returns the same instance.
 */
package com.telrera.manban.ui.workbench.activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.workbench.fragment.DashBoardFamilySchoolFragment
import com.telrera.manban.ui.workbench.fragment.DashBoardRecruitStudentsFragment
import com.telrera.manban.view.HorScrollViewPager

/**
 * 数据看板: the recruiting (招生) and home-school (家校) dashboards, one tab each.
 */
class DashboardActivity : BaseBackFragActivity2() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DashboardActivity::class.java))
        }
    }

    private val fragRecruitStudents by lazy { DashBoardRecruitStudentsFragment() }
    private val fragFamilySchool by lazy { DashBoardFamilySchoolFragment() }

    override fun initOtherView() {
        val viewPager = findViewById<HorScrollViewPager>(R.id.viewPager)
        // The TabLayout is attached before the adapter is set; it builds its tabs from the
        // adapter's page titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        // Only the page on screen has its fragment resumed; the other page's fragment stays
        // started.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = 2

            override fun getItem(position: Int): Fragment =
                if (position == 0) fragRecruitStudents else fragFamilySchool

            override fun getPageTitle(position: Int): CharSequence =
                if (position == 0) "招生" else "家校"
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(this@DashboardActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "数据看板"
    }

    /**
     * Nothing is read from the intent or loaded here; the three data hooks are left empty.
     */
    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    override fun layoutId(): Int = R.layout.activity_dashboard
}
