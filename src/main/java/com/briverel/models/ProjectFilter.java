package com.briverel.models;

import java.util.Date;

/**
 * Filter options. Every field except page starts null, which means not set.
 */
public class ProjectFilter
{
  /**
   * Defaults to page 1.
   */
  private Integer page = 1;
  private Integer limit;
  private SortOrder sort;
  /**
   * offset, createdAfter, createdBefore and ownerId have getters but no setters in this class.
   */
  private Integer offset;
  private Date createdAfter;
  private Date createdBefore;
  private Visibility visibility;
  private Integer ownerId;
  private OwnershipScope scope;
  private String query;
  private Integer minSize;
  private PlanTier type;



  public void setPage(Integer page)
  {
    this.page = page;
  }



  public Integer getPage()
  {
    return page;
  }



  public Integer getLimit()
  {
    return limit;
  }



  public void setLimit(Integer limit)
  {
    this.limit = limit;
  }



  public SortOrder getSort()
  {
    return sort;
  }



  public void setSort(SortOrder sort)
  {
    this.sort = sort;
  }



  public Integer getOffset()
  {
    return offset;
  }



  public Date getCreatedAfter()
  {
    return createdAfter;
  }



  public Date getCreatedBefore()
  {
    return createdBefore;
  }



  public Visibility getVisibility()
  {
    return visibility;
  }



  public void setVisibility(Visibility visibility)
  {
    this.visibility = visibility;
  }



  public Integer getOwnerId()
  {
    return ownerId;
  }



  public void setScope(OwnershipScope scope)
  {
    this.scope = scope;
  }



  public OwnershipScope getScope()
  {
    return scope;
  }



  public String getQuery()
  {
    return query;
  }



  public void setQuery(String query)
  {
    this.query = query;
  }



  public Integer getMinSize()
  {
    return minSize;
  }



  public void setMinSize(Integer minSize)
  {
    this.minSize = minSize;
  }



  public void setType(PlanTier type)
  {
    this.type = type;
  }



  public PlanTier getType()
  {
    return type;
  }

}
