package nav.bottombar;

import common.TextDirection;
import fonts.TextStyleHolder;
import text.Paragraph;
import text.ParagraphStyle;
import textlayout.ParagraphRequest;
import units.FontWeightHolder;

public abstract class ParagraphFactory {
    /**
     * Both direction arguments are fixed to DEFAULT, so callers cannot choose a direction here.
     * The packed constraints value and maxLines are forwarded unchanged.
     */
    public static Paragraph createParagraph(String text, ParagraphStyle style, long constraints, FontWeightHolder fontWeightHolder, TextStyleHolder textStyleHolder, int maxLines) {

            return new Paragraph(

                    new ParagraphRequest(
                    text,
                    style,
                    TextDirection.DEFAULT,
                    TextDirection.DEFAULT,
                    textStyleHolder,
                    fontWeightHolder
                    ),
                    maxLines,
                    1,
                    constraints
            );
    }
}
