/*
 * Holds the unified code settings together with a QR code URL.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

/**
 * 一码通
 */

public class UnifiedBean {

    public UnifiedCollectionCodeBean unified_collection_code_setting;
    public String qr_code_url;
}
