/*
 * Parceler model holding one nullable Boolean, marshalled by NotifySubscribed$$Parcelable.
 */
package com.telrera.manban.ui.mclass.activity.ask_leave;

import org.parceler.Parcel;

@Parcel
public class NotifySubscribed {
    public Boolean notify_subscribed;
}
