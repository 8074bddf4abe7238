/*
 * Declares role operations: listing the roles for a company, listing the modules for a role
 * together with a user id, and assigning role ids to a user.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.Role;
import com.branedor.xline.model.SysModule;

import java.util.List;

public interface RoleService{

	/**
	 * 默认首先通过一个公司的id获取所有的角色信息，
	 * 如果companyId为空的话，则返回，超级管理员，公司管理员和快递员
	 * 其余情况下 <p>
	 * 如果该公司属于物流公司，则返回所有的速运公司的角色信息 <p>
	 * 如果该公司不属于物流公司，则返回所有的快递公司的角色信息
	 */
	public List<Role> queryAllRole(long companyId);

	/**
	 * 通过一个角色id，查询改角色对应的权限列表,如果传了用户id则返回该角色，赋予该用久的权限列表为默认选中权限列表
	 */
	public List<SysModule> queryRoleRightById(long roleId, long userId);
	
	/**
	 * Assigns roles to one user by passing a list of role ids with the company id.
	 */
	public void modifyUserRole(long companyId, long userId, List<Long> roleList);
	
}
