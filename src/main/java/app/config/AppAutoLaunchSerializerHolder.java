/*
 * Returns the shared AppAutoLaunchDataSerializer instance for lookups of AppAutoLaunchData's
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class AppAutoLaunchSerializerHolder {
    public final KSerializer serializer() {
        return AppAutoLaunchDataSerializer.INSTANCE;
    }
}
