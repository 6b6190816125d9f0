/*
 * Serializable RevenueCat switch that is off by default.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable(with = RevenueCatDataSerializer::class)
data class RevenueCatData(
    val enable : Boolean ?= false
) {
    /**
     * Bit 0 of seenMask shows that enable was read. When it is clear, enable becomes false.
     */
    constructor(seenMask: Int, enable: Boolean?) : this(if (seenMask and 1 != 0) enable else false)
}
