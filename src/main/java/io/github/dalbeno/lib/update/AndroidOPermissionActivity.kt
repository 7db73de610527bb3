/*
 * Shows a dialog-style screen asking the user to let this app install packages, then runs a
 * caller-supplied callback once that permission is granted. The screen's texts and button color
 * arrive as intent extras set by start, and start also stores the callback in a static field. The
 * positive button opens the system unknown-sources settings for this package. On return,
 * onActivityResult invokes the stored callback and closes the screen.
 */
package io.github.dalbeno.lib.update

import com.telrera.manban.R
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

/**
 * Asks the user to allow installing apps from unknown sources (Android O and above).
 */
@RequiresApi(api = Build.VERSION_CODES.O)
class AndroidOPermissionActivity : AppCompatActivity() {
    companion object {
        private const val KEY_TITLE = "TITLE"
        private const val KEY_CONTENT = "CONTENT"
        private const val KEY_POSITIVE_TEXT = "POSITIVE_TEXT"
        private const val KEY_NEGATIVE_TEXT = "NEGATIVE_TEXT"
        private const val KEY_BTN_TEXT_COLOR = "BTN_TEXT_COLOR"

        /**
         * Shared static callback: start writes it and onActivityResult reads it, so a later start
         * call replaces an earlier one's callback, and nothing here clears it.
         */
        var permissionGrantedAction: (() -> Unit)? = null

        fun start(
            context: Context,
            title: String,
            content: String,
            requestInstallPermissionPositiveText: String,
            requestInstallPermissionNegativeText: String,
            btnTextColor: Int,
            grantedInstallPermission: () -> Unit
        ) {
            // Stored before launching, so the callback is already in place when the activity gets
            // its result.
            permissionGrantedAction = grantedInstallPermission
            val intent = Intent(context, AndroidOPermissionActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_CONTENT, content)
            intent.putExtra(KEY_POSITIVE_TEXT, requestInstallPermissionPositiveText)
            intent.putExtra(KEY_NEGATIVE_TEXT, requestInstallPermissionNegativeText)
            intent.putExtra(KEY_BTN_TEXT_COLOR, btnTextColor)
            intent.putExtra(KEY_CONTENT, content)
            context.startActivity(intent)
        }
    }

    /**
     * Matched in onActivityResult to recognize the return from the settings screen.
     */
    val REQUEST_CODE = 11

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_android_o_permission)
        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(KEY_TITLE)

        findViewById<TextView>(R.id.tvContent).text = intent.getStringExtra(KEY_CONTENT)

        findViewById<TextView>(R.id.btnPositive).text = intent.getStringExtra(KEY_POSITIVE_TEXT)

        findViewById<TextView>(R.id.btnNegative).text = intent.getStringExtra(KEY_NEGATIVE_TEXT)

        // Falls back to black when the intent carries no color extra.
        val textColor = intent.getIntExtra(KEY_BTN_TEXT_COLOR, Color.BLACK)
        findViewById<TextView>(R.id.btnPositive).setTextColor(textColor)
        findViewById<TextView>(R.id.btnNegative).setTextColor(textColor)

        findViewById<TextView>(R.id.btnPositive).setOnClickListener {
            // The package URI opens this app's own entry instead of the general list of apps.
            val intent =
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName"))
            startActivityForResult(intent, REQUEST_CODE)
        }
        // Declining only closes the screen and leaves the callback unrun.
        findViewById<TextView>(R.id.btnNegative).setOnClickListener {
            finish()
        }
    }

    /**
     * Whether permission was granted is read from canRequestPackageInstalls, and resultCode is not
     * consulted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callback runs only when this request returns with install permission granted;
        // otherwise this screen stays open and the callback unrun.
        if (requestCode == REQUEST_CODE && packageManager.canRequestPackageInstalls()) {
            permissionGrantedAction?.invoke()
            finish()
        }
    }
}
