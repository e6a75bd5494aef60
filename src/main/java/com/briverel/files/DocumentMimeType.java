package com.briverel.files;

/**
 * Values are compared with File.getFileType() and also returned as a file type by FileOpener.
 */
public enum DocumentMimeType
{
	TXT("text/plain"),
	DOC("application/msword"),;
	private String value;

	private DocumentMimeType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}
}
