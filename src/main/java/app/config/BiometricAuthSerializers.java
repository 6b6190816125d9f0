package app.config;

/**
 * Hands out BiometricAuthSerializer.INSTANCE for BiometricAuth lookups.
 */
public final class BiometricAuthSerializers {
    public final k8.a_2 serializer() {
        return BiometricAuthSerializer.INSTANCE;
    }
}
