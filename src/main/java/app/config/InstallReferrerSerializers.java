/*
 * Returns the shared InstallReferrerSerializer instance to anything requesting InstallReferrer's
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class InstallReferrerSerializers {
    public final KSerializer serializer() {
        return InstallReferrerSerializer.INSTANCE;
    }
}
