/*
 * Holds students grouped by a first character, along with filter state, id lists and an
 * empty-state message. It turns the grouped map into expandable header items whose sub-items are
 * the students. getAlphabet, getStudentCount and getPositionByChar each rebuild that list through
 * getCstudents. All three therefore skip empty groups the same way and follow the map's index
 * order.
 */
package com.telrera.manban.api.bean;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.Student;

import java.util.ArrayList;
import java.util.List;

public class CStudentsResult {

	/**
	 * Each constant carries its display label in desc.
	 */
	public enum ProgressStatus {
		in_progress("在读"),
		not_in_progress("非在读"),
		history("历史学员");
		public String desc;

		ProgressStatus(String desc) {
			this.desc = desc;
		}
	}

	/**
	 * 按首字母分组的学员
	 */
	@SerializedName("students")
	public ArrayMap<Character, List<Student>> studentsGroupMap;

	public CStudentsResultFilter filters;
	public ArrayList<Integer> student_ids;
	public String empty_msg;
	public ArrayList<Integer> selected_ids;

	public CStudentsResultFilterCondition filter_conditions;
	public Boolean can_export_student;//是否可以导出学员

	/**
	 * A level-0 header row whose sub-items are the students under fChar.
	 */
	public static class CStudent extends AbstractExpandableItem<Student> implements MultiItemEntity {

		/**
		 * The group's character as a string; getPositionByChar compares against it.
		 */
		public String fChar;

		public CStudent(String fChar, List<Student> students) {
			this.fChar = fChar;
			setSubItems(students);
		}

		/**
		 * Level 0 and item type 0 make every header a top-level row of one view type.
		 */
		@Override
		public int getLevel() {
			return 0;
		}

		@Override
		public int getItemType() {
			return 0;
		}
	}

	/**
	 * Builds a fresh header list on every call: a null map gives an empty list, and a group with a
	 * null or empty student list gets no header. Each header receives a copy of its students, so
	 * edits to the sub-items leave the map unchanged.
	 */
	public List<CStudent> getCstudents() {
		List<CStudent> cstudents = new ArrayList<>();
		if (studentsGroupMap == null) return cstudents;
		for (int i = 0; i < studentsGroupMap.size(); i++) {
			List<Student> students = studentsGroupMap.valueAt(i);
			if (students != null && !students.isEmpty()) {
				cstudents.add(new CStudent(String.valueOf(studentsGroupMap.keyAt(i)), new ArrayList<>(students)));
			}
		}
		return cstudents;
	}

	public ArrayList<String> getAlphabet() {
		ArrayList<String> alphabet = new ArrayList<>();
		for (CStudent cstudent : getCstudents()) {
			alphabet.add(cstudent.fChar);
		}
		return alphabet;
	}

	/**
	 * Counts only students in non-empty groups, since getCstudents drops the empty ones.
	 */
	public int getStudentCount() {
		int count = 0;
		for (CStudent cstudent : getCstudents()) {
			count += cstudent.getSubItems().size();
		}
		return count;
	}

	/**
	 * The adapter row of the header for c: every earlier header and its students come before it.
	 */
	public int getPositionByChar(String c) {
		int position = 0;
		for (CStudent cstudent : getCstudents()) {
			if (TextUtils.equals(cstudent.fChar, c)) return position;
			// Each header row plus its students comes before the next header: with A holding 3
			// students, B's header sits at 1 + 3 = 4.
			position += 1 + cstudent.getSubItems().size();
		}
		// A character with no header falls back to 0, the same row as the first header.
		return 0;
	}
}
