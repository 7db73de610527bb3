package com.telrera.manban.ui.me.activity.entry;

import org.parceler.Parcel;

@Parcel
public class SearchCardType {
}
