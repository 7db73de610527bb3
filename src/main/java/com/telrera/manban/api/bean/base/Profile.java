/*
 * Holds a user profile and its orgs. isOrgsEmpty judges emptiness by org_count alone and does not
 * look at the orgs list.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class Profile {
    public int id;
    public String mobile;
    public String name;
    public String avatar_uri;

    public List<Org> orgs;
    public int org_count;

    public boolean isOrgsEmpty() {
        return org_count == 0;
    }
}
