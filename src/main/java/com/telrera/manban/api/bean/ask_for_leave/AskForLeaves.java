/*
 * Parceler bean with two lists of AskForLeave, processed and waiting, either of which may be null.
 */
package com.telrera.manban.api.bean.ask_for_leave;

import com.telrera.manban.api.bean.base.AskForLeave;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AskForLeaves {
    public List<AskForLeave> processed;
    public List<AskForLeave> waiting;
}
