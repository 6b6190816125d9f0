/*
 * Singleton ObjectEncoder whose static initializer passes EncoderRegistry five field names,
 * inferenceCommonLogEvent, options, imageInfo, labelCount and highestConfidence, numbered 1 to 5.
 */
package nav.bottombar;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import encoding.EncoderRegistry;

public final class ImageLabelLogEncoder implements ObjectEncoder {
    public ImageLabelLogEncoder() {

    }

    // Nothing is written; every call ends in an exception.
    @Override public final void encode(Object obj, Object objectEncoderContext) {
        // A null object reaches throw null, which raises NullPointerException; any other object
        // raises ClassCastException.
        if (obj == null) {
            ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
    public static final ImageLabelLogEncoder INSTANCE;
    static {
        INSTANCE = new ImageLabelLogEncoder();
        // The nested calls run innermost first, so number 1 and inferenceCommonLogEvent are
        // handled before the later numbers.
        EncoderRegistry.lastField(5,
                EncoderRegistry.nextField(4,
                        EncoderRegistry.nextField(3,
                                EncoderRegistry.nextField(2, EncoderRegistry.nextField(1, FieldDescriptor.builder("inferenceCommonLogEvent"), "options"), "imageInfo"), "labelCount"), "highestConfidence"));
    }
}
