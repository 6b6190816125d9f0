/*
 * Converts FloatingActionMenuData to and from a structure with three optional, nullable elements:
 * "tabs" (index 0), "regex" (1) and "mapping" (2). The serializers for the two list elements come
 * from the lazily filled FloatingActionMenuData.serializers array, read at positions 0 and 2,
 * while "regex" uses the plain string serializer. deserialize fills the three values and a
 * seen-mask from whatever elements the decoder reports, in any order, and passes them to the
 * constructor. serialize passes the values to SectionEncoder.encode in descriptor order.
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
import kotlinx.serialization.internal.StringSerializer;

public final class FloatingActionMenuDataSerializer implements GeneratedSerializer<FloatingActionMenuData> {
    public static final FloatingActionMenuDataSerializer INSTANCE = new FloatingActionMenuDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] lazySerializers = FloatingActionMenuData.serializers;
        // Array order must match the descriptor indices; position 1 of the lazy array is not read
        // because "regex" uses StringSerializer directly.
        return new KSerializer[]{BuiltinSerializersKt.getNullable((KSerializer) lazySerializers[0].getValue()), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable((KSerializer) lazySerializers[2].getValue())};
    }

    @Override
    public final FloatingActionMenuData deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        Lazy[] lazySerializers = FloatingActionMenuData.serializers;
        // Bits 1, 2 and 4 mark tabs, regex and mapping, so input with tabs and mapping but no
        // regex gives 1 | 4 = 5.
        int seenMask = 0;
        String regex = null;
        boolean reading = true;
        List tabs = null;
        List mapping = null;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index == 0) {
                // getValue() resolves the lazy list serializer on first use; the casts are needed
                // because the array holds raw Lazy values.
                tabs = (List) input.decodeNullableSerializableElement(serialDescriptor, 0, (KSerializer) lazySerializers[0].getValue(), tabs);
                seenMask |= 1;
            } else if (index == 1) {
                regex = input.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, regex);
                seenMask |= 2;
            } else if (index == 2) {
                mapping = (List) input.decodeNullableSerializableElement(serialDescriptor, 2, (KSerializer) lazySerializers[2].getValue(), mapping);
                seenMask |= 4;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(serialDescriptor);
        // The constructor takes regex before tabs, so here the arguments do not follow element
        // index order.
        return new FloatingActionMenuData(seenMask, regex, tabs, mapping);
    }

    @Override
    public final void serialize(Encoder encoder, FloatingActionMenuData value) {
        // Here the values do follow element order (tabs, regex, mapping), matching
        // childSerializers().
        SectionEncoder.encode(encoder, descriptor, childSerializers(), value.getTabs(), value.getRegex(), value.getMapping());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.FloatingActionMenuData", INSTANCE, 3);
        generatedDescriptor.addElement("tabs", true);
        generatedDescriptor.addElement("regex", true);
        generatedDescriptor.addElement("mapping", true);
        descriptor = generatedDescriptor;
    }
}
