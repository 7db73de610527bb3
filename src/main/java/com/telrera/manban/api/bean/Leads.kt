/*
 * Holds one sales lead as a Parceler bean: almost every field is nullable, and the counters
 * default to 0. Two helpers turn these fields into display text. getMobilesStr formats the
 * student's phone list. endFollowReasonText builds the end-of-follow text; it first asks
 * endFollowReasonTypeDesc for a label, which comes from end_follow_reason_type or, failing that,
 * from status.
 */
package com.telrera.manban.api.bean

import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.user.Salesman
import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
class Leads @ParcelConstructor constructor() {

    var id: Int? = null
    var leads_id: Int? = null
    var name: String? = null
    var mobile: String? = null
    var grade: String? = null
    var salesman: Salesman? = null// 当前跟进人
    var last_followed_salesman: Salesman? = null// 上一个跟进人，针对已结束的线索
    var follower_name: String? = null
    var followed_leads_count: Int = 0 //跟进过的
    var today_need_follow_leads_count: Int = 0// 今日跟进数量
    var overdue_leads_count: Int = 0// 过期未跟进数量
    var self_follow: Boolean? = null // 是否自己跟进
    var last_terminal_time: Long? = null // 最近结单时间
    var status: String? = null
    var source: String? = null
    var student: Student? = null
    var intention: String? = null
    var description: String? = null
    var end_follow_reason_tag: String? = null
    var end_follow_reason_type: String? = null
    var end_follow_note: String? = null
    var have_trial_lesson: Boolean? = null
    var have_paid_order: Boolean? = null
    var create_time: Long? = null
    var assigned_time: Long? = null
    var title: String? = null // 跟单单元名
    var address: String? = null //  家庭住址
    var sex: String? = null  // 男 / 女
    var school: String? = null  // 学校
    var birthday: String? = null // dateString
    var age: Int? = null
    var latest_activity_content: String? = null // 线索动态信息
    var receivable: Boolean? = null // 是否可以被领取
    var conflict_note: String? = null // 冲突Note, 如果不为空， 则代表线索领取失败，这里显示失败note
    var abandoned_reason: String? = null
    var not_found_or_deleted: Boolean? = null
    var auto_assign_status: String? = null
    var auto_assign_error: String? = null
    var smart_form: SmartForm? = null
    var assignment_status: String? = null
    var next_follow_time: Long? = null

    /**
     * status holds these constants' names as strings, and endFollowReasonTypeDesc compares them
     * that way, for example "finished".
     */
    enum class LeadsStatus(val desc: String) {
        abandoned("已弃单"),
        finished("已成单"),
        following("跟进中")
    }

    /**
     * Each entry becomes "number (relation)", with a newline between entries but none after the
     * last, so two entries give "A (R1)\nB (R2)". If student or its mobiles is null, the result is
     * an empty string.
     */
    fun getMobilesStr(): String {
        var buffer = StringBuffer()

        student?.mobiles?.let {
            for (mobile in it) {
                buffer.append(mobile.mobile)
                buffer.append(" ")
                buffer.append("(${mobile.relation})")
                // 补充换行符
                if (student?.mobiles!!.indexOf(mobile) != student!!.mobiles.size - 1) {
                    buffer.append("\n")
                }
            }
        }

        return buffer.toString()
    }

    /**
     * 结束跟进的原因描述，如果有
     */
    fun endFollowReasonText(): String {
        // The type label, tag and note are collected in that order and joined with " / ", so all
        // three give "label / tag / note".
        val reasonList = ArrayList<String>()
        val reasonType = endFollowReasonTypeDesc()
        if(reasonType.isNotEmpty()){
            reasonList.add(reasonType)
        }
        val tag = end_follow_reason_tag?.takeIf { it.isNotEmpty() }
        if (tag != null) {
            reasonList.add(tag)
        }
        // The note is skipped when it equals the tag, so the same text does not appear twice.
        var note = end_follow_note?.takeIf { it.isNotEmpty() && it != end_follow_reason_tag }
        if (note != null) {
            reasonList.add(note)
        }
        return if (reasonList.isNotEmpty()) {
            reasonList.joinToString(" / ")
        } else {
            // This is used only when the label, tag and note are all empty; a null
            // abandoned_reason then gives "".
            abandoned_reason ?: ""
        }
    }

    fun endFollowReasonTypeDesc(): String {
        // An explicit reason type takes priority; any other value, including null, falls back to
        // status.
        return when(end_follow_reason_type){
            "closed" -> "已成交"
            "invalid" -> "线索无效"
            "failed" -> "跟进失败"
            else -> {
                // For example, a null type with status "abandoned" gives "跟进失败", while a
                // "following" or unknown status gives "".
                when(status){
                    LeadsStatus.finished.name -> {
                        "已成交"
                    }
                    LeadsStatus.abandoned.name -> {
                        "跟进失败"
                    }
                    else -> {
                        ""
                    }
                }
            }
        }
    }
}
