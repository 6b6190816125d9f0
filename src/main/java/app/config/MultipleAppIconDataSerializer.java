/*
 * Converts MultipleAppIconData to and from a structure with four optional, nullable elements: the
 * strings "title", "fileUrl" and "fileName" at indices 0 to 2 and the Long "index" at 3. The
 * descriptor built in the static block fixes those indices, and childSerializers, deserialize and
 * serialize all follow them. deserialize takes elements in whatever order the decoder yields them,
 * records each in a bit of the seen-mask, and passes the mask and the four values to the
 * constructor. serialize sends the four getter values, in index order, to SectionEncoder.encode.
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class MultipleAppIconDataSerializer implements GeneratedSerializer {
    public static final MultipleAppIconDataSerializer INSTANCE = new MultipleAppIconDataSerializer();
    private static final SerialDescriptor descriptor;

    @Override 
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override 
    public final KSerializer[] childSerializers() {
        // One StringSerializer is reused for the three string elements, each wrapped separately as
        // nullable.
        KSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
    }

    @Override 
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        String title = null;
        String fileUrl = null;
        String fileName = null;
        Long iconIndex = null;
        // Bits 1, 2, 4 and 8 mark title, fileUrl, fileName and index; input with only title and
        // index gives 1 | 8 = 9, and input with all four gives 15.
        int seenMask = 0;
        boolean reading = true;
        while (reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index == 0) {
                title = input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, title);
                seenMask |= 1;
            } else if (index == 1) {
                fileUrl = input.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, fileUrl);
                seenMask |= 2;
            } else if (index == 2) {
                fileName = input.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, fileName);
                seenMask |= 4;
            } else if (index == 3) {
                // The element named "index" is a Long value, separate from the loop's int index,
                // which is only the element position.
                iconIndex = input.decodeNullableSerializableElement(serialDescriptor, 3, LongSerializer.INSTANCE, iconIndex);
                seenMask |= 8;
            } else {
                // Any position beyond 3 throws, so the descriptor and this chain must grow
                // together.
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(serialDescriptor);
        return new MultipleAppIconData(seenMask, title, fileUrl, fileName, iconIndex);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        SectionEncoder.encode(encoder, descriptor, childSerializers(), ((MultipleAppIconData) value).getTitle(), ((MultipleAppIconData) value).getFileUrl(), ((MultipleAppIconData) value).getFileName(), ((MultipleAppIconData) value).getIndex());
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return new KSerializer[0];
    }

    static {
        PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.web2native.MultipleAppIconData", INSTANCE, 4);
        generatedDescriptor.addElement("title", true);
        generatedDescriptor.addElement("fileUrl", true);
        generatedDescriptor.addElement("fileName", true);
        // Each true flag makes its element optional, so a structure with none of the four still
        // decodes.
        generatedDescriptor.addElement("index", true);
        descriptor = generatedDescriptor;
    }
}
