package com.briverel.models;

import java.util.List;

/**
 * Adds display fields to FeedRecipient; items is a raw List, so element types are not checked.
 */
public class ExtendedActivity extends FeedRecipient
{
    private String title;
    private String subtitle;
    private String url;
    private List items;

    public void setTitle(String p_title)
    {
        title = p_title;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String p_subtitle)
    {
        subtitle = p_subtitle;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String p_url)
    {
        url = p_url;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List getItems()
    {
        return items;
    }

    public void setItems(List p_items)
    {
        items = p_items;
    }
}
