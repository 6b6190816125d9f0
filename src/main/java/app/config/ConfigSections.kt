package app.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

// Config section types that the data classes and their serializers name. Sections whose keys the
// app never reads are empty: their content is skipped when decoding.

@Serializable
class BeaconData

@Serializable
class FooterMenu

@Serializable
class HeaderConfigData

@Serializable
class IAPPage

@Serializable
class IAPActionButton

@Serializable
class InAppUpdateData

@Serializable
class SocialLoginFacebook

@Serializable
class SocialLoginGoogle

/** One entry of a tab list: the page it opens, its icon and its label. */
@Serializable
data class BottomNavigationTab(val url: String? = null, val icon: String? = null, val label: String? = null)

@Serializable
data class MetaAdsDetails(val enabled: Boolean? = null)

/** The biometric lock settings under `biometricAuth.data`. */
@Serializable
data class BiometricAuthInfo(
    val enableBiometricAuth: Boolean? = null,
    val showPromptOnStart: Boolean? = null,
    val whiteListDomains: List<String>? = null,
    val allowOtherMethod: Boolean? = null,
)

object BiometricAuthInfoSerializer : KSerializer<BiometricAuthInfo> by BiometricAuthInfo.serializer()

object InAppUpdateDataSerializer : KSerializer<InAppUpdateData> by InAppUpdateData.serializer()

object SocialLoginFacebookSerializer : KSerializer<SocialLoginFacebook> by SocialLoginFacebook.serializer()

object SocialLoginGoogleSerializer : KSerializer<SocialLoginGoogle> by SocialLoginGoogle.serializer()

/**
 * The section serializer builds it through the seenMask constructor.
 */
@Serializable(with = AppAutoLaunchDataSerializer::class)
data class AppAutoLaunchData(val enable: Boolean? = null) {
    /**
     * seenMask is dropped: (3, true) equals AppAutoLaunchData(true).
     */
    constructor(seenMask: Int, enable: Boolean?) : this(enable)
}

@Serializable(with = RevenueCatFullDataSerializer::class)
data class RevenueCatFullData(val data: RevenueCatData? = null) {
    constructor(seenMask: Int, data: RevenueCatData?) : this(data)
}

@Serializable(with = SocialLoginDataTypesSerializer::class)
data class SocialLoginDataTypes(val facebook: SocialLoginFacebook? = null, val google: SocialLoginGoogle? = null) {
    constructor(seenMask: Int, facebook: SocialLoginFacebook?, google: SocialLoginGoogle?) : this(facebook, google)
}

@Serializable(with = MultipleAppIconFullDataSerializer::class)
data class MultipleAppIconFullData(val data: List<MultipleAppIconData>? = null) {
    constructor(seenMask: Int, data: List<MultipleAppIconData>?) : this(data)

    companion object {
        /** The serializer of the data list, built on first use. */
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(lazy { ListSerializer(MultipleAppIconData.serializer()) })
    }
}

/** Writes a section's values in descriptor order, each with the section's child serializer. */
object SectionEncoder {
    @JvmStatic
    fun encode(encoder: kotlinx.serialization.encoding.Encoder, descriptor: kotlinx.serialization.descriptors.SerialDescriptor,
               serializers: Array<KSerializer<*>>, vararg values: Any?) {
        // values[i] is written as element i with serializers[i], so both arrays must follow
        // descriptor order. Fewer serializers than values throws ArrayIndexOutOfBoundsException.
        val output = encoder.beginStructure(descriptor)
        // The cast is unchecked; a value that does not fit its serializer fails only while
        // encoding.
        @Suppress("UNCHECKED_CAST")
        values.forEachIndexed { i, v -> output.encodeSerializableElement(descriptor, i, serializers[i] as KSerializer<Any?>, v) }
        output.endStructure(descriptor)
    }
}
