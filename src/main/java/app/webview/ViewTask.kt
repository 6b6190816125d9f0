/*
 * A Runnable whose kind picks the work. Kinds 0 and 1 both set the WebView's height to
 * WRAP_CONTENT and post a kind-3 LayoutFixTask on it. Kind 2 loads appUrl through MathUtil.load,
 * and any other kind asserts featureManager.
 */
package app.webview

import app.config.WebAppScreen
import app.layout.LayoutFixTask
import nav.bottombar.MathUtil

import android.view.ViewGroup

class ViewTask(
        private val fragment: WebAppScreen,
        private val kind: Int,
    ) : Runnable {
        override fun run() {
            when (kind) {
                0 -> {
                    val view = fragment.webView!!
                    // Reassigning the params, rather than only changing them, makes the view
                    // request a new layout.
                    view.layoutParams = view.layoutParams.also {
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    view.post(LayoutFixTask(3, view))
                }
                1 -> {
                    val view = fragment.webView!!
                    view.layoutParams = view.layoutParams.also {
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    view.post(LayoutFixTask(3, view))
                }
                2 -> {
                    MathUtil.load(fragment, fragment.appUrl)
                }
                else -> {
                    // featureManager is set by the start, so this has no effect.
                    fragment.featureManager!!
                }
            }
        }
    }
