/*
 * Builds React Native fragments and turns a Kotlin map into the launch-options Bundle they
 * receive. generateReactFragmentByComponentNameAndParams puts pageName and isTab into a map,
 * converts it with getInitialPropertiesByParamsMap, and passes the result to
 * ReactFragment.Builder. The converter copies String, primitive and non-empty list values into a
 * nested "getParams" bundle. It turns one level of HashMap values into child bundles, and adds
 * is_debug=false and the current org id from MSession.
 */
package com.telrera.manban.ui.reactnative.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.facebook.react.ReactFragment
import com.telrera.manban.app.MSession
import com.telrera.manban.app.MbApplication

class GenerateReactFragment {
    companion object {


        fun generateReactFragmentByComponentNameAndParams(componentName: String, pageName: String): Fragment? {
            val map: HashMap<String, Any?> = HashMap()

            map["pageName"] = pageName
            // isTab is set to true for every fragment made here.
            map["isTab"] = true

            // An empty pageName yields null instead of a fragment, so callers must handle a
            // missing fragment.
            return if (pageName.isNotEmpty()) {
                val launchOptions = getInitialPropertiesByParamsMap(map)
                val reactFragment = ReactFragment.Builder()
                    .setComponentName(componentName)
                    .setLaunchOptions(launchOptions)
                    .build()
                reactFragment
            } else {
                null
            }
        }

        /**
         * A null map gives an empty Bundle; otherwise the outer Bundle holds only getParams,
         * is_debug and org_id.
         */
        fun getInitialPropertiesByParamsMap(map: HashMap<String, Any?>?): Bundle {
            val bundle = Bundle()
            if (map != null) {

                val paramsBundle = Bundle()
                for (key in map.keys) {
                    // Only one level of nesting is handled: a HashMap value becomes a child Bundle
                    // of its typed entries, and maps or lists inside it are dropped.
                    if (map[key] is HashMap<*, *>) {
                        val childBundle = Bundle()

                        for (childKey in (map[key] as HashMap<*, *>).keys) {
                            // A non-String key in a nested map stops the whole conversion and
                            // returns the outer bundle while it is still empty, without getParams
                            // or org_id.
                            if (childKey is String) {
                                val value = (map[key] as HashMap<*, *>)[childKey]
                                if (value is String) {
                                    childBundle.putString(childKey, value)
                                } else if (value is Byte) {
                                    childBundle.putByte(childKey, value)
                                } else if (value is Short) {
                                    childBundle.putShort(childKey, value)
                                } else if (value is Int) {
                                    childBundle.putInt(childKey, value)
                                } else if (value is Long) {
                                    childBundle.putLong(childKey, value)
                                } else if (value is Float) {
                                    childBundle.putFloat(childKey, value)
                                } else if (value is Double) {
                                    childBundle.putDouble(childKey, value)
                                } else if (value is Boolean) {
                                    childBundle.putBoolean(childKey, value)
                                }
                            } else {
                                return bundle
                            }

                        }
                        paramsBundle.putBundle(key, childBundle)
                    } else {
                        // Values of any type not listed below, including null, are skipped.
                        val value = map[key]
                        if (value is String) {
                            paramsBundle.putString(key, value)
                        } else if (value is Byte) {
                            paramsBundle.putByte(key, value)
                        } else if (value is Short) {
                            paramsBundle.putShort(key, value)
                        } else if (value is Int) {
                            paramsBundle.putInt(key, value)
                        } else if (value is Long) {
                            paramsBundle.putLong(key, value)
                        } else if (value is Float) {
                            paramsBundle.putFloat(key, value)
                        } else if (value is Double) {
                            paramsBundle.putDouble(key, value)
                        } else if (value is Boolean) {
                            paramsBundle.putBoolean(key, value)
                        } else if (value is ArrayList<*> && value != null && value.isNotEmpty()) {
                            val list = ArrayList<String>()
                            for ((index, element) in value.withIndex()) {
                                list.add(element.toString())
                            }
                            paramsBundle.putStringArrayList(key, list)
                        }
                    }
                }
                bundle.putBundle("getParams", paramsBundle)

                bundle.putBoolean("is_debug", false)
                // A new MSession is made on the application instance at each call to read the org
                // id.
                bundle.putInt("org_id", MSession(MbApplication.getMbApplication()).currentOrgId)


            }


            return bundle

        }
    }
}
