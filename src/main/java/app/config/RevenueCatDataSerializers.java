/*
 * Returns the shared RevenueCatDataSerializer instance for callers needing RevenueCatData's
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class RevenueCatDataSerializers {
    public final KSerializer serializer() {
        return RevenueCatDataSerializer.INSTANCE;
    }
}
