/*
 * Folder node in a tree that links to its parent both as an object and by a nullable id, and holds
 * raw lists of child folders and files. addFolder and addFile append a child, then re-sort the
 * whole list by case-insensitive name. Because of this, setFolders and setFiles must first supply
 * modifiable lists, or the add methods throw.
 */
package com.briverel.models;

import java.util.Collections;
import java.util.List;

public class Folder extends FileNode
{
    private Integer parentId;
    private List folders;
    private List files;
    private Folder parent;

    public Folder getParent()
    {
        return parent;
    }

    public void setParent(Folder p_parent)
    {
        parent = p_parent;
    }

    public void setParentId(Integer p_parentId)
    {
        parentId = p_parentId;
    }

    public Integer getParentId()
    {
        return parentId;
    }

    public List getFolders()
    {
        return folders;
    }

    public void setFolders(List p_folders)
    {
        folders = p_folders;
    }

    public void addFolder(Folder p_folder)
    {
        folders.add(p_folder);
        // Sorts the entire list on every add, which costs O(n log n) per insertion.
        // Collections.sort is stable, so names that differ only in case keep their insertion
        // order.
        Collections.sort(folders,new FolderNameComparator(this));
    }

    public void addFile(File p_file)
    {
        files.add(p_file);
        Collections.sort(files,new FileNameComparator(this));
    }

    public List getFiles()
    {
        return files;
    }

    public void setFiles(List p_files)
    {
        files = p_files;
    }

    @Override
    public NodeType getNodeType()
    {
        return NodeType.FOLDER;
    }
}
