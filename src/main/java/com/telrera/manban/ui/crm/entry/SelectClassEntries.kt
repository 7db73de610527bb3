/*
 * Wraps either a string section header or an MClass item as a SectionEntity row for a sectioned
 * list.
 */
package com.telrera.manban.ui.crm.entry

import com.chad.library.adapter.base.entity.SectionEntity
import com.telrera.manban.api.bean.base.MClass

class SelectClassEntries : SectionEntity<MClass> {
    constructor(header: String?, isHeader: Boolean = true) : super(isHeader, header)
    constructor(aClass: MClass) : super(aClass)
}
