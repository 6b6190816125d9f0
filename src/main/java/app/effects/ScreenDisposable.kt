package app.effects

import androidx.compose.runtime.DisposableEffectResult
import app.config.WebAppScreen
import nav.bottombar.ScreenHolder

/** When the screens leave composition, the screen stops being the current one. */
class ScreenDisposable(private val kind: Int, private val screen: WebAppScreen) : DisposableEffectResult {
    override fun dispose() {
        // Compared by identity, so a newer screen that is already current is not cleared.
        if (ScreenHolder.current === screen) ScreenHolder.current = null
    }
}
