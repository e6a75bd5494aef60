/*
 * Three activity kinds, each storing a lowercase label string.
 */
package com.briverel.models;

public enum ActivityType
{
    UPLOAD("upload"),COMMENT("comment"),DOWNLOAD("download");

    private String label;

    ActivityType(String p_label)
    {
        label = p_label;
    }
}
