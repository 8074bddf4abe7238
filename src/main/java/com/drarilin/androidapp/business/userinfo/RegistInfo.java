/*
 * Gathers registration data: identity, user id, logo, session and area, then personal document and
 * plate fields and company fields; nothing here is annotated for Gson.
 */
package com.drarilin.androidapp.business.userinfo;

public class RegistInfo
{
	public String identityCardNumber;
	public String name;
	public String userId;
	public String logImg;
	public String sessionId;
	public String areaCode;
	//个人
	public String identityCardFrontImg;
	public String identityCardBackImg;
	public String drivingLicenseImg;
	public String licensePlate;
	//企业
	public String companyName;
	public String companyAddress;
	public String motorVehicle;
	public String cargoType;
	public String businessLicenceImg;
}
