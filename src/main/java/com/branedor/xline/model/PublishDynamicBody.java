/*
 * Holds the content of a published post: a page id, text content, a list of image entries and a
 * circle type, all as strings. The constructor stores the caller's image list object directly, so
 * the body and the caller share it, and the no-argument constructor leaves every field null.
 */
package com.branedor.xline.model;

import java.util.List;

public class PublishDynamicBody extends BaseModel{

	private static final long serialVersionUID = -1590052521590014825L;
	
	/**
	 * Stored as a String rather than a number, so the id keeps whatever format the caller
	 * supplies.
	 */
	private String bluePageId;
	private String content;
	private List<String> imageList;
	private String circleType;
	
	public PublishDynamicBody() {}
	public PublishDynamicBody(String bluePageId,String content,
			List<String> imageList,String circleType) {
		this.bluePageId = bluePageId;
		this.content = content;
		this.imageList = imageList;
		this.circleType = circleType;
	}
	public String getBluePageId() {
		return bluePageId;
	}
	public void setBluePageId(String bluePageId) {
		this.bluePageId = bluePageId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<String> getImageList() {
		return imageList;
	}
	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
	public String getCircleType() {
		return circleType;
	}
	public void setCircleType(String circleType) {
		this.circleType = circleType;
	}

}
