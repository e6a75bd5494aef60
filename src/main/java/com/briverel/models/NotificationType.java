/*
 * Five notification kinds, held in Entity's type field.
 */
package com.briverel.models;

public enum NotificationType
{
    COMMNENT_ADDED,
    PIN_ADDED,
    SNAPSHOT_CREATED,
    ROLE_ASSIGNED,
    UPDATE_ADDED;
}
