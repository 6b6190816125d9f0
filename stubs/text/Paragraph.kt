// Stand-ins for Compose text internals: AndroidParagraph (here a holder of the paragraph that Compose's
// public Paragraph factory lays out) and ParagraphInfo's character ranges.
package text

import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.unit.Constraints
import textlayout.ParagraphRequest

class Paragraph(request: ParagraphRequest, maxLines: Int, ellipsis: Int, constraints: Long) {
    val paragraph = androidx.compose.ui.text.Paragraph(
        ParagraphIntrinsics(
            request.text, request.style, request.spanStyles, request.placeholders,
            request.density, request.fontFamilyResolver
        ),
        Constraints(constraints), maxLines, ellipsis != 0
    )
}

class LineRange(
    @JvmField val startIndex: Int,
    @JvmField val endIndex: Int,
    @JvmField val startOffset: Int,
    @JvmField val endOffset: Int,
)
