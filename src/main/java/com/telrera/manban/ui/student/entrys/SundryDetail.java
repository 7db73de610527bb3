package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.Sundry;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Parceler copies these public fields, so a field change must be matched in the read and write
 * order of SundryDetail$$Parcelable.
 */
@Parcel
public class SundryDetail {

    public Sundry sundry;

    public ArrayList<String> menu;
}
