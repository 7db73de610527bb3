/*
 * Holds a wechat_masses list of WcMass together with the cpp, pn and total_count integers.
 */
package com.telrera.manban.api.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class WcMassList {
    public Integer cpp;
    public Integer pn;
    public Integer total_count;
    public List<WcMass> wechat_masses;
}
