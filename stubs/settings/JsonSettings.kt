// Stand-in for kotlinx-serialization's JsonConfiguration (internal constructor there): the Json
// settings the code copies, named as jsonformat.Json describes.
package settings

import jsonformat.JsonMode

class JsonSettings(
    val secondaryFlag: Boolean,
    val primaryFlag: Boolean,
    val indent: String,
    val label: String,
    val extraFlag: Boolean,
    val mode: JsonMode,
)
