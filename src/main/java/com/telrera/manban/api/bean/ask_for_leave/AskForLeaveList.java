/*
 * Plain holder of one AskForLeaves value, with no @Parcel annotation.
 */
package com.telrera.manban.api.bean.ask_for_leave;

public class AskForLeaveList {
    public AskForLeaves ask_for_leave;
}
