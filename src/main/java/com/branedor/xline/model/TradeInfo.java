/*
 * A posted trade listing: category, text content, image URLs, post time, the poster's name, phone
 * and role, and a view count. All fields are plain and set only through their setters.
 */
package com.branedor.xline.model;

import java.util.Date;
import java.util.List;

public class TradeInfo extends BaseModel {

	private static final long serialVersionUID = -918992670957150400L;

	private String category;

	private String content;

	private Long id;

	/**
	 * The list is stored as passed, not copied, so the caller and this object share it.
	 */
	private List<String> imgUrls;

	private Date postTime;

	private String posterName;

	private String posterPhone;

	/**
	 * Role is a free string here, while TradeInfoCondition filters by the TradeRole enum.
	 */
	private String posterRole;

	/**
	 * Boxed Long, so an unset count reads as null rather than zero.
	 */
	private Long viewCount;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(List<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public Date getPostTime() {
		return postTime;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	public String getPosterPhone() {
		return posterPhone;
	}

	public void setPosterPhone(String posterPhone) {
		this.posterPhone = posterPhone;
	}

	public String getPosterRole() {
		return posterRole;
	}

	public void setPosterRole(String posterRole) {
		this.posterRole = posterRole;
	}

	public Long getViewCount() {
		return viewCount;
	}

	public void setViewCount(Long viewCount) {
		this.viewCount = viewCount;
	}

}
