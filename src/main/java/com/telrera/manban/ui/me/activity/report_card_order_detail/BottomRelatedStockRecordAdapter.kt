package com.telrera.manban.ui.me.activity.report_card_order_detail

import com.telrera.manban.api.bean.sundry.RelatedStockRecord
import com.telrera.manban.ui.student.adapter.StockRecordAdapter

/**
 * The rows of BottomRelatedStockRecordPopup, laid out and filled as the sundry's stock records
 * (StockRecordAdapter): title, count, and operator with the day.
 */
class BottomRelatedStockRecordAdapter(data: MutableList<RelatedStockRecord>?) :
    StockRecordAdapter<RelatedStockRecord>(data)
