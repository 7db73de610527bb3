/*
 * Holds an update message string and a NeedMoreInfo value, an inner class with no fields.
 */
package com.telrera.manban.api.bean;

public class UpdateMsg {
    public String update_msg;
    public NeedMoreInfo need_more_info;

    public class NeedMoreInfo {
    }
}
