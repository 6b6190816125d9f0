/*
 * Acts on an incoming intent's extras and data in a fixed order: "url", "closeApp", "openURL",
 * then either "deepLink" or the intent data, then "notificationTime". Each step is independent, so
 * one intent can trigger several of them, and a later step can overwrite the appUrl stored by an
 * earlier one. Depending on scheme and host text, a link goes to the external-link navigator, to a
 * WebUrlHandler, or to LinkOpener.
 */
package nav.bottombar

import android.content.Intent
import android.util.Log
import notifications.NotificationScheduler
import app.config.WebAppScreen
import webview.WebUrlHandler
import nav.bottombar.MathUtil as LinkOpener

object IntentHandlerUtils {

    fun handleIntentExtras(dataObject: WebAppScreen, intent: Intent) {
        val navigation = dataObject.navigation
        val data = intent.data
        val extras = intent.extras
        Log.e("LIVE_PREVIEW_LOG_Intent", "${data} , extras - \n ${extras}")
        if (intent.hasExtra("url")) {
            val urlToLoad = intent.extras!!.getString("url")
            if (urlToLoad != null) {
                // The http check also matches https links, so every web URL enters this branch.
                if (urlToLoad.startsWith("https") || urlToLoad.startsWith("http")) {
                    if (urlToLoad.contains("wa.me") || urlToLoad.contains("whatsapp")) {
                        dataObject.isLoadingExternal = true
                        navigation.externalLinks.open(urlToLoad)
                    } else {
                        val webUrlHandler =
                            WebUrlHandler(dataObject)
                        val wV = dataObject.getWebView()
                        // getWebView must return a view here, or the !! throws. When the handler
                        // declines the URL, it is opened through LinkOpener instead.
                        if (!webUrlHandler.handleUrl(wV!!, urlToLoad)) {
                            LinkOpener.open(dataObject, urlToLoad)
                        }
                    }
                } else {
                    // Non-web schemes open externally only when LinkChecker allows them; otherwise
                    // the extra is ignored.
                    if (LinkChecker.isAllowed(
                            dataObject,
                            urlToLoad
                        )
                    ) {
                        dataObject.isLoadingExternal = true
                        navigation.externalLinks.open(urlToLoad)
                    }
                }
            }
        }
        if (intent.hasExtra("closeApp")) {
            // getInt yields 0 when the value is absent or not an int, so only an explicit 1
            // finishes the task.
            if (intent.extras!!.getInt("closeApp") == 1) dataObject.activity.finishAndRemoveTask()
        }
        if (intent.hasExtra("openURL")) {
            // A missing string becomes the text "null" here and is then checked by LinkChecker
            // like any other value.
            val openURL = intent.extras!!.getString("openURL").toString()
            if (LinkChecker.isAllowed(dataObject, openURL)) {
                // Allowed links under this prefix are neither opened nor stored in appUrl.
                if (!openURL.startsWith("https://widget.support.example")) {
                    LinkOpener.open(dataObject, openURL)
                    dataObject.appUrl = openURL
                }
            } else {
                // A disallowed link loads the configured defaultUrl instead, which must be
                // non-null.
                LinkOpener.open(
                    dataObject,
                    dataObject.getAppConfig().defaultUrl!!
                )
            }
        }
        if (intent.hasExtra("deepLink")) {
            var deepLink = intent.extras!!.getString("deepLink").toString()
            if (deepLink.startsWith(dataObject.getAppConfig().appScheme + ".")) {
                deepLink = UrlUtil.stripPrefix(
                    dataObject.getAppConfig().appScheme + ".",
                    deepLink
                )
            }
            LinkOpener.open(dataObject, deepLink)
            dataObject.appUrl = deepLink
        } else if (data != null) {
            var deepLink = data.toString()
            if (deepLink.startsWith(dataObject.getAppConfig().appScheme + ".")) {
                deepLink = UrlUtil.stripPrefix(
                    dataObject.getAppConfig().appScheme + ".",
                    deepLink
                )
            } else if (deepLink.startsWith(dataObject.getAppConfig().appScheme + ":")) {
                deepLink = UrlUtil.stripPrefix(
                    dataObject.getAppConfig().appScheme + "://",
                    deepLink
                )
            }
            LinkOpener.open(dataObject, deepLink)
            dataObject.appUrl = deepLink
        }
        if (intent.hasExtra("notificationTime")) {
            NotificationScheduler(
                dataObject.contextActivity
            ).schedule(intent.extras!!.getString("notificationTime")!!)
        }
    }

}
