/*
 * Shows one student work item, fetched by the id passed in the launching intent, in a refreshable
 * list filled by MomentDelegate. initDefCallOrder builds the views and shows the loading layout.
 * onResume and pull-to-refresh then call getDataFromNet, whose response fills the stored Moment,
 * the menu codes, the title, the delegate's data and this activity's result. The top-right buttons
 * act only after a response has set studentHomework: one opens a bottom menu built from the
 * returned menu codes, and the other shares the item. Choosing delete sends a delete request and
 * closes the screen when the response has no error.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.telrera.manban.progress.RequestUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StuWorkApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.OneStudentWork
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.ShareLargeImgDelegate2
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

class DetailStudentWorkActivity : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {

    /**
     * Holds the raw menu codes (strVal) returned by the server. It is cleared and refilled on each
     * load, and it is empty until the first load arrives.
     */
    private val menu = ArrayList<String>()
    /**
     * Stays -1 while unknown. Both network calls return early when it is negative, and each load
     * replaces it with the returned id, or with -1 if the response has no work.
     */
    var stuWorkId = -1
    /**
     * Stays null until a load succeeds. The menu button and the share button do nothing while it
     * is null.
     */
    private var studentHomework: Moment? = null
    val stuWorkApi by lazy { retrofit.create(StuWorkApi::class.java) }

    /**
     * 主要用于这个页面逻辑的填充，仅被使用到
     */
    protected val delegate by lazy { MomentDelegate(this) }
    private val shareLargeImg2: ShareLargeImgDelegate2 by lazy { ShareLargeImgDelegate2(this) }

    override fun layoutId(): Int {
        return R.layout.activity_lesson_classroom_detail_refresh_with_statusbar_2ivleft_2ivright
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.applyStyle(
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

        // Long titles such as "<name>同学作品" are shortened in the middle, so the start and end stay
        // visible.
        tvTitle?.ellipsize = TextUtils.TruncateAt.MIDDLE
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            if (studentHomework != null) {
                getBottomMenuDialog().show(supportFragmentManager, "点评操作菜单")
            }
        }
        // Stays hidden until a response brings a non-empty menu list (see getDataFromNet).
        ivRight?.visibility = View.GONE
        // initTitleGroup runs before any fetch, so menu is still empty here and this always
        // resolves to GONE. getDataFromNet sets the real visibility later.
        findViewById<AppCompatImageView>(R.id.iv_right_1).visibility =
            if (menu.contains(OneStudentWork.Menu.STUDENT_WORK_SHARE.strVal)) View.VISIBLE else View.GONE
        findViewById<AppCompatImageView>(R.id.iv_right_1).setImageResource(R.drawable.png_share_000000_24dp)
        findViewById<AppCompatImageView>(R.id.iv_right_1).setOnClickListener {
            // Taps are ignored while the loading layout is showing.
            if (isLoadingVisible(progressRoot)) return@setOnClickListener
            studentHomework?.let { moment ->
                if (!isLoadingVisible(progressRoot)) {
                    shareLargeImg2.moment = moment
                    shareLargeImg2.startShare()
                }
            }
        }
    }

    /**
     * A new dialog is built on each tap. Each known code becomes its desc label, in the order the
     * server sent them, and unknown codes are dropped. For example, menu [EDIT.strVal, X,
     * DEL.strVal] gives the two labels [EDIT.desc, DEL.desc].
     */
    private fun getBottomMenuDialog(): BottomMenuDialogX {
        val dialog = BottomMenuDialogX()
        val list = ArrayList<String>()
        menu.forEach {
            when (it) {
                OneStudentWork.Menu.STUDENT_WORK_EDIT.strVal -> {
                    list.add(OneStudentWork.Menu.STUDENT_WORK_EDIT.desc)
                }
                OneStudentWork.Menu.STUDENT_WORK_DEL.strVal -> {
                    list.add(OneStudentWork.Menu.STUDENT_WORK_DEL.desc)
                }
                OneStudentWork.Menu.STUDENT_WORK_SHARE.strVal -> {
                    list.add(OneStudentWork.Menu.STUDENT_WORK_SHARE.desc)
                }
            }
        }

        dialog.setArguments(
            list, "请选择要进行的操作", OneStudentWork.Menu.STUDENT_WORK_DEL.desc
        )
        dialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, text: String?, data: Any?) {
                // Actions are chosen by label text, not by position, so the desc values must be
                // distinct.
                when (text) {
                    OneStudentWork.Menu.STUDENT_WORK_DEL.desc -> {
                        studentHomeworkDel()
                    }
                    OneStudentWork.Menu.STUDENT_WORK_SHARE.desc -> {
                        // 点评功能的分享
                    }
                    OneStudentWork.Menu.STUDENT_WORK_EDIT.desc -> {
                        // Runs only when the loaded moment has a non-null id. When the user comes
                        // back, onResume loads the data again.
                        studentHomework?.let { moment ->
                            moment.id?.let { postId->
                                EditStudentHomeworkActivity.start(
                                    this@DetailStudentWorkActivity,
                                    moment,
                                    postId,
                                    128
                                )
                            }
                        }
                    }
                }
            }
        })
        return dialog
    }

    /**
     * Does nothing while loading or when the id is negative. The loading layout stays up until the
     * completion or error handler clears it.
     */
    private fun studentHomeworkDel() {
        if (isLoadingVisible(progressRoot)) {
            return
        }
        if (stuWorkId < 0) return
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(stuWorkApi.studentWorksDel(PostPack.studentWorksDel(stuWorkId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { result ->
                    if (result?.toastError(this) != true) {
                        finish()
                    }
                },
                Consumer<Throwable?> { throwable ->
                    RequestUiUtils.handleRequestError(
                        throwable,
                        refreshLayout,
                        progressRoot
                    )
                },
                Action { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) })
        )
    }

    /**
     * Left empty because all content comes from getDataFromNet.
     */
    override fun initData() {}

    override fun getDataFromLastContext() {
        // The key must match the one written in getIntent. A missing extra gives -1, which blocks
        // both requests.
        stuWorkId = intent.getIntExtra("student_work_id", -1)
    }

    /**
     * 点评内容
     */
    @SuppressLint("SetTextI18n")
    override fun getDataFromNet() {
        if (stuWorkId < 0) return

        addDisposable(
            stuWorkApi.studentWork(stuWorkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { work ->
                        work?.student_works?.type = Interaction.Type.student_works.value
                        // Sets the result on every load, so a caller using startForResult gets the
                        // latest parceled moment under "moment". If the response has no work, the
                        // result is RESULT_CANCELED.
                        work?.student_works?.let {
                            val intent = Intent()
                            intent.putExtra("moment", Parcels.wrap(it))
                            setResult(Activity.RESULT_OK, intent)
                        } ?: setResult(Activity.RESULT_CANCELED)
                        studentHomework = work?.student_works
                        stuWorkId = work?.student_works?.id ?: -1
                        // Replaces the menu instead of merging with it, so codes removed on the
                        // server disappear on refresh.
                        menu.clear()
                        work?.menu?.let {
                            menu.addAll(it)
                        }
                        ivRight?.visibility =
                            if (menu.isEmpty()) View.GONE else View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.iv_right_1).visibility =
                            if (!menu.contains(OneStudentWork.Menu.STUDENT_WORK_SHARE.strVal)) View.GONE else View.VISIBLE
                        // Clears both the base list and the delegate's dataMap before refilling,
                        // so a refresh does not add duplicate rows.
                        list.clear()
                        delegate.dataMap.clear()
                        work?.student_works?.let {
                            delegate.listHomeworkDataAddType(it)
                        }
                        work?.student_works?.student?.name?.let { name ->
                            tvTitle?.text = "$name" + "同学作品"
                        }
                        adapter?.notifyDataSetChanged()
                    }, Consumer<Throwable?> { throwable ->
                        RequestUiUtils.handleRequestError(
                            throwable,
                            refreshLayout,
                            progressRoot
                        )
                    }, Action { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
                )
        )
    }

    /**
     * Runs no fetch itself. The first getDataFromNet comes from onResume, and the loading layout
     * shown last is cleared by stopRefreshing when that request ends.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    /**
     * The list shows the delegate's adapter, which is what listHomeworkDataAddType fills.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        return delegate.adapter
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloads on every resume, including the return from EditStudentHomeworkActivity.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    companion object {
        /**
         * The only place that writes "student_work_id", which getDataFromLastContext reads.
         */
        private fun getIntent(context: Context, studentWorksId: Int): Intent {
            val intent = Intent(context, DetailStudentWorkActivity::class.java)
            intent.putExtra("student_work_id", studentWorksId)
            return intent
        }

        fun start(context: Context, studentWorksId: Int) {
            context.startActivity(getIntent(context, studentWorksId))
        }

        /**
         * The caller's onActivityResult receives the result set in getDataFromNet.
         */
        fun startForResult(activity: Activity, studentWorksId: Int, requestCode: Int) {
            activity.startActivityForResult(getIntent(activity, studentWorksId), requestCode)
        }

        fun start(context: Context, studentWorksId: Int, flag: Int?) {
            val intent = getIntent(context, studentWorksId)
            if (flag != null) {
                // Assigning here replaces all existing intent flags. A null flag keeps the
                // defaults.
                intent.flags = flag
            }
            context.startActivity(intent)
        }
    }
}
