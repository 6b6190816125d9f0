// Stand-in for the encoder library's field helper: builds each field descriptor with its protobuf
// tag.
package encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class EncoderRegistry {
    private EncoderRegistry() {}

    public static FieldDescriptor lastField(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    public static FieldDescriptor.Builder nextField(int tag, FieldDescriptor.Builder builder, String nextName) {
        lastField(tag, builder);
        return FieldDescriptor.builder(nextName);
    }
}
