package app.config;

/**
 * Decodes RevenueCatFullData, which wraps an optional RevenueCatData under "data".
 */
public final class RevenueCatFullDataSerializer implements o8.w_2 {
    public static final RevenueCatFullDataSerializer INSTANCE = new RevenueCatFullDataSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // The nested object is decoded by RevenueCatDataSerializer, wrapped in j4.w3_2.b.
        return new k8.a_2[]{j4.w3_2.b(RevenueCatDataSerializer.INSTANCE)};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        int seenMask = 0;
        boolean reading = true;
        RevenueCatData revenueCatData = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    // The earlier value is passed back in, so a repeated "data" key is handed to u
                    // again.
                    revenueCatData = (RevenueCatData) input.u(serialDescriptor, 0, RevenueCatDataSerializer.INSTANCE, revenueCatData);
                    seenMask |= 1;
                } else {
                    throw new k8.e_2(index);
                }
            } else {
                reading = false;
            }
        }
        input.y(serialDescriptor);
        // If "data" was absent, the value is null and seenMask is 0.
        return new RevenueCatFullData(seenMask, revenueCatData);
    }

    static {
        // The serial name and the single element must stay in step with a() and b().
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.RevenueCatFullData", INSTANCE, 1);
        generatedDescriptor.k("data", true);
        descriptor = generatedDescriptor;
    }
}
