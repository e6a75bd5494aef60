/*
 * Single-constant enum for the action an ActivityItem records.
 */
package com.briverel.models;

public enum AddKind
{
    ADDED;
}
