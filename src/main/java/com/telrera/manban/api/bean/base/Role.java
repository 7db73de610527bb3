/*
 * Plain holder for a role record plus two boolean flags that start false.
 */
package com.telrera.manban.api.bean.base;

public class Role {

	public int id;
	public String name;
	public String role_type;
	public String note;

	public boolean isSelected;
	public boolean isChecked;

}
