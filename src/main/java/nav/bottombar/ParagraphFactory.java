package nav.bottombar;

import java.util.Collections;

import androidx.compose.ui.text.font.FontFamily;
import text.Paragraph;
import androidx.compose.ui.text.TextStyle;
import textlayout.ParagraphRequest;
import androidx.compose.ui.unit.Density;

public abstract class ParagraphFactory {
    /**
     * The span and placeholder lists are fixed to empty, so callers cannot style parts of the text.
     * The packed constraints value and maxLines are forwarded unchanged.
     */
    public static Paragraph createParagraph(String text, TextStyle style, long constraints, Density density, FontFamily.Resolver fontFamilyResolver, int maxLines) {

            return new Paragraph(

                    new ParagraphRequest(
                    text,
                    style,
                    Collections.emptyList(),
                    Collections.emptyList(),
                    fontFamilyResolver,
                    density
                    ),
                    maxLines,
                    1,
                    constraints
            );
    }
}
