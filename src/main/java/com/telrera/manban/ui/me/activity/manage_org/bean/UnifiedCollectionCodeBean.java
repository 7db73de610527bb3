/*
 * Wraps the Cells configuration for the unified collection code.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

public class UnifiedCollectionCodeBean {

    public Cells cells;
}
