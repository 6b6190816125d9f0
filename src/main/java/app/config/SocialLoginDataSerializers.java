package app.config;

/**
 * Hands out SocialLoginDataSerializer.INSTANCE for SocialLoginData.
 */
public final class SocialLoginDataSerializers {
    public final k8.a_2 serializer() {
        return SocialLoginDataSerializer.INSTANCE;
    }
}
