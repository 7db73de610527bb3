/*
 * Wraps one template detail in its frame_template field.
 */
package com.telrera.manban.ui.frame.model;

/**
 * 相框模板详情页
 */
public class TemplateDetailResult {
    public FrameTemplateDetail frame_template;
}
