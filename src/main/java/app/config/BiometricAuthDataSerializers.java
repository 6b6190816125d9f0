package app.config;

/**
 * Hands out BiometricAuthItemSerializer, not BiometricAuthDataSerializer.
 */
public final class BiometricAuthDataSerializers {
    public final k8.a_2 serializer() {
        return BiometricAuthItemSerializer.INSTANCE;
    }
}
