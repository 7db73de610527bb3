package com.telrera.manban.api.bean.orgs;

import java.util.List;
import org.parceler.Parcel;

/**
 * The orgs under an org group, each with its lead.
 */
@Parcel
public class GroupOrgs {
    public List<OrgWithLead> orgs;
}
