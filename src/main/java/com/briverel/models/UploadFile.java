package com.briverel.models;

import android.net.Uri;

import com.briverel.files.FileOpener;
import com.briverel.files.IoUtils;

public class UploadFile
{
    private int order;
    private int version;
    private String hash;
    private java.io.File file;
    private String uri;

    public UploadFile(final Uri p_uri)
    {
        java.io.File file = IoUtils.uriToFile(p_uri);

        // Set the file first, because the hash step below reads it back through getFile().
        setFile(file);
        setUri(file.getName());
        // Passes the file's URI string, e.g. file:/sdcard/a.stl, through setHash.
        setHash(getFile().toURI().toString());
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int p_order)
    {
        order = p_order;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int p_version)
    {
        version = p_version;
    }

    public String getHash()
    {
        return hash;
    }

    public void setHash(String p_hash)
    {
        // Keeps what FileOpener.getMimeType returns for the argument, not the argument itself.
        hash = FileOpener.getMimeType(p_hash);
    }

    public java.io.File getFile()
    {
        return file;
    }

    public void setFile(java.io.File p_file)
    {
        file = p_file;
    }

    public String getUri()
    {
        return uri;
    }

    public void setUri(String p_uri)
    {
        uri = p_uri;
    }
}
