/*
 * Lets staff pick how many of each pending sundry item a student order should receive, add a note
 * and up to 15 images, and submit the result. getDataFromNet fills the shared `sundries` list from
 * SundryApi, and the adapter's plus and minus buttons change each item's `pre_wait_received_count`
 * in place. The title's "完成" button starts the inherited upload-and-submit flow.
 * allMediaUploadOssSuccessToSubmit then calls submit, which takes the request body from
 * checkSubmit, posts it, signals the order detail screen to refresh and closes the activity once
 * the request completes.
 */
package com.telrera.manban.ui.student.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.orhanobut.logger.Logger
import com.telrera.manban.R
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.bean.PostWaitReceivedSundry
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.reactnative.modules.RefreshStudentOrderDetail
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.student.adapter.ReceivedSundryAdapter
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_recevived_sundries.*
import java.util.Date
import org.greenrobot.eventbus.EventBus

@SuppressLint("AutoDispose")
open class ReceivedSundriesActivity : BaseAddSubActivity() {
    /**
     * No video can be picked and images share the 15-item media limit; the video and audio
     * choosers are also hidden in initOtherView.
     */
    override val maxVideoNumSelectable = 0
    override val maxImageNumSelectable = 15
    override val maxMediaSelectable = 15
    override val isNewSelImageAndVideo = 1

    private val sundryApi: SundryApi by lazy { retrofit.create(SundryApi::class.java) }

    /**
     * Stays -1 until getDataFromLastContext reads the extra; -1 is also the fallback when the
     * extra is absent.
     */
    private var studentOrderId: Int = -1
    private val sundries: ArrayList<Sundry> = ArrayList()

    /**
     * Recomputed from scratch on each checkSubmit call, so it reflects only the counts at the last
     * submit attempt.
     */
    var totalReceivedSundryCount = 0

    /**
     * The list instance is shared with the adapter, so getDataFromNet refills it in place rather
     * than replacing it.
     */
    private val sundriesAdapter: ReceivedSundryAdapter by lazy {
        ReceivedSundryAdapter(sundries).apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (position < 0 || position >= sundries.size) return@setOnItemChildClickListener
                sundries[position].apply {
                    // Items missing either count are left untouched, but the row is still
                    // refreshed below.
                    val maxCount = wait_received_count ?: return@apply
                    val preCount = pre_wait_received_count ?: return@apply
                    // Builds the label used in the limit toasts, e.g. unit "个" + title "书包" with
                    // specs "大" gives "个书包(大)".
                    var name = unit + title
                    val spacs = sundry_specs
                    if (spacs != null && spacs.isNotEmpty()) {
                        name += "($spacs)"
                    }
                    when (view.id) {
                        R.id.ivReceivedSundrySubtract -> {
                            // Keeps the chosen count within 0..wait_received_count; e.g. with max
                            // 3 and current 3, a plus tap shows the "最多可领取3…" toast and changes
                            // nothing.
                            if (preCount - 1 >= 0) {
                                pre_wait_received_count = preCount - 1
                            } else {
                                ToastUtils2.showToastMessage("最少可领取0${name}")
                                return@setOnItemChildClickListener
                            }
                        }
                        R.id.ivReceivedSundryPlus -> {
                            if (preCount + 1 <= maxCount) {
                                pre_wait_received_count = preCount + 1
                            } else {
                                ToastUtils2.showToastMessage("最多可领取$maxCount${name}")
                                return@setOnItemChildClickListener
                            }
                        }
                        else -> Unit
                    }
                }
                // Redraws only the tapped row; change animations are disabled in initOtherView so
                // this does not flash.
                sundriesAdapter.notifyItemChanged(position)
            }
        }
    }

    companion object {
        fun start(activity: Activity, studentOrderId: Int?) {
            val intent = Intent(activity, ReceivedSundriesActivity::class.java)
            // Passes the id as a boxed Int?, which getIntExtra still reads back as an int.
            intent.putExtra("student_order_id", studentOrderId)
            activity.startActivity(intent)
        }
    }

    override fun getDataFromLastContext() {
        studentOrderId = intent.getIntExtra("student_order_id", -1)
    }

    override fun initStatusBar() {
        // Styles the status bar only when the layout provides a placeholder view.
        statusBarPlaceholder?.let { placeholder ->
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                statusBarPlaceholder = placeholder,
                lightBackgroundRes = R.color.colorffffff,
                darkBackgroundRes = R.color.color2D000000
            )
        }
    }

    override fun getDataFromNet() {
        super.getDataFromNet()
        // The overlay covers everything except the title group, and it is cleared in the
        // completion callback.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(sundryApi.getWaitReceivedSundries(studentOrderId)
            // 后台工作线程获取
            .subscribeOn(Schedulers.io())
            // 主线程中获取事件
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                sundries.clear()
                // A null item list leaves the screen empty instead of keeping old rows.
                result.sundry_items?.let { sundries.addAll(it) }
                sundriesAdapter.notifyDataSetChanged()
            }, { throwable ->
                RequestUiUtils.handleRequestError(throwable, null, progress_root)
            }) {
                RequestUiUtils.stopRefreshing(null, progress_root)
            })
    }

    override fun initOtherView() {
        initRecyclerView()

        // The bottom menu comes from the base class; only image picking stays visible here.
        initLinearLayoutMenuButtons(linearLayout_menus_group)
        tv_choose_video.visibility = View.GONE
        tv_choose_audio.visibility = View.GONE

        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerReceivedSundries.addItemDecoration(
            DividerDecorationFactory.create(
                this,
                manager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
        recyclerReceivedSundries.layoutManager = manager
        recyclerReceivedSundries.adapter = sundriesAdapter
        (recyclerReceivedSundries?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tv_title.text = "办理领取"
        tvRight?.text = "完成"
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(tvRight)
            // Focus is cleared and the keyboard hidden first, so the note text is final before it
            // is read for the request.
            syncUploadAndSubmit()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_recevived_sundries
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        // The callback runs only on a successful response; closing the activity is handled by the
        // completion callback in submit.
        submit { result ->
            EventBus.getDefault().post(RefreshStudentOrderDetail())
            ToastUtils3.showToast("提交成功")
            Logger.i("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

    private fun submit(onNext: Consumer<EmptyResult>) {
        // Passing true skips the "already loading" check, because the button path checks this
        // through preCheckSubmit.
        val post = checkSubmit(true)
        if (post == null) {
            return
        }
        Logger.i("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        // The visible loading layout is also what preCheckSubmit and checkSubmit test to block a
        // second submit.
        showLoadingLayout(progress_root, R.id.fl_title_group)
        addDisposable(sundryApi.receivedSundries(post)
            // 后台工作线程获取
            .subscribeOn(Schedulers.io())
            // 主线程中获取事件
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onNext.accept(it)
            }, { throwable ->
                RequestUiUtils.handleRequestError(throwable, null, progressRoot)
                Logger.e(throwable, "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
            }) {
                // Called with no error only to dismiss the loading layout; the activity finishes
                // only on completion, so after an error it stays open for a retry.
                RequestUiUtils.handleRequestError(null, null, progress_root)
                finish()
            })
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = linearLayout_menus_group

    /**
     * This is the base class's list and a different view from recyclerReceivedSundries, which
     * shows the sundry rows.
     */
    override fun getRecyclerView(): RecyclerView = recyclerView

    override fun getFileLinearLayout(): LinearLayout = fileLinearLayout

    override fun getAudioLinearLayout(): LinearLayout = audioLinearLayout

    override fun clearEditViewFocus() {
        et_note.clearFocus()
    }

    override fun preCheckSubmit(): Boolean {
        // Rejects the tap while a request's loading layout is showing, preventing double
        // submission.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return false
        }
        return true
    }

    /**
     * Returns null to cancel the submit; each rejection path shows a toast and clears the loading
     * UI.
     */
    override fun checkSubmit(flagInBtnSubmit: Boolean): PostPack? {
        if (!flagInBtnSubmit) {
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("正在提交")
                RequestUiUtils.handleRequestError(null, null, progress_root)
                return null
            }
        }
        totalReceivedSundryCount = 0
        // Null counts are skipped; e.g. counts 2, null and 0 give a total of 2, so the submit goes
        // ahead.
        sundries.forEach { it ->
            val preCount =  it.pre_wait_received_count ?: return@forEach
            totalReceivedSundryCount += preCount
        }
        if (totalReceivedSundryCount == 0) {
            ToastUtils2.showToastMessage("请添加要领取的杂费")
            RequestUiUtils.handleRequestError(null, null, progress_root)
            return null
        }
        val note = et_note.text.toString().trim()
        val attachmentModels = getAttachmentModels()
        // Only rows with a positive count are sent; see getPostWaitReceivedSundries.
        return PostPack.receivedSundries(studentOrderId, getPostWaitReceivedSundries(), note, attachmentModels)
    }

    private fun getPostWaitReceivedSundries(): ArrayList<PostWaitReceivedSundry> {
        val postWaitReceivedSundries = ArrayList<PostWaitReceivedSundry>()
        sundries.forEach {
            // Null and zero counts are dropped, so the request lists only items actually being
            // received.
            if (it.pre_wait_received_count == null || it.pre_wait_received_count!! <= 0) {
                return@forEach
            }
            postWaitReceivedSundries.add(PostWaitReceivedSundry(it.sundry_instance_id, it.pre_wait_received_count))
        }
        return postWaitReceivedSundries
    }
}
