package app.config;

/**
 * Hands out InstallReferrerSerializer.INSTANCE for InstallReferrer.
 */
public final class InstallReferrerSerializers {
    public final k8.a_2 serializer() {
        return InstallReferrerSerializer.INSTANCE;
    }
}
