/*
 * Holds two User lists; Gson fills members from "members" and leadList from the JSON key "leads".
 */
package com.telrera.manban.api.bean.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserList {
    public List<User> members;
    /** the org's principals (GET /org/leads_users) */
    @SerializedName("leads")
    public List<User> leadList;

    public List<User> getMembers() {
        return members;
    }
}
