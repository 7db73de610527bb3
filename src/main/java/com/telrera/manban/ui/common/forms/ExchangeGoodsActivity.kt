/*
 * Lets a user redeem reward points for goods on behalf of one student, whose id arrives as an
 * intent extra. A bottom popup lists goods for that student, and plus and minus buttons set a
 * quantity of at least one. The title's right button submits only when a goods item is chosen and
 * no loading layout is visible. It then shows the loading layout and sends the student id, goods
 * id and count through StudentApi off the main thread. On success the screen closes, while errors
 * and completion are passed to RequestUiUtils with the progress root.
 */
package com.telrera.manban.ui.common.forms

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.bean.Goods
import com.telrera.manban.ui.common.dialog.BottomSelGoodsPopup
import kotlinx.android.synthetic.main.activity_exchange_goods.*

open class ExchangeGoodsActivity : BaseBackActivity2() {
    // Holds the selected goods. It is null until the user picks one in the popup, and submit
    // refuses to run while it is null.
    private var checkGoods: Goods? = null

    private val studentApi by lazy { retrofit.create(StudentApi::class.java) }

    protected var studentId: Int = -1

    // Quantity to redeem. It starts at 1, and the minus button keeps it at 1 or more.
    private var exchangeGoodsCount = 1


    override fun layoutId(): Int = R.layout.activity_exchange_goods

    override fun getDataFromLastContext() {
        studentId = intent.getIntExtra("student_id", -1)
        // Ids of zero or below close the screen, including the -1 default for a missing extra.
        // finish() only schedules the close and does not return from this method.
        if (studentId <= 0) {
            finish()
        }
    }

    override fun initData() {
    }

    override fun initOtherView() {
        refreshExchangeGoodsCount()
        cliExchangeGoods.setBottomSrcVisibility(false)
        ivExchangeGoodsPlus.setOnClickListener {
            exchangeGoodsCount++
            refreshExchangeGoodsCount()
        }

        ivExchangeGoodsSubtract.setOnClickListener {
            // From 1, a minus tap only shows a toast, so the count never drops below 1.
            if (exchangeGoodsCount == 1) {
                ToastUtils3.showToast("商品数量最小可设置1")
                return@setOnClickListener
            }

            exchangeGoodsCount--
            refreshExchangeGoodsCount()
        }

        cliExchangeGoods.setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            val bottomSelGoodsPopup =
                XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .asCustom(BottomSelGoodsPopup(this, studentId))
                    .show() as BottomSelGoodsPopup
            // Picking an item stores it and rewrites the row text. Calling toggle() on the shown
            // popup then dismisses it, and isDestroyOnDismiss(true) releases it.
            bottomSelGoodsPopup.setItemClick { popup, goods ->
                checkGoods = goods
                refreshViewWithCheckGoods()
                popup.toggle()
            }
            // Passes the current selection, which is null on first open, to the popup.
            bottomSelGoodsPopup.setCheckedItems(checkGoods)
        }


    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this, StatusBarStyle.LIGHT, it,
                R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "兑换商品"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener { submit() }
    }

    override fun getDataFromNet() {}

    protected fun refreshExchangeGoodsCount() {
        tvExchangeGoodsNum.text = exchangeGoodsCount.toString()
    }

    protected fun refreshViewWithCheckGoods() {
        // This runs only from the item click, after checkGoods has been set.
        cliExchangeGoods.setRightText("${checkGoods?.name} ${checkGoods?.redeem_expend}积分")
    }

    @SuppressLint("AutoDispose")
    protected fun submit() {
        if (checkGoods == null) {
            ToastUtils2.showToastMessage("请选择商品")
            return
        }

        // The visible loading layout acts as a guard against double submits: a second tap during a
        // request only shows a toast.
        if (io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) {
            ToastUtils2.showToastMessage("加载中")
            return
        }
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.ll_loading)

        val pack =
            PostPack.rewardPointRedeemGoods(
                studentId,
                checkGoods?.reward_point_goods_id,
                exchangeGoodsCount
            )
        addDisposable(
            studentApi.rewardPointRedeemGoods(pack)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a delivered result closes the screen.
                    finish()
                }, {
                    // Passes both the error and progressRoot to RequestUiUtils.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    // On completion the loading state on progressRoot is stopped.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }

    companion object {
        /**
         * Only the student id is passed, and it must be positive or the screen closes at once.
         */
        fun start(context: Context, studentId: Int) {
            Intent(context, ExchangeGoodsActivity::class.java).apply {
                putExtra("student_id", studentId)
            }.run {
                context.startActivity(this)
            }
        }
    }
}
