/*
 * Holds a nullable Sundry list whose setter is private to this class.
 */
package com.telrera.manban.api.bean

import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
class WaitReceivedSundryList {
    var sundry_items: MutableList<Sundry>? = null
        private set

}
