package app.config;

/**
 * Decodes SocialLoginDataTypes, which has optional "facebook" and "google" entries.
 */
public final class SocialLoginDataTypesSerializer implements o8.w_2 {
    public static final SocialLoginDataTypesSerializer INSTANCE = new SocialLoginDataTypesSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // The order must follow the descriptor: Facebook at index 0, Google at index 1.
        return new k8.a_2[]{j4.w3_2.b(SocialLoginFacebookSerializer.INSTANCE), j4.w3_2.b(SocialLoginGoogleSerializer.INSTANCE)};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        // Bit 1 marks facebook and bit 2 marks google; both present gives 3.
        int seenMask = 0;
        boolean reading = true;
        SocialLoginFacebook socialLoginFacebook = null;
        SocialLoginGoogle socialLoginGoogle = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                socialLoginFacebook = (SocialLoginFacebook) input.u(serialDescriptor, 0, SocialLoginFacebookSerializer.INSTANCE, socialLoginFacebook);
                seenMask |= 1;
            } else if (index == 1) {
                socialLoginGoogle = (SocialLoginGoogle) input.u(serialDescriptor, 1, SocialLoginGoogleSerializer.INSTANCE, socialLoginGoogle);
                seenMask |= 2;
            } else {
                // Any index other than 0, 1 or -1 is not declared and throws.
                throw new k8.e_2(index);
            }
        }
        input.y(serialDescriptor);
        // Providers that were absent are passed as null.
        return new SocialLoginDataTypes(seenMask, socialLoginFacebook, socialLoginGoogle);
    }

    static {
        // The element count of 2 must equal the number of k calls and the branches in b().
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.SocialLoginDataTypes", INSTANCE, 2);
        generatedDescriptor.k("facebook", true);
        generatedDescriptor.k("google", true);
        descriptor = generatedDescriptor;
    }
}
