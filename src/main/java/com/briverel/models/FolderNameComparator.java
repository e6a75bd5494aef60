/*
 * Orders Folder objects by case-insensitive name; Folder.addFolder sorts its child list with it.
 */
package com.briverel.models;

import java.util.Comparator;

class FolderNameComparator implements Comparator
{
    final Folder folder;

    FolderNameComparator(Folder p_folder)
    {
        folder = p_folder;
    }

    @Override
    public int compare(final Object p_obj1,final Object p_obj2)
    {
        // Casts both arguments to Folder; any other element type throws ClassCastException.
        return compareNames((Folder) p_obj1,(Folder) p_obj2);
    }

    public int compareNames(Folder p_folder1,Folder p_folder2)
    {
        // Lowercases both names first, so "Docs" and "docs" compare equal and return 0.
        return p_folder1.getName().toLowerCase().compareTo(p_folder2.getName().toLowerCase());
    }
}
