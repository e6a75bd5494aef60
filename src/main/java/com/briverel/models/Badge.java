package com.briverel.models;

/**
 * Label plus count; the count can be set but not read here.
 */
public class Badge
{
    private String label;
    private int count;

    public void setLabel(String p_label)
    {
        label = p_label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setCount(int p_count)
    {
        count = p_count;
    }
}
