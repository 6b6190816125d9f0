/*
 * Converts RevenueCatData to and from a structure with one optional, nullable Boolean element,
 * "enable", through the shared INSTANCE. The static block builds the descriptor before any method
 * can read it. deserialize reads element indices until the decoder reports the end, keeps the last
 * decoded Boolean and a seen-mask, and passes both to the RevenueCatData constructor. serialize
 * hands getEnable(), with the descriptor and child serializers, to SectionEncoder.encode, and
 * RevenueCatFullDataSerializer nests this serializer for its "data" element.
 */
package app.config;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class RevenueCatDataSerializer implements GeneratedSerializer {
    public static final RevenueCatDataSerializer INSTANCE = new RevenueCatDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Single entry for element 0; it is nullable so an explicit null value decodes to null.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // 1 when "enable" was read and 0 otherwise; an empty structure gives 0 and a null enable.
        int seenMask = 0;
        boolean reading = true;
        Boolean bool = null;
        while (reading) {
            // The value -1 ends the object; any other index besides 0 throws UnknownFieldException.
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    bool = input.decodeNullableSerializableElement(serialDescriptor, 0, BooleanSerializer.INSTANCE, bool);
                    seenMask |= 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(serialDescriptor);
        // An absent "enable" and an explicit null "enable" both leave bool null; only the mask
        // tells them apart.
        return new RevenueCatData(seenMask, bool);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((RevenueCatData) value).getEnable());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.RevenueCatData", INSTANCE, 1);
        generatedDescriptor.addElement("enable", true);
        descriptor = generatedDescriptor;
    }
}
