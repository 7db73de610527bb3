/*
 * Wraps a single boxed user_id, which stays null until it is set.
 */
package com.telrera.manban.api.bean;

public class UserId
{
	 public Integer user_id;
}
