/*
 * Session and identity fields of a user: ids for user, driver, point, logistics and cargo, plus
 * name, type, status, car owners and logo, none Gson-annotated.
 */
package com.drarilin.androidapp.business.userinfo;

public class UserInfo
{
	public String sessionId;
	public String userId;
	public String userName;
	public String userType;
	public String status;
	public String driverId;
	public String pointId;
	public String logisticsId;
	public String carOwners;
	public String cargoId;
	public String logImg;
}
