/*
 * Holds a single read-only Int goodsId fixed at construction.
 */
package com.telrera.manban.ui.reactnative.modules

class RefreshRewardPointGoodsListMsgEvent(val goodsId: Int)
