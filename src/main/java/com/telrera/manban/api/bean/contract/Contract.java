/*
 * Parcel bean for one contract: two nullable ids, five strings and a nullable Boolean
 * can_generate_contract flag.
 */
package com.telrera.manban.api.bean.contract;

import org.parceler.Parcel;

@Parcel
public class Contract {
    public Integer id;
    public Integer contract_id;
    public String create_time;
    public String show_time_str;
    public String signer_mobile;
    public String status;
    public String title;
    public Boolean can_generate_contract;
}
