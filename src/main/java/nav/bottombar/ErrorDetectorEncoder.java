/*
 * Singleton ObjectEncoder whose static initializer passes EncoderRegistry four field names,
 * errorCode, imageInfo, isColdCall and detectorOptions, numbered 1 to 4.
 */
package nav.bottombar;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import encoding.EncoderRegistry;

public final class ErrorDetectorEncoder implements ObjectEncoder {
    public ErrorDetectorEncoder() {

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
    public static final ErrorDetectorEncoder INSTANCE;
    static {
        INSTANCE = new ErrorDetectorEncoder();
        // The nested calls run innermost first, so number 1 and errorCode are handled before 2, 3
        // and 4.
        EncoderRegistry.lastField(4, EncoderRegistry.nextField(3, EncoderRegistry.nextField(2, EncoderRegistry.nextField(1, FieldDescriptor.builder("errorCode"), "imageInfo"), "isColdCall"), "detectorOptions"));
    }
}
