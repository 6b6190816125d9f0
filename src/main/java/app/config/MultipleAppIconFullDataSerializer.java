/*
 * Converts MultipleAppIconFullData to and from a structure with a single optional, nullable list
 * element, "data". The list's serializer is not built here but taken from the lazily filled
 * MultipleAppIconFullData.serializers array at position 0. deserialize reads that element whenever
 * the decoder reports index 0, tracks a one-bit seen-mask, and builds MultipleAppIconFullData from
 * the mask and the list. serialize sends getData(), with the descriptor and child serializers, to
 * SectionEncoder.encode.
 */
package app.config;

import java.util.List;
import kotlin.Lazy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class MultipleAppIconFullDataSerializer implements GeneratedSerializer {
    public static final MultipleAppIconFullDataSerializer INSTANCE = new MultipleAppIconFullDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override 
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override 
    public final KSerializer[] childSerializers() {
        Lazy[] lazySerializers = MultipleAppIconFullData.serializers;
        // getValue() resolves the lazy list serializer; wrapping it as nullable lets "data" read
        // an explicit null.
        return new KSerializer[]{BuiltinSerializersKt.getNullable((KSerializer) lazySerializers[0].getValue())};
    }

    @Override 
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        Lazy[] lazySerializers = MultipleAppIconFullData.serializers;
        int seenMask = 0;
        boolean reading = true;
        // Stays null, and the mask stays 0, when the input has no "data" element.
        List list = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    // The raw Lazy holds an untyped value, hence the casts to KSerializer and
                    // List.
                    list = (List) input.decodeNullableSerializableElement(serialDescriptor, 0, (KSerializer) lazySerializers[0].getValue(), list);
                    seenMask |= 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(serialDescriptor);
        return new MultipleAppIconFullData(seenMask, list);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((MultipleAppIconFullData) value).getData());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.MultipleAppIconFullData", INSTANCE, 1);
        // The one element sits at index 0, matching lazySerializers[0] in both childSerializers
        // and deserialize.
        generatedDescriptor.addElement("data", true);
        descriptor = generatedDescriptor;
    }
}
