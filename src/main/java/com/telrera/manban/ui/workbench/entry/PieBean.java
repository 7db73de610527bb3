package com.telrera.manban.ui.workbench.entry;

/**
 * A pie slice; the chart reads the fields Numner and Name by name.
 */
public class PieBean {
    public Float Numner;
    public String Name;

    public PieBean(Float numner, String name) {
        this.Numner = numner;
        this.Name = name;
    }
}
