/*
 * A Parceler-marked record of a pay way whose fields are all public and nullable.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class PayWay {
    public String channel;
    public String method;
    public Boolean origin_way;
    public Integer student_wallet_id;
}
