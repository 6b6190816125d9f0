package app.config;

/**
 * Hands out the serializer for a single MultipleAppIconData entry.
 */
public final class MultipleAppIconDataSerializers {
    public final k8.a_2 serializer() {
        return MultipleAppIconDataSerializer.INSTANCE;
    }
}
