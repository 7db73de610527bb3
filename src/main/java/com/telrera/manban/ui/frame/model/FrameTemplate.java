/*
 * One entry of the frame list: id, name, icon and a checked flag.
 */
package com.telrera.manban.ui.frame.model;

/**
 * 相框列表项
 */
public class FrameTemplate {
    public String id;
    public String name;
    public String icon;
    public boolean isChecked;
}
