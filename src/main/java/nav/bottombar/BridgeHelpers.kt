package nav.bottombar

import android.content.Intent
import android.net.Uri
import com.web2native.MainActivity
import org.json.JSONObject

/** Opens the link that the page's JSON names (its "url") outside the app. */
object ExternalLinkOpener {
    fun open(activity: MainActivity, link: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(JSONObject(link).optString("url"))))
    }
}

/** Whether an address lies in one of the domains; an empty list allows every address. */
object UrlPatternMatcher {
    fun matches(url: String, domains: List<String>): Boolean =
        domains.isEmpty() || domains.any { UrlUtil.normalize(url).contains(UrlUtil.normalize(it)) }
}

object PrintJobHelper {
    /** The print job's name: the app's name and "Document". */
    fun createJobName(activity: MainActivity): String =
        "${activity.applicationInfo.loadLabel(activity.packageManager)} Document"
}
