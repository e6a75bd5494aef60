/*
 * FeedRecipient that also carries a URI string, a file type, an authentication string and an item
 * list, each stored exactly as given. The id, type, name and user still come from FeedRecipient's
 * accessors.
 */
package com.briverel.models;

import java.util.List;

/**
 * Adds the file fields to FeedRecipient; items is a raw List, so element types are not checked.
 */
public class ExtendedActivity extends FeedRecipient
{
    private String uri;
    private String fileType;
    private String authentication;
    private List items;

    public void setUri(String p_uri)
    {
        uri = p_uri;
    }

    public String getUri()
    {
        return uri;
    }

    public String getFileType()
    {
        return fileType;
    }

    public void setFileType(String p_fileType)
    {
        fileType = p_fileType;
    }

    public String getAuthentication()
    {
        return authentication;
    }

    public void setAuthentication(String p_authentication)
    {
        authentication = p_authentication;
    }

    /**
     * Returns the stored list itself, so changes made by a caller also change this object.
     */
    public List getItems()
    {
        return items;
    }

    /**
     * Keeps the caller's list by reference; null is accepted and returned as is.
     */
    public void setItems(List p_items)
    {
        items = p_items;
    }
}
