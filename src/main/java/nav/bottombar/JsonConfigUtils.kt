package nav.bottombar

import android.graphics.Typeface
import jsonformat.Json
import jsonformat.JsonBuilder
import jsonformat.JsonDefault
import jsonformat.JsonMode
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
            builder.primaryFlag = baseSettings.primaryFlag
            builder.secondaryFlag = baseSettings.secondaryFlag
            val originalIndent = baseSettings.indent as String
            builder.indent = originalIndent
            builder.label = baseSettings.label as String
            builder.mode = baseSettings.mode as JsonMode
            builder.extraFlag = baseSettings.extraFlag
            builder.module = defaults.module
            builder.configure()
            if (builder.indent != "    ") {
                throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
            }
            val jsonSettings = JsonSettings(
                builder.secondaryFlag,
                builder.primaryFlag,
                builder.indent,
                builder.label,
                builder.extraFlag,
                builder.mode
            )
            val module = builder.module
            val json = Json(jsonSettings, module)
            if (module == EmptySerializersModule()) {
                return json
            }
            val polymorphicMode = JsonMode.POLYMORPHIC
            return json
        }

    }
}
