/*
 * Parceler-annotated edit data for an existing sundry: the same fields as AddSundry, plus
 * sundry_id and a deleted flag.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.sundry.SundryAttribute;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class EditSundry {
    public Boolean deleted;
    public String note;
    public Integer org_id;
    public List<SundryAttribute> sundry_attributes;
    public Integer sundry_id;
    public String title;
    public String unit;
    public FormatBigDecimal unit_amount;

    /**
     * sundry_id is the one field given a setter; the other fields are public and set directly.
     */
    public void setSundry_id(Integer sundry_id) {
        this.sundry_id = sundry_id;
    }
}
