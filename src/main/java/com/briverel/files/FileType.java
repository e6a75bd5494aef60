package com.briverel.files;

/**
 * Types given to files by FileOpener from their extension; values are MIME types, the same text
 * the server sends as a file's type.
 */
public enum FileType
{
	HSF("application/x-hsf"),
	JPEG("image/jpeg"),
	PNG("image/png"),
	GIF("image/gif"),
	TIFF("image/tiff"),
	TXT("text/plain");
	private String value;

	private FileType(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}
}
