/*
 * One evaluation row for a list: the avatar URL, carrier company name and phone, the comment text,
 * its creation time and a score.
 */
package com.branedor.xline.model;

import java.util.Date;

public class TransferEvaluationDetailForList extends BaseModel {

	private static final long serialVersionUID = 2282465211748318979L;

	private String avatarUrl;

	private String carrierCompanyName;

	private String content;

	private Date createTime;

	private String phone;

	/**
	 * Integer with no range check; a missing score reads as null, not zero.
	 */
	private Integer score;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getCarrierCompanyName() {
		return carrierCompanyName;
	}

	public void setCarrierCompanyName(String carrierCompanyName) {
		this.carrierCompanyName = carrierCompanyName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

}
