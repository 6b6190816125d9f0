/*
 * Switches the refresh layout on or off for the WebView's current URL. Nothing happens when
 * refreshLayout is null, and a null URL disables it.
 */
package app.webview

import app.config.WebAppScreen
import nav.bottombar.UrlUtil

class UrlMatchCoroutine(
        private val fragment: WebAppScreen
    ){
        fun invokeSuspend() {
            val state = fragment.refreshLayout ?: return
            val current = fragment.webView?.url
            var enabled = false
            if (current != null) {
                val urls = if (fragment.appConfig.urls == null) {
                    emptyList()
                } else {
                    fragment.appConfig.urls?.let { it.toList() }
                }
                // With matchEnabled true, a non-empty list enables only on a case-sensitive match
                // of normalized URLs, while an empty or absent list enables every URL. When
                // matchEnabled is not true, the layout is disabled.
                if (!urls.isNullOrEmpty() && fragment.appConfig.matchEnabled == true) {
                    enabled = false
                    for (path in urls) {
                        val normalized = UrlUtil.normalize(path)
                        if (UrlUtil.normalize(current).equals(normalized, false)) {
                            enabled = true
                        }
                    }
                } else if (urls.isNullOrEmpty() && fragment.appConfig.matchEnabled == true) {
                    enabled = true
                }
            }

            state.setEnabled(enabled)
        }

    }
