// Names the code gives kotlinx-serialization's Json. The library's own builder and configuration
// have internal constructors, so JsonBuilder and JsonDefault here hold the settings the code copies
// (primaryFlag = explicitNulls, secondaryFlag = ignoreUnknownKeys, indent = prettyPrintIndent,
// label = classDiscriminator, extraFlag = useAlternativeNames, mode = classDiscriminatorMode), and
// Json(settings, module) hands them to the library's public Json builder.
@file:OptIn(ExperimentalSerializationApi::class)

package jsonformat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.modules.SerializersModule
import settings.JsonSettings

typealias Json = kotlinx.serialization.json.Json
typealias JsonMode = kotlinx.serialization.json.ClassDiscriminatorMode

class JsonBuilder {
    var primaryFlag = false
    var secondaryFlag = false
    var indent = ""
    var label = ""
    var mode = JsonMode.POLYMORPHIC
    var extraFlag = false
    var module: SerializersModule = kotlinx.serialization.json.Json.Default.serializersModule
}

object JsonDefault {
    val configuration = kotlinx.serialization.json.Json.Default.configuration.run {
        JsonSettings(ignoreUnknownKeys, explicitNulls, prettyPrintIndent, classDiscriminator, useAlternativeNames, classDiscriminatorMode)
    }
    val module = kotlinx.serialization.json.Json.Default.serializersModule
}

fun Json(settings: JsonSettings, module: SerializersModule): Json = kotlinx.serialization.json.Json {
    explicitNulls = settings.primaryFlag
    ignoreUnknownKeys = settings.secondaryFlag
    prettyPrintIndent = settings.indent
    classDiscriminator = settings.label
    useAlternativeNames = settings.extraFlag
    classDiscriminatorMode = settings.mode
    serializersModule = module
}
