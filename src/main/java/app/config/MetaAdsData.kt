/*
 * Serializable wrapper for optional MetaAdsDetails; toString prints it under the name MetaAds.
 */
package app.config

import kotlinx.serialization.Serializable

@Serializable
data class MetaAdsData(
    val data: MetaAdsDetails? = null
) {
    override fun toString(): String = "MetaAds(data=$data)"
}
