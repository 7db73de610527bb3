package com.telrera.manban.ui.mclass.sectionEntries;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.base.MClass;

/**
 * 选择班级列表 段落（按首字母）
 */
public class ClassSectionEntries extends SectionEntity<MClass> {

	/**
	 * Header row carrying only the letter.
	 */
	public ClassSectionEntries(boolean isHeader, String header) {
		super(isHeader, header);
	}

	/**
	 * Content row wrapping one MClass.
	 */
	public ClassSectionEntries(MClass t) {
		super(t);
	}

}
