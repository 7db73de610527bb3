/*
 * Describes one text item on a canvas: vertical bounds, size, content, string colors, border width
 * and horizontal center.
 */
package com.telrera.manban.ui.frame.model;

public class CanvasText {
    public Integer top;   //上
    public Integer bottom;  //下
    public Integer size;
    public String text;
    public String text_color;
    public String border_color;
    public Integer border_width;
    public Integer center_x;    //文字中线位置
}
