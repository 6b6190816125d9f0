// Stand-in for the FontFamily.Resolver that Compose's paragraph layout is given.
package fonts

import androidx.compose.ui.text.font.FontFamily

class TextStyleHolder(val fontFamilyResolver: FontFamily.Resolver)
