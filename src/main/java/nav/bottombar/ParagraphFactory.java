package nav.bottombar;

import java.util.Collections;

import text.TextStyleHolder;
import text.Paragraph;
import text.ParagraphStyle;
import textlayout.ParagraphRequest;
import units.FontWeightHolder;

public abstract class ParagraphFactory {
    /**
     * The span and placeholder lists are fixed to empty, so callers cannot style parts of the text.
     * The packed constraints value and maxLines are forwarded unchanged.
     */
    public static Paragraph createParagraph(String text, ParagraphStyle style, long constraints, FontWeightHolder fontWeightHolder, TextStyleHolder textStyleHolder, int maxLines) {

            return new Paragraph(

                    new ParagraphRequest(
                    text,
                    style,
                    Collections.emptyList(),
                    Collections.emptyList(),
                    textStyleHolder,
                    fontWeightHolder
                    ),
                    maxLines,
                    1,
                    constraints
            );
    }
}
