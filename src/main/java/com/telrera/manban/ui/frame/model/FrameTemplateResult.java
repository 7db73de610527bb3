/*
 * Wraps the frame list in a single frames field.
 */
package com.telrera.manban.ui.frame.model;

import java.util.ArrayList;

/**
 * 相框列表
 */
public class FrameTemplateResult {
    public ArrayList<FrameTemplate> frames;
}
