package com.telrera.manban.ui.common.bean;

import org.parceler.Parcel;

@Parcel
public class GoodsDetail {
    public enum MenuItem {
        EDIT("编辑"),
        PREVIEW("预览"),
        ITEM_ACTIVE("上架"),
        CLOSED("下架"),
        DELETE("删除");

        public final String desc;

        MenuItem(String desc) {
            this.desc = desc;
        }
    }

    public String goods;
    public String menu;
}
