package com.telrera.manban.ui.me.activity.print_bill.bean;

import org.parceler.Parcel;

@Parcel
public class PrintSettingResult {
}
