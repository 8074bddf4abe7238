/*
 * Describes one user by ids, names and avatar URL plus a follow flag, as a bean whose fields are
 * null until set.
 */
package com.branedor.xline.model;

public class ImUser extends BaseModel {

	private static final long serialVersionUID = -175943309668909043L;

	private String avatarUrl;

	private Long bluePageId;

	/**
	 * A Boolean object that can be null, and unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean isFollow;

	/**
	 * nickName and userName are separate strings, and neither is derived from the other here.
	 */
	private String nickName;

	private Long userId;

	private String userName;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public Long getBluePageId() {
		return bluePageId;
	}

	public void setBluePageId(Long bluePageId) {
		this.bluePageId = bluePageId;
	}

	public Boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(Boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
