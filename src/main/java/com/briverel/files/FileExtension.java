/*
 * Holds extension spellings, some with a leading dot and several per image format, most of them
 * compared in getFileTypeForExtension to choose a FileType value.
 */
package com.briverel.files;

public enum FileExtension
{
	HSF("hsf"),
	HSF2(".hsf"),
	JPEG1("jpg"),
	JPEG2("jpeg"),
	JPEG3(".jpg"),
	JPEG4("pjpeg"),
	PNG1("png"),
	PNG2(".png"),
	GIF1("gif"),
	GIF2("gifs"),
	GIF3(".gif"),
	GIF4(".gifs"),
	TIFF1("tif"),
	TIFF2("tiff");

	private String value;

	private FileExtension(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return this.value;
	}
}
