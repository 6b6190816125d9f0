package app.config;

import android.app.Service;

/**
 * DEFAULT_FLAGS is 0, meaning no flags are set.
 */
public abstract class BaseService extends Service {
    public static final int DEFAULT_FLAGS = 0;
}
