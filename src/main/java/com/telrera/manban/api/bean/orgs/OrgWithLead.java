/*
 * Parcel bean pairing an Org with the User held as its lead.
 */
package com.telrera.manban.api.bean.orgs;

import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.base.Org;
import org.parceler.Parcel;

@Parcel
public class OrgWithLead {
    public User lead;
    public Org org;
}
