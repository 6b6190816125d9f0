/*
 * Declares font-size and typeface hooks for subclasses, plus a factory that builds a Json
 * instance. JsonDefault's settings are copied into a JsonBuilder, and the caller's block adjusts
 * them. The result is then packed into JsonSettings together with the builder's module.
 */
package nav.bottombar

import android.graphics.Typeface
import jsonformat.Json
import jsonformat.JsonBuilder
import jsonformat.JsonDefault
import kotlinx.serialization.modules.EmptySerializersModule
import settings.JsonSettings

abstract class JsonConfigUtils {

    abstract fun applyFontSize(fontSize: Int)

    abstract fun applyTypeface(typeface: Typeface, bold: Boolean)

    companion object {

        fun createJson(configure: JsonBuilder.() -> Unit): Json {
            val defaults = JsonDefault
            val builder = JsonBuilder()
            val baseSettings = defaults.configuration
            builder.explicitNulls = baseSettings.explicitNulls
            builder.ignoreUnknownKeys = baseSettings.ignoreUnknownKeys
            builder.prettyPrintIndent = baseSettings.prettyPrintIndent
            builder.classDiscriminator = baseSettings.classDiscriminator
            builder.classDiscriminatorMode = baseSettings.classDiscriminatorMode
            builder.useAlternativeNames = baseSettings.useAlternativeNames
            // The module also comes from JsonDefault, so a block that leaves it alone keeps the
            // default serializers.
            builder.module = defaults.module
            // This runs after the defaults are copied, so the block sees them, and any field it
            // sets wins.
            builder.configure()
            // Whatever the block does, the indent must end up as exactly four spaces, or creation
            // throws.
            if (builder.prettyPrintIndent != "    ") {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            }
            val jsonSettings = JsonSettings(
                builder.ignoreUnknownKeys,
                builder.explicitNulls,
                builder.prettyPrintIndent,
                builder.classDiscriminator,
                builder.useAlternativeNames,
                builder.classDiscriminatorMode
            )
            val module = builder.module
            val json = Json(jsonSettings, module)
            if (module == EmptySerializersModule()) {
                return json
            }
            return json
        }

    }
}
