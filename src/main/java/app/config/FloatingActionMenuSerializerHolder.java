/*
 * Returns the shared FloatingActionMenuDataSerializer instance to callers asking for the
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class FloatingActionMenuSerializerHolder {
    public final KSerializer serializer() {
        return FloatingActionMenuDataSerializer.INSTANCE;
    }
}
