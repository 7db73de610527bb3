package com.telrera.manban.ui.student.activity.sundry

import com.telrera.manban.api.bean.base.FormatBigDecimal

/**
 * The sundry picker's price line, built off the main thread: the original total (cents) and the
 * styled text shown for it.
 */
class RefreshPriceTempData(val totalPrice: FormatBigDecimal, val string: CharSequence)
