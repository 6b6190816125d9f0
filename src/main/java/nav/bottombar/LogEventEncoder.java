/*
 * Singleton ObjectEncoder whose static initializer passes EncoderRegistry three field names,
 * logEventKey, eventCount and inferenceDurationStats, numbered 1 to 3 and built innermost first.
 */
package nav.bottombar;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import encoding.EncoderRegistry;

public final class LogEventEncoder implements ObjectEncoder {
    public LogEventEncoder() {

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
    public static final LogEventEncoder INSTANCE;
    static {
        INSTANCE = new LogEventEncoder();
        EncoderRegistry.lastField(3, EncoderRegistry.nextField(2, EncoderRegistry.nextField(1, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
    }
}
