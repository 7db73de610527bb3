/*
 * Bean carrying appointment settings, two nullable counts, a strategy string and a view config;
 * Parceler rebuilds it through the one-argument constructor and sets everything else through its
 * properties.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean

import com.telrera.manban.api.bean.base.ViewConfig
import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
class AppointmentSettingResponse @ParcelConstructor constructor(org_1v1_appointment_setting: AppointmentSetting?) {
    var teacher_time_table_count: Int? = null

    var org_timeframe_count: Int? = null

    var org_1v1_appointment_setting: AppointmentSetting? = null

    val org_group_appointment_setting: AppointmentSetting? = null

    var appointment_setting: AppointmentSetting? = null

    var appointment_strategy: String? = null

    var view_config: ViewConfig? = null

    /**
     * The constructor parameter is not itself a property, so it is copied here into the mutable
     * property that write reads back.
     */
    init {
        this.org_1v1_appointment_setting = org_1v1_appointment_setting
    }
}
