/*
 * States a notification can be marked with; NotificationFactory assigns them.
 */
package com.briverel.models.notification;

public enum NotificationState {

    UNSUPPORTED,
    ADDED,
    SHOW

}
