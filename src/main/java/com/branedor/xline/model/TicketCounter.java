/*
 * Holds four Long tallies of tickets, for check, sign, accept and cargo info, each independent and
 * null until set, with plain accessors only.
 */
package com.branedor.xline.model;

/** 
 * @Description: 运单计数
 */
public class TicketCounter extends BaseModel{
	
   /**
    * Serialization version stamp; changing it breaks reading data written with the old value.
    */
   private static final long serialVersionUID = 6312222437448514359L;
	
   //复核
   private Long check;
 //签收
   private Long sign;
 //接受
   private Long accept;
 //货物信息
   private Long cargoInfo;
   
	public Long getCheck() {
		return check;
	}
	public void setCheck(Long check) {
		this.check = check;
	}
	public Long getSign() {
		return sign;
	}
	public void setSign(Long sign) {
		this.sign = sign;
	}
	public Long getAccept() {
		return accept;
	}
	public void setAccept(Long accept) {
		this.accept = accept;
	}
	public Long getCargoInfo() {
		return cargoInfo;
	}
	public void setCargoInfo(Long cargoInfo) {
		this.cargoInfo = cargoInfo;
	}

}
