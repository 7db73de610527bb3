package com.telrera.manban.ui.workbench.entry;

/**
 * One point of a dashboard series: x is the value (a number as text), y its label.
 */
public class Consume {
    public String x;
    public String y;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
