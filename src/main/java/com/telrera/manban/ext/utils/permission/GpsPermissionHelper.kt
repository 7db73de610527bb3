/*
 * Makes sure location can be used: if the GPS provider is off it opens the system location
 * settings, and if GPS is on but fine location is not granted it asks for it. Both paths use
 * request code 200, so the calling activity tells them apart by callback, not by code.
 */
package com.telrera.manban.ext.utils.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.telrera.manban.app.MbApplication

class GpsPermissionHelper {
    fun requestLocationPermission(activity: Activity) {
        // The location service is read through the application. The activity is used only to
        // launch settings or the permission request.
        val application = MbApplication.getMbApplication()
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // When GPS is on and permission is already granted, nothing happens.
        if (gps) {
            if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    200
                )
            }
        } else {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            activity.startActivityForResult(intent, 200)
        }
    }
}
