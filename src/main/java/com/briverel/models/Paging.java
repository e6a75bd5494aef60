/*
 * Page cursor that starts at page 1 with a page size of 12; only the page has a setter.
 */
package com.briverel.models;

public class Paging
{
    private Integer page = 1;
    private Integer pageSize = 12;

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
}
