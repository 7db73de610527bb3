/*
 * Holds a template's color adjustments; each is a Float, so any may be null.
 */
package com.telrera.manban.ui.frame.model;

public class TemplateAdjustments {
    public Float brightness;
    public Float contrast;
    public Float saturation;
    public Float gamma;
    public Float temperature;
    public Float tint;
    public Float exposure;
}
