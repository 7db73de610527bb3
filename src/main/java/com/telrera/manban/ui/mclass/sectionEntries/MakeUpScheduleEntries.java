/*
 * Builds list rows that are either headers or Makeup items. The two-argument constructor passes
 * the header flag and title to SectionEntity, and the one-argument constructor wraps a single
 * Makeup record.
 */
package com.telrera.manban.ui.mclass.sectionEntries;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.base.Makeup;

/**
 * 补课排课列表 段落
 */
public class MakeUpScheduleEntries extends SectionEntity<Makeup> {


	public MakeUpScheduleEntries(boolean isHeader, String header) {
		super(isHeader, header);
	}

	public MakeUpScheduleEntries(Makeup t) {
		super(t);
	}
	
}
