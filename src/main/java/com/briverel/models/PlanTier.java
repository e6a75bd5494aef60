/*
 * Three subscription tiers, each mapping to the lowercase string that getValue returns.
 */
package com.briverel.models;

public enum PlanTier
{
    FREE("free"),
    PROFESSIONAL("professional"),
    ENTERPRISE("enterprise");

    private String value;

    PlanTier(String p_value)
    {
        value = p_value;
    }

    public String getValue()
    {
        return value;
    }
}
