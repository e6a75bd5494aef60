package com.briverel.infrastructure.http;

import com.briverel.files.AppEnvironment;

/**
 * The environment this build runs in. It selects no hosts; screens compare it to decide on
 * prefilled test credentials and the rating prompt.
 */
public class EnvironmentConfig {

    public static AppEnvironment environment = AppEnvironment.PRODUCTION;
}
