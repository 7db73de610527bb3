package com.telrera.manban.ui.me.adapter;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.base.MClass;

/**
 * A row of the class lists grouped by initial letter: either a letter header or one class.
 */
public class SelClassByStuEntry extends SectionEntity<MClass> {

    public SelClassByStuEntry(String header, boolean isHeader) {
        super(isHeader, header);
    }

    /** A header row showing header. */
    public SelClassByStuEntry(String header) {
        super(true, header);
    }

    public SelClassByStuEntry(MClass mClass) {
        super(mClass);
    }
}
