/*
 * Returns the shared InAppUpdateFullDataSerializer instance for callers that need the full-data
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class InAppUpdateSerializers {
    public final KSerializer serializer() {
        return InAppUpdateFullDataSerializer.INSTANCE;
    }
}
