/*
 * Carries raw image bytes with a file extension string.
 */
package com.branedor.xline.model;

public class UploadImage extends BaseModel {

	private static final long serialVersionUID = 3814692258127056321L;

	/**
	 * The array is stored and returned as is, so changes made by either side are seen by both.
	 */
	private byte[] content;

	private String fileExt;

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

}
