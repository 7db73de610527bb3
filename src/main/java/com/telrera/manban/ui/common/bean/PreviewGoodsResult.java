package com.telrera.manban.ui.common.bean;

/**
 * Reply of /reward_points/mall/get_goods_preview_uri: the page that previews the item.
 */
public class PreviewGoodsResult {
    public String uri;
}
