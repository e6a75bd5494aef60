/*
 * Recipient values recognised in a Uri's recipient parameter, matched by name.
 */
package com.briverel.models.notification;

enum RecipientKind {

    PROJECT,
    FILE

}
