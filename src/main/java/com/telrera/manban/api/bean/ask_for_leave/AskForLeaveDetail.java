/*
 * Parceler bean wrapping one AskForLeave, which AskForLeaveDetail$$Parcelable flattens.
 */
package com.telrera.manban.api.bean.ask_for_leave;

import com.telrera.manban.api.bean.base.AskForLeave;

import org.parceler.Parcel;

@Parcel
public class AskForLeaveDetail {
    public AskForLeave ask_for_leave;
}
