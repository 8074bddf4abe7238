/*
 * Declares two queries returning Module lists: one takes no arguments and the other takes a user
 * id.
 */
package com.branedor.xline.service;

import java.util.List;

public interface UserRightService {

	public List<com.branedor.xline.model.Module> queryAllModoules();
	public List<com.branedor.xline.model.Module> queryUserRightModoules(long useId);
	
}
