package app.config;

/**
 * Hands out FloatingActionMenuSerializer, not the Data serializer.
 */
public final class FloatingActionMenuSerializers {
    public final k8.a_2 serializer() {
        return FloatingActionMenuSerializer.INSTANCE;
    }
}
