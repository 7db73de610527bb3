/*
 * Shows an organization's store profile for editing and submits it. The org header (name, phone,
 * address, logo), the description and up to six images are loaded from orgStoreInfo. The save
 * button copies the description into the cached store, clears focus and calls syncUploadAndSubmit.
 * allMediaUploadOssSuccessToSubmit then builds a PostPack through checkSubmit and posts
 * orgStoreInfoUpdate. On success the screen finishes with RESULT_OK. A later RESULT_OK for request
 * code 10 reloads only the header, so the user's unsaved media and text are kept.
 */
package com.telrera.manban.ui.me.activity.sel_class_center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.OneOrgStore
import com.telrera.manban.api.bean.OrgStore
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.MediaGridAdapter
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_open_class_center.*

open class OpenClassCenterActivity : BaseAddSubActivity() {

    // The total limit equals the image limit and no videos are allowed, so every one of the six
    // slots is an image.
    override val maxMediaSelectable: Int = 6

    /** 支持的视频(标准video)数量 */
    override val maxVideoNumSelectable: Int = 0

    /** 支持的图片数量 */
    override val maxImageNumSelectable: Int = 6

    // Built on first use from the inherited retrofit instance.
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    // Last store returned by a full load. It stays null until then, or if the server sends no
    // store, and the save button writes the description into it.
    private var orgStore: OrgStore? = null

    override fun getAudioLinearLayout(): LinearLayout = findViewById<LinearLayout>(R.id.audioLinearLayout)

    override fun getFileLinearLayout(): LinearLayout = findViewById<LinearLayout>(R.id.fileLinearLayout)

    // Three-column grid using the shared adapter, spaced by SpaceItemDecoration.
    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpaceItemDecoration(this, 3, 6, false))
    }

    // Returns null: this screen supplies no bottom menu layout.
    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return null
    }

    // Left empty because both start helpers launch the screen without extras.
    override fun getDataFromLastContext() {

    }

    // A full load, which replaces the media list and the description.
    override fun getDataFromNet() {
        getDataFromNetJustForOrg(false)
    }


    override fun getRecyclerView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    // With justRefreshOrg true, only the header and the cached store's org change. With false,
    // orgStore, the server media and the description text are replaced too. The header is filled
    // in both cases.
    private fun getDataFromNetJustForOrg(justRefreshOrg: Boolean) = addDisposable(
        lessonApi.orgStoreInfo(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item: OneOrgStore ->
                item.org_store?.org.let {
                    // The call uses plain let rather than ?.let, so this block runs even when the
                    // response has no org. It then falls back to the session's current org, and if
                    // both are null it skips the header.
                    val org = it ?: mSession.curOrg
                    if (org == null) return@let
                    findViewById<TextView>(R.id.tvOrgName).text = org.name
                    findViewById<TextView>(R.id.tvOrgPhone).text = org.tel
                    findViewById<TextView>(R.id.tvOrgAddress).text = org.address
                    ImageLoader2.loadWhiteRoundedImage(org.logo(), 80, findViewById<ImageView>(R.id.ivOrgLogo), 4)
                }
                if (justRefreshOrg) {
                    // If no store was cached yet, the safe call makes this a no-op.
                    orgStore?.setOrg(item.org_store?.org ?: mSession.curOrg)
                    return@subscribe
                }

                this.orgStore = item.org_store
                // A missing store leaves the current media and text untouched.
                if (this.orgStore == null) return@subscribe
                serverMediasReset(this.orgStore?.attachments)
                findViewById<EditText>(R.id.etContent).setText(this.orgStore?.describe)
            }, { throwable ->
                RequestUiUtils.handleRequestError(throwable, refresh_layout, progressRoot)
            }, {
                // Completion hides the refresh spinner and loading overlay that were shown by
                // initDefCallOrder.
                RequestUiUtils.stopRefreshing(refresh_layout, progressRoot)
            })
    )

    override fun layoutId(): Int = R.layout.activity_open_class_center

    override fun initStatusBar() {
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
        // The header title text for this screen.
        tvTitle?.text = "开启选课中心"
    }

    // The item ratio is 720/1280 = 0.5625, so a 180px-wide cell is 101.25px tall.
    override fun initAdapter(): MediaGridAdapter {
        return MediaGridAdapter(
            listMedias = listMedias,
            maxMediaSelectable = maxMediaSelectable,
            maxImgSelectable = maxImageNumSelectable,
            ratioOfItemWidthHeight = 720.0f / 1280
        )
    }

    override fun initOtherView() {
        initRecyclerView(recyclerView)
        refresh_layout.setOnRefreshListener {
            getDataFromNet()
        }
        refresh_layout.setColorSchemeResources(R.color.themeColor)
        // A refresh listener is set, but pull-to-refresh is disabled, so only code triggers
        // reloads.
        refresh_layout.isEnabled = false

        tvBtnAddOnlineCard.setOnClickListener {
            // The cached copy is updated here, while checkSubmit reads the text from the view
            // again when it builds the pack.
            orgStore?.describe = etContent.text.toString()
            clearEditViewFocus()
            syncUploadAndSubmit()
        }
    }

    // Views and the adapter are set up before the fetch. The loading overlay is shown last and is
    // cleared by the fetch's completion or error handler.
    override fun initDefCallOrder() {
        initStatusBar()

        getDataFromLastContext()

        initTitleGroup()

        initOtherView()
        initData()

        getDataFromNet()
        showLoadingLayout(progressRoot, R.id.supplier_page_progressBar)
    }


    override fun allMediaUploadOssSuccessToSubmit() {
        // Passing true skips the in-progress check, which would otherwise reject the submit while
        // the upload's loading overlay is visible.
        val pack = checkSubmit(true)
        if (pack == null) return


        addDisposable(lessonApi.orgStoreInfoUpdate(pack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item: OneOrgStore?  ->
                setResult(Activity.RESULT_OK)
                // Finishing with RESULT_OK lets a caller that used startForResult react to the
                // update.
                finish()
            }, { throwable: Throwable ->
                RequestUiUtils.handleRequestError(throwable, refresh_layout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refresh_layout, progressRoot)
            })
        )
    }

    override fun preCheckSubmit(): Boolean {
        // Blocks a second submit while the loading overlay is showing.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return false
        }
        return true
    }

    /**
     * 组装门店信息的提交数据
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        // Only callers that pass false are stopped by a visible overlay.
        if ((!loadingContinue) && isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return null
        }
        val et_org_store_describe = findViewById<EditText>(R.id.etContent).text.toString()
        return PostPack.orgStoreInfoUpdate(
            orgId,
            getAttachmentModels(),
            et_org_store_describe,
        )
    }

    companion object {
        public fun start(context: Context) {
            context.startActivity(Intent(context, OpenClassCenterActivity::class.java))
        }

        public fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, OpenClassCenterActivity::class.java), requestCode)
        }
    }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.etContent).clearFocus()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10 with RESULT_OK triggers a reload, and only the header is refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            getDataFromNetJustForOrg(true)
        }
    }

}
