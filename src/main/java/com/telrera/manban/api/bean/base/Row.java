/*
 * Plain holder pairing a Student with attendance counts that default to zero.
 */
package com.telrera.manban.api.bean.base;

public class Row {

	public Student student;
	public int ask_for_leave_count;
	public int absent_count;
	public float lesson_count;
	public int sign_count;
	public float attendance;
}
