package nav.bottombar

import com.web2native.MainActivity
import org.json.JSONObject

/** Opens the link that the page's JSON names (its "url") outside the app. */
object ExternalLinkOpener {
    fun open(activity: MainActivity, link: String) {
        // Without a "url" key, optString gives an empty string. JSON that can't be read throws
        // JSONException.
        activity.dataObject.navigation.externalLinks.open(JSONObject(link).optString("url"))
    }
}

/** Whether an address is one of the white-listed domains (BiometricAuthHelper.matchesAny). */
object UrlPatternMatcher {
    fun matches(url: String, domains: List<String>): Boolean = BiometricAuthHelper.matchesAny(url, domains)
}

/**
 * For an app labelled "Notes", the job name is "Notes Document".
 */
object PrintJobHelper {
    /** The print job's name: the app's name and "Document". */
    fun createJobName(activity: MainActivity): String =
        "${activity.applicationInfo.loadLabel(activity.packageManager)} Document"
}
