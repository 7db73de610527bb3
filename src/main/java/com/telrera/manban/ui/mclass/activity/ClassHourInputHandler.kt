/*
 * Shows the entered class hour with a 课时 suffix and stores it as the setting's numeric count.
 */
package com.telrera.manban.ui.mclass.activity

import com.telrera.manban.R
import com.telrera.manban.ui.common.view.MidCommonTextItem

internal class ClassHourInputHandler(
    private val activity: AddOrUpdateClassActivity,
) : (String) -> Unit {
    override fun invoke(classHour: String) {
        val ctiClassHour: MidCommonTextItem = activity.findViewById(R.id.ctiClassHour)
        ctiClassHour.setRightText("${classHour}课时")
        // Text that isn't a number stores null; a null class_hour skips the store.
        activity.orgSupportCategorySetting.class_hour?.count = classHour.toFloatOrNull()
    }
}
