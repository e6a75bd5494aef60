/*
 * Mutable category record with an id, name and description, each set through an unchecked setter.
 */
package com.briverel.models;

public class Category
{
    private int id;
    private String name;
    private String description;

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

    public void setDescription(String p_description)
    {
        description = p_description;
    }
}
