package app.config;

/**
 * Decodes MultipleAppIconData, which has four optional fields: title, fileUrl, fileName and index.
 */
public final class MultipleAppIconDataSerializer implements o8.w_2 {
    public static final MultipleAppIconDataSerializer INSTANCE = new MultipleAppIconDataSerializer();
    private static final m8.f_2 descriptor;

    @Override 
    public final m8.f_2 c() {
        return descriptor;
    }

    @Override 
    public final k8.a_2[] a() {
        // The order must match the descriptor: three nullable strings, then a nullable Long for
        // "index".
        o8.b0_2 stringSerializer = o8.b0_2.a;
        return new k8.a_2[]{j4.w3_2.b(stringSerializer), j4.w3_2.b(stringSerializer), j4.w3_2.b(stringSerializer), j4.w3_2.b(o8.I_2.a)};
    }

    @Override 
    public final Object b(n8.b_2 decoder) {
        m8.f_2 serialDescriptor = descriptor;
        n8.a_2 input = decoder.o(serialDescriptor);
        String title = null;
        String fileUrl = null;
        String fileName = null;
        Long iconIndex = null;
        // Bits 1, 2, 4 and 8 mark title, fileUrl, fileName and index; for example, only title plus
        // index gives 9.
        int seenMask = 0;
        boolean reading = true;
        while (reading) {
            int index = input.e(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                title = (String) input.u(serialDescriptor, 0, o8.b0_2.a, title);
                seenMask |= 1;
            } else if (index == 1) {
                fileUrl = (String) input.u(serialDescriptor, 1, o8.b0_2.a, fileUrl);
                seenMask |= 2;
            } else if (index == 2) {
                fileName = (String) input.u(serialDescriptor, 2, o8.b0_2.a, fileName);
                seenMask |= 4;
            } else if (index == 3) {
                // Element 3 is stored as iconIndex but has the serial name "index".
                iconIndex = (Long) input.u(serialDescriptor, 3, o8.I_2.a, iconIndex);
                seenMask |= 8;
            } else {
                throw new k8.e_2(index);
            }
        }
        input.y(serialDescriptor);
        // Any field that was absent is passed as null, with its bit left clear in seenMask.
        return new MultipleAppIconData(seenMask, title, fileUrl, fileName, iconIndex);
    }

    static {
        // Elements are registered in index order 0 to 3; the count of 4 must equal the number of k
        // calls.
        o8.P_2 generatedDescriptor = new o8.P_2("com.web2native.MultipleAppIconData", INSTANCE, 4);
        generatedDescriptor.k("title", true);
        generatedDescriptor.k("fileUrl", true);
        generatedDescriptor.k("fileName", true);
        generatedDescriptor.k("index", true);
        descriptor = generatedDescriptor;
    }
}
