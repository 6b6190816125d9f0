/*
 * Returns the shared InAppUpdateDataSerializer instance, the serializer that
 * InAppUpdateFullDataSerializer nests.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class InAppUpdateDataSerializers {
    public final KSerializer serializer() {
        return InAppUpdateDataSerializer.INSTANCE;
    }
}
