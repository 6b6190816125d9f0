/*
 * Serializable record of one alternative app icon with a title, a file URL, a file name and an
 * index, all optional.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable(with = MultipleAppIconDataSerializer::class)
data class MultipleAppIconData(
    val title: String? = null,
    val fileUrl: String? = null,
    val fileName: String? = null,
    val index: Long? = null,
) {
    /**
     * The seenMask is ignored, so absent fields are whatever the caller passes.
     */
    constructor(seenMask: Int, title: String?, fileUrl: String?, fileName: String?, index: Long?) :
        this(title, fileUrl, fileName, index)
}
