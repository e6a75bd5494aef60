/*
 * Abstract base for named records, holding an id, name, creation and update dates and an owning
 * user through plain accessors. The type field has no accessor, so subclasses and same-package
 * code read and write it directly.
 */
package com.briverel.models;

import java.util.Date;

public abstract class Entity
{
    protected int id;
    protected String name;
    protected Date createdAt;
    protected Date updatedAt;
    protected NotificationType type;
    protected User user;

    public int getId()
    {
        return id;
    }

    public void setId(int p_id)
    {
        id = p_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String p_name)
    {
        name = p_name;
    }

    public Date getCreatedAt()
    {
        return createdAt;
    }

    /**
     * Stores the Date reference, so later changes to the caller's Date object show through
     * getCreatedAt.
     */
    public void setCreatedAt(Date p_created_at)
    {
        createdAt = p_created_at;
    }

    public Date getUpdatedAt()
    {
        return updatedAt;
    }

    public void setUpdatedAt(Date p_updated_at)
    {
        updatedAt = p_updated_at;
    }

    public User getUser()
    {
        return user;
    }

    public void setUser(User p_user)
    {
        user = p_user;
    }
}
