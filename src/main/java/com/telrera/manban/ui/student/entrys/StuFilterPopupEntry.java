package com.telrera.manban.ui.student.entrys;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the student list's filter panels: a section header, or an option that also keeps the
 * header of its section, which tells which filter a tap changes.
 */
public class StuFilterPopupEntry extends SectionEntity<SelItem> {

    public StuFilterPopupEntry(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StuFilterPopupEntry(SelItem selItem, String header) {
        super(selItem);
        this.header = header;
    }
}
