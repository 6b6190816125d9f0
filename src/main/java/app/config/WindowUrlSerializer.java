package app.config;

/**
 * Decodes WindowUrl from one optional String, whose serial name is "regex".
 */
public final class WindowUrlSerializer implements o8.w_2 {
    public static final WindowUrlSerializer INSTANCE = new WindowUrlSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // Element 0 is a nullable string.
        return new k8.a_2[]{j4.w3_2.b(o8.b0_2.a)};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        int seenMask = 0;
        boolean reading = true;
        String str = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    str = (String) input.u(serialDescriptor, 0, o8.b0_2.a, str);
                    // Bit 1 is set only when "regex" was read.
                    seenMask |= 1;
                } else {
                    throw new k8.e_2(index);
                }
            } else {
                reading = false;
            }
        }
        input.y(serialDescriptor);
        // If "regex" was absent, the string is null and seenMask is 0.
        return new WindowUrl(seenMask, str);
    }

    static {
        // The key is "regex" even though the class is WindowUrl.
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.WindowUrl", INSTANCE, 1);
        generatedDescriptor.k("regex", true);
        descriptor = generatedDescriptor;
    }
}
