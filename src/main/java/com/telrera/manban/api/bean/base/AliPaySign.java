/*
 * Holds one string, pay_sign, with no @Parcel annotation.
 */
package com.telrera.manban.api.bean.base;

public class AliPaySign {

    public String pay_sign;

}
