package app.config

import kotlinx.serialization.Serializable

/**
 * A missing data key decodes to null rather than failing.
 */
@Serializable
data class SocialLoginData(val data: SocialLoginDetails? = null)
