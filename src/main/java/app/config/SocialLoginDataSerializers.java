/*
 * Returns the shared SocialLoginDataSerializer instance for lookups of SocialLoginData's
 * serializer.
 */
package app.config;

import kotlinx.serialization.KSerializer;

public final class SocialLoginDataSerializers {
    public final KSerializer serializer() {
        return SocialLoginDataSerializer.INSTANCE;
    }
}
