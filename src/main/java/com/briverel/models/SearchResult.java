package com.briverel.models;

import java.util.List;

/**
 * query is write-only here, while cursor can be read back.
 */
public class SearchResult
{
    private int total;
    /**
     * Raw list, stored and returned as the same reference.
     */
    private List items;
    private String query;
    private String cursor;

    public void setTotal(int p_total)
    {
        total = p_total;
    }

    public int getTotal()
    {
        return total;
    }

    public void setItems(List p_items)
    {
        items = p_items;
    }

    public List getItems()
    {
        return items;
    }

    public void setQuery(String p_query)
    {
        query = p_query;
    }

    public String getCursor()
    {
        return cursor;
    }

    public void setCursor(String p_cursor)
    {
        cursor = p_cursor;
    }
}
