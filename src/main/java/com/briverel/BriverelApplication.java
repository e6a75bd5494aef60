package com.briverel;

import android.app.Application;

/**
 * The application object, reachable from code that has no context of its own. The instance is
 * set in onCreate, so it is null before the application has been created.
 */
public class BriverelApplication extends Application {

    private static BriverelApplication instance;

    public static BriverelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
