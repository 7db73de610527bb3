/*
 * Runs a stock-count screen: the starting screen passes a sundry id and a list of sundry
 * instances, which are copied into a vertical list where a count is entered for each instance,
 * alongside a remark and up to 15 images handled by the base class. The right title button clears
 * focus, hides the keyboard and calls syncUploadAndSubmit. Once every medium is uploaded,
 * allMediaUploadOssSuccessToSubmit calls submit, which builds the request with checkSubmit(true)
 * from the counts, remark and attachmentModels. The request runs on the IO scheduler with its
 * callbacks on the main thread, and the screen closes only when the request completes.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.sundry.StockCountData
import com.telrera.manban.api.bean.sundry.SundryInstance
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.student.adapter.SundryInstancesAdapter
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_sundry_inventory.*
import org.parceler.Parcels
import java.util.ArrayList
import java.util.Date

@SuppressLint("AutoDispose")
open class SundryInventoryActivity : BaseAddSubActivity() {

    /**
     * Created lazily from the base class's retrofit instance, so the service is built only when a
     * submit first needs it.
     */
    val sundryApi by lazy { retrofit.create(SundryApi::class.java) }

    /**
     * -1 is the same default that getDataFromLastContext uses when no id was passed.
     */
    var sundryId = -1
    override val isNewSelImageAndVideo = 1


    /**
     * The adapter holds this same list instance, so it is refilled in place rather than replaced.
     */
    private val sundryInstances = arrayListOf<SundryInstance>()

    //创建adapter
    private val sundryInstancesAdapter by lazy {
        SundryInstancesAdapter(sundryInstances).apply {
            setOnItemChildClickListener { _, _, position ->// 对应按钮点击事件
                if (position >= 0 && position >= sundryInstances.size) {

                }
            }
            // No empty view is shown when the list has no instances.
            isUseEmpty(false)
        }
    }


    companion object {
        fun start(activity: Activity, sundryId: Int?, sundryInstances: ArrayList<SundryInstance>?) {
            val intent = Intent(activity, SundryInventoryActivity::class.java)
            intent.putExtra("sundry_id", sundryId)
            // Parceler wraps the list so it can travel as a Parcelable extra. A null list unwraps
            // to null, and a null id reads back as -1.
            intent.putExtra("sundry_instances", Parcels.wrap(sundryInstances))
            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_sundry_inventory
    }

    override fun getDataFromLastContext() {
        sundryId = intent.getIntExtra("sundry_id", -1)

        val sundryInstancesList = Parcels.unwrap<ArrayList<SundryInstance>>(intent.getParcelableExtra("sundry_instances"))
        // When the list is absent, the list stays empty and the adapter is not notified.
        if (sundryInstancesList != null) {
            sundryInstances.apply {
                clear()
                addAll(sundryInstancesList)
            }
            sundryInstancesAdapter.notifyDataSetChanged()
        }

        // Once their values have been copied into fields, the extras are removed from the intent.
        intent.extras?.clear()

    }

    override fun initOtherView() {
        initRecyclerView()
        initLinearLayoutMenuButtons(linearLayout_menus_group)

        // Only images are offered, which matches maxVideoNumSelectable being 0.
        tv_choose_video.visibility = View.GONE
        tv_choose_audio.visibility = View.GONE

        recyclerViewSundryInstance.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewSundryInstance.adapter = sundryInstancesAdapter
    }

    override fun initStatusBar() {
        setSwipeBackEnable(false) // 禁用滑动返回
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "盘库"

        tvRight?.text = "提交"

        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(tvRight)
            syncUploadAndSubmit()
        }
    }

    override fun getAudioLinearLayout(): LinearLayout {
        return audioLinearLayout
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return linearLayout_menus_group
    }

    override fun getFileLinearLayout(): LinearLayout {
        return fileLinearLayout
    }

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun clearEditViewFocus() {
        tvContent.clearFocus()
    }


    /**
     * The limits are 15 images, no videos and 15 media in all.
     */
    override val maxImageNumSelectable: Int
        get() = 15

    override val maxVideoNumSelectable: Int
        get() = 0

    override val maxMediaSelectable: Int
        get() = 15

    override fun preCheckSubmit(): Boolean {
        // 上一次提交仍在进行中
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return false
        }
        // The first instance without a count stops the check with a toast. An empty list passes.
        for (sundryInstance in sundryInstances) {
            if (sundryInstance.instance_input_stock_count == null) {
                ToastUtils3.showToast("请输入库存数量")
                return false
            } else {
                sundryInstance.instance_input_stock_count!!.toInt()
            }
        }
        return true
    }

    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        // submit passes true, so the in-progress check is skipped on that path. With false, a
        // visible loader returns null.
        if (!loadingContinue) {
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("正在提交")
                return null
            }
        }
        var remark: String? = tvContent.text.toString()
        // A blank remark is sent as null, so the text "" becomes null.
        if (TextUtils.isEmpty(remark)) {
            remark = null
        }
        // attachmentModels comes from the base class and holds the uploaded media.
        return PostPack.sundryStockCount(sundryId, getAllStockList(), remark, attachmentModels)
    }


    /**
     * 上传+提交-即全部媒体(包括语音)都上传到oss成功后再执行提交
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        // The success toast runs in onNext, while closing the screen is left to the completion
        // callback in submit.
        submit {
            ToastUtils3.showToast("提交成功")
            Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

    /**
     * Builds one StockCountData per instance, in list order, pairing each id with its entered
     * count.
     */
    private fun getAllStockList(): ArrayList<StockCountData> {
        val list = arrayListOf<StockCountData>()
        list.clear()
        sundryInstances.forEach {
            list.add(StockCountData(it.id, it.instance_input_stock_count))
        }
        return list
    }

    private fun submit(onNext: Consumer<EmptyResult>) {
        val postPack = checkSubmit(true) ?: return
        Logger.e("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        // The subscription is registered through addDisposable, with the network call on the IO
        // scheduler and the callbacks on the main thread.
        addDisposable(sundryApi.sundryStockCount(postPack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    onNext.accept(it)
                }, Consumer {
                    // On error the screen stays open, because finish runs only on completion.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                    Logger.e(it, "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
                }, {
                    // Runs after a successful onNext, so a completed request always closes the
                    // screen.
                    finish()
                })
        )
    }


}
