/*
 * Plain, non-serializable settings that decide whether biometric authentication is used and where
 * it is prompted.
 */
package app.config

data class BiometricAuthConfig(
    val enableBiometricAuth: Boolean,
    val showPromptOnStart: Boolean,
    val whiteListDomains: List<String>,
    val allowOtherMethod: Boolean?,
)
