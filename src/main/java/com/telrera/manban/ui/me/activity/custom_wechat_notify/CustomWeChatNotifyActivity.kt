/*
 * Shows a two-page WeChat notification screen for the session's current organization, or an
 * empty-state tip when that organization has WeChat notify turned off. When enabled, the tab
 * layout is bound to a pager whose adapter returns a notify fragment at page 0 and a group-send
 * fragment at page 1. The page selection drives the title bar's right button, which only gets a
 * label and click handling on the group-send page and then posts an event on the default EventBus.
 * Tab visibility can also be switched from outside through hideBottomNavigationTabs.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.view.HorScrollViewPager
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showCoverTipById
import org.greenrobot.eventbus.EventBus

class CustomWeChatNotifyActivity  : BaseBackFragActivity2(), ShowOrHideBottomNavigationTab {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be launched from a non-Activity context such as an
         * application context.
         */
        fun start(context: Context) {
            Intent(context, CustomWeChatNotifyActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(this)
            }
        }
    }

    /**
     * The two indices and fragCount must stay consistent: pages 0 and 1 with a count of 2, or
     * positions fall through to a blank Fragment.
     */
    private var fragNotifyIndex = 0
    private val fragCount = 0 + 1 + 1
    /**
     * Lazy delegates create each fragment once, so the adapter hands back the same instance every
     * time it asks for that position.
     */
    private val fragNotify: CustomWeChatNotifyFragment by lazy { CustomWeChatNotifyFragment() }
    private val fragGroupSendIndex = 1
    private val fragGroupSend: CustomWeChatGroupSendFragment by lazy { CustomWeChatGroupSendFragment() }

    override fun layoutId() = R.layout.activity_custom_we_chat_notify

    /**
     * True makes the tab bar visible and false removes it from layout entirely.
     */
    override fun hideBottomNavigationTabs(wechat_authorized: Boolean) {
        findViewById<TabLayout>(R.id.tabLayout).visibility = if (wechat_authorized) View.VISIBLE else View.GONE
    }


    override fun getDataFromLastContext() {

    }


    override fun initData() {


    }

    override fun getDataFromNet() {

    }

    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(this@CustomWeChatNotifyActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "微信通知"
        // Disabled at start because the pager opens on page 0, and onPageSelected is not fired for
        // that initial page.
        tvRight?.isEnabled = false
        tvRight?.setOnClickListener {
            // The posted event carries no data; whatever subscribes to
            // CustomWeChatGroupSendFragmentMsgEvent decides what happens.
            EventBus.getDefault().post(CustomWeChatGroupSendFragmentMsgEvent())
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initOtherView() {

        // With no current organization, nothing is set up: no tabs, no adapter and no empty-state
        // tip.
        val org = mSession.curOrg ?: return

        // Comparing against true treats a null flag as disabled, sending it to the empty-state
        // branch.
        if (true == org.wechat_notify_enable) {
            findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Icons are reapplied to both tabs on every select or unselect, leaving the
                // selector drawables to pick the state-specific image.
                private fun setIcon() {
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setIcon(R.drawable.selector_ic_we_chat_notify_24dp)
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setIcon(R.drawable.selector_ic_group_send_24dp)
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    setIcon()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    setIcon()
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })


            findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            // Tabs are built from the adapter's page titles once the adapter below is attached.
            findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<HorScrollViewPager>(R.id.viewPager))
            // behavior 1: only the current fragment is resumed
            findViewById<HorScrollViewPager>(R.id.viewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager, 1) {
                override fun getCount(): Int = fragCount
                // With fragCount at 2, the else branch is never reached.
                override fun getItem(position: Int): Fragment =
                        when (position) {
                            fragNotifyIndex -> fragNotify
                            fragGroupSendIndex -> fragGroupSend
                            else -> Fragment()
                        }

                override fun getPageTitle(position: Int): CharSequence? {
                    return when (position) {
                        fragNotifyIndex -> "微信通知"
                        fragGroupSendIndex -> "群发"
                        else -> super.getPageTitle(position)
                    }
                }
            }

            findViewById<HorScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // For example, selecting position 1 sets the button to "新增群发" and enables it, and
                // returning to position 0 clears the text and disables it again.
                override fun onPageSelected(position: Int) {
                    val tvRight = tvRight
                    when (position) {
                        fragGroupSendIndex -> {
                            tvRight?.text = "新增群发"
                            tvRight?.isEnabled = true
                        }
                        else -> {
                            tvRight?.text = null
                            tvRight?.isEnabled = false
                        }
                    }

                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        } else {
            // Covers the progress root with the empty layout and the disabled-notify tip instead
            // of the pager content.
            findViewById<LibPlRelativeLayout>(R.id.progress_root).showCoverTipById(R.layout.include_empty, R.id.empty_icon_iv
                    , getString(R.string.manban_wechat_notify_disable_tip))
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        }


    }


}
