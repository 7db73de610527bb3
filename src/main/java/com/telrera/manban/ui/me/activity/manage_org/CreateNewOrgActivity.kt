/*
 * Collects an organisation's name, address and phone, a contact name and an invitation code, and
 * requests a trial organisation. It checks that the four text fields are non-empty, then posts
 * them through OrgApi. When the response carries a trial application id, it opens
 * TrialSuccessActivity and closes itself. A touch-dispatch override hides the soft keyboard when a
 * press lands outside the focused EditText. Setup runs through initDefCallOrder.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.text_watcher.NumberWatcher
import com.telrera.manban.ui.me.activity.manage_org.bean.TrialInfos
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_new_create_org.*
import java.math.BigDecimal

@SuppressLint("AutoDispose")
class CreateNewOrgActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * Uses startActivityForResult, so the caller's onActivityResult receives requestCode when
         * this screen closes.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, CreateNewOrgActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * Built on first use from the retrofit instance inherited from the base activity.
     */
    private val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    /**
     * 提交信息进行开通试用机构
     */
    private fun commitInfo(name: String, address: String, phone: String) {
        // The loading layout covers progressRoot until the completion or error callback resets it.
        showLoadingLayout(progressRoot, R.id.pr_center_loading)
        // The subscription goes to addDisposable so the base class holds it instead of leaving it
        // unowned.
        addDisposable(
            orgApi.openTrialApplication(
                PostPack.openTrialApplication(
                    null,
                    TrialInfos(name = name, phone = phone, address = address),
                    findViewById<EditText>(R.id.et_invitation_code).text.toString(),
                    findViewById<EditText>(R.id.et_name).text.toString()
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response without trial_application_id leaves the form open with no
                    // message; otherwise the id is converted with toInt before navigating.
                    it?.let { data ->
                        data.trial_application_id?.let { id ->
                            TrialSuccessActivity.start(this, id.toInt())
                            // Calling finish after starting the success screen means going back
                            // skips this form.
                            finish()
                        }
                    }
                }, {
                    // After onError RxJava does not call the completion callback, so this helper
                    // must also reset progressRoot.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }


    /**
     * 点击屏幕空白区域隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the initial press is examined, so moves and releases of the same gesture never
        // trigger a hide.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                DeviceUtils.hideSoftInput(v)
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Returns false when nothing has focus or the focused view is not an EditText, so focus on
        // other widgets never hides the keyboard.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Bounds are strict. For an EditText at (100,200) sized 300x50, the box is x 100..400
            // and y 200..250. A touch at (150,220) keeps the keyboard, while (150,300) or exactly
            // x=100 hides it.
            return if (event.x > left && event.x < right && event.y > top && event.y < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                false
            } else {
                true
            }
        }
        return false
    }

    /**
     * 提交信息
     */
    private fun submit() {
        // Fields are checked in the order organisation name, address, phone, contact name, and
        // only the first empty one is toasted. A field of spaces passes because only the length is
        // tested.
        val org_name_length = et_org_name.text.toString().length
        if (org_name_length == 0) {
            ToastUtils3.showToast("请填写机构名称！")
        } else {
            val et_address_length = et_address.text.toString().length
            if (et_address_length == 0) {
                ToastUtils3.showToast("请填写详细地址！")
            } else {
                val et_phone_length = et_phone.text.toString().length
                if (et_phone_length == 0) {
                    ToastUtils3.showToast("请填写机构电话！")
                } else {
                    val et_name_length = et_name.text.toString().length
                    if (et_name_length == 0) {
                        ToastUtils3.showToast("请填写姓名！")
                    } else {
                        // commitInfo's name parameter receives the organisation name; the contact
                        // name and invitation code are read again inside commitInfo.
                        commitInfo(
                            name = et_org_name.text.toString(),
                            phone = et_phone.text.toString(),
                            address = et_address.text.toString()
                        )
                    }
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_new_create_org
    }

    /**
     * The status bar is set up first, then the title and views; initData runs last, after every
     * listener is attached.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()
    }

    override fun initOtherView() {

        // Hides the keyboard, then validates; the request starts only if every field is filled.
        btn_commit.setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            submit()
        }
        // NumberWatcher receives 9999 and 0 as its upper and lower values; both bound callbacks
        // are empty, so nothing extra happens here when a bound is reached.
        et_invitation_code.addTextChangedListener(
            NumberWatcher(et_invitation_code, 9999.toBigDecimal(), 0.toBigDecimal(), null,
                { _, maxVal ->
                }, { _, minVal ->
            })
        )
    }


    override fun initStatusBar() {
        // The status bar setup is skipped when statusBarPlaceholder is null.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "机构信息"
    }


    /**
     * This screen reads no intent extras and loads nothing on start; getDataFromNet is not part of
     * initDefCallOrder here.
     */
    override fun getDataFromLastContext() {

    }


    override fun getDataFromNet() {
    }

    override fun initData() {
    }
}
