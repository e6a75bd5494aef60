/*
 * Pairs two document kinds with bare, dotless extensions that getFileTypeForExtension maps to MIME
 * strings.
 */
package com.briverel.files;

public enum DocumentExtension
{
	TXT("txt"),
	DOC("doc"),;
	private String value;

	private DocumentExtension(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}
}
