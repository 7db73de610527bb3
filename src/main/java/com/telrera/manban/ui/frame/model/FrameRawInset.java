/*
 * Plain holder of six int edges and sizes for a frame's raw size and insets.
 */
package com.telrera.manban.ui.frame.model;

public class FrameRawInset {
    public int left;

    public int top;

    public int width;

    public int height;

    public int right;

    public int bottom;
}
