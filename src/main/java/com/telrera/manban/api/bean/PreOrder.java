/*
 * Plain pair of ints, amount and id, parceled by PreOrder$$Parcelable.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class PreOrder {
	public int amount;
	public int id;

}
