/*
 * Entity pairing a Role with an assignee User, held apart from the user field inherited from
 * Entity.
 */
package com.briverel.models;

public class RoleMembership extends Entity
{
    private Role role;
    private User assignee;

    public Role getRole()
    {
        return role;
    }

    public void setRole(Role p_role)
    {
        role = p_role;
    }

    public User getAssignee()
    {
        return assignee;
    }

    public void setAssignee(User p_assignee)
    {
        assignee = p_assignee;
    }
}
