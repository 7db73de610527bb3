package com.telrera.manban.api.bean.sundry;

import org.parceler.Parcel;

/**
 * A stock record tied to an order's sundries (a 杂费领取记录 row), shown as the sundry's stock records are.
 */
@Parcel
public class RelatedStockRecord extends StockRecord {
}
