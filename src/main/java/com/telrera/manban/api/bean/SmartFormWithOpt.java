/*
 * Pairs a smart form with the menu strings offered for it. MenuItem maps each action constant to
 * its Chinese display label, read through desc or getDesc().
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class SmartFormWithOpt {
    public enum MenuItem {
        edit("编辑"),
        preview("预览"),
        qr_code("二维码"),
        effect("启用"),
        expired("停用"),
        addto_wechat_service("添加到公众号"),
        delete("删除");

        public final String desc;

        MenuItem(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    public SmartForm smart_form;
    public java.util.List<String> menu;
}
