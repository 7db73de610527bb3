package com.telrera.manban.ui.me.activity.manage_org.bean

/**
 * What a trial or a new org application carries: a free text, or the applicant's name, phone and
 * address.
 */
class TrialInfos(
    var content: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var address: String? = null
)
