package com.telrera.manban.ext.utils

import android.app.AlertDialog
import android.content.Context

/**
 * Pick-one list dialogs.
 */
object ListPickUtil {

    /** Lists the items; a tap closes the dialog and hands back the index and the item. */
    fun pickOneItemDialog(context: Context, items: List<String>, onReturnI: (Int, String) -> Unit) {
        AlertDialog.Builder(context)
            .setItems(items.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                onReturnI(which, items[which])
            }
            .show()
    }
}
