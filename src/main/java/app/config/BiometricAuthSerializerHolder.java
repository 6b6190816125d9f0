package app.config;

/**
 * Hands out BiometricAuthDataSerializer.INSTANCE.
 */
public final class BiometricAuthSerializerHolder {
    public final k8.a_2 serializer() {
        return BiometricAuthDataSerializer.INSTANCE;
    }
}
