/*
 * Parceler bean holding a single AskForLeave, parcelled by AskForLeavePack$$Parcelable.
 */
package com.telrera.manban.api.bean.ask_for_leave;

import com.telrera.manban.api.bean.base.AskForLeave;

import org.parceler.Parcel;

@Parcel
public class AskForLeavePack {
    public AskForLeave ask_for_leave;
}
