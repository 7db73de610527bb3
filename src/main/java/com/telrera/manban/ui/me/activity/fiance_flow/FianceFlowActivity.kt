/*
 * Shows a finance screen with two pages in a ViewPager: a flow list at position 0 and a chart at
 * position 1. The adapter creates each fragment on first request and keeps it in a field, so the
 * same instance is reused afterwards. Two tab text views move the pager. Once a scroll settles, a
 * listener updates the tab highlight, the title and the plus button to match the current page. The
 * plus button opens a bottom menu with income and expense labels, and the chosen label is passed
 * to AddIncomeOrExpenseActivity.
 */
package com.telrera.manban.ui.me.activity.fiance_flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import kotlinx.android.synthetic.main.activity_finance_flow2.*

class FianceFlowActivity : BaseBackFragActivity2() {

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
         * Activity, such as the application context.
         */
        fun start(context: Context) {
            val intent = Intent(context, FianceFlowActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    // Created once in initOtherView; the null check there keeps a later call from replacing it.
    private var mFragAdapter: FragmentPagerAdapter? = null
    // Backs page 0, and fragFianceChart backs page 1; each is created on its first getItem call
    // and returned again on later calls.
    private var fragFiance: FianceFlowFragment? = null
    private var fragFianceChart: FianceFlowChartFragment? = null
    // Shown as menu entries and compared against the picked label in initTitleGroup, so the menu
    // text and the dispatch always use the same strings.
    private var addIncome: String = "增加收入"
    private var addExpense: String = "增加支出"
    // Refilled on each plus-button tap; it is cleared first so repeated taps do not stack
    // duplicate entries.
    private val options = ArrayList<String>()

    override fun layoutId(): Int = R.layout.activity_finance_flow2

    override fun getDataFromLastContext() {

    }

    override fun getDataFromNet() {


    }

    override fun initOtherView() {
        if (mFragAdapter == null) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the
            // other fragment stays at most started.
            mFragAdapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    if (position == 0) {
                        return fragFiance ?: FianceFlowFragment().also { fragFiance = it }
                    } else {
                        return fragFianceChart ?: FianceFlowChartFragment().also { fragFianceChart = it }
                    }
                }

                // Fixed at two pages; getItem sends any position other than 0 to the chart
                // fragment.
                override fun getCount(): Int =
                        2

            }
        }
        if (mFragAdapter != null) {
            viewPager.adapter = mFragAdapter
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    // The tab highlight, title and plus button change only at SCROLL_STATE_IDLE,
                    // after a swipe or tap has settled, not midway through the scroll.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        when (viewPager.currentItem) {
                            0 -> {
                                tvFianceWater.isSelected = true
                                tvFianceStatistics.isSelected = false
                                // The plus button is only usable on the list page; page 1 hides it
                                // and turns off clicks.
                                ivRight?.visibility = View.VISIBLE
                                ivRight?.isClickable = true
                                tvTitle?.text = "财务流水"
                            }
                            1 -> {
                                tvFianceWater.isSelected = false
                                tvFianceStatistics.isSelected = true
                                ivRight?.visibility = View.GONE
                                ivRight?.isClickable = false
                                tvTitle?.text = "财务统计"
                            }

                        }

                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

            })
        }
        // Tab taps only move the pager; the highlight and title change later, when the scroll
        // reaches idle.
        tvFianceWater.setOnClickListener {
            viewPager.setCurrentItem(0);
        }

        tvFianceStatistics.setOnClickListener {
            viewPager.setCurrentItem(1);
        }

        // The pager starts on page 0 and no idle event fires before the first scroll, so the first
        // tab is highlighted here directly.
        tvFianceWater.isSelected = true
    }

    override fun initData() {
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000);
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Matches the page-0 title from the scroll listener, because the pager opens on page 0.
        tvTitle?.text = "财务流水"
        ivRight?.setImageDrawable(getDrawable(R.drawable.png_plus_000000_24dp))
        ivRight?.setOnClickListener {

            options.clear();
            options.add(addIncome);
            options.add(addExpense);

            val menuDialog = BottomMenuDialogX()
            menuDialog.setArguments(options);
            // The picked label is forwarded unchanged, so both choices open
            // AddIncomeOrExpenseActivity and differ only by that string; a label matching neither
            // does nothing.
            menuDialog.setOnMenuCheckedListener { _, label, _ ->
                when (label) {
                    addIncome ->
                        AddIncomeOrExpenseActivity.start(this, addIncome)
                    addExpense ->
                        AddIncomeOrExpenseActivity.start(this, addExpense)
                }
            }
            if (!menuDialog.isAdded)
                menuDialog.show(supportFragmentManager, "选择增加收入还是支出")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
    }
}
