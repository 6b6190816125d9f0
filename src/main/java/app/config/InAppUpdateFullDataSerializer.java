package app.config;

/**
 * Decodes an InAppUpdateFullData whose one optional field "data" is an InAppUpdateData; the bit
 * set in seenMask records whether the field was present.
 */
public final class InAppUpdateFullDataSerializer implements o8.w_2 {
    public static final InAppUpdateFullDataSerializer INSTANCE = new InAppUpdateFullDataSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // The one entry lines up with element 0 ("data") and wraps the InAppUpdateData serializer
        // in j4.w3_2.b.
        return new k8.a_2[]{j4.w3_2.b(InAppUpdateDataSerializer.INSTANCE)};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        int seenMask = 0;
        boolean reading = true;
        InAppUpdateData inAppUpdateData = null;
        while (reading) {
            // The loop runs until e returns -1; any index other than 0 is not declared in the
            // descriptor and is rejected.
            int index = input.e(serialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    // Passing the current value in means a repeated "data" key goes through u
                    // again instead of being ignored.
                    inAppUpdateData = (InAppUpdateData) input.u(serialDescriptor, 0, InAppUpdateDataSerializer.INSTANCE, inAppUpdateData);
                    seenMask |= 1;
                } else {
                    throw new k8.e_2(index);
                }
            } else {
                reading = false;
            }
        }
        // y must run after the loop has finished so the structure opened by o is ended in the same
        // order.
        input.y(serialDescriptor);
        return new InAppUpdateFullData(seenMask, inAppUpdateData);
    }

    static {
        // The serial name, the element count of 1 and the element order must match a() and the
        // index checks in b().
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.InAppUpdateFullData", INSTANCE, 1);
        generatedDescriptor.k("data", true);
        descriptor = generatedDescriptor;
    }
}
