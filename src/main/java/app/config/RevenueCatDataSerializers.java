package app.config;

/**
 * Hands out RevenueCatDataSerializer.INSTANCE for RevenueCatData.
 */
public final class RevenueCatDataSerializers {
    public final k8.a_2 serializer() {
        return RevenueCatDataSerializer.INSTANCE;
    }
}
