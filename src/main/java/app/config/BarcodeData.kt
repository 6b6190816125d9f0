/*
 * Serializable wrapper for an optional Barcode, null when the field is absent.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class BarcodeData(
    val data: Barcode? = null
) {
    override fun toString(): String = "BarcodeData(data=$data)"
}
