/*
 * Converts AppAutoLaunchData to and from a structure holding one optional, nullable Boolean
 * element, "enable", through a single shared INSTANCE. The static block builds the descriptor that
 * every other method reads. deserialize loops over the element indices the decoder reports,
 * collects the value and a mask of the elements seen, and passes both to the AppAutoLaunchData
 * constructor. serialize passes the descriptor, the child serializers and the enable value to
 * SectionEncoder.encode.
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

public final class AppAutoLaunchDataSerializer implements GeneratedSerializer {
    public static final AppAutoLaunchDataSerializer INSTANCE = new AppAutoLaunchDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override 
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override 
    public final KSerializer[] childSerializers() {
        // Entries follow descriptor element order; the nullable wrapper lets "enable" read an
        // explicit null.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
    }

    @Override 
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Bit 0 is set when "enable" is read, so an input with "enable" yields 1 and an empty one
        // yields 0.
        int seenMask = 0;
        boolean reading = true;
        Boolean bool = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            // The value -1 ends the object; any other index besides 0 throws UnknownFieldException.
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    // If the key repeats, the later value replaces the earlier one, which is
                    // passed in as the previous value.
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
        return new AppAutoLaunchData(seenMask, bool);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((AppAutoLaunchData) value).getEnable());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.AppAutoLaunchData", INSTANCE, 1);
        // The true flag makes the element optional, so input lacking it still decodes.
        generatedDescriptor.addElement("enable", true);
        descriptor = generatedDescriptor;
    }
}
