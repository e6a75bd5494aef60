/*
 * Holds one activity feed entry, filled only through setters and never validated, so any getter
 * returns null, or 0 for the id, until its setter has run. The category and action describe the
 * event, the FeedRecipient held in activity is its target, and the comment, change, snapshot and
 * role membership fields are optional payloads. Each payload field is independent, so setting one
 * never clears another.
 */
package com.briverel.models;

/**
 * Feed entry that ties an EventCategory and AddKind action to a FeedRecipient and optional payload
 * objects.
 */
public class ActivityItem
{
    private int id;
    private AddKind action;
    private EventCategory category;
    private FeedRecipient activity;

    /**
     * Optional payloads; none is required, and more than one can be non-null at once.
     */
    private Comment comment;
    private ActivityItems change;
    private Snapshot snapshot;
    private RoleMembership roleMembership;

    public void setId(int p_id)
    {
        id = p_id;
    }

    public int getId()
    {
        return id;
    }

    public Comment getComment()
    {
        return comment;
    }

    public void setComment(Comment p_comment)
    {
        comment = p_comment;
    }

    public void setChange(ActivityItems p_change)
    {
        change = p_change;
    }



    public Snapshot getSnapshot()
    {
        return snapshot;
    }

    public void setSnapshot(Snapshot p_snapshot)
    {
        snapshot = p_snapshot;
    }

    public RoleMembership getRoleMembership()
    {
        return roleMembership;
    }

    public void setRoleMembership(RoleMembership p_role_membership)
    {
        roleMembership = p_role_membership;
    }

    public FeedRecipient getActivity()
    {
        return activity;
    }

    /**
     * Accepts any FeedRecipient subclass, such as ExtendedActivity, and stores the reference as
     * given.
     */
    public void setActivity(FeedRecipient p_activity)
    {
        activity = p_activity;
    }

    public void setAction(AddKind p_action)
    {
        action = p_action;
    }

    public EventCategory getCategory()
    {
        return category;
    }

    public void setCategory(EventCategory p_category)
    {
        category = p_category;
    }
}
