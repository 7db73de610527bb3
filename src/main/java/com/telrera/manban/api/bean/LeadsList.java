/*
 * Parceler-annotated page of leads with page number, per-page count and total count.
 */
package com.telrera.manban.api.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.parceler.Parcel;

/** One page of leads. */
@Parcel
public class LeadsList {
    public int pn;
    public int cpp;
    public int total_count;
    /**
     * Gson fills leadsList from the JSON key leads.
     */
    @SerializedName("leads")
    public List<Leads> leadsList;
}
