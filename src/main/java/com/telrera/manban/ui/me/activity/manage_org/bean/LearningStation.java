/*
 * A learning station's data with two selection flags: checked is a nullable Boolean read through
 * isChecked, and select is a primitive that starts false. LearningStation$$Parcelable writes and
 * reads the nine public fields in the order they are declared here.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import com.telrera.manban.api.bean.base.Attachment;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class LearningStation {
    public String name;
    public Integer id;
    public String address;
    public List<Attachment> attachments;
    public String note;
    /**
     * A null here survives parceling as its own state, apart from true and false.
     */
    public Boolean checked;
    public Integer classroom_count;
    public String tvTitle;
    public boolean select;

    public String getName() {
        return name;
    }

    public Integer getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public Boolean isChecked() {
        return checked;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public boolean isSelect() {
        return select;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
