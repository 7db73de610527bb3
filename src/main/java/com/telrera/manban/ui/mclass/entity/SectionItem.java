package com.telrera.manban.ui.mclass.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.MakeUpClasses;

/**
 * A row of the make-up class list (SelectMakeUpClassAdapter): a letter header or one class.
 */
public class SectionItem extends SectionEntity<MakeUpClasses.Class> {

    public SectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionItem(MakeUpClasses.Class t) {
        super(t);
    }
}
