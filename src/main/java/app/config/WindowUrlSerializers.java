/*
 * Returns the shared WindowUrlSerializer instance for lookups of WindowUrl's serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class WindowUrlSerializers {
    public final KSerializer serializer() {
        return WindowUrlSerializer.INSTANCE;
    }
}
