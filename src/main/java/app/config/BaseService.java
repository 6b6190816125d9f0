package app.config;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * DEFAULT_FLAGS is 0, meaning no flags are set.
 */
public class BaseService extends Service {
    public static final int DEFAULT_FLAGS = 0;

    /** Started, never bound: it keeps the app running in the background while it runs. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
