/*
 * Shows a student card's refund records in a refreshable list and lets the user start a new refund
 * from a footer button. The card id comes from the launching intent, and the record list is
 * cleared and refilled on every resume and pull-to-refresh. The footer button loads the
 * organization's pay channels, then the card itself, and opens the class-hour or duration refund
 * screen according to the card's category, passing along the remaining count and the channels.
 * Both requests share the progress layout and refresh view, whose loading state RequestUiUtils
 * clears on error or completion.
 */
package com.telrera.manban.ui.me.activity.refund_record

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Refund
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration2
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardRefundActivityClassHour
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardRefundActivityDuration
import com.telrera.manban.ui.me.adapter.StuCardRefundRecordAdapter

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class StuCardRefundRecordActivity : BaseRecyclerRefreshFragActivity<Refund>() {

    /**
     * Stays -1 when the intent has no "student_card_id" extra, and is then sent unchanged to both
     * card requests.
     */
    private var studentCardId: Int = -1

    /**
     * Inflated once on first use, so the same footer view is attached in adapter(); its button is
     * what triggers continueRefund.
     */
    private val continueRefundFooter by lazy {
        DeviceUtils.inflateView(this, R.layout.layout_activity_refund_record_footer).also {
            it.findViewById<TextView>(R.id.tv_btn_sign_record)
                .setOnClickListener {
                    continueRefund()
                }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    private fun continueRefund() {
        // When isLoadingVisible reports true for the progress root, the tap only shows a "加载中" toast and
        // returns, so repeated taps do not start overlapping requests.
        if (isLoadingVisible(findViewById<LibPlRelativeLayout>(R.id.progress_root))) {
            ToastUtils3.showToast("加载中")
            return
        }
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.layout.layout_inner_loading_rbl)
        // Filled inside doOnNext before flatMap runs, so the channel list is complete by the time
        // onSuccess passes it to the refund screen.
        val payChannel = arrayListOf<String>()
        addDisposable(
            orgApi
                .getOrgPaySettings(null)
                .doOnNext {
                    // Cleared first so that a second emission replaces the channels instead of
                    // appending duplicates.
                    payChannel.clear()
                    // A null or empty channel list from the server leaves payChannel empty rather
                    // than failing the chain.
                    it.pay_setting?.pay_channel?.takeIf { it.isNotEmpty() }
                        ?.let {
                            payChannel.addAll(it)
                        }
                }
                .flatMap {
                    // The card is fetched only after the pay settings arrive, and an error in
                    // either request reaches the same onError handler.
                    cardApi.getStudentCard(studentCardId)
                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    // onSuccess
                    {
                        // A missing remain_count is passed on as -1f, for example a card without
                        // student_card data.
                        val remainCount =  it.student_card?.remain_count
                        val category = it.student_card?.card_type?.category
                        // Any category other than "class_hour" or "duration", including null,
                        // opens nothing; the loading layout is then cleared only by onComplete.
                        when {
                            category == "class_hour" ->{
                                StuCardRefundActivityClassHour.start(this, remainCount ?: -1f, studentCardId, payChannel)
                            }
                            category == "duration" ->{
                                StuCardRefundActivityDuration.start(this, remainCount ?: -1f, studentCardId, payChannel)
                            }
                            else -> {
                            }
                        }
                    },
                    // onError
                    {
                        RequestUiUtils.handleRequestError(
                            it,
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    },
                    //onComplete
                    {
                        RequestUiUtils.stopRefreshing(
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    }
                )

        )
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        val stuCardRefundRecordAdapter = StuCardRefundRecordAdapter(list)
        // Adds a 12-unit transparent spacer above the first record, matching the 12 dp gap the
        // item decoration puts between rows.
        stuCardRefundRecordAdapter.addHeaderView(DeviceUtils.createMatchWidthView(this,  12 , R.color.transparent))
        stuCardRefundRecordAdapter.addFooterView(continueRefundFooter)
        return stuCardRefundRecordAdapter
    }

    override fun getDataFromLastContext() {
        // Uses the same key that start() writes, and runs before the views are set up so later
        // requests see the real id.
        studentCardId = intent.getIntExtra("student_card_id", -1)
    }

    /**
     * Status bar first, then the intent data, then views; initData is empty, so the first fetch
     * actually comes from onResume.
     */
    override fun initDefCallOrder() {
        // 初始化状态栏
        initStatusBar()
        // 获取上个活动传递的数据
        getDataFromLastContext()
        // 初始化组件和数据
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        super.initOtherView()
        // The loading layout shown here stays visible until the first getDataFromNet call from
        // onResume finishes or fails.
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.layout.layout_inner_loading_rbl)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // dpToPx converts 12 dp to pixels for the current screen density before it is used as the
        // row spacing.
        recyclerView?.addItemDecoration(SpaceItemDecoration2(DeviceUtils.dpToPx(this, 12)))
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it,  R.color.colorffffff , R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "退款记录"
    }

    /**
     * Intentionally left empty because onResume already performs the initial load.
     */
    override fun initData() {
    }

    override fun getDataFromNet() {
        addDisposable(
            cardApi
                .getRefundDetailList(studentCardId)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    // onSuccess
                    {
                        // Clearing before addAll makes each fetch replace the records; a null
                        // card_refunds leaves the list empty.
                        list.clear()
                        it.card_refunds?.let {
                            list.addAll(it)
                        }
                        // A full notifyDataSetChanged is used because the whole list may change
                        // between fetches.
                        adapter.notifyDataSetChanged()
                    },
                    // onError
                    {
                        RequestUiUtils.handleRequestError(
                            it,
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    },
                    //onComplete
                    {
                        RequestUiUtils.stopRefreshing(
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    }
                )

        )
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloading on every resume also refreshes the records after returning from a refund screen
     * opened by continueRefund.
     */
    override fun onResume() {
        super.onResume()

        getDataFromNet()
    }


    /**
     * Created lazily from the base class's retrofit instance, so it is built only on the first
     * request.
     */
    private val cardApi by lazy {
        retrofit.create(CardApi::class.java)
    }

    val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    companion object {
        /**
         * Puts the id under "student_card_id", the key read back in getDataFromLastContext.
         */
        fun start(activity: Activity, studentCardId: Int) {
            val intent = Intent(activity, StuCardRefundRecordActivity::class.java)
            intent.putExtra("student_card_id", studentCardId)
            activity.startActivity(intent)
        }
    }
}
