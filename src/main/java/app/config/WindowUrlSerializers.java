package app.config;

/**
 * Hands out WindowUrlSerializer.INSTANCE for WindowUrl.
 */
public final class WindowUrlSerializers {
    public final k8.a_2 serializer() {
        return WindowUrlSerializer.INSTANCE;
    }
}
