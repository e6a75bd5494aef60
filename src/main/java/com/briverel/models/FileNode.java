/*
 * Abstract entity that adds a list position and requires subclasses to report their NodeType.
 */
package com.briverel.models;

public abstract class FileNode extends Entity
{
    private int position;

    public abstract NodeType getNodeType();

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int p_position)
    {
        position = p_position;
    }
}
