/*
 * Holds the student-list filter choices: nullable integer states, pause and age bounds, plus three
 * sets of server ids, channel names and tags. clone produces a copy whose sets can be changed
 * without touching the original.
 */
package com.telrera.manban.api.bean;

import java.util.HashSet;
import java.util.Set;

public class CStudentsResultFilter implements Cloneable {

	public Integer card_state;

	public Integer class_state;
	public Integer card_type;
	public Integer wechat_bind;
	/**
	 * 学员是否停课
	 */
	public Integer pause;
	public Set<Integer> servers;
	public Set<String> channel_names;
	public Set<String> tags;

	/**
	 * 最小年龄
	 */
	public Integer min_age;
	/**
	 * 最大年龄
	 */
	public Integer max_age;

	/**
	 * Builds the copy with new instead of super.clone, so no CloneNotSupportedException arises.
	 * Integer fields are copied by reference, which is enough because Integer is immutable. Each
	 * non-null set becomes a new HashSet, so adding or removing selections on the copy leaves the
	 * original's sets unchanged, while null sets stay null.
	 */
	@Override
	public CStudentsResultFilter clone() {
		CStudentsResultFilter cStudentsResultFilter = new CStudentsResultFilter();
		cStudentsResultFilter.card_state = card_state;
		cStudentsResultFilter.class_state = class_state;

		cStudentsResultFilter.card_type = card_type;
		cStudentsResultFilter.wechat_bind = wechat_bind;
		cStudentsResultFilter.pause = pause;
		cStudentsResultFilter.min_age = min_age;
		cStudentsResultFilter.max_age = max_age;
		if (servers == null) {
			cStudentsResultFilter.servers = null;
		} else {
			cStudentsResultFilter.servers = new HashSet<>(servers);
		}

		if (channel_names == null) {
			cStudentsResultFilter.channel_names = null;
		} else {
			cStudentsResultFilter.channel_names = new HashSet<>(channel_names);
		}

		if (tags == null) {
			cStudentsResultFilter.tags = null;
		} else {
			cStudentsResultFilter.tags = new HashSet<>(tags);
		}
		return cStudentsResultFilter;
	}

}
