/*
 * Converts InstallReferrer to and from a structure with two optional, nullable elements: the
 * Boolean "enable" at index 0 and the String "referrerKey" at index 1. The childSerializers array
 * and the deserialize branches both follow that index order, which the static block's descriptor
 * sets. deserialize accepts the elements in any order, records each in a seen-mask, and builds
 * InstallReferrer from the mask and both values. serialize hands the two getters' values to
 * SectionEncoder.encode in index order.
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
import kotlinx.serialization.internal.StringSerializer;

public final class InstallReferrerSerializer implements GeneratedSerializer {
    public static final InstallReferrerSerializer INSTANCE = new InstallReferrerSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Two nullable entries, Boolean then String, one per element index.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Bit 1 marks "enable" and bit 2 "referrerKey"; input with only referrerKey gives 2, and
        // input with both gives 3.
        int seenMask = 0;
        boolean reading = true;
        Boolean bool = null;
        String str = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            // DECODE_DONE ends the loop; an index other than 0 or 1 throws UnknownFieldException
            // below.
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index == 0) {
                bool = input.decodeNullableSerializableElement(serialDescriptor, 0, BooleanSerializer.INSTANCE, bool);
                seenMask |= 1;
            } else if (index == 1) {
                str = input.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, str);
                seenMask |= 2;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(serialDescriptor);
        // Elements never seen stay null when passed to the constructor.
        return new InstallReferrer(seenMask, bool, str);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((InstallReferrer) value).getEnable(), ((InstallReferrer) value).getReferrerKey());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.InstallReferrer", INSTANCE, 2);
        // Added first, so "enable" takes index 0, which childSerializers and deserialize both
        // assume.
        generatedDescriptor.addElement("enable", true);
        generatedDescriptor.addElement("referrerKey", true);
        descriptor = generatedDescriptor;
    }
}
