/*
 * Five change kinds; ChangeQuery and PagedChanges both default to ALL.
 */
package com.briverel.models;

public enum ChangeType
{
    ALL,ADDED,DELETED,UPDATED,MOVED;
}
