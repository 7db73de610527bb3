/*
 * Holds one NotifySetting in its notify_setting field and nothing else.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.NotifySetting;

public class NotifySettingResult {

    public NotifySetting notify_setting;


}
