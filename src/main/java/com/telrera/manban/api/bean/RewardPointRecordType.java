/*
 * Kinds of reward-point change, each a lowercase constant such as add, reduce or sign.
 */
package com.telrera.manban.api.bean;

public enum RewardPointRecordType {
    add,
    reduce,
    sign,
    cancel_sign,
    homework,
    deleted_homework,
    share_moments,
    bind_wechat,
    student_order,
    cancel_student_order,
    convert_student_order,
    cancel_convert_student_order;
}
