/*
 * Screen for adding a new learning station or editing one passed in the intent, built on
 * BaseAddSubActivity, which holds the media list and upload flow. start() wraps the station into
 * the extra that getDataFromLastContext unwraps, and initOtherView then fills the form from it.
 * The Save button calls syncUploadAndSubmit. The allMediaUploadOssSuccessToSubmit override calls
 * submit, which reads the form through checkSubmit and calls the update or add endpoint. Whether
 * learningStation is null decides between edit and add for the title, the endpoint and the id
 * sent.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrera.manban.R
import com.telrera.manban.api.ClassroomApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonEditItem3
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity

import com.orhanobut.logger.Logger

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import java.util.Date

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import org.parceler.Parcels

/**
 * 添加和更新 教学点界面
 */
@SuppressLint("AutoDispose")
open class AddOrUpdateLearningStationActivity : BaseAddSubActivity() {

    /**
     * Allows no videos and a single image, with a total of one media item.
     */
    override val maxVideoNumSelectable: Int = 0

    override val maxImageNumSelectable: Int = 1

    override val maxMediaSelectable: Int = 1

    companion object {
        /**
         * Starting without a station opens the screen in add mode.
         */
        fun start(activity: Activity) {
            start(activity, null)
        }

        fun start(activity: Activity, station: LearningStation?) {
            val starter = Intent(activity, AddOrUpdateLearningStationActivity::class.java)
            // The "learning_station" key must match the one read in getDataFromLastContext.
            starter.putExtra("learning_station", Parcels.wrap(station))
            activity.startActivity(starter)
        }
    }

    //编辑教学点使用
    var learningStation: LearningStation? = null

    /**
     * Stays -1 when adding; initOtherView sets it from the station's id, and it is sent in the
     * PostPack.
     */
    var learningStationId = -1

    val classRoomApi: ClassroomApi by lazy { retrofit.create(ClassroomApi::class.java) }

    /**
     * A null pack from checkSubmit stops here with no request. The activity only finishes on
     * completion. On error, the failure is shown on progressRoot and the screen stays open so the
     * user can retry.
     */
    private fun submit(onNext: Consumer<EmptyResult>) {
        val pack = checkSubmit(true) ?: return
        val b: Observable<EmptyResult>? = if (learningStation != null) classRoomApi.updateLearningStation(pack)
        else null

        // The add endpoint is used only when there is no station being edited.
        val observable = b ?: classRoomApi.addLearningStation(pack)

        // The request runs on the io scheduler, and results are handled on the main thread so
        // toasts and finish() touch the UI safely.
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onNext.accept(it) }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                    Logger.e(it, "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
                }, {
                    this.finish()
                }))
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        submit {
            ToastUtils3.show("提交成功")
            Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.et_desc).clearFocus()
    }

    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)

    override fun getDataFromLastContext() {
        learningStation = Parcels.unwrap<LearningStation>(intent.getParcelableExtra("learning_station"))
    }

    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    override fun initOtherView() {
        // Any non-null station gives the edit title, whatever its contents.
        tvTitle?.text = learningStation?.run { "编辑教学点" } ?: "新增教学点"
        initRecyclerView()
        // A station with a null id also falls back to -1.
        learningStationId = learningStation?.id ?: -1
        findViewById<CommonEditItem3>(R.id.et_Input_name).rightText = learningStation?.name
        findViewById<CommonEditItem3>(R.id.et_Input_address).rightText = learningStation?.address
        findViewById<EditText>(R.id.et_desc).setText(learningStation?.note)
        // Loads the station's existing attachments into the media list; in add mode this receives
        // null.
        serverMediasReset(learningStation?.attachments)
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        // Three-column vertical grid, which matches the column count given to SpaceItemDecoration.
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        recyclerView.addItemDecoration(SpaceItemDecoration(this, 3, 6, false))

    }

    override fun initStatusBar() {
        statusBarPlaceholder?.run {
            StatusBarUtils.setStatusBarStyle(this@AddOrUpdateLearningStationActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.text = "保存"
        tvRight?.setOnClickListener {
            // Focus is cleared before reading the fields so the text being edited is final, then
            // the keyboard is hidden.
            clearEditViewFocus()
            DeviceUtils.hideKeyboard(tvRight)
            syncUploadAndSubmit()
        }
    }

    /**
     * Blocks a second submit while the loading view is visible. Name and address must be
     * non-blank, while the description is optional.
     */
    override fun preCheckSubmit(): Boolean {
        if (progressRoot.isLoadingVisible()) {
            ToastUtils3.show("正在提交")
            return false
        }

        if (findViewById<CommonEditItem3>(R.id.et_Input_name).rightText.isBlank()) {
            ToastUtils3.show("请输入教学点名字")
            return false
        }

        if (findViewById<CommonEditItem3>(R.id.et_Input_address).rightText.isBlank()) {
            ToastUtils3.show("请输入教学点地址")
            return false
        }

        return true
    }

    /**
     * Field values are trimmed, so "  Hall A " is sent as "Hall A". The submit path passes true,
     * which skips the loading toast.
     */
    override fun checkSubmit(safeCheck: Boolean): PostPack? {
        if (!safeCheck && progressRoot.isLoadingVisible()) {
            ToastUtils3.show("正在提交")
        }

        val name = findViewById<CommonEditItem3>(R.id.et_Input_name).rightText.trim()

        val address = findViewById<CommonEditItem3>(R.id.et_Input_address).rightText.trim()

        val desc = findViewById<EditText>(R.id.et_desc).text.toString().trim()

        // Attachment models come from the base class's media list.
        val attachmentModels = this.attachmentModels

        return PostPack.addOrUpdateLearningStation(name, address, desc, attachmentModels, learningStationId)
    }

    /**
     * This screen has no bottom menu buttons.
     */
    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = null

    /**
     * The layout must contain every view id looked up above.
     */
    override fun layoutId(): Int = R.layout.activity_add_or_update_learning_station
}
