package com.telrera.manban.api.bean;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.telrera.manban.api.bean.base.Student;

import java.util.ArrayList;
import java.util.List;

public class CStudentsResult {

	/**
	 * Each status carries its display label in desc; for example, history maps to "历史学员".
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

	/**
	 * This holds the active filter values, while filter_conditions holds the choices offered.
	 */
	public CStudentsResultFilter filters;
	public ArrayList<Integer> student_ids;
	public String empty_msg;
	public ArrayList<Integer> selected_ids;

	public CStudentsResultFilterCondition filter_conditions;
	public Boolean can_export_student;//是否可以导出学员
}
