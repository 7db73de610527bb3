/*
 * Holds text fields, a boxed age and a FormatBigDecimal amount;
 * UnifiedCollectionCodeInfoJson$$Parcelable fixes their parcel order.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;

/**
 * 收取统一收费码时,填写的信息
 */
@org.parceler.Parcel
public class UnifiedCollectionCodeInfoJson {
    public String student_name;
    public String birthday;
    public String address;
    public String school;
    public String sex;
    public String grade;
    public String description;
    public Integer age;
    public String student_mobile;

    public FormatBigDecimal amount;

}
