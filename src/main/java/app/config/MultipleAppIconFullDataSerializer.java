package app.config;

import java.util.List;

/**
 * Decodes MultipleAppIconFullData, whose optional "data" field is a list of icon entries.
 */
public final class MultipleAppIconFullDataSerializer implements o8.w_2 {
    public static final MultipleAppIconFullDataSerializer INSTANCE = new MultipleAppIconFullDataSerializer();
    private static final m8.f_2 descriptor;

    @Override 
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override 
    public final k8.a_2[] a() {
        // The list serializer comes from MultipleAppIconFullData.serializers and is read through
        // getValue().
        z7.h[] lazySerializers = MultipleAppIconFullData.serializers;
        return new k8.a_2[]{j4.w3_2.b((k8.a_2) lazySerializers[0].getValue())};
    }

    @Override 
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        // The same serializer array is used in decoding so that a() and b() agree.
        z7.h[] lazySerializers = MultipleAppIconFullData.serializers;
        int seenMask = 0;
        boolean reading = true;
        List list = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    // The earlier list is passed back in, so a repeated "data" key goes through u
                    // again.
                    list = (List) input.u(serialDescriptor, 0, (k8.a_2) lazySerializers[0].getValue(), list);
                    seenMask |= 1;
                } else {
                    throw new k8.e_2(index);
                }
            } else {
                reading = false;
            }
        }
        input.y(serialDescriptor);
        // If "data" was absent, the list is null and seenMask is 0.
        return new MultipleAppIconFullData(seenMask, list);
    }

    static {
        // The count of 1 matches the single k call for "data".
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.MultipleAppIconFullData", INSTANCE, 1);
        generatedDescriptor.k("data", true);
        descriptor = generatedDescriptor;
    }
}
