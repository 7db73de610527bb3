package com.telrera.manban.ui.student.entrys;

/**
 * One option of the student list's filter panels: whether it is picked, the text it shows (also the
 * value sent for channel and tag filters), and the number sent for the other filters (-1 when the
 * text is the value).
 */
public class SelItem {
    private boolean sel;
    private String strKey;
    private int intVal;

    public SelItem(boolean sel, String strKey, int intVal) {
        this.sel = sel;
        this.strKey = strKey;
        this.intVal = intVal;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public String getStrKey() {
        return strKey;
    }

    public int getIntVal() {
        return intVal;
    }
}
