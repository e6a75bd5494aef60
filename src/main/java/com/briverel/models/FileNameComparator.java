/*
 * Orders File objects by case-insensitive name; Folder.addFile uses it to keep its file list
 * sorted after each insertion.
 */
package com.briverel.models;

import java.util.Comparator;

class FileNameComparator implements Comparator
{
    final Folder folder;

    FileNameComparator(Folder p_folder)
    {
        folder = p_folder;
    }

    @Override
    public int compare(final Object p_obj1,final Object p_obj2)
    {
        // Both arguments are cast to File, so a list holding anything else throws
        // ClassCastException.
        return compareNames((File) p_obj1,(File) p_obj2);
    }

    public int compareNames(File p_file1,File p_file2)
    {
        // Lowercases both names before comparing, so "Beta.stl" versus "alpha.stl" becomes
        // "beta.stl" versus "alpha.stl" and alpha sorts first. A null name throws
        // NullPointerException.
        return p_file1.getName().toLowerCase().compareTo(p_file2.getName().toLowerCase());
    }
}
