package app.config;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the serializer of the inner BiometricAuthInfo, not BiometricAuthDataSerializer.
 */
public final class BiometricAuthDataSerializers {
    public final KSerializer serializer() {
        return BiometricAuthInfoSerializer.INSTANCE;
    }
}
