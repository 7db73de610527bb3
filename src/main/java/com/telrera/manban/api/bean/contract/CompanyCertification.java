/*
 * Parcel bean with a certification URL, a certified flag, company name and id.
 */
package com.telrera.manban.api.bean.contract;

import org.parceler.Parcel;

@Parcel
public class CompanyCertification {
    public String certification_url;
    public Boolean certified;
    public String company_name;
    public Integer id;
}
