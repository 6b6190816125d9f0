package app.config

import app.compat2.ObjectAdapter
import app.auth.BiometricBinding
import app.auth.state.BiometricAvailability
import nav.bottombar.BiometricAuthHelper
import session.BiometricSession

/** The app's biometric lock: the config, the lock at start and the page's requests. */
class BiometricHandle(@JvmField val screen: WebAppScreen, @JvmField val config: BiometricAuthConfig) {
    /**
     * Built once per handle. The callback reads screen.bridgeHost on each result, so a host set
     * later still gets it; with no host, the result is dropped.
     */
    @JvmField
    val binding: BiometricBinding = BiometricBinding(
        BiometricAvailability(screen.activity),
        ObjectAdapter(screen.activity),
    ) { screen.bridgeHost?.sendResult(it) }

    /** The lock's floating button (none here). */
    @JvmField
    var lock: NavDrawer? = null

    /** With showPromptOnStart the app asks at start, silently. */
    fun lockOnStart() {
        // With notify false, the start prompt reports nothing to the page. A null allowOtherMethod
        // counts as false.
        if (config.enableBiometricAuth && config.showPromptOnStart) session(false, null).showPrompt(TITLE, config.allowOtherMethod == true)
    }

    /**
     * The page's request: only a white-listed page is answered, with the outcome as JSON. With
     * proceedWithoutBiometric set, a cancelled check is reported as such (true lets it pass).
     */
    fun showBiometric(proceedWithoutBiometric: Boolean?) {
        // With no loaded page there is no URL to check, so nothing is asked.
        val url = screen.getWebView()?.url ?: return
        if (BiometricAuthHelper.matchesAny(url, config.whiteListDomains)) {
            session(true, proceedWithoutBiometric).showPrompt(TITLE, config.allowOtherMethod == true)
        }
    }

    /**
     * Each prompt gets a new session, which shares the binding's adapter and callback.
     */
    private fun session(notify: Boolean, proceedWithoutBiometric: Boolean?) =
        BiometricSession(screen.activity, config, binding.adapter, notify, proceedWithoutBiometric, binding.callback) {}

    private companion object {
        const val TITLE = "Authenticate to continue!!"
    }
}
