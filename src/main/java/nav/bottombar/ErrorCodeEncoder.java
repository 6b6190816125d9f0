/*
 * Singleton ObjectEncoder whose static initializer hands EncoderRegistry a single descriptor,
 * errorCode, numbered 1.
 */
package nav.bottombar;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import encoding.EncoderRegistry;

public final class ErrorCodeEncoder implements ObjectEncoder {
    public ErrorCodeEncoder() {

    }

    // Nothing is written; every call ends in an exception.
    @Override public final void encode(Object obj, Object objectEncoderContext) {
        // A null object reaches throw null, which raises NullPointerException; any other object
        // raises ClassCastException, and the context goes unused.
        if (obj == null) {
            ObjectEncoderContext context = (ObjectEncoderContext) objectEncoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
    public static final ErrorCodeEncoder INSTANCE;
    static {
        INSTANCE = new ErrorCodeEncoder();
        EncoderRegistry.lastField(1, FieldDescriptor.builder("errorCode"));
    }
}
