/*
 * Shows two tabbed pages of student-card renewal lists, each a fragment inside a ViewPager driven
 * by a TabLayout, with a title-bar settings icon that opens NeedRenewCardSettingActivity.
 * initDefCallOrder fixes the setup order, and the page index fields tie each position to both its
 * fragment and its tab title.
 */
package com.telrera.manban.ui.student.activity.need_renew_card

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.student.activity.need_renew_card.fragment.ExpireFragment
import com.telrera.manban.ui.student.activity.need_renew_card.fragment.RunOutFragment
import kotlinx.android.synthetic.main.activity_need_renew_student_card.*

class NeedRenewStudentCardActivity : BaseSwipeRefreshFragActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NeedRenewStudentCardActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initData() {
    }

    // getItem and getPageTitle both switch on these positions, so renumbering one requires
    // changing both.
    private val runOutFragIndex = 0
    private val expireFragIndex = 1

    // Lazy creation means getItem returns the same fragment instance each time it asks for a
    // position.
    private val needRenewRunOutFrag by lazy {  RunOutFragment() }
    private val needRenewExpireFrag by lazy {  ExpireFragment() }

    override fun initStatusBar() {
        // If the placeholder view is null, the status bar is left unstyled.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "待续费课卡"
        ivRight?.setImageDrawable(this.resources.getDrawable(R.drawable.ic_setting_000000_w18_h19))
        ivRight?.setOnClickListener {
            NeedRenewCardSettingActivity.start(this)
        }
    }

    override fun onRefresh() {
    }

    override fun getDataFromLastContext() {
    }

    override fun initOtherView() {
        // TabLayout listens for the adapter set below and builds its tabs from getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        // With only two pages, a limit of 2 keeps both fragments alive while swiping.
        viewPager.offscreenPageLimit = 2
        // Under this behaviour only the visible page reaches RESUMED, and the other stays at
        // STARTED.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    runOutFragIndex -> needRenewRunOutFrag
                    expireFragIndex -> needRenewExpireFrag
                    else -> Fragment()
                }
            }

            // With a count of 2, the else branches above are reached only for positions outside 0
            // and 1.
            override fun getCount() = 2

            override fun getPageTitle(position: Int) =
                    when (position) {
                        runOutFragIndex -> "即将用完"
                        expireFragIndex -> "即将过期"
                        else -> super.getPageTitle(position)
                    }

        }
    }

    override fun layoutId() = R.layout.activity_need_renew_student_card

    override fun getDataFromNet() {
    }
}
