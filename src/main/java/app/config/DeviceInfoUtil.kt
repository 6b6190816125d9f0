/*
 * Gathers device and app facts into one name-to-value map on request.
 */
package app.config

import android.os.Build
import com.web2native.MainActivity
import java.util.Locale

/** Device and app facts that configured header values can name. */
class DeviceInfoUtil {
    companion object {
        /**
         * Each call reads the locale and package info afresh; a null versionName is kept in the
         * map as a null value.
         */
        @JvmStatic
        fun info(activity: MainActivity): Map<String, Any?> = mapOf(
            "language" to Locale.getDefault().language,
            "model" to Build.MODEL,
            "osVersion" to Build.VERSION.RELEASE,
            "appId" to activity.packageName,
            "appVersion" to activity.packageManager.getPackageInfo(activity.packageName, 0).versionName,
        )
    }
}
