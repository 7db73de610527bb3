/*
 * Holds total_count, pn and cpp for paged responses, each starting at zero.
 */
package com.telrera.manban.api.bean.base;

public class BasePage {
    public int total_count = 0;
    public int pn = 0;
    public int cpp = 0;
}
