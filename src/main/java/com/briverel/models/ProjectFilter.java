/*
 * Collects optional criteria for listing projects, for paging, sorting and narrowing by
 * visibility, scope, text, account and tier. Every field is nullable, and only page has a default.
 */
package com.briverel.models;

import java.util.Date;

public class ProjectFilter
{
  /**
   * Page numbering starts at 1 by default; setPage(null) clears it to null rather than back to 1.
   */
  private Integer page = 1;
  /**
   * limit has no default, so it stays null until setLimit is called.
   */
  private Integer limit;
  /**
   * sort and scope hold enums whose getValue strings are their text forms, e.g.
   * SortOrder.DATE_CREATED gives "date_created".
   */
  private SortOrder sort;
  /**
   * minLikes, updatedAfter, createdAfter and ownerId have getters but no setters in this class.
   */
  private Integer minLikes;
  private Date updatedAfter;
  private Date createdAfter;
  private Visibility visibility;
  private Integer ownerId;
  private OwnershipScope scope;
  private String query;
  private Integer accountId;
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



  public Integer getMinLikes()
  {
    return minLikes;
  }



  public Date getUpdatedAfter()
  {
    return updatedAfter;
  }



  public Date getCreatedAfter()
  {
    return createdAfter;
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



  public Integer getAccountId()
  {
    return accountId;
  }



  public void setAccountId(Integer accountId)
  {
    this.accountId = accountId;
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
