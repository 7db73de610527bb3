package com.telrera.manban.ui.me.activity.orgsetting.entry

import com.chad.library.adapter.base.entity.SectionEntity
import com.telrera.manban.api.bean.base.OrgTimetable

/**
 * A row of the org's timetable list: a period header (上午/下午/晚上) or one time slot.
 */
class OrgTimetableEntry : SectionEntity<OrgTimetable> {
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(timetable: OrgTimetable) : super(timetable)
}
