package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry;

import org.parceler.Parcel;

@Parcel
public class TempShiftStus {
}
