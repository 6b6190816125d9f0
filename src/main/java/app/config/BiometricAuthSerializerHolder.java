/*
 * Returns the shared BiometricAuthDataSerializer instance for lookups of BiometricAuth's
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class BiometricAuthSerializerHolder {
    public final KSerializer serializer() {
        return BiometricAuthDataSerializer.INSTANCE;
    }
}
