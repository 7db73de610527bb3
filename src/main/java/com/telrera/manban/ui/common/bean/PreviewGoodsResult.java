package com.telrera.manban.ui.common.bean;

import org.parceler.Parcel;

@Parcel
public class PreviewGoodsResult {
}
