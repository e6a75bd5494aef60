/*
 * Paging state with a file-type filter, a page starting at 1 and a total that stays null until set
 * elsewhere. Only the loaded flag, which starts false, has a setter.
 */
package com.briverel.models;

public class Pager
{
    private RenderFilter fileTypes;
    private Integer page = 1;
    private Integer total;
    private boolean loaded = false;

    public RenderFilter getFileTypes()
    {
        return fileTypes;
    }

    public Integer getPage()
    {
        return page;
    }

    public Integer getTotal()
    {
        return total;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setLoaded(boolean p_loaded)
    {
        loaded = p_loaded;
    }
}
