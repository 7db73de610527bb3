package com.telrera.manban.ui.workbench.entry

/**
 * One group of the workbench: its title and the entries this app version shows.
 */
class Workbench {
    var group_desc: String? = null
    var currentVersionItems: MutableList<WorkbenchItem>? = null
}

/**
 * One workbench entry: its name, icon and the screen it opens (nativeName, as pushNative names it).
 */
class WorkbenchItem {
    var name: String? = null
    var icon: String? = null
    var nativeName: String? = null
}
