/*
 * Returns the shared MultipleAppIconDataSerializer instance for lookups of the per-icon
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class MultipleAppIconDataSerializers {
    public final KSerializer serializer() {
        return MultipleAppIconDataSerializer.INSTANCE;
    }
}
