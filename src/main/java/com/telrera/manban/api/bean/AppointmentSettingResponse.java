/*
 * Inherits all setting fields and also nests a separate AppointmentSetting.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class AppointmentSettingResponse extends AppointmentSetting {
    public AppointmentSetting appointment_setting;
}
