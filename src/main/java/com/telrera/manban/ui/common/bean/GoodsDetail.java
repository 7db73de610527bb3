package com.telrera.manban.ui.common.bean;

import java.util.List;

/**
 * Reply of /reward_points/mall/get_goods_detail: the item and the menu actions (MenuItem values)
 * the user may take on it.
 */
public class GoodsDetail {
    public Goods        goods;
    public List<String> menu;

    /** The actions a detail menu may offer: the server's value and the label shown. */
    public enum MenuItem {
        EDIT("edit", "编辑"),
        ITEM_ACTIVE("active", "上架"),
        CLOSED("closed", "下架"),
        DELETE("delete", "删除"),
        PREVIEW("preview", "预览");

        public final String val;
        public final String desc;

        MenuItem(String val, String desc) {
            this.val = val;
            this.desc = desc;
        }
    }
}
