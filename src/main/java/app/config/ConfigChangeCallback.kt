package app.config

import android.content.res.Configuration
import binding.ScreenBinding
import androidx.appcompat.app.AppCompatActivity as ScreenHost
import nav.bottombar.MathUtil as UrlActions
import nav.bottombar.UrlUtil as UrlRules

/**
 * Callback whose kind picks the action: 0 opens a URL, any other value forwards a configuration
 * change.
 */
class ConfigChangeCallback(@JvmField val owner: ScreenBinding, @JvmField val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val url = value as String
            val screen = owner.screen as WebAppScreen
            // The URL opens only when UrlRules allow it and the helper can currently navigate.
            if (UrlRules.shouldLoad(screen, url) && screen.helper.canNavigate()) {
                UrlActions.open(screen, url)
            }
            Unit
        }
        else -> {
            // The config is asserted non-null only when a delegate exists, so a null config with
            // no binder is ignored.
            val config = value as Configuration?
            val binder = owner.binder as ScreenHost?
            binder?.delegate?.onConfigurationChanged(config!!)
            Unit
        }
    }
}
