/*
 * Result values recognised in a Uri's result parameter, matched by name.
 */
package com.briverel.models.notification;

enum ResultKind {

    COMMENT,
    SNAPSHOT

}
