/*
 * Serializable install-referrer settings, disabled by default, with targetUrl as the default
 * referrer key.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable(with = InstallReferrerSerializer::class)
data class InstallReferrer(
    val enable : Boolean ?= false,
    val referrerKey : String ?= "targetUrl"
) {
    /**
     * Bit 0 of seenMask marks enable as present and bit 1 marks referrerKey. A clear bit restores
     * the default: with mask 1, enable is kept and referrerKey becomes targetUrl.
     */
    constructor(seenMask: Int, enable: Boolean?, referrerKey: String?) :
        this(if (seenMask and 1 != 0) enable else false, if (seenMask and 2 != 0) referrerKey else "targetUrl")
}
