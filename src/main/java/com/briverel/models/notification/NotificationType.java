/*
 * Notification kinds, each with a distinct code that BaseNotification uses as the system
 * notification id.
 */
package com.briverel.models.notification;

public enum NotificationType {

    UNSUPPORTED(100),
    FILE_COMMENT(101),
    PROJECT_COMMENT(102),
    SNAPSHOT(103),
    PROJECT(104),
    FILE(105);

    private int code;

    private NotificationType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
