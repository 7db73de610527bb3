/*
 * Holds a list of Sign, made parcelable by Signs$$Parcelable.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Sign;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Signs {
    public List<Sign> signs;
}
