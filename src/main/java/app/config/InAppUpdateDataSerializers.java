package app.config;

/**
 * Hands out the InAppUpdate serializer, not the FullData one.
 */
public final class InAppUpdateDataSerializers {
    public final k8.a_2 serializer() {
        return InAppUpdateSerializer.INSTANCE;
    }
}
