package app.config;

/**
 * Decodes BiometricAuth, which holds an optional BiometricAuthInfo under the key "data".
 */
public final class BiometricAuthDataSerializer implements o8.w_2 {
    public static final BiometricAuthDataSerializer INSTANCE = new BiometricAuthDataSerializer();
    private static final m8.f_2 descriptor;

    @Override 
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override 
    public final k8.a_2[] a() {
        // The nested object is decoded by BiometricAuthInfoSerializer, wrapped in j4.w3_2.b.
        return new k8.a_2[]{j4.w3_2.b(BiometricAuthInfoSerializer.INSTANCE)};
    }

    @Override 
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        int seenMask = 0;
        boolean reading = true;
        BiometricAuthInfo biometricAuthInfo = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    biometricAuthInfo = (BiometricAuthInfo) input.u(serialDescriptor, 0, BiometricAuthInfoSerializer.INSTANCE, biometricAuthInfo);
                    // This assigns 1 instead of OR-ing, which gives the same result here because
                    // there is only one field.
                    seenMask = 1;
                } else {
                    throw new k8.e_2(index);
                }
            } else {
                reading = false;
            }
        }
        input.y(serialDescriptor);
        // If "data" was absent, seenMask is 0 and the info is null.
        return new BiometricAuth(seenMask, biometricAuthInfo);
    }

    static {
        // The serial name is "BiometricAuth" with one element; this must match a() and b().
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.BiometricAuth", INSTANCE, 1);
        generatedDescriptor.k("data", true);
        descriptor = generatedDescriptor;
    }
}
