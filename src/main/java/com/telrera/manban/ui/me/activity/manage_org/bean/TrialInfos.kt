package com.telrera.manban.ui.me.activity.manage_org.bean

import com.telrera.manban.api.bean.base.Org

/**
 * What a trial or a new org application carries: a free text, or the applicant's name, phone and
 * address. The server answers in the same shape, with the org when it is open again, or the id of
 * the application it filed.
 */
class TrialInfos(
    var content: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var address: String? = null
) {
    var org: Org? = null
    var trial_application_id: String? = null
}
