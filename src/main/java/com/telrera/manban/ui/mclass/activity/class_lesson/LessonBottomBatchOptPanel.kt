/*
 * Bottom popup that lets the user pick which lessons of a class to edit. It offers a fixed header
 * row for all lessons, one row per recurrence rule, and a fixed footer row for manual selection.
 * Each time the popup is shown, it fetches the rules for classId on the io scheduler and handles
 * the result on the main thread, replacing the list and refreshing the adapter. Tapping a row runs
 * the matching optional callback and then dismisses the popup. Subscriptions are kept in
 * compositeDisposable until the owner calls dispose().
 */
package com.telrera.manban.ui.mclass.activity.class_lesson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.BottomPopupView
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.ModifyLessonTimeNeedMoreInfo
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_lesson_bottom_batch_opt.view.*

class LessonBottomBatchOptPanel : BottomPopupView {
    private val lessonApi: LessonApi
    val classId: Int
    // Once this is disposed, RxJava's CompositeDisposable disposes any later addition at once, so
    // a fetch started after dispose() is cancelled right away.
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    // This backs the adapter, and click positions index into it. Each successful fetch clears it
    // and refills it.
    private val list: ArrayList<ModifyLessonTimeNeedMoreInfo> = arrayListOf();
    // The adapter, with its header and footer, is built the first time initRecyclerView reads it
    // during onCreate.
    private val adapter: LessonBottomBatchOptAdapter by lazy {

        LessonBottomBatchOptAdapter(list).apply {

            val headerView = DeviceUtils.inflateStyledTextView(
                this@LessonBottomBatchOptPanel.context, R.layout.layout_textview_padding_hor_20dp_center_vertical_bold, R.id.tvText, item_all_class,
                50, R.color.colorffffff, R.color.color222222, 16f
            )

            val footerView = DeviceUtils.inflateStyledTextView(
                this@LessonBottomBatchOptPanel.context, R.layout.layout_textview_padding_hor_20dp_center_vertical_bold, R.id.tvText, item_manuel_sel_class,
                60, R.color.colorffffff, R.color.color222222, 16f
            );

            addHeaderView(headerView)
            addFooterView(footerView)
            // Each row runs its callback when one is set, then dismisses; a null callback still
            // dismisses.
            headerView.setOnClickListener {
                allLessonOpt?.invoke()
                dismiss();
            }

            setOnItemClickListener { _, _, positon ->
                if (positon >= 0 && positon < list.size) {
                    list[positon].let { lessonRuleOpt?.invoke(it) }
                    dismiss();
                }
            }
            footerView.setOnClickListener {
                selLessonOpt?.invoke()
                dismiss();
            }
        }
    }

    private fun addDisposable(disposable: Disposable) {
        // A subscription that already ended before subscribe returned is not added.
        if (disposable.isDisposed)
            return

        compositeDisposable.add(disposable)
    }

    private fun initRecyclerView() {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DecorationUtils.createDividerDecoration(
                context, layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )

    }

    fun dispose() {
        // Nothing is disposed when no subscription was ever added, so the composite stays usable
        // in that case.
        if (compositeDisposable.size() > 0)
            if (!compositeDisposable.isDisposed)
                compositeDisposable.dispose()
    }

    constructor(context: Context, lessonApi: LessonApi, classId: Int, allLessonOpt: (() -> Unit)? = null, selLessonOpt: (() -> Unit)? = null, lessonRuleOpt: ((ModifyLessonTimeNeedMoreInfo) -> Unit)? = null) : super(context) {
        this.lessonApi = lessonApi
        this.classId = classId
        this.allLessonOpt = allLessonOpt
        this.selLessonOpt = selLessonOpt
        this.lessonRuleOpt = lessonRuleOpt
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()

    }

    @SuppressLint("AutoDispose")
    override fun doAfterShow() {
        super.doAfterShow()
        // The loading layout appears only while the list is empty, as on the first show. Later
        // shows refresh while the old rows stay visible.
        if (list.isEmpty()) {
            io.github.dalbeno.libprogresslayout.showLoadingLayout(progress_root, R.id.id_7f0a0482)
        }
        lessonApi.getLessonsRecurrences(classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                list.clear()
                // A null lesson_recurrence leaves the list empty after the clear above.
                bean.lesson_recurrence?.let {
                    list.addAll(it)
                }
                adapter.notifyDataSetChanged()
            }, { e ->
                RequestUiUtils.handleRequestError(e, null, progress_root)
            }, {
                // The loading state is stopped only by the completion callback. On error,
                // handleRequestError receives progress_root instead.
                RequestUiUtils.stopRefreshing(null, progress_root)
            }).also(::addDisposable)
    }

    override fun onCreate() {
        super.onCreate()
        // Title and recycler view are set up once, when the popup is created, not on each show.
        tvTitle.text = "选择要编辑的课节"
        initRecyclerView()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_lesson_bottom_batch_opt

    // These are assigned in the constructor body, after these null initializers run, so the values
    // passed in are the ones kept.
    var allLessonOpt: (() -> Unit)? = null;
    var selLessonOpt: (() -> Unit)? = null;
    var lessonRuleOpt: ((ModifyLessonTimeNeedMoreInfo) -> Unit)? = null;

    companion object {

        /**
         * Labels for the header and footer rows that are added around the rule rows.
         */
        val item_all_class = "全部课节"
        val item_manuel_sel_class = "手动选择课节"
    }

}
