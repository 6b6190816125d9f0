/*
 * Converts BiometricAuth to and from a structure with one optional, nullable element, "data",
 * whose value is a BiometricAuthInfo handled by BiometricAuthInfoSerializer. Every method uses the
 * descriptor built once in the static block. deserialize reads element indices until the decoder
 * reports the end, then builds BiometricAuth from a seen-mask and the decoded value. serialize
 * hands the descriptor, the child serializers and getData() to SectionEncoder.encode.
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

public final class BiometricAuthDataSerializer implements GeneratedSerializer {
    public static final BiometricAuthDataSerializer INSTANCE = new BiometricAuthDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override 
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override 
    public final KSerializer[] childSerializers() {
        // The nested object is decoded by BiometricAuthInfoSerializer, made nullable.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(BiometricAuthInfoSerializer.INSTANCE)};
    }

    @Override 
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Set to 1 when "data" appears and left 0 otherwise; with a single element, assigning 1
        // gives the same result as setting bit 0.
        int seenMask = 0;
        boolean reading = true;
        BiometricAuthInfo biometricAuthInfo = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    biometricAuthInfo = input.decodeNullableSerializableElement(serialDescriptor, 0, BiometricAuthInfoSerializer.INSTANCE, biometricAuthInfo);
                    seenMask = 1;
                } else {
                    // Any index other than 0 or DECODE_DONE names an element the descriptor does
                    // not list, so decoding stops with UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(serialDescriptor);
        return new BiometricAuth(seenMask, biometricAuthInfo);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((BiometricAuth) value).getData());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        // INSTANCE is initialised above this block in textual order, so the descriptor already
        // receives a non-null serializer reference.
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.BiometricAuth", INSTANCE, 1);
        generatedDescriptor.addElement("data", true);
        descriptor = generatedDescriptor;
    }
}
