/*
 * Turns the smart form editor into a create screen. After the base setup it sets the default-way
 * item text and hides the default salesman row. It also presets the form to share the QR code as
 * follower, with no default salesman. The submit button calls post(), which sends the form through
 * netOpt to createSmartForm instead of an update call.
 */
package com.telrera.manban.ui.crm.activity

import android.app.Activity
import android.content.Intent
import android.view.View

import com.telrera.manban.R
import com.telrera.manban.api.bean.SmartForm
import com.telrera.manban.api.bean.SmartFormDetail
import com.telrera.manban.ui.common.view.CommonTextItem

import io.reactivex.Observable

/**
 * @desc 添加智能表单
 */
class AddSmartFormActivity : EditSmartFormActivity() {

    override fun initOtherView() {
        super.initOtherView();

        // Must run after super.initOtherView() so this text replaces what the base class set.
        findViewById<CommonTextItem>(R.id.ctiDefWay).rightText = menu_shareSalesman_item;

        //隐藏默认销售人员选项
        findViewById<CommonTextItem>(R.id.ctiDefSalesman).visibility = View.INVISIBLE;
        // Both presets are skipped when the base class has not created smartForm.
        smartForm?.let {
            it.share_qr_code_as_follower = true;
        }
        smartForm?.let {
            it.default_salesman_id = null;
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "增加智能表单"
        tvRight?.text = "提交"
        // Replaces any click handler the base class set, so tapping submits a new form.
        tvRight?.setOnClickListener { post() }
    }


    override fun netOpt(smartForm: SmartForm): Observable<SmartFormDetail> {
        // The only difference from editing is the endpoint; the response is still a
        // SmartFormDetail.
        return crmApi.createSmartForm(smartForm)
    }


    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, AddSmartFormActivity::class.java), requestCode)
        }
    }

}
