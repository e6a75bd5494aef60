/*
 * Four categories that setCategory can assign to an ActivityItem.
 */
package com.briverel.models;

public enum EventCategory
{
    COMMENT,
    PIN,
    SNAPSHOT,
    ROLE_ASSIGNMENT;
}
