// Stand-in for the inputs of Compose's AndroidParagraphIntrinsics: text, style, spans, placeholders, fonts, density.
package textlayout

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.SpanStyle
import text.ParagraphStyle
import text.TextStyleHolder
import units.FontWeightHolder

class ParagraphRequest(
    val text: String,
    val style: ParagraphStyle,
    val spanStyles: List<AnnotatedString.Range<SpanStyle>>,
    val placeholders: List<AnnotatedString.Range<Placeholder>>,
    val textStyleHolder: TextStyleHolder,
    val fontWeightHolder: FontWeightHolder,
)
