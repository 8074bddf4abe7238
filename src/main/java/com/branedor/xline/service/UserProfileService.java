/*
 * Declares a lookup of a UserProfile by id and a save-or-update keyed by user id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.UserProfile;

public interface UserProfileService {
	
	public UserProfile queryById(long id);
	public void saveOrUpateUserProfile(long userId, UserProfile inputUserProfile);

}
