/*
 * Holds the full settings of one frame template: canvas size, padding and background, the raw
 * frame with its insets, text items, lookup-table names, corner value and color adjustments, plus
 * state for the auto color and filter switches.
 */
package com.telrera.manban.ui.frame.model;

import java.util.ArrayList;

/**
 * 相框模板详情
 */
public class FrameTemplateDetail {
    public String id;
    public String icon;
    public String name;
    public String canvas_bg;
    //是否显示自动检测颜色
    public boolean isAutoColor;
    //是否开启美颜
    public boolean filterSwitch = true;
    //自动背景颜色
    public int autoColor;
    //画布背景颜色
    public int canvasBgColor;
    public String raw_frame;
    public ArrayList<String> luts;
    public int canvas_w;
    public int canvas_h;
    public int canvas_left_padding;
    public int canvas_top_padding;
    public int canvas_right_padding;
    public int canvas_bottom_padding;
    public ArrayList<CanvasText> texts;
    public FrameRawInset raw_frame_size;
    public FrameRawInset inner_inset;
    public FrameRawInset resize_inset;
    /**
     * A Float, so unlike the int fields it can be null rather than defaulting to 0.
     */
    public Float image_corner;
    public TemplateAdjustments adjustments;
}
