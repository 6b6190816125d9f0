/*
 * Serializable wrapper for optional social login types, handled by a custom serializer.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable(with = SocialLoginDataSerializer::class)
data class SocialLoginData(val data: SocialLoginDataTypes? = null) {
    /**
     * The seenMask is not used, and data passes through unchanged.
     */
    constructor(seenMask: Int, data: SocialLoginDataTypes?) : this(data)
}
