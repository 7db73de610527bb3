/*
 * Pairs a relation with a phone; the one-argument constructor leaves phone null.
 */
package com.telrera.manban.ui.me.adapter;

// 关系与手机号
public class RPhone {
	public String rel;
	public String phone;

	public RPhone(String rel, String phone) {
		this.rel = rel;
		this.phone = phone;
	}

	public RPhone(String rel) {
		this.rel = rel;
	}

}
