package com.telrera.manban.ui.me.activity.manage_org.bean;

/**
 * The operations the server offers on an account (AccountDetail.menu / top_menu): key as the server sends it,
 * desc as the screen shows it.
 */
public enum AccountOpMenu {
    Block("block", "停用"),
    Resume("resume", "重新启用"),
    Change("change", "修改"),
    Delete("delete", "删除");

    AccountOpMenu(String k, String d) {
        key = k;
        desc = d;
    }

    public String key;
    public String desc;
}
