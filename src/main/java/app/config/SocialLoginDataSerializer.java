package app.config;

/**
 * Decodes SocialLoginData, which holds an optional SocialLoginDataTypes under the key "data".
 */
public final class SocialLoginDataSerializer implements o8.w_2 {
    public static final SocialLoginDataSerializer INSTANCE = new SocialLoginDataSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // The nested object is decoded by SocialLoginDataTypesSerializer, wrapped in j4.w3_2.b.
        return new k8.a_2[]{j4.w3_2.b(SocialLoginDataTypesSerializer.INSTANCE)};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        int seenMask = 0;
        boolean reading = true;
        SocialLoginDataTypes socialLoginDataTypes = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    // The earlier value is passed back in, so a repeated "data" key is handed to u
                    // again.
                    socialLoginDataTypes = (SocialLoginDataTypes) input.u(serialDescriptor, 0, SocialLoginDataTypesSerializer.INSTANCE, socialLoginDataTypes);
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
        return new SocialLoginData(seenMask, socialLoginDataTypes);
    }

    static {
        // The serial name and the single element "data" must stay in step with a() and b().
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.SocialLoginData", INSTANCE, 1);
        generatedDescriptor.k("data", true);
        descriptor = generatedDescriptor;
    }
}
