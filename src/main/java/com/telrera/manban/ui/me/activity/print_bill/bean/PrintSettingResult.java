/*
 * Wraps the org's PrintSetting; BillActivity reads its welcome_text and show_note.
 */
package com.telrera.manban.ui.me.activity.print_bill.bean;

import com.telrera.manban.api.bean.PrintSetting;

import org.parceler.Parcel;

@Parcel
public class PrintSettingResult {
    public PrintSetting print_setting;
}
