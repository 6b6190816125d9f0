package com.web2native

import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Lets the app start itself: that needs the permission to draw over other apps. */
class AppAutoLaunchUtil(private val activity: MainActivity) {
    /** Opens the system screen for that permission unless the app already holds it. */
    fun requestOverlayPermission() {
        if (!Settings.canDrawOverlays(activity)) {
            // The "package:" URI opens this app's own entry on that settings screen rather than
            // the full list.
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
        }
    }
}
