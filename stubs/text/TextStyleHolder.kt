// Stand-in for the FontFamily.Resolver that Compose's paragraph layout is given.
// (In package text, not fonts: a top-level fonts/ folder on the classpath hides Robolectric's own fonts.)
package text

import androidx.compose.ui.text.font.FontFamily

class TextStyleHolder(val fontFamilyResolver: FontFamily.Resolver)
