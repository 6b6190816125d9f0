// Stand-in for the encoder library's field helper: builds each field descriptor with its protobuf
// tag and keeps it in FIELDS, in registration order.
package encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EncoderRegistry {
    public static final List<FieldDescriptor> FIELDS = new CopyOnWriteArrayList<>();

    private EncoderRegistry() {}

    public static FieldDescriptor lastField(int tag, FieldDescriptor.Builder builder) {
        FieldDescriptor field = builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
        FIELDS.add(field);
        return field;
    }

    public static FieldDescriptor.Builder nextField(int tag, FieldDescriptor.Builder builder, String nextName) {
        lastField(tag, builder);
        return FieldDescriptor.builder(nextName);
    }
}
