/*
 * Carries a text content and a list of image strings. The list is stored and returned as the same
 * reference and is never copied.
 */
package com.branedor.xline.model;

import java.util.List;

public class FeedBack extends BaseModel {

	private static final long serialVersionUID = 548949570933562901L;

	private String content;

	private List<String> imgList;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

}
