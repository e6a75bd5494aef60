/*
 * Three access levels, each holding a display string that getValue returns.
 */
package com.briverel.models;

public enum AccessLevel
{
    ADMIN("Admin"),PAID("Paid"),FREE("Free");

    private String value;

    AccessLevel(String p_value)
    {
        value = p_value;
    }

    public String getValue()
    {
        return value;
    }
}
