package com.telrera.manban.api.bean.sundry;

import org.parceler.Parcel;

@Parcel
public class RelatedStockRecord {
}
