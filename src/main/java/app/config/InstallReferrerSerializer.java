package app.config;

/**
 * Decodes InstallReferrer from an optional Boolean "enable" and an optional String "referrerKey".
 */
public final class InstallReferrerSerializer implements o8.w_2 {
    public static final InstallReferrerSerializer INSTANCE = new InstallReferrerSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // Index 0 is a nullable Boolean and index 1 is a nullable String, in the same order as the
        // descriptor.
        return new k8.a_2[]{j4.w3_2.b(o8.f_2.a), j4.w3_2.b(o8.b0_2.a)};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        int seenMask = 0;
        boolean reading = true;
        Boolean bool = null;
        String str = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                bool = (Boolean) input.u(serialDescriptor, 0, o8.f_2.a, bool);
                seenMask |= 1;
            } else if (index == 1) {
                str = (String) input.u(serialDescriptor, 1, o8.b0_2.a, str);
                // Bit 2 marks referrerKey, so both fields present gives a seenMask of 3.
                seenMask |= 2;
            } else {
                throw new k8.e_2(index);
            }
        }
        input.y(serialDescriptor);
        // Fields that were absent are passed as null.
        return new InstallReferrer(seenMask, bool, str);
    }

    static {
        // Two elements are declared, so any index from e other than 0, 1 or -1 throws.
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.InstallReferrer", INSTANCE, 2);
        generatedDescriptor.k("enable", true);
        generatedDescriptor.k("referrerKey", true);
        descriptor = generatedDescriptor;
    }
}
