/*
 * Request options made of an include string, a flag for associated files and a Paging object. The
 * constructor creates the Paging object and there is no setter for it, so getPaging never returns
 * null.
 */
package com.briverel.models;

public class Preferences
{
    private String include;
    private Paging paging;
    private boolean includeAssociatedFiles;

    public Preferences()
    {
        paging = new Paging();
    }

    public String getInclude()
    {
        return include;
    }

    public void setInclude(String p_include)
    {
        include = p_include;
    }

    /**
     * Returns the held Paging instance, so calling setPage on it changes this object's paging.
     */
    public Paging getPaging()
    {
        return paging;
    }

    public boolean isIncludeAssociatedFiles()
    {
        return includeAssociatedFiles;
    }

    public void setIncludeAssociatedFiles(boolean p_includeAssociatedFiles)
    {
        includeAssociatedFiles = p_includeAssociatedFiles;
    }

}
