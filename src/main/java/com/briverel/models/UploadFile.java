/*
 * Describes one file to upload, built from an Android Uri. The constructor turns the Uri into a
 * java.io.File through IoUtils, then fills in the file, its name and a MIME type looked up through
 * FileOpener. The project and folder ids start at 0 until their setters run.
 */
package com.briverel.models;

import android.net.Uri;

import com.briverel.files.FileOpener;
import com.briverel.files.IoUtils;

public class UploadFile
{
    private int projectId;
    private int folderId;
    private String contentType;
    private java.io.File file;
    private String fileName;

    public UploadFile(final Uri p_uri)
    {
        // If uriToFile returns null, the getName call below throws NullPointerException.
        java.io.File file = IoUtils.uriToFile(p_uri);

        // Set the file first, because the content type step below reads it back through getFile().
        setFile(file);
        setFileName(file.getName());
        // Passes the file's URI string, e.g. file:/sdcard/a.stl, through setContentType.
        setContentType(getFile().toURI().toString());
    }

    public int getProjectId()
    {
        return projectId;
    }

    public void setProjectId(int p_projectId)
    {
        projectId = p_projectId;
    }

    public int getFolderId()
    {
        return folderId;
    }

    public void setFolderId(int p_folderId)
    {
        folderId = p_folderId;
    }

    public String getContentType()
    {
        return contentType;
    }

    /**
     * Despite the parameter name, any string passed here goes to FileOpener.getMimeType, and only
     * the returned type is stored.
     */
    public void setContentType(String p_fileName)
    {
        contentType = FileOpener.getMimeType(p_fileName);
    }

    public java.io.File getFile()
    {
        return file;
    }

    public void setFile(java.io.File p_file)
    {
        file = p_file;
    }

    public String getFileName()
    {
        return fileName;
    }

    /**
     * The name is stored apart from the file, so a later setFile leaves it unchanged.
     */
    public void setFileName(String p_name)
    {
        fileName = p_name;
    }
}
