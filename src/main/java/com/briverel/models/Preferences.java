package com.briverel.models;

public class Preferences
{
    private String name;
    private Paging paging;
    /**
     * A primitive, so it starts false.
     */
    private boolean enabled;

    /**
     * Always creates a Paging and there is no setter, so getPaging never returns null.
     */
    public Preferences()
    {
        paging = new Paging();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String p_name)
    {
        name = p_name;
    }

    public Paging getPaging()
    {
        return paging;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean p_enabled)
    {
        enabled = p_enabled;
    }

}
