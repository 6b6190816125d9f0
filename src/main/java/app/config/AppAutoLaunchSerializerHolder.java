package app.config;

/**
 * Hands out AppAutoLaunchDataSerializer.INSTANCE.
 */
public final class AppAutoLaunchSerializerHolder {
    public final k8.a_2 serializer() {
        return AppAutoLaunchDataSerializer.INSTANCE;
    }
}
