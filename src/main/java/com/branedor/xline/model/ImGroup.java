/*
 * Holds a group's identifiers and text details together with a list of ImUser members, a member
 * count, a creator id and a flag for system creation, as a mutable bean.
 */
package com.branedor.xline.model;

import java.util.List;

public class ImGroup extends BaseModel {

	private static final long serialVersionUID = -4147837926563954951L;

	/**
	 * Kept apart from imUserList, and nothing here keeps the count equal to the list size, so the
	 * two can differ.
	 */
	private Integer affiliationsCount;

	private Long createUserId;

	private String descscription;

	/**
	 * Both id and groupid are strings and are set independently, and this class does not relate
	 * them.
	 */
	private String groupid;

	private String groupname;

	private String id;

	private List<ImUser> imUserList;

	/**
	 * Null until set, so callers must handle three states.
	 */
	private Boolean isSystemCreate;

	private String ownerUserName;

	public Integer getAffiliationsCount() {
		return affiliationsCount;
	}

	public void setAffiliationsCount(Integer affiliationsCount) {
		this.affiliationsCount = affiliationsCount;
	}

	public Long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public String getDescscription() {
		return descscription;
	}

	public void setDescscription(String descscription) {
		this.descscription = descscription;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ImUser> getImUserList() {
		return imUserList;
	}

	/**
	 * Stores the caller's list itself, so later edits to it change what getImUserList returns.
	 */
	public void setImUserList(List<ImUser> imUserList) {
		this.imUserList = imUserList;
	}

	public Boolean getIsSystemCreate() {
		return isSystemCreate;
	}

	public void setIsSystemCreate(Boolean isSystemCreate) {
		this.isSystemCreate = isSystemCreate;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

}
