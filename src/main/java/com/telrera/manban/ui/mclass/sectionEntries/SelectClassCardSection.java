/*
 * Wraps card types as section rows, so one list can mix header rows with a row for each card type.
 */
package com.telrera.manban.ui.mclass.sectionEntries;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telrera.manban.api.bean.base.CardType;

/**
 * 选择课卡列表 段落（按类别或机构）
 */
public class SelectClassCardSection extends SectionEntity<CardType> {

	/**
	 * Header row, which holds only its label text and no card type.
	 */
	public SelectClassCardSection(boolean isHeader, String header) {
		super(isHeader, header);
	}

	/**
	 * Content row wrapping one CardType.
	 */
	public SelectClassCardSection(CardType t) {
		super(t);
	}

}
