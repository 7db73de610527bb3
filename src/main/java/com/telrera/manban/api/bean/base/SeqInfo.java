/*
 * Plain holder with an id, three text fields and a list of button strings.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class SeqInfo {

	public int id;
	public String class_name;
	public String in_class_desc;
	public String used_count_desc;
	public List<String> buttons;
}
