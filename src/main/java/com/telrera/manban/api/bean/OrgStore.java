/*
 * Parceler-parcelable store record: attachments, a describe text, the owning Org and a nullable
 * opened flag. setOrg replaces the Org in place.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.Org;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class OrgStore {
    public List<Attachment> attachments;
    public String describe;
    public Org org;
    public Boolean opened;

    public void setOrg(Org org) {
        this.org = org;
    }
}
