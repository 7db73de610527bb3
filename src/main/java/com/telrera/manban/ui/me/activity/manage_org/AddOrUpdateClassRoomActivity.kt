/*
 * Screen for adding or editing a classroom, built on BaseAddSubActivity's media handling. An
 * optional ClassRoom arrives through the intent. initOtherView fills the name, note, attachments
 * and learning station from it and records its id. getDataFromNet asks the server which fields
 * apply and hides the learning station row when learning_station_id is absent. Saving clears focus
 * and starts syncUploadAndSubmit. When allMediaUploadOssSuccessToSubmit runs, checkSubmit builds a
 * PostPack, which is posted to the update endpoint if a classroom was passed in, otherwise to the
 * add endpoint.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.ClassroomApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration
import com.telrera.manban.ext.utils.formatMillis
import com.telrera.manban.ext.utils.hideSoftInput
import com.telrera.manban.ext.utils.showToast
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonEditItem3
import com.telrera.manban.ui.common.view.MidCommonTextItem
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelLearningStationPop
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class AddOrUpdateClassRoomActivity : BaseAddSubActivity() {

    /**
     * Null means add mode. It is set from the intent extra and decides both the title and which
     * endpoint submit calls.
     */
    var classRoom: ClassRoomBean.ClassRoom? = null
    val classRoomApi: ClassroomApi by lazy { retrofit.create(ClassroomApi::class.java) }

    companion object {
        /**
         * Opens the screen in add mode by passing a null classroom.
         */
        fun start(activity: Activity) {
            start(activity, null)
        }

        fun start(activity: Activity, room: ClassRoomBean.ClassRoom?) =
            Intent(activity, AddOrUpdateClassRoomActivity::class.java).run {
                // A null room is wrapped too, so getDataFromLastContext reads a null classroom
                // back in add mode.
                putExtra("classroom", Parcels.wrap(room))
                activity.startActivity(this)
            }
    }

    override fun layoutId(): Int = R.layout.activity_add_or_update_classroom

    override fun getDataFromLastContext() {
        classRoom = Parcels.unwrap<ClassRoomBean.ClassRoom?>(intent.getParcelableExtra("classroom"))
    }

    /**
     * -1 marks a classroom not yet created. getDataFromNet turns it into a null query value, while
     * checkSubmit sends it as is.
     */
    var classRoomId = -1
    /**
     * -1 means no station. It is replaced by the popup selection and forced back to -1 in
     * checkSubmit when the row is hidden.
     */
    var learningStationId = -1

    override fun initOtherView() {
        tvTitle?.text = if (classRoom == null) "新增教室" else "编辑教室"

        initRecyclerView()
        // Stays -1 in add mode. Otherwise it copies the existing id for the field query and the
        // submit body.
        classRoomId = classRoom?.id ?: -1

        findViewById<CommonEditItem3>(R.id.et_Input_class_room).apply {
            rightText = classRoom?.name
        }

        findViewById<EditText>(R.id.et_class_room_desc).apply {
            setText(classRoom?.note)
        }

        serverMediasReset(classRoom?.attachments)

        classRoom?.learning_station?.run {
            learningStationId = this.id
            findViewById<MidCommonTextItem>(R.id.ctiLearningStation).rightText = this.name
        }

        findViewById<MidCommonTextItem>(R.id.ctiLearningStation).setOnClickListener {
            it.hideSoftInput()
            // The popup gets the current learningStationId, so it opens with the present choice.
            // With destroy-on-dismiss set, a fresh popup is built on each tap.
            val popup = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelLearningStationPop(this@AddOrUpdateClassRoomActivity, learningStationId))
                .show() as BottomSelLearningStationPop

            popup.setSelLearningStationOnClick { learningStationId, name ->
                findViewById<MidCommonTextItem>(R.id.ctiLearningStation).rightText = name
                // Needs the explicit this, because the lambda parameter of the same name shadows
                // the field.
                this.learningStationId = learningStationId
            }

        }

    }


    override fun getDataFromNet() {
        super.getDataFromNet()
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        // Sends null rather than -1 when adding, so the server returns the field list for a new
        // classroom.
        classRoomApi.getClassRoomFields(if (classRoomId == -1) null else classRoomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val fieldKeys = arrayListOf<String>()

                // Fields with a null field_key are skipped and never affect visibility.
                it.fields?.forEach { field ->
                    field.field_key?.apply { fieldKeys.add(this) }
                }

                // The station row shows only when the server lists learning_station_id, and that
                // visibility later decides whether a station id is sent.
                findViewById<MidCommonTextItem>(R.id.ctiLearningStation).visibility =
                    if (fieldKeys.contains("learning_station_id")) View.VISIBLE else View.GONE


            }, {
                RequestUiUtils.handleRequestError(
                    it,
                    findViewById(R.id.refresh_layout),
                    findViewById(R.id.progress_root)
                )
            }, {
                RequestUiUtils.stopRefreshing(findViewById(R.id.refresh_layout), findViewById(R.id.progress_root))
            })
            .apply { addDisposable(this) }
    }


    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            // Three columns, matching the span count given to SpaceItemDecoration below.
            layoutManager = GridLayoutManager(this@AddOrUpdateClassRoomActivity, 3)
            adapter = this@AddOrUpdateClassRoomActivity.adapter
            addItemDecoration(SpaceItemDecoration(this@AddOrUpdateClassRoomActivity, 3, 6, false))
        }
    }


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
        tvRight?.apply {
            text = "保存"
            setOnClickListener {
                clearEditViewFocus()
                it.hideSoftInput()
                syncUploadAndSubmit()
            }
        }
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        submit {
            "提交成功".showToast()
            Logger.e("提交成功" + Date().time.formatMillis("yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

    private fun submit(onNext: Consumer<ClassRoomBean>) {
        // Passes true, so the loading check in checkSubmit is bypassed. A null pack ends the
        // submit without a request.
        val submitData: PostPack = checkSubmit(true) ?: return
        // The endpoint is chosen by whether a classroom was passed in, not by classRoomId.
        val b =
            if (classRoom != null) classRoomApi.updateClassRoom(submitData)
            else classRoomApi.addClassRoom(submitData)

        b.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, {
                // On error the screen stays open with its inputs, so the user can save again.
                RequestUiUtils.handleRequestError(it, null, progressRoot)
                Logger.e(it, "提交出错" + Date().time.formatMillis("yyyy-MM-dd HH:mm:ss.SSS"))
            }) {
                // 操作完成, 提交成功.
                finish()
            }.apply { addDisposable(this) }
    }

    /**
     * Refuses to start while the loading overlay is visible or the name is empty. For example, a
     * blank name only shows a toast.
     */
    override fun preCheckSubmit(): Boolean {
        if (isLoadingVisible(progressRoot)) {
            "正在提交".showToast()
            return false
        }
        if (findViewById<CommonEditItem3>(R.id.et_Input_class_room).rightText.isEmpty()) {
            "请输入教室名称".showToast()
            return false
        }
        return true
    }


    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            "正在提交".showToast()
        }

        val name =
            findViewById<CommonEditItem3>(R.id.et_Input_class_room).rightText.toString().trim()
        val remark = findViewById<EditText>(R.id.et_class_room_desc).text.toString().trim()

        // A hidden row means the field does not apply. For example, editing a classroom that had
        // station 5 while the server omits learning_station_id sends -1.
        if (findViewById<MidCommonTextItem>(R.id.ctiLearningStation).visibility == View.GONE) {
            learningStationId = -1
        }

        return PostPack.addOrUpdateClassRoom(
            classRoomId,
            name,
            remark,
            attachmentModels,
            learningStationId
        )
    }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.et_class_room_desc).clearFocus()
    }

    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)

    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = null

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    /**
     * Together with the image and video limits below, this allows a single image and no video.
     */
    override val maxMediaSelectable: Int = 1

    override val maxImageNumSelectable: Int = 1

    override val maxVideoNumSelectable: Int = 0

}
