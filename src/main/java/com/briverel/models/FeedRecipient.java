/*
 * Identifies the target of a feed entry by id, ObjectType and name, with an associated user that
 * has a setter but no getter here. ExtendedActivity extends it with file details.
 */
package com.briverel.models;

public class FeedRecipient
{
    private int id;
    private ObjectType type;
    private String name;
    private User user;

    public int getId()
    {
        return id;
    }

    public void setId(int p_id)
    {
        id = p_id;
    }

    public ObjectType getType()
    {
        return type;
    }

    public void setType(ObjectType p_type)
    {
        type = p_type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String p_name)
    {
        name = p_name;
    }

    public void setUser(User p_user)
    {
        user = p_user;
    }
}
