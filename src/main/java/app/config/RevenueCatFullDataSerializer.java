/*
 * Converts RevenueCatFullData to and from a structure whose only optional element, "data", holds a
 * RevenueCatData, delegating that nested value to RevenueCatDataSerializer. The static block sets
 * up the descriptor used throughout. deserialize loops over the reported element indices, decodes
 * "data" with the nested serializer, records it in a seen-mask, and then builds
 * RevenueCatFullData. serialize sends getData() to SectionEncoder.encode along with the descriptor
 * and child serializers.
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

public final class RevenueCatFullDataSerializer implements GeneratedSerializer {
    public static final RevenueCatFullDataSerializer INSTANCE = new RevenueCatFullDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The nested object is decoded by RevenueCatDataSerializer, made nullable.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(RevenueCatDataSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Bit 0 records whether "data" appeared; input without it gives 0 and leaves
        // revenueCatData null.
        int seenMask = 0;
        boolean reading = true;
        RevenueCatData revenueCatData = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    // For a non-null value this runs RevenueCatDataSerializer.deserialize, which
                    // opens and closes its own inner structure.
                    revenueCatData = (RevenueCatData) input.decodeNullableSerializableElement(serialDescriptor, 0, RevenueCatDataSerializer.INSTANCE, revenueCatData);
                    seenMask |= 1;
                } else {
                    // Only index 0 is known, so any other index aborts decoding.
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(serialDescriptor);
        return new RevenueCatFullData(seenMask, revenueCatData);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((RevenueCatFullData) value).getData());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.RevenueCatFullData", INSTANCE, 1);
        // The element is optional, so the outer structure may omit "data" entirely.
        generatedDescriptor.addElement("data", true);
        descriptor = generatedDescriptor;
    }
}
