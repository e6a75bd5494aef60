package com.briverel.models;

public class PagedChanges
{
    /**
     * Starts at page 1 and ALL; pageSize starts null, so unboxing it before it is set throws.
     */
    private Integer page = 1;
    private Integer pageSize;
    private ChangeType changeType = ChangeType.ALL;

    public void setPage(Integer p_page)
    {
        page = p_page;
    }

    public Integer getPage()
    {
        return page;
    }

    public Integer getPageSize()
    {
        return pageSize;
    }

    public ChangeType getChangeType()
    {
        return changeType;
    }
}
