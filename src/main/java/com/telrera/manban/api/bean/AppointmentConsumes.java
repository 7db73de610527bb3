/*
 * Parcelable record that pairs a Student with a float used count, nullable leave, sign and absent
 * counts, a list of Sign entries and an other_org_class flag.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Student;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AppointmentConsumes {
	public Float total_used_count;
	public Integer ask_for_leave_count;
	public List<Sign> signs;
	public Integer sign_count;
	public Student student;
	public Integer absent_count;
	public boolean other_org_class;
}
