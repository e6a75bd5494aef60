package com.briverel.models;

/**
 * An upload session: its id plus the file size limit; the limit can be set but not read here.
 */
public class UploadSession
{
    private String id;
    private int fileSizeLimit;

    public void setId(String p_id)
    {
        id = p_id;
    }

    public String getId()
    {
        return id;
    }

    public void setFileSizeLimit(int p_fileSizeLimit)
    {
        fileSizeLimit = p_fileSizeLimit;
    }
}
