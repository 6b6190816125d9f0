/*
 * Callback whose kind picks the job: kind 0 opens a URL string in the owner's WebAppScreen, while
 * any other kind forwards a Configuration to the owner's AppCompatActivity delegate; both return
 * Unit.
 */
package app.config

import android.content.res.Configuration
import binding.ScreenBinding
import androidx.appcompat.app.AppCompatActivity
import nav.bottombar.MathUtil
import nav.bottombar.UrlUtil

class ConfigChangeCallback(@JvmField val owner: ScreenBinding, @JvmField val kind: Int) : (Any?) -> Any {

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val url = value as String
            val screen = owner.screen as WebAppScreen
            // The URL opens only when UrlUtil allows it and the helper can currently navigate.
            if (UrlUtil.shouldLoad(screen, url) && screen.helper.canNavigate()) {
                MathUtil.open(screen, url)
            }
            Unit
        }
        else -> {
            // A null binder skips the call; a null configuration with a binder present throws at
            // the !!.
            val config = value as Configuration?
            val binder = owner.binder as AppCompatActivity?
            binder?.delegate?.onConfigurationChanged(config!!)
            Unit
        }
    }
}
