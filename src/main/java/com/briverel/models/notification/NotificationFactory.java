/*
 * Builds a notification object from either a deep-link Uri or a push message Bundle. Each entry
 * point first works out a NotificationType from the input, then switches on it to call the
 * matching constructor with ids read from the same input, and finally sets a state. Bundles always
 * get SHOW, while for Uris the state is derived from the event parameter. Unrecognised inputs
 * yield a UriNotification.
 */
package com.briverel.models.notification;

import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

public class NotificationFactory {

    public static BaseNotification fromUri(final Uri uri) {
        NotificationType type = parseNotificationType(uri);
        return createFromUri(type, uri);
    }

    public static BaseNotification fromBundle(final Bundle bundle) {
        NotificationType type = parseTypeFromBundle(bundle);
        return createFromBundle(type, bundle);
    }

    private static BaseNotification createFromBundle(
            final NotificationType type,
            final Bundle bundle) {

        BaseNotification notification;
        switch (type) {
            // Ids arrive as strings; Integer.valueOf throws NumberFormatException when a needed
            // key is missing or not a number.
            case FILE:
                notification = new FileNotification(
                        Integer.valueOf(bundle.getString("project")),
                        Integer.valueOf(bundle.getString("file"))
                );
                break;
            case PROJECT_COMMENT:
                notification = new ProjectCommentNotification(
                        Integer.valueOf(bundle.getString("project")),
                        Integer.valueOf(bundle.getString("comment"))
                );
                break;
            case FILE_COMMENT:
                notification = new FileCommentNotification(
                        Integer.valueOf(bundle.getString("project")),
                        Integer.valueOf(bundle.getString("file")),
                        Integer.valueOf(bundle.getString("comment"))
                );
                break;
            case SNAPSHOT:
                notification = new SnapshotNotification(
                        Integer.valueOf(bundle.getString("project")),
                        Integer.valueOf(bundle.getString("result_id"))
                );
                break;
            case PROJECT:
                notification = new ProjectNotification(
                        Integer.valueOf(bundle.getString("project"))
                );
                break;
            default:
                // Built without a Uri, so its sendToActivity does nothing.
                notification = new UriNotification();
                break;

        }
        // Bundle-created notifications are always marked SHOW, whatever their type.
        notification.setState(NotificationState.SHOW);
        return notification;
    }

    private static BaseNotification createFromUri(final NotificationType type, final Uri uri) {
        BaseNotification notification;
        switch (type) {
            // For project comments the project id is taken from recipient_id and the comment id
            // from result_id.
            case PROJECT_COMMENT:
                notification = new ProjectCommentNotification(
                        getRecipientIdFromUri(uri),
                        getResultIdFromUri(uri)
                );
                break;
            case FILE_COMMENT:
                // Here recipient_id is the file id; FILE_COMMENT and SNAPSHOT also need the
                // project parameter, since its Integer is unboxed into an int argument.
                notification = new FileCommentNotification(
                        getProjectIdFromUri(uri),
                        getRecipientIdFromUri(uri),
                        getResultIdFromUri(uri)
                );
                break;
            case SNAPSHOT:
                notification = new SnapshotNotification(
                        getProjectIdFromUri(uri),
                        getResultIdFromUri(uri)
                );
                break;
            case PROJECT:
                // Reached only when project is present, as parseNotificationType checks for it
                // before choosing PROJECT.
                notification = new ProjectNotification(getProjectIdFromUri(uri));
                break;
            default:
                notification = new UriNotification(uri);
                break;
        }
        notification.setState(parseEventState(uri));
        return notification;
    }

    private static Integer getProjectIdFromUri(final Uri uri) {
        String val = uri.getQueryParameter("project");
        // Returns null rather than throwing when the parameter is absent, which lets the parse
        // methods test for it.
        return (val == null) ? null : Integer.valueOf(val);
    }

    private static int getRecipientIdFromUri(final Uri uri) {
        // Unlike project, these throw NumberFormatException when the parameter is missing.
        return Integer.valueOf(uri.getQueryParameter("recipient_id"));
    }

    private static int getResultIdFromUri(final Uri uri) {
        return Integer.valueOf(uri.getQueryParameter("result_id"));
    }

    /**
     * Example: event=added gives ADDED; event=removed gives UNSUPPORTED; no event but project=7
     * gives SHOW; neither gives UNSUPPORTED.
     */
    private static NotificationState parseEventState(final Uri uri) {
        String eventTypeStr = uri.getQueryParameter("event");
        Integer projectId = getProjectIdFromUri(uri);
        NotificationState result = NotificationState.UNSUPPORTED;
        if (eventTypeStr != null) {
            // Upper-casing with a fixed Locale.US makes the match case-insensitive and avoids
            // locale-specific mappings such as the Turkish dotless i.
            eventTypeStr = eventTypeStr.toUpperCase(Locale.US);
            if (NotificationState.ADDED.toString().equals(eventTypeStr)) {
                result = NotificationState.ADDED;
            }
        } else if (projectId != null) {
            result = NotificationState.SHOW;
        }

        return result;
    }

    /**
     * Example: recipient=file&result=comment gives FILE_COMMENT, recipient=project&result=snapshot
     * gives SNAPSHOT, and recipient=file&result=snapshot gives UNSUPPORTED.
     */
    private static NotificationType parseNotificationType(final Uri uri) {
        String recipientTypeStr = uri.getQueryParameter("recipient");
        String resultTypeStr = uri.getQueryParameter("result");
        Integer projectId = getProjectIdFromUri(uri);
        NotificationType type = NotificationType.UNSUPPORTED;
        if ((recipientTypeStr != null) && (resultTypeStr != null)) {
            recipientTypeStr = recipientTypeStr.toUpperCase(Locale.US);
            resultTypeStr = resultTypeStr.toUpperCase(Locale.US);
            if (RecipientKind.PROJECT.toString().equals(recipientTypeStr)) {
                if (ResultKind.COMMENT.toString().equals(resultTypeStr)) {
                    type = NotificationType.PROJECT_COMMENT;
                } else if (ResultKind.SNAPSHOT.toString().equals(resultTypeStr)) {
                    type = NotificationType.SNAPSHOT;
                }
            } else if (RecipientKind.FILE.toString().equals(recipientTypeStr)) {
                if (ResultKind.COMMENT.toString().equals(resultTypeStr)) {
                    type = NotificationType.FILE_COMMENT;
                }
            }
        } else if (projectId != null) {
            type = NotificationType.PROJECT;
        }
        return type;
    }

    /**
     * Maps the lower-cased type value: both process_rendering and process_conversion become FILE;
     * a missing key or any other value gives UNSUPPORTED.
     */
    private static NotificationType parseTypeFromBundle(final Bundle bundle) {
        NotificationType type = NotificationType.UNSUPPORTED;
        if (bundle.containsKey("type")) {
            String valueStr = bundle.getString("type").toLowerCase(Locale.US);
            if ("process_rendering".equals(valueStr) || "process_conversion".equals(valueStr)) {
                type = NotificationType.FILE;
            } else if ("project_comment".equals(valueStr)) {
                type = NotificationType.PROJECT_COMMENT;
            } else if ("file_comment".toLowerCase(Locale.US).equals(valueStr)) {
                type = NotificationType.FILE_COMMENT;
            } else if ("snapshot_created".equals(valueStr)) {
                type = NotificationType.SNAPSHOT;
            }
        }
        return type;
    }

}
