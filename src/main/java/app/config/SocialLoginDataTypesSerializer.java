/*
 * Converts SocialLoginDataTypes to and from a structure with two optional, nullable elements,
 * "facebook" at index 0 and "google" at index 1, each delegated to its own nested serializer. The
 * static block's descriptor fixes these indices, and childSerializers, deserialize and serialize
 * all follow them. deserialize accepts the elements in any order, marks each in a seen-mask and
 * builds SocialLoginDataTypes from the mask and both values. serialize passes both getter values
 * to SectionEncoder.encode.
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

public final class SocialLoginDataTypesSerializer implements GeneratedSerializer {
    public static final SocialLoginDataTypesSerializer INSTANCE = new SocialLoginDataTypesSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Facebook first and Google second, matching descriptor indices 0 and 1.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(SocialLoginFacebookSerializer.INSTANCE), BuiltinSerializersKt.getNullable(SocialLoginGoogleSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Bit 1 marks facebook and bit 2 google, so input with only google gives 2 and leaves
        // socialLoginFacebook null.
        int seenMask = 0;
        boolean reading = true;
        SocialLoginFacebook socialLoginFacebook = null;
        SocialLoginGoogle socialLoginGoogle = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index == 0) {
                socialLoginFacebook = input.decodeNullableSerializableElement(serialDescriptor, 0, SocialLoginFacebookSerializer.INSTANCE, socialLoginFacebook);
                seenMask |= 1;
            } else if (index == 1) {
                // A repeated "google" key overwrites the earlier value; the earlier one is passed
                // in as the previous value.
                socialLoginGoogle = input.decodeNullableSerializableElement(serialDescriptor, 1, SocialLoginGoogleSerializer.INSTANCE, socialLoginGoogle);
                seenMask |= 2;
            } else {
                // Indices past 1 have no element here, so decoding fails instead of skipping them.
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(serialDescriptor);
        return new SocialLoginDataTypes(seenMask, socialLoginFacebook, socialLoginGoogle);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((SocialLoginDataTypes) value).getFacebook(), ((SocialLoginDataTypes) value).getGoogle());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.SocialLoginDataTypes", INSTANCE, 2);
        generatedDescriptor.addElement("facebook", true);
        // Added second, so "google" takes index 1.
        generatedDescriptor.addElement("google", true);
        descriptor = generatedDescriptor;
    }
}
