/*
 * Two field keys, each mapping to the snake_case string getValue returns.
 */
package com.briverel.models;

public enum FieldKey
{
    MEMBER_ID("member_id"),TEXT("text");

    private String value;

    FieldKey(String p_value)
    {
        value = p_value;
    }

    public String getValue()
    {
        return value;
    }
}
