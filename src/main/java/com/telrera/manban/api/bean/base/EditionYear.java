/*
 * A year option with a title and a transient checked flag.
 */
package com.telrera.manban.api.bean.base;

public class EditionYear {
    public Integer year;
    public String title;
    public transient boolean checked;
}
