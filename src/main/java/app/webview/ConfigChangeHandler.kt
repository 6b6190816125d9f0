/*
 * Acts as a Configuration callback that recolors the bars through StatusBarUtil, passing the list
 * item's background color as both color arguments. The configuration value itself is never read.
 */
package app.webview

import app.config.ListItem
import app.config.WebAppScreen

import android.content.res.Configuration

import com.web2native.MainActivity

import nav.bottombar.StatusBarUtil

class ConfigChangeHandler : (Configuration) -> Unit {
        private val mode: Int
        private val fragment: WebAppScreen
        private val item: ListItem

        constructor(fragment: WebAppScreen, item: ListItem) {
            mode = 1
            this.fragment = fragment
            this.item = item
        }

        constructor(item: ListItem, fragment: WebAppScreen) {
            mode = 0
            this.item = item
            this.fragment = fragment
        }

        override fun invoke(configuration: Configuration) {
            // Argument order picks the mode: (item, fragment) gives 0 and applyBarColors on
            // hostActivity, while (fragment, item) gives 1 and applyBarColorsCompat on activity.
            // Both branches throw if backgroundColor is null.
            when (mode) {
                0 -> {
                    val color = item.backgroundColor!!
                    StatusBarUtil.applyBarColors(color, color, fragment.hostActivity)
                }
                else -> {
                    val activity: MainActivity = fragment.activity
                    val color = item.backgroundColor!!
                    StatusBarUtil.applyBarColorsCompat(activity, color, color, true)
                }
            }
        }
    }
