package com.telrera.manban.api.bean.user;

import java.util.List;

public class UserList {
    public List<User> members;

    public List<User> getMembers() {
        return members;
    }
}
