package com.telrera.manban.ui.workbench.entry

/**
 * One group of the workbench: its title and the entries this app version shows.
 */
class Workbench {
    var group_desc: String? = null
    var currentVersionItems: MutableList<WorkbenchItem>? = null
}

/**
 * One workbench entry: its name and icon.
 */
class WorkbenchItem {
    var name: String? = null
    var icon: String? = null
}
