// Stand-in for kotlinx-serialization's JsonConfiguration (internal constructor there): the Json
// settings the code copies, under the library's names.
package settings

import kotlinx.serialization.json.ClassDiscriminatorMode

class JsonSettings(
    val ignoreUnknownKeys: Boolean,
    val explicitNulls: Boolean,
    val prettyPrintIndent: String,
    val classDiscriminator: String,
    val useAlternativeNames: Boolean,
    val classDiscriminatorMode: ClassDiscriminatorMode,
)
