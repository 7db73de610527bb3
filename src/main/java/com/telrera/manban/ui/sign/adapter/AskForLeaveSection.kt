package com.telrera.manban.ui.sign.adapter

import com.chad.library.adapter.base.entity.SectionEntity
import com.telrera.manban.api.bean.base.AskForLeave

/**
 * A row of the leave request list (AskForLeaveListAdapter): a group header ("待处理", "已处理") or
 * one request.
 */
class AskForLeaveSection : SectionEntity<AskForLeave> {
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(askForLeave: AskForLeave?) : super(askForLeave)
}
