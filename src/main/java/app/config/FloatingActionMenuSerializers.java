package app.config;

import kotlinx.serialization.KSerializer;

/**
 * Hands out the FloatingActionMenu serializer, not the Data serializer.
 */
public final class FloatingActionMenuSerializers {
    public final KSerializer serializer() {
        return FloatingActionMenu.Companion.serializer();
    }
}
