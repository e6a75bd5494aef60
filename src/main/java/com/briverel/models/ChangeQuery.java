/*
 * Holds a change type that starts as ALL and has no setter.
 */
package com.briverel.models;

public class ChangeQuery
{
    private ChangeType type = ChangeType.ALL;

    public ChangeType getType()
    {
        return type;
    }
}
