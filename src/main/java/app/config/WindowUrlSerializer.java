/*
 * Converts WindowUrl to and from a structure with one optional, nullable String element named
 * "regex". The descriptor built in the static block is shared by every method. deserialize reads
 * element indices until the decoder reports the end, keeps the last decoded string and a one-bit
 * seen-mask, and builds WindowUrl from them. serialize hands getRegex(), with the descriptor and
 * child serializers, to SectionEncoder.encode.
 */
package app.config;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class WindowUrlSerializer implements GeneratedSerializer {
    public static final WindowUrlSerializer INSTANCE = new WindowUrlSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Nullable, so "regex" can hold an explicit null as well as a string.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // 1 when "regex" was read, even as null; 0 when the input omits it.
        int seenMask = 0;
        boolean reading = true;
        String str = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    str = input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, str);
                    seenMask |= 1;
                } else {
                    // Any index besides 0 means an element not in the descriptor, so decoding
                    // stops here.
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(serialDescriptor);
        return new WindowUrl(seenMask, str);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((WindowUrl) value).getRegex());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.WindowUrl", INSTANCE, 1);
        // Optional, so input without "regex" decodes to a WindowUrl with a null string.
        generatedDescriptor.addElement("regex", true);
        descriptor = generatedDescriptor;
    }
}
