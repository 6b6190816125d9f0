// Names the code gives kotlinx-serialization's Json. The library's own builder and configuration
// have internal constructors, so JsonBuilder and JsonDefault here hold the settings the code copies,
// under the library's names, and Json(settings, module) hands them to the library's public Json builder.
@file:OptIn(ExperimentalSerializationApi::class)

package jsonformat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.modules.SerializersModule
import settings.JsonSettings

typealias Json = kotlinx.serialization.json.Json

/**
 * The library's builder starts from Json.Default, where explicitNulls and useAlternativeNames are
 * true, not false.
 */
class JsonBuilder {
    var explicitNulls = false
    var ignoreUnknownKeys = false
    var prettyPrintIndent = ""
    var classDiscriminator = ""
    var classDiscriminatorMode = ClassDiscriminatorMode.POLYMORPHIC
    var useAlternativeNames = false
    var module: SerializersModule = kotlinx.serialization.json.Json.Default.serializersModule
}

object JsonDefault {
    val configuration = kotlinx.serialization.json.Json.Default.configuration.run {
        JsonSettings(ignoreUnknownKeys, explicitNulls, prettyPrintIndent, classDiscriminator, useAlternativeNames, classDiscriminatorMode)
    }
    val module = kotlinx.serialization.json.Json.Default.serializersModule
}

fun Json(settings: JsonSettings, module: SerializersModule): Json = kotlinx.serialization.json.Json {
    explicitNulls = settings.explicitNulls
    ignoreUnknownKeys = settings.ignoreUnknownKeys
    prettyPrintIndent = settings.prettyPrintIndent
    classDiscriminator = settings.classDiscriminator
    useAlternativeNames = settings.useAlternativeNames
    classDiscriminatorMode = settings.classDiscriminatorMode
    serializersModule = module
}
