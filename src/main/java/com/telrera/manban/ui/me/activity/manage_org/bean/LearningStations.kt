/*
 * Bean holding a nullable read-only list of LearningStation values, parcelled by Parceler in bean
 * mode.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean

import org.parceler.Parcel

@Parcel(Parcel.Serialization.BEAN)
class LearningStations {
    val learning_stations: List<LearningStation>? = null
}
