/*
 * Lets JavaScript show a bottom action sheet: the options map is converted, the foreground
 * activity is read from the application's lifecycle callbacks, and a BottomMenuDialogX is built
 * from the title and option strings and shown on that activity's fragment manager. The JS callback
 * receives the chosen option's 1-based index, or 0 on dismissal.
 */
package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.reactnative.activity.RNActivity

open class ActionSheetModule : BaseRnModule {
    override fun getName(): String = "ActionSheetModule"

    constructor(reactContext: ReactApplicationContext) : super(reactContext)

    @ReactMethod
    fun showActionSheetWithOptions(options: ReadableMap, callback: Callback) {
        val map = options.toHashMap()
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        // The sheet can only be shown on top of these two activities
        if (topActivity !is RNActivity && topActivity !is MainActivity) return

        // A missing title stringifies to "null", so it falls back to an empty string, the same as
        // an empty title.
        val title = map["title"].toString().let { if (it.isNotEmpty() && it != "null") it else "" }
        val list = arrayListOf<String>()
        // Options that are absent or not a list produce no menu items.
        for (item in map["options"] as? ArrayList<*> ?: arrayListOf<String>()) {
            list.add(item as String)
        }

        val dialog = BottomMenuDialogX()
        // JS expects 1-based indexes; 0 means the sheet was dismissed
        dialog.setOnMenuCheckedListener { position, _, _ -> callback.invoke(position + 1) }
        dialog.setDismissDialogListener {
            callback.invoke(0)
        }

        // An option is drawn red when its text equals an entry in destructiveButtons, otherwise
        // dark grey; matching is by text, so options with identical text share a style.
        val destructiveButtons = map["destructiveButtons"] as? ArrayList<*> ?: arrayListOf<String>()
        for (item in list) {
            if (destructiveButtons.contains(item)) {
                dialog.appendStyleItem(item, "#FFFF5656", null)
            } else {
                dialog.appendStyleItem(item, "#222222", null)
            }
        }

        dialog.appendCompleteSetStyleArg(title)

        // The System.currentTimeMillis suffix gives each show call its own fragment tag.
        if (topActivity is RNActivity) {
            dialog.show(topActivity.supportFragmentManager, "BottomDialog in RNActivity" + System.currentTimeMillis());
        } else if (topActivity is MainActivity) {
            dialog.show(topActivity.supportFragmentManager, "BottomDialog in RNActivity" + System.currentTimeMillis());
        }
    }
}
