/*
 * Holds a nullable list of LeadsFilter entries whose setter is private.
 */
package com.telrera.manban.api.bean

class LeadsFilterList {

    var list: MutableList<LeadsFilter>? = null
        private set
}
