package com.telrera.manban.ui.me.activity.sel_class_center

import android.content.Context
import android.content.Intent

/**
 * 机构展示: the course-selection centre's page about the org (its pictures and description), the form
 * the centre is opened with (OpenClassCenterActivity), here to edit an open centre.
 */
class EditClassCenterActivity : OpenClassCenterActivity() {

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "机构展示"
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditClassCenterActivity::class.java))
        }
    }
}
