package nav.bottombar

import app.config.AppConfigData
import biometric.BiometricConfig

/** The biometric lock's settings in the app config, and the form white-listed domains are compared in. */
object BiometricRepository {
    /** Settings that are absent are off, with an empty white list. */
    @JvmStatic
    fun load(json: String?): BiometricConfig {
        // Throws when json is null.
        val data = AppConfigData.decode(json!!).biometricAuth?.data
        // allowOtherMethod stays null when unset, unlike the flags, which become false.
        return BiometricConfig(data?.enableBiometricAuth == true, data?.showPromptOnStart == true, data?.whiteListDomains ?: emptyList(), data?.allowOtherMethod)
    }

    /** A URL or domain as its lower-case host without "www.": "https://www.Example.com:8080/a" gives "example.com". */
    @JvmStatic
    fun normalize(domain: String): String = domain.trim().lowercase().substringAfter("://").takeWhile { it !in "/?#:" }.removePrefix("www.")
}
