package com.briverel.infrastructure.http;

import com.briverel.files.Environment2;

/**
 * The environment this build runs in. It selects no hosts; screens compare it to decide on
 * prefilled test credentials and the rating prompt.
 */
public class EnvironmentConfig {

    public static Environment2 environment = Environment2.PRODUCTION;
}
