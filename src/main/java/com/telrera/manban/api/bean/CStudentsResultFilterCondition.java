/*
 * Lists the options offered for filtering students: card types, student tags, channel names,
 * servers as Admin entries, and a nullable have_pause_student flag.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.CardType;
import com.telrera.manban.api.bean.user_old.Admin;

import java.util.List;

public class CStudentsResultFilterCondition {
	public List<CardType> card_types;
	public List<String> student_tags;
	public List<String> channel_names;
	public List<Admin> servers;
	public Boolean have_pause_student;
}
