package app.config;

/**
 * Hands out the FullData serializer for the InAppUpdate wrapper.
 */
public final class InAppUpdateSerializers {
    public final k8.a_2 serializer() {
        return InAppUpdateFullDataSerializer.INSTANCE;
    }
}
