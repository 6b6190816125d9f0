package app.config;

/**
 * Hands out FloatingActionMenuDataSerializer.INSTANCE.
 */
public final class FloatingActionMenuSerializerHolder {
    public final k8.a_2 serializer() {
        return FloatingActionMenuDataSerializer.INSTANCE;
    }
}
