/*
 * Holds an optional used lesson and is marked for bean-style Parceler serialization.
 */
package com.telrera.manban.api.bean.base

import org.parceler.Parcel
import org.parceler.ParcelConstructor

@Parcel(Parcel.Serialization.BEAN)
class OneUsedLesson @ParcelConstructor constructor() {
    val used_lesson: UsedLesson? = null
}
