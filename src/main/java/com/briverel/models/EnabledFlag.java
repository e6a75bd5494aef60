/*
 * Boxed flag that starts true and has no setter here.
 */
package com.briverel.models;

public class EnabledFlag
{
    private Boolean enabled = true; //default true

    public Boolean getEnabled()
    {
        return enabled;
    }
}
