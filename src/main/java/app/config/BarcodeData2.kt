package app.config

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an absent key decodes to an empty wrapper.
 */
@Serializable
data class BarcodeData2(
    val data: Barcode? = null
) {
    /**
     * Prints as BarcodeData, not BarcodeData2, so logs match the wrapped type.
     */
    override fun toString(): String = "BarcodeData(data=$data)"
}
