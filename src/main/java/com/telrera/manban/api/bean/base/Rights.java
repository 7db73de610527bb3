/*
 * Data holder for one rights record with nullable boxed fields, where null marks an absent value;
 * Rights$$Parcelable copies every public field through a Parcel.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.StudentCard;

import java.math.BigDecimal;

import org.parceler.Parcel;

@Parcel
public class Rights {

	/**
	 * A source_type value that has no SourceType constant; source_type itself is a plain String.
	 */
	public static final String SourceTypeImport = "import";

	public enum SourceType {

		student_order_item("购买"),

		free("赠送"),

		move_in("转入");

		/**
		 * Display label for each source type.
		 */
		public String desc;

		SourceType(String desc) {
			this.desc = desc;
		}
	}

	/**
	 * status is stored as a String, not this enum, so comparisons need name().
	 */
	public enum Status {
		not_start, finished, using;
	}

	public Long create_time;

	public String category;
	public String status;
	public Integer ask_for_leave_limit;
	public Integer remain_days;
	public String start_date;
	public Integer student_order_id;
	public FormatBigDecimal can_move_out_amount;
	public FormatBigDecimal yuan;
	public Long end_date;
	public Integer absent_count;
	public String order_rights_desc;
	public Integer days;
	public String source_type;
	public FormatBigDecimal real_amount;
	public Integer ask_for_leave_count;
	public BigDecimal can_move_out_count;
	public StudentCard move_in_student_card;
	public FormatBigDecimal remain_yuan;
	public String note;
	public String remain_desc;
	public Integer id;
	public String expire_date;
	public Student move_in_student;
	public Integer absent_limit;
	public FormatBigDecimal lesson_count;
	public FormatBigDecimal used_count;
	public Integer used_free_ask_for_leave_count;
	public Long start_used_date;
	public FormatBigDecimal remain_count;
	public Integer free_ask_for_leave_count;
	public FormatBigDecimal total_count;

	/**
	 * Unboxes both counts, so a null in either throws NullPointerException; 5 free and 2 used
	 * gives 3.
	 */
	public Integer surplusAskLeaveCount() {
		return free_ask_for_leave_count - used_free_ask_for_leave_count;
	}
}
