/*
 * Six object kinds that setType can give a FeedRecipient.
 */
package com.briverel.models;

public enum ObjectType
{
    PROJECT,PIN,SNAPSHOT,COMMENT,ROLE_ASSIGNMENT,FILE;
}
