/*
 * Reads the app's biometric settings out of the stored app config into a BiometricAuthConfig, and
 * tests a domain against a list of allowed domains. Both depend on BiometricRepository: load
 * parses the config bytes, and normalize brings domains into comparable form before the exact
 * comparison.
 */
package nav.bottombar;

import android.util.Log;

import app.config.BiometricAuthConfig;
import biometric.BiometricConfig;
import com.web2native.MainActivity;
import kotlin.text.StringsKt;

import java.util.List;

public abstract class BiometricAuthHelper {

    public static final BiometricAuthConfig buildBiometricState(MainActivity mainActivity) {
        try {
            BiometricConfig biometricConfig = BiometricRepository.load(ByteUtils.readAppConfig(mainActivity));

            return new BiometricAuthConfig(biometricConfig.getEnableBiometricAuth(), biometricConfig.getShowPromptOnStart(), biometricConfig.getWhiteListDomains(), biometricConfig.getAllowOtherMethod());

        } catch (Exception e) {
            Log.e("LIVE_PREVIEW_LOG_BIOMETRIC", String.valueOf(e.getMessage()));
            // The fallback repeats the same read once; if it throws again, the exception reaches
            // the caller.
            BiometricConfig biometricConfig = BiometricRepository.load(ByteUtils.readAppConfig(mainActivity));
            return new BiometricAuthConfig(biometricConfig.getEnableBiometricAuth(), biometricConfig.getShowPromptOnStart(), biometricConfig.getWhiteListDomains(), biometricConfig.getAllowOtherMethod());
        }
    }
    // An empty list matches every domain.
    public static final boolean matchesAny(String domain, List<String> iterable) {
        if (iterable.isEmpty()) {
            return true;
        }

        boolean matched = false;
        for (String element : iterable) {
            String normalizedElement = BiometricRepository.normalize(element);

            String currentDomain = BiometricRepository.normalize(domain);
            // The comparison is case-sensitive because ignoreCase is false, and the loop never
            // stops early, so several matches still give true.
            if (StringsKt.equals(currentDomain, normalizedElement, false)) {
                matched = true;
            }
        }

        return matched;
    }
}
