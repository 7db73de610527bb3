/*
 * Shows a student's follow-up records in a paged, pull-to-refresh list where the user can view
 * attached media, edit a record or delete it. The student id comes from the intent that start
 * builds. getDataFromNet reloads the first page on every resume, refresh or delete, and stores the
 * last entry's create time as the cursor. setEnableLoadMore then registers a listener that fetches
 * the next page from that cursor. Every response handler writes into the same inherited list, and
 * a page of fewer than 20 entries ends paging.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.me.activity.student_info.UpdateFollowUpRecordActivity
import com.telrera.manban.ui.me.activity.student_info.adapter.StuActDetailEntry
import com.telrera.manban.ui.me.activity.student_info.adapter.StudentActAdapter
import com.telrera.manban.ui.me.activity.student_info.body.DeleteUpRecordBody
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

@SuppressLint("AutoDispose")
open class HistoryStudentActActivity : BaseRecyclerRefreshFragActivity<StuActDetailEntry>() {
    /**
     * Built on first use, so the inherited retrofit instance is only touched once the activity
     * actually makes a request.
     */
    private val studentApi: StudentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    /**
     * Stays -1 when the intent carries no student_id extra, and that value is then sent to the API
     * unchanged.
     */
    private var studentId: Int = -1

    /**
     * Create time of the last loaded entry, used as the paging cursor; 0 when that entry has no
     * create time.
     */
    private var cursor: Long = 0

    override fun adapter(): BaseQuickAdapter<*, *> {
        // A transparent spacer footer is added here, separate from the lazy footer that marks the
        // end of the list.
        val adapter = initAdapter()
        adapter.addFooterView(
            DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
            )
        )
        // Keeps the empty view hidden until the first response decides whether the list is really
        // empty.
        adapter.isUseEmpty(false)
        return adapter
    }

    override fun getDataFromLastContext() {
        // Read before the recycler view is set up, so every later request uses this id.
        studentId = intent.getIntExtra("student_id", -1)
    }

    override fun getDataFromNet() {
        // Shows the loading layout; the completion callback below hides it again through
        // stopRefreshing.
        showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content)
        addDisposable(
            studentApi.getStudentActivity(studentId, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { it ->
                        list.clear()
                        // A null list in the response leaves the list cleared, and the empty view
                        // is then shown.
                        if (it.student_activities != null) {
                            list.addAll(it.stuActEntry)
                        }
                        adapter.isUseEmpty(list.isEmpty())
                        adapter.notifyDataSetChanged()
                        //触发加载更多
                        cursor = if (it.student_activities?.lastOrNull()
                                ?.student_activity?.create_time != null
                        ) {
                            // The cursor prefers the activity record's time, then the lead's. For
                            // example, a last entry with no student_activity and a
                            // leads.create_time of 1650 gives a cursor of 1650; an entry with
                            // neither gives 0.
                            it.student_activities?.lastOrNull()
                                ?.student_activity?.create_time!!.toLong()
                        } else if (it.student_activities?.lastOrNull()
                                ?.leads?.create_time != null
                        ) {
                            it.student_activities?.lastOrNull()
                                ?.leads?.create_time!!
                        } else {
                            0
                        }
                        // A page of 20 or more entries enables load more. A shorter or empty page
                        // disables it and appends the end footer. For example, 7 entries disable
                        // paging.
                        if (CollectionUtils.isEmpty(it.student_activities)) {
                            setEnableLoadMore(adapter, false, cursor, 0)
                            // Checking the parent means the single footer view is added only once,
                            // however often the list reloads.
                            if (footer.parent == null) {
                                adapter.addFooterView(footer)
                            }
                        } else if (!CollectionUtils.isEmpty(it.student_activities) && it.student_activities!!.size < 20) {
                            if (footer.parent == null) {
                                adapter.addFooterView(footer)
                            }
                            // With paging disabled, the cursor and cpp passed here are not used.
                            setEnableLoadMore(adapter, false, cursor, it.cpp)
                        } else {
                            setEnableLoadMore(adapter, true, cursor, it.cpp)
                        }
                    }, { e ->
                        RequestUiUtils.handleRequestError(
                            e,
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            progressRoot
                        )
                    }, {
                        RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout), progressRoot)
                    })
        )
    }

    /**
     * Open so that subclasses can supply their own adapter; adapter() still adds the spacer footer
     * to whatever this returns.
     */
    open fun initAdapter(): BaseQuickAdapter<*, *> {
        val adapter = StudentActAdapter(list)
        val view = DeviceUtils.inflateView(
            this,
            R.layout.layout_tip_empty_magnifier
        )
        val textView = view.findViewById<TextView>(R.id.tv_empty_tip)
        textView.text = "暂无跟进记录"
        adapter.setEmptyView(view)
        adapter.isUseEmpty(false)
        // Child views are told apart by type: a FrameLayout is a media tile and a TextView is an
        // action button. The bounds check guards against a position that no longer matches the
        // list after a reload.
        adapter.setOnItemChildClickListener { _, it, position ->
            if (position >= 0 && position < list.size) {
                if (it is FrameLayout) {
                    val item = list[position].bean
                    //点击图片 视频
                    val record: Any?
                    if (item?.student_activity != null) {
                        record = item.student_activity
                    } else if (item?.leads != null) {
                        record = item.leads
                    } else {
                        return@setOnItemChildClickListener
                    }
                    if (record is ActivityBean) {
                        val imgAndVideoList = AttachmentsClassifyUtil.getImageAndVideo(record.attachments)
                        val msImg = it.findViewById<ImageView>(R.id.ivMediaVideo) ?: return@setOnItemChildClickListener
                        // The tile's position among its FlexboxLayout siblings is used as the
                        // index into the classified attachments. The tiles must therefore be laid
                        // out in the same order that getImageAndVideo returns.
                        val index = (it.parent as FlexboxLayout?)?.indexOfChild(it) ?: return@setOnItemChildClickListener
                        val url = imgAndVideoList[index].url ?: return@setOnItemChildClickListener
                        val type = imgAndVideoList[index].type
                        // Videos play in SimplePlayer with a snapshot URL and the tile's
                        // ImageView. Images open the preview over the images only, so the clicked
                        // URL is looked up again in that filtered list.
                        if (type == Attachment.Type.video.`val`) {
                            SimplePlayer.start(this, url, ImageLoader2.videoSnapshotUrl(url), msImg)
                        } else if (type == Attachment.Type.image.`val`) {
                            val imgs = arrayListOf<String>()
                            val imageAttachments = arrayListOf<Attachment>()
                            for (attachment in imgAndVideoList) {
                                if (attachment.type == Attachment.Type.image.`val`) {
                                    imageAttachments.add(attachment)
                                }
                            }
                            imageAttachments.forEach { attachment ->
                                imgs.add(attachment.url ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Any"))
                            }
                            // For attachments [image A, video B, image C], clicking C gives index
                            // 2 in the mixed list but imgIndex 1 in [A, C].
                            val imgIndex = imgs.indexOf(url)
                            val selectList = ArrayList<NewLocalMedia>()
                            for (img in imgs) {
                                val localMedia = NewLocalMedia()
                                localMedia.setPath(img)
                                selectList.add(localMedia)
                            }
                            PicturePreviewActivity.start(this, imgIndex, selectList)
                        }
                    } else if (record is Leads) {
                        // A lead record has no media viewer and only shows a toast.
                        ToastUtils3.showShort("线索")
                    }

                } else if (it is TextView) {
                    val item = list[position].bean ?: return@setOnItemChildClickListener
                    val id = it.getId()
                    // Delete and edit both need student_activity, so clicking them on a lead-only
                    // entry does nothing.
                    if (id == R.id.tv_del) {
                        //删除
                        showDelStuActDialog(item.student_activity ?: return@setOnItemChildClickListener)
                    } else if (id == R.id.tv_update) {
                        //编辑
                        UpdateFollowUpRecordActivity.start(
                            this@HistoryStudentActActivity,
                            item.student_activity ?: return@setOnItemChildClickListener
                        )
                    }
                }
            }
        }
        return adapter
    }


    /**
     * Each call replaces the load-more listener with a closure that captures lastCursor. Every
     * successful page then calls this again with the new cursor, so the next scroll asks for the
     * page after it.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean,lastCursor:Long,type:Int) {
        adapter.setEnableLoadMore(enable)
        if (enable) {
            adapter.setOnLoadMoreListener({
                addDisposable(
                    studentApi.getStudentActivity(studentId,lastCursor,type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it.student_activities != null) {
                                list.addAll(it.stuActEntry)
                            }
                            if (CollectionUtils.isEmpty(it.student_activities)) {
                                // An empty page ends paging and shows the end footer.
                                adapter.loadMoreEnd(true)
                                if (footer.parent == null) {
                                    adapter.addFooterView(footer)
                                }
                            } else {
                                //触发加载更多
                                cursor = if (it.student_activities?.last()
                                        ?.student_activity?.create_time != null
                                ) {
                                    it.student_activities?.last()
                                        ?.student_activity?.create_time!!.toLong()
                                } else if (it.student_activities?.last()
                                        ?.leads?.create_time != null
                                ) {
                                    it.student_activities?.last()?.leads?.create_time!!
                                } else {
                                    0
                                }
                                if (!CollectionUtils.isEmpty(it.student_activities) && it.student_activities!!.size < 20) {
                                    // With enable false no listener is registered, so passing
                                    // lastCursor rather than the new cursor has no effect.
                                    setEnableLoadMore(adapter, false,lastCursor,it.cpp)
                                    if (footer.parent == null) {
                                        adapter.addFooterView(footer)
                                    }
                                } else {
                                    if (!CollectionUtils.isEmpty(it.student_activities)) {
                                        setEnableLoadMore(adapter, true,cursor,it.cpp)
                                    } else {
                                        setEnableLoadMore(adapter, true,cursor,it.cpp)
                                    }
                                }

                            }
                            // Notifies the activity's adapter property, not the parameter, after
                            // the new entries are appended.
                            this.adapter.notifyDataSetChanged()
                        }, {
                            // Marks the load-more attempt as failed before the shared error
                            // handling runs.
                            adapter.loadMoreFail()
                            RequestUiUtils.handleRequestError(
                                it,
                                findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                                progressRoot
                            )
                        }, {
                            // Clears the adapter's loading state after a successful page.
                            adapter.loadMoreComplete()
                        })
                )
            }, recyclerView)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so edits made in UpdateFollowUpRecordActivity show when the
        // user returns.
        getDataFromNet()
    }

    //删除跟进记录
    private fun showDelStuActDialog(bean: ActivityBean) {
        // The delete request is sent only after the user confirms. Success reloads the whole list
        // from the first page.
        AlertDialog.Builder(this).setTitle("是否删除当前跟进记录？")
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content)
                addDisposable(
                    studentApi.delStuFollowUp(
                        DeleteUpRecordBody(bean.id)
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            ToastUtils3.showSuccess("删除成功")
                            getDataFromNet()
                        }, { e ->
                            RequestUiUtils.handleRequestError(e, findViewById<SwipeRefreshLayout>(R.id.refresh_layout), progressRoot)
                        }, {
                            RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout), progressRoot)
                        })
                )
            }
            .create()
            .show()
    }

    companion object {
        fun start(context: Context, studentId: Int) {
            val intent = Intent(context, HistoryStudentActActivity::class.java)
            // The key must match the one read in getDataFromLastContext.
            intent.putExtra("student_id", studentId)
            context.startActivity(intent)
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh also restarts from the first page and resets the cursor.
        getDataFromNet()
    }

    override fun initData() {

    }

    /**
     * The status bar and the intent data are handled before the title and recycler view are built.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initStatusBar() {
        // Skipped when the layout has no status bar placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "跟进记录"
    }

    /**
     * Created once and shared by both response handlers, which is why they check its parent before
     * adding it.
     */
    private val footer: View by lazy {
        DeviceUtils.createMatchWidthView(
            this,
            resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
            R.color.transparent
        )
    }


    override fun layoutId(): Int {
        return R.layout.activity_history_student_activity
    }
}
