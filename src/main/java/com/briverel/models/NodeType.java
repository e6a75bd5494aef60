/*
 * Separates file nodes from folder nodes; Folder reports FOLDER.
 */
package com.briverel.models;

public enum NodeType
{
    FILE,FOLDER;
}
