/*
 * Edits a list of fixed-amount commissions, one row per user, capped by a total passed in by the
 * caller. getDataFromLastContext loads the list and the cap from extras. The footer opens a user
 * picker whose result appends rows, and a row's child click removes that row. The title's right
 * button checks the amounts before submit returns the list and closes.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.bean.Commission
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.mclass.activity.sel_user.SelUsersActivity
import com.telrera.manban.ui.me.adapter.QuotaCommissionAdapter

import java.math.BigDecimal

import org.parceler.Parcels

open class QuotaCommissionActivity : BaseRecyclerFragActivity<Commission>() {

    /**
     * Cap on the summed amounts, parsed from the "num" extra; it stays zero if that extra is
     * absent.
     */
    private var maxVal: BigDecimal = BigDecimal.ZERO

    override fun layoutId(): Int {
        return R.layout.activity_base_recycler_with_statusbar_ivleft_tvright
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = QuotaCommissionAdapter(list)
        val footer = DeviceUtils.inflateView(this, R.layout.layout_activity_quota_commission_footer)
        adapter.addFooterView(footer)
        // Sends the ids of users already listed, skipping rows without a user or id; request code
        // 105 must match the check in onActivityResult.
        footer.setOnClickListener {
            SelUsersActivity.startForResult(
                this,
                ArrayList(list.mapNotNull {
                    it.user?.id
                }), 105
            )
        }
        // A transparent spacer of fixed height kept below the add-row footer.
        adapter.addFooterView(
            DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
            )
        )
        recyclerView?.addItemDecoration(
            DividerDecorationFactory.createDivider(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_no_padding
            )
        )
        // A click on any registered child view removes its row; out-of-range positions are
        // ignored.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) {
                return@setOnItemChildClickListener
            }
            adapter.remove(position)
        }
        return adapter
    }


    override fun initOtherView() {
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "设置定额提成"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener { _ ->
            if (list.none {
                    it.amount == null
                }) {
                var sum = BigDecimal.ZERO
                list.forEach { commission ->
                    commission.amount?.let { sum = sum.add(it) }
                    // The running total is checked after each row, so the first row that pushes it
                    // past maxVal stops submission; e.g. maxVal 100 with amounts 60 and 50 gives
                    // 60, then 110, which is rejected.
                    if (sum > maxVal) {
                        ToastUtils3.showToast("定额提成总额不能大于订单金额")
                        return@setOnClickListener
                    }
                }
                submit()
            } else {
                ToastUtils3.showToast("数据填充不完全")
            }
        }
    }


    override fun getDataFromNet() {

    }


    override fun initData() {
    }

    override fun getDataFromLastContext() {
        // toBigDecimal throws NumberFormatException if the extra is not numeric.
        intent.getStringExtra("num")?.let {
            maxVal = it.toBigDecimal()
        }
        // Unwraps the Parceler-wrapped list stored under the same key startForResult writes; a
        // null result leaves the list unchanged.
        Parcels.unwrap<List<Commission>>(intent.getParcelableExtra<Parcelable>("commissions"))
            ?.let {
                list.addAll(it)
            }
        intent.extras?.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 105) {
                // Each picked user becomes a new row holding the user and its id; no amount is set
                // here.
                Parcels.unwrap<Collection<User>>(data?.getParcelableExtra<Parcelable>("members"))
                    ?.forEach {
                        Commission().let { tmp ->
                            tmp.user = it
                            tmp.user_id = it.id
                            list.add(tmp)
                        }
                    }
                // Rows were added to list directly, so the whole adapter is refreshed.
                adapter.notifyDataSetChanged()
            }
        }
    }


    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    /**
     * Hands the list back under "commissions" and closes; it is open so a subclass can submit the
     * list another way.
     */
    open fun submit() {
        val intent = Intent().apply {
            putExtra("commissions", Parcels.wrap(list))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
    companion object {
        /**
         * Writes the same extras that getDataFromLastContext reads.
         */
        fun startForResult(activity: Activity, data: List<Commission>, maxValStr: String, requestCode: Int) {
            val intent = Intent(activity, QuotaCommissionActivity::class.java).apply {
                putExtra("commissions", Parcels.wrap(data))
                putExtra("num", maxValStr)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
