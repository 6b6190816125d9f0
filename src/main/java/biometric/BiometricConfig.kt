/*
 * Immutable biometric settings; the callback reads only enableBiometricAuth and showPromptOnStart.
 */
package biometric

data class BiometricConfig(
    val enableBiometricAuth: Boolean,
    val showPromptOnStart: Boolean,
    val whiteListDomains: List<String>,
    val allowOtherMethod: Boolean?
)
