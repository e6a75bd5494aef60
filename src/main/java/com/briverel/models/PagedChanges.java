package com.briverel.models;

public class PagedChanges
{
    /**
     * Starts at page 1 and ALL; total starts null, so unboxing it before it is set throws.
     */
    private Integer page = 1;
    private Integer total;
    private ChangeType changeType = ChangeType.ALL;

    public void setPage(Integer p_page)
    {
        page = p_page;
    }

    public Integer getPage()
    {
        return page;
    }

    public Integer getTotal()
    {
        return total;
    }

    public ChangeType getChangeType()
    {
        return changeType;
    }
}
