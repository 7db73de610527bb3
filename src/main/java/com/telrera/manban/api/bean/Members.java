/*
 * Holds the owner list that Members$$Parcelable writes and reads directly through its public
 * field.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.user_old.Owner;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Members {
    public List<Owner> members;
}
