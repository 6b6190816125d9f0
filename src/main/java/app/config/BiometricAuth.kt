/*
 * Holds optional biometric authentication info, read and written through a custom serializer.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable(with = BiometricAuthDataSerializer::class)
data class BiometricAuth(
    val data: BiometricAuthInfo? = null,
) {
    /**
     * The seenMask is not used, and data is passed through as given.
     */
    constructor(seenMask: Int, data: BiometricAuthInfo?) : this(data)
}
