/*
 * Carries the details of one file upload: which file, its form fields, the HTTP method and the
 * URL; each setter stores the value as given, with no checks.
 */
package com.briverel.models;

import java.util.List;

/**
 * httpMethod is write-only here, while url can be read back.
 */
public class FileUpload
{
    private int fileId;
    /**
     * A raw List, so nothing here fixes what type the fields hold.
     */
    private List formFields;
    private String httpMethod;
    private String url;

    public void setFileId(int p_fileId)
    {
        fileId = p_fileId;
    }

    public int getFileId()
    {
        return fileId;
    }

    public void setFormFields(List p_formFields)
    {
        formFields = p_formFields;
    }

    public List getFormFields()
    {
        return formFields;
    }

    public void setHttpMethod(String p_httpMethod)
    {
        httpMethod = p_httpMethod;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String p_url)
    {
        url = p_url;
    }
}
