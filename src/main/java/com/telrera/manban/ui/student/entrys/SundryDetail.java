package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.Sundry;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Parceled by BEAN rules, which work through getter and setter pairs rather than public fields.
 */
@Parcel(Parcel.Serialization.BEAN)
public class SundryDetail {

    public Sundry sundry;

    public ArrayList<String> menu;
}
