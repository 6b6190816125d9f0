package app.config

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.web2native.MainActivity

/** Where the screen sends links that leave the app. */
class ScreenNavigation(activity: MainActivity) {
    @JvmField
    val externalLinks = ExternalLinks(activity)
}

/** Opens a link in the app that handles it (browser, WhatsApp, mail, phone); nothing opens when no app does. */
class ExternalLinks(private val activity: MainActivity) {
    fun open(url: String) {
        // Without an app to handle the link, startActivity throws; the trace is printed and
        // nothing opens.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
