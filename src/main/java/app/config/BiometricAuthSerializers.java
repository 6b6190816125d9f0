package app.config;

import kotlinx.serialization.KSerializer;

/**
 * Hands out BiometricAuthDataSerializer.INSTANCE for BiometricAuth lookups.
 */
public final class BiometricAuthSerializers {
    public final KSerializer serializer() {
        return BiometricAuthDataSerializer.INSTANCE;
    }
}
