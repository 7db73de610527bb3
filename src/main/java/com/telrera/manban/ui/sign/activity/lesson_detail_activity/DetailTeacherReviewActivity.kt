/*
 * Shows one teacher's review of one student for one lesson, loaded from the server, and lets the
 * user share, edit or delete it. The lesson and student ids arrive as intent extras and are read
 * before the first load. getDataFromNet runs again on every resume and pull-to-refresh. Each
 * response replaces the review, its id, the server's menu keys and the list rows held by
 * MomentDelegate, then sets the activity result and the title. The menu keys decide which
 * title-bar buttons show and which actions the bottom dialog offers.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.telrera.manban.progress.RequestUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.OneTeacherReview.Menu.TEACHER_REVIEW_DEL
import com.telrera.manban.api.bean.OneTeacherReview.Menu.TEACHER_REVIEW_EDIT
import com.telrera.manban.api.bean.OneTeacherReview.Menu.TEACHER_REVIEW_SHARE
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.setStatusBar
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.ShareLargeImgDelegate2
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import io.reactivex.schedulers.Schedulers
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

class DetailTeacherReviewActivity : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {

    private var teacherReview: Moment? = null
    /**
     * Both ids stay -1 when the extra is missing, and getDataFromNet makes no request while either
     * is negative.
     */
    private var stuId: Int = -1
    private var lessonId: Int = -1
    private val delegate: MomentDelegate by lazy { MomentDelegate(this) }

    //网络请求
    private val teacherApi by lazy { retrofit.create(TeacherApi::class.java) }

    companion object {
        /**
         * The extra keys written here must match the ones getDataFromLastContext reads.
         */
        private fun getIntent(context: Context, lessonId: Int, stuId: Int): Intent {
            val intent = Intent(context, DetailTeacherReviewActivity::class.java)
            intent.putExtra("student_id", stuId)
            intent.putExtra("lesson_id", lessonId)
            return intent
        }

        fun start(context: Context, lessonId: Int, stuId: Int) {
           context.startActivity(getIntent(context, lessonId, stuId))
        }

        fun startForResult(activity: Activity, lessonId: Int, stuId: Int, requestCode: Int) {
            activity.startActivityForResult(getIntent(activity, lessonId, stuId), requestCode)
        }

        /**
         * This overload takes stuId before lessonId, the reverse of the first start. A call with
         * only three Int arguments resolves to the first start, because Kotlin prefers the
         * overload that needs no default, so only calls that pass a flag reach this one. A null
         * flag leaves the intent flags unchanged.
         */
        fun start(context: Context, stuId: Int, lessonId: Int, flag: Int? = null) {
            context.startActivity(
                getIntent(context, lessonId, stuId).apply {
                    flag?.let {
                        this.flags = it
                    }
                }
            )
        }

    }

    override fun layoutId() = com.telrera.manban.R.layout.activity_lesson_classroom_detail_refresh_with_statusbar_2ivleft_2ivright

    override fun adapter(): BaseQuickAdapter<*, *> {
        return delegate.adapter
    }

    /**
     * The ids must be read before the views are set up. The loading layout shown last covers the
     * content below the title divider until a request ends through RequestUiUtils.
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

    override fun initData() {
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            setStatusBar(context = this, status = StatusBarStyle.LIGHT, placeHolderView = it, lightColor = com.telrera.manban.R.color.colorffffff, normalColor = com.telrera.manban.R.color.color2D000000)
        }
    }

    override fun getDataFromLastContext() {
        lessonId=intent.getIntExtra("lesson_id", -1)
        stuId=intent.getIntExtra("student_id", -1)
    }

    /**
     * Stays -1 until a response carries a review with an id; teacherReviewsDel does nothing while
     * it is negative.
     */
    private var teacherReviewId: Int = -1


    @SuppressLint("SetTextI18n")
    override fun getDataFromNet() {
        if (lessonId < 0 || stuId < 0) return

        addDisposable(teacherApi.teacherReview(lessonId, stuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe({
                    // Sets the teacher_review interaction type on the moment before it is passed
                    // to the delegate.
                    it?.teacher_review?.let {
                        it.type=Interaction.Type.teacher_review.value
                    }


                    val moment= it?.teacher_review
                    if (moment != null) {
                        // The result is set again on each fetch, so a caller using startForResult
                        // gets the latest review under "moment", or RESULT_CANCELED when the
                        // server returned none.
                        setResult(RESULT_OK, Intent().apply { putExtra("moment", Parcels.wrap(moment)) })
                    } else {
                        setResult(RESULT_CANCELED)
                    }

                    teacherReview = it?.teacher_review
                    teacherReviewId = it?.teacher_review?.id ?: -1
                    // The menu is cleared before it is refilled, so keys from an earlier response
                    // do not carry over. A null or empty menu hides the more button.
                    menu.clear()
                    it?.menu?.let { menuItems ->
                        menu.addAll(menuItems)
                    }
                    ivRight?.visibility = if (menu.isEmpty()) View.GONE else View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.iv_right_1).visibility = if (menu.contains(TEACHER_REVIEW_SHARE.strVal)) View.VISIBLE else View.GONE


                    // The list and the delegate's map are both emptied before rows are added, so
                    // repeated refreshes do not duplicate rows.
                    list.clear()
                    delegate.dataMap.clear()

                    teacherReview?.let {
                        delegate.listTeacherReviewDataAddType(it)
                    }


                    // The title changes only when the student name is present. A "title" extra
                    // takes priority; otherwise a name such as "A" gives "点评A同学".
                    it?.teacher_review?.student?.name?.let {
                        intent.getStringExtra("title")?.let {
                            tvTitle?.text = it
                        } ?: kotlin.run {
                            tvTitle?.text = "点评$it" + "同学"
                        }
                    }

                    adapter?.notifyDataSetChanged()
                }, { error -> RequestUiUtils.handleRequestError(error, refreshLayout, progressRoot) }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) })
        )

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        ivRight?.setImageResource(com.telrera.manban.R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            if (teacherReview != null)
                getBottomMenuDialog().show(supportFragmentManager, "点评操作菜单")
        }
        // On the first call the menu is still empty, so both right-hand buttons stay hidden until
        // a response fills it.
        ivRight?.visibility = if (menu.isEmpty()) View.GONE else View.VISIBLE
        findViewById<AppCompatImageView>(R.id.iv_right_1).visibility = if (menu.contains(TEACHER_REVIEW_SHARE.strVal)) View.VISIBLE else View.GONE
        findViewById<AppCompatImageView>(R.id.iv_right_1).setImageResource(com.telrera.manban.R.drawable.png_share_000000_24dp)



        findViewById<AppCompatImageView>(R.id.iv_right_1)
                .setOnClickListener l@{
                    // Taps are ignored while the loading layout is visible, and also before any
                    // review has loaded.
                    if (isLoadingVisible(progressRoot)) return@l
                    teacherReview?.let {
                        if (isLoadingVisible(progressRoot)) {
                        } else {
                            shareLargeImg2.moment = it
                            shareLargeImg2.startShare()
                        }
                    }

                }
    }

    /**
     * Created on the first share tap, which receives the current review before it starts sharing.
     */
    private val shareLargeImg2: ShareLargeImgDelegate2 by lazy { ShareLargeImgDelegate2(this) }



    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume shows changes made in EditTeacherReviewActivity after the user
        // returns from it.
        getDataFromNet()
    }

    /**
     * Raw menu keys from the last response, in server order. Both the title-bar buttons and the
     * bottom dialog read them.
     */
    private val menu = mutableListOf<String>()
    /**
     * Known keys are turned into their desc labels in server order, and unknown keys are dropped.
     * The listener then matches the chosen item by label, so each desc must stay unique. Choosing
     * the share label here does nothing.
     */
    private fun getBottomMenuDialog(): BottomMenuDialogX {
        val bottomMenuDialogX = BottomMenuDialogX()
        val menuList = mutableListOf<String>()
        menu.forEach {
            if (it == TEACHER_REVIEW_EDIT.strVal) {
                menuList.add(TEACHER_REVIEW_EDIT.desc)
            } else if (it == TEACHER_REVIEW_DEL.strVal) {
                menuList.add(TEACHER_REVIEW_DEL.desc)
            } else if (it == TEACHER_REVIEW_SHARE.strVal) {
                menuList.add(TEACHER_REVIEW_SHARE.desc)
            }
        }

        // The dialog lists only the actions the server menu holds.
        bottomMenuDialogX.setArguments(ArrayList(menuList), "请选择要进行的操作", TEACHER_REVIEW_DEL.desc)
        bottomMenuDialogX.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(index: Int, item: String?, extra: Any?) {
                when (item) {
                    TEACHER_REVIEW_DEL.desc -> {
                        teacherReviewsDel()
                    }
                    TEACHER_REVIEW_SHARE.desc -> {
                    }
                    TEACHER_REVIEW_EDIT.desc -> {
                        teacherReview?.let {
                            // Passes request code 121. The updated review is shown after return
                            // because onResume fetches it again.
                            EditTeacherReviewActivity.start(context = this@DetailTeacherReviewActivity, teacherReview = it, requestCode = 121)
                        }
                    }
                }
            }
        })

        return bottomMenuDialogX
    }

    /**
     * Does nothing while a load is showing or before a review id is known. It covers the content
     * with the loading layout, and on success it closes the screen unless toastError returns true.
     * Errors and completion go through RequestUiUtils.
     */
    private fun teacherReviewsDel() {
        if (isLoadingVisible(progressRoot)) return

        if (teacherReviewId < 0) return

        showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(
            teacherApi.teacherReviewsDel(PostPack.teacherReviewsDel(teacherReviewId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it?.toastError(this) == true) {
                    } else {
                        finish()
                    }
                }, { error -> RequestUiUtils.handleRequestError(error, refreshLayout, progressRoot) }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) })
        )

    }
}
