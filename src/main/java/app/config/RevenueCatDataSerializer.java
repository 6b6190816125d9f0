package app.config;

/**
 * Decodes RevenueCatData from one optional Boolean field, "enable".
 */
public final class RevenueCatDataSerializer implements o8.w_2 {
    public static final RevenueCatDataSerializer INSTANCE = new RevenueCatDataSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // Element 0 is a nullable Boolean, so "enable" can be null as well as missing.
        return new k8.a_2[]{j4.w3_2.b(o8.f_2.a)};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        int seenMask = 0;
        boolean reading = true;
        Boolean bool = null;
        while (reading) {
            // The value -1 ends the object; any other index besides 0 throws k8.e_2.
            int index = input.e(serialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    bool = (Boolean) input.u(serialDescriptor, 0, o8.f_2.a, bool);
                    seenMask |= 1;
                } else {
                    throw new k8.e_2(index);
                }
            } else {
                reading = false;
            }
        }
        input.y(serialDescriptor);
        // If "enable" never appeared, seenMask is 0 and bool is null.
        return new RevenueCatData(seenMask, bool);
    }

    static {
        // The element count of 1 must match the single k call and the index check in b().
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.RevenueCatData", INSTANCE, 1);
        generatedDescriptor.k("enable", true);
        descriptor = generatedDescriptor;
    }
}
