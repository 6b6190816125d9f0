/*
 * Converts InAppUpdateFullData to and from a structure whose only element, the optional "data",
 * holds an InAppUpdateData read and written by InAppUpdateDataSerializer. The static block fixes
 * the descriptor that all methods share. deserialize reads indices until DECODE_DONE, keeping the
 * last decoded "data" value and a one-bit seen-mask, then builds InAppUpdateFullData from them.
 * serialize sends getData(), with the descriptor and child serializers, to SectionEncoder.encode.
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

public final class InAppUpdateFullDataSerializer implements GeneratedSerializer {
    public static final InAppUpdateFullDataSerializer INSTANCE = new InAppUpdateFullDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The one entry lines up with element 0 ("data") and wraps the InAppUpdateData serializer
        // in a nullable serializer.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(InAppUpdateDataSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Becomes 1 only if "data" appears in the input; an empty structure leaves it 0 and
        // inAppUpdateData null.
        int seenMask = 0;
        boolean reading = true;
        InAppUpdateData inAppUpdateData = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    // The current value is passed as the previous value, so a repeated "data" key
                    // is decoded again and the later result wins.
                    inAppUpdateData = input.decodeNullableSerializableElement(serialDescriptor, 0, InAppUpdateDataSerializer.INSTANCE, inAppUpdateData);
                    seenMask |= 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        // Runs only after DECODE_DONE; an unknown index throws before the structure is closed.
        input.endStructure(serialDescriptor);
        return new InAppUpdateFullData(seenMask, inAppUpdateData);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((InAppUpdateFullData) value).getData());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.InAppUpdateFullData", INSTANCE, 1);
        // Optional, so input without "data" decodes instead of failing.
        generatedDescriptor.addElement("data", true);
        descriptor = generatedDescriptor;
    }
}
