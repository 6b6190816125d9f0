package app.config;

import java.util.List;

/**
 * Decodes FloatingActionMenuData, whose fields are tabs, regex and mapping.
 */
public final class FloatingActionMenuDataSerializer implements o8.w_2 {
    public static final FloatingActionMenuDataSerializer INSTANCE = new FloatingActionMenuDataSerializer();
    private static final m8.f_2 descriptor;

    @Override
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override
    public final k8.a_2[] a() {
        // The list serializers for elements 0 and 2 come from FloatingActionMenuData.serializers
        // and are read through getValue(); element 1 is a plain string.
        z7.h[] lazySerializers = FloatingActionMenuData.serializers;
        return new k8.a_2[]{j4.w3_2.b((k8.a_2) lazySerializers[0].getValue()), j4.w3_2.b(o8.b0_2.a), j4.w3_2.b((k8.a_2) lazySerializers[2].getValue())};
    }

    @Override
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        z7.h[] lazySerializers = FloatingActionMenuData.serializers;
        // Bits 1, 2 and 4 mark tabs, regex and mapping; for example, tabs plus mapping gives 5.
        int seenMask = 0;
        String regex = null;
        boolean reading = true;
        List tabs = null;
        List mapping = null;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                tabs = (List) input.u(serialDescriptor, 0, (k8.a_2) lazySerializers[0].getValue(), tabs);
                seenMask |= 1;
            } else if (index == 1) {
                regex = (String) input.u(serialDescriptor, 1, o8.b0_2.a, regex);
                seenMask |= 2;
            } else if (index == 2) {
                mapping = (List) input.u(serialDescriptor, 2, (k8.a_2) lazySerializers[2].getValue(), mapping);
                seenMask |= 4;
            } else {
                throw new k8.e_2(index);
            }
        }
        input.y(serialDescriptor);
        // The constructor takes regex before tabs, which differs from the descriptor order of
        // tabs, regex, mapping.
        return new FloatingActionMenuData(seenMask, regex, tabs, mapping);
    }

    static {
        // Element indices 0, 1 and 2 follow the order of the k calls, and that order must match
        // a() and the branches in b().
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.FloatingActionMenuData", INSTANCE, 3);
        generatedDescriptor.k("tabs", true);
        generatedDescriptor.k("regex", true);
        generatedDescriptor.k("mapping", true);
        descriptor = generatedDescriptor;
    }
}
