/*
 * Declares per-user storage of UserTableColumnStyle lists: a read filtered by user id and model
 * name, plus separate save and update calls that each take a whole list.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.UserTableColumnStyle;

import java.util.List;

public interface UserTableColumnStyleService {
	
	public List<UserTableColumnStyle> queryUserListByModelName(long userId, String modelName);
	
	public void saveUserTableColumnStyle(long userId, List<UserTableColumnStyle> userTableColumnList);
	
	public void updateUserTableColumnStyle(long userId, List<UserTableColumnStyle> userTableColumnList);
}
