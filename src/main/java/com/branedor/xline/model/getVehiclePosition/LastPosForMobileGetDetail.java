/*
 * Holds one vehicle's latest-position record as seventeen String fields with plain get and set
 * pairs. No value is parsed, validated or converted, so coordinates, speed and flags arrive as
 * text and callers must parse them.
 */
package com.branedor.xline.model.getVehiclePosition;

import com.branedor.xline.model.BaseModel;

public class LastPosForMobileGetDetail extends BaseModel {

	private static final long serialVersionUID = 8338370937197930148L;
	private  String alarmCode;
	 private  String basestatus;
	 private  String cityName;
	 private  String commaddr;
	 private  String countryName;
	 private  String found;
	 /**
	  * gpsSpeed is text as well, and no unit is fixed here, so any conversion is the caller's job.
	  */
	 private  String gpsSpeed;
	 private  String head;
	 private  String id;
	 /**
	  * isOnline and isValid are Strings, not Booleans, so any text is accepted; compare their
	  * contents with equals rather than testing them as true or false.
	  */
	 private  String isOnline;
	 private  String isValid;
	 /**
	  * lastAlarmCode is kept apart from alarmCode; setting one never updates the other.
	  */
	 private  String lastAlarmCode;
	 /**
	  * lat and lon are separate strings. Neither setter checks range or format, so a blank or
	  * malformed value only fails when a caller parses it, for example with Double.parseDouble.
	  */
	 private  String lat;
	 private  String lon;
	 private  String msgid;
	 private  String oemCode;
	 private  String provinceName;
	public String getAlarmCode() {
		return alarmCode;
	}
	public void setAlarmCode(String alarmCode) {
		this.alarmCode = alarmCode;
	}
	public String getBasestatus() {
		return basestatus;
	}
	public void setBasestatus(String basestatus) {
		this.basestatus = basestatus;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getCommaddr() {
		return commaddr;
	}
	public void setCommaddr(String commaddr) {
		this.commaddr = commaddr;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getFound() {
		return found;
	}
	public void setFound(String found) {
		this.found = found;
	}
	public String getGpsSpeed() {
		return gpsSpeed;
	}
	public void setGpsSpeed(String gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}
	public String getIsValid() {
		return isValid;
	}
	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
	public String getLastAlarmCode() {
		return lastAlarmCode;
	}
	public void setLastAlarmCode(String lastAlarmCode) {
		this.lastAlarmCode = lastAlarmCode;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getMsgid() {
		return msgid;
	}
	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
	public String getOemCode() {
		return oemCode;
	}
	public void setOemCode(String oemCode) {
		this.oemCode = oemCode;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	 
	 
	 
}
